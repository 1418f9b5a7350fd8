/*
 * Shows the business's terms URL in a web view inside an alert dialog with a close button.
 */
package io.jalrivik.basic.common;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * The business's terms and conditions page in a dialog.
 */
public class TermsDialog {

    public void show(View view, Activity activity) {
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(activity);
        // Without business info or a URL, returns before inflating anything, so no empty dialog
        // appears.
        if (businessInfo == null || businessInfo.getTermsAndConditionsUrl() == null) {
            return;
        }
        // Inflated with no parent, as the AlertDialog supplies its own container.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.activity_signup_term_condions_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        ((WebView) dialogView.findViewById(R.id.urlWebView)).loadUrl(businessInfo.getTermsAndConditionsUrl());
        dialogView.findViewById(R.id.dialogCloseBtn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
