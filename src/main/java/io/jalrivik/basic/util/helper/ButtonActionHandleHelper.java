package io.jalrivik.basic.util.helper;

import android.view.View;

/**
 * Keeps a quick second tap from acting twice: the tapped button is off for a moment.
 */
public class ButtonActionHandleHelper {

    /**
     * Milliseconds the button stays disabled.
     */
    private static final long tapDelay = 1000;

    /**
     * The re-enable runs on the button's own message queue, so it only fires while the view stays
     * attached.
     */
    public void handleDoubleTapButton(View button) {
        button.setEnabled(false);
        button.postDelayed(() -> button.setEnabled(true), tapDelay);
    }
}
