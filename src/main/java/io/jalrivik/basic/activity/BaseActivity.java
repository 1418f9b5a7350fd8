/*
 * Common parent of the screens. Errors are turned into their display message, and every message
 * appears in the same one-button dialog.
 */
package io.jalrivik.basic.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import io.jalrivik.basic.error.ApiException;

/**
 * The screens' base: shows errors and messages the same way everywhere.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Screens with a navigation drawer override this; the default is none.
     */
    protected boolean usesDrawer() {
        return false;
    }

    public void showError(ApiException exception) {
        showMessage(exception.getDisplayMessage());
    }

    public void showMessage(String message) {
        // No dialog is shown once the screen is finishing, since it would have no window left to
        // attach to.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
