/*
 * Click handler of the settings screen that calls the fragment's showReportIssueDialog.
 */
package io.jalrivik.basic.category;

import android.view.View;

class ReportIssueClickListener implements View.OnClickListener {

    final AppSettingsFragment owner;

    ReportIssueClickListener(AppSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showReportIssueDialog();
    }
}
