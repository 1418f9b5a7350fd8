/*
 * Click handler that passes its FrameLayout to the settings fragment's openLanguageSettings, which
 * shows the language choice in that container.
 */
package io.jalrivik.basic.category;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Opens the language choice in the settings' language container.
 */
class LanguageClickListener implements View.OnClickListener {

    final AppSettingsFragment owner;

    final FrameLayout container;

    LanguageClickListener(AppSettingsFragment owner, FrameLayout container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        owner.openLanguageSettings(container);
    }
}
