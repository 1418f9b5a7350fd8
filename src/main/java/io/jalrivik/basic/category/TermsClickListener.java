/*
 * Click handler that builds a new TermsDialog on each click and shows it with the clicked view and
 * the settings fragment's activity.
 */
package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.common.TermsDialog;

/**
 * Shows the business's terms and conditions.
 */
class TermsClickListener implements View.OnClickListener {

    final AppSettingsFragment owner;

    TermsClickListener(AppSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        new TermsDialog().show(view, owner.getActivity());
    }
}
