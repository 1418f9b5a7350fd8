/*
 * Builds the app settings screen. onCreateView inflates the layout and fills in the account
 * details only when an auth token is present. It shows the app version, hides the language row
 * when the merchant lists no languages, and hides the Facebook rows when the business has no
 * social links. Each tappable row gets its own listener object built with this fragment, and the
 * helpers showReportIssueDialog, openLanguageSettings and openLink are non-private so classes in
 * this package can reach them. onResume sets the activity title each time the screen comes back.
 */
package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.fragment.LanguageFragment;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

/**
 * This fragment can be used to show App Settings
 *
 */
public class AppSettingsFragment extends Fragment {

    /**
     * Log tag, used only by openLink in this class.
     */
    private static String TAG = "AppSettingsFragment";

    public static Intent createFacebookIntent(PackageManager manager, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        return new Intent(Intent.ACTION_VIEW, uri);
    }


    /**
     * Hide language row when the merchant has declared no supported languages.
     */
    private void hideLanguageRowIfUnsupported(android.widget.LinearLayout languageRow) {
        // A null or empty list hides the row. Otherwise the row keeps the visibility set in the
        // layout.
        List<String> supportedLanguages = BusinessHelper.getSupportedLanguagesOfMerchant(getContext());
        if (supportedLanguages == null || supportedLanguages.isEmpty()) {
            languageRow.setVisibility(View.GONE);
        }
    }

    /**
     * Checks for the Facebook package first. When it is present, the intent comes from
     * createFacebookIntent and an ActivityNotFoundException is swallowed, so the tap does nothing.
     * An installed but disabled app still gets a plain-URL intent, because of
     * createFacebookIntent's enabled check. The else branch has no catch, so an exception from
     * startActivity there reaches the caller.
     */
    void openLink(final String url) {
        PackageManager pm = getContext().getPackageManager();

        if (isAppInstalled("com.facebook.katana", getContext())) {
            Log.d(TAG, "User Have Facebook app Installed");
            try {
                startActivity(AppSettingsFragment.createFacebookIntent(pm, url));
            } catch (ActivityNotFoundException ignored) {

            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Existence is the only thing tested: the returned PackageInfo is discarded, and
     * NameNotFoundException maps to false.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Takes no arguments bundle, and every call creates a fresh instance.
     */
    public static AppSettingsFragment newInstance() {
        return new AppSettingsFragment();
    }


    /**
     * The dialog is created first and its view set before show(). The send button's
     * SendReportListener and the close icon's CloseDialogListener both just dismiss the dialog.
     */
    final void showReportIssueDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.app_settings_report_issue_dialog_box, null);
        final Button sendReportButton = (Button) dialogView.findViewById(R.id.sendIssueReport);

        final ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.customTimeDialogClose);

        final AlertDialog dialog = builder.create();

        dialog.setView(dialogView);

        sendReportButton.setOnClickListener(new SendReportListener(this, dialog));

        closeDialog.setOnClickListener(new CloseDialogListener(this, dialog));

        dialog.show();


    }


    /**
     * Uses add rather than replace and no back stack entry. Each call stacks another
     * LanguageFragment in languageSettingsContainer under the tag "ChangeLanguageFragment".
     */
    public void openLanguageSettings(View view) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.languageSettingsContainer, new LanguageFragment(), "ChangeLanguageFragment");
        transaction.commit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_settings_layout, container, false);

        // A non-null, non-empty token decides whether the account section is filled or hidden
        // below.
        final String token = AppUtils.getAuthToken(getActivity());

        final BusinessInfo info = BusinessHelper.getBusinessInfo(getContext());

        LinearLayout account_settings = (LinearLayout) rootView.findViewById(R.id.accountSettingsLayout);
        TextView email = (TextView) rootView.findViewById(R.id.emailAddress);

        // The session account is read every time but dereferenced only inside the token branch.
        SessionAccount account = AppUtils.getSessionAccount(getContext());

        TextView contactNumber = (TextView) rootView.findViewById(R.id.contactNumber);

        TextView version = (TextView) rootView.findViewById(R.id.appVersionNumber);
        LinearLayout facebookPageRow = (LinearLayout) rootView.findViewById(R.id.settingsLikeUsFaceBook);
        LinearLayout reportIssue = (LinearLayout) rootView.findViewById(R.id.settingReportIssue);

        LinearLayout likeUsHeader = (LinearLayout) rootView.findViewById(R.id.likeFacebookHeader);

        LinearLayout manageDelivery = (LinearLayout) rootView.findViewById(R.id.manageDeliveryAddress);
        LinearLayout termCondition = (LinearLayout) rootView.findViewById(R.id.termConditionsView);

        LinearLayout changeLanguage = (LinearLayout) rootView.findViewById(R.id.changeLanguageLayout);
        LinearLayout languageSettingsLayout = (LinearLayout) rootView.findViewById(R.id.languageSettingsLayout);
        hideLanguageRowIfUnsupported(languageSettingsLayout);

        FrameLayout changeLanguageContainer = (FrameLayout) rootView.findViewById(R.id.languageSettingsContainer);

        TextView language = (TextView)rootView.findViewById(R.id.selectedLanguage);
        language.setText(AppUtils.getLanguage(getContext()));

        // Signed in: shows the msisdn, and the email falls back to the username when the email is
        // null; for example, a null email with username "sam" shows "sam". Without a token the
        // whole account block is hidden.
        if (token != null && !token.equals("")) {

            contactNumber.setText(account.getMsisdn());

            String emailOrUsername = (account.getEmail() == null) ? account.getUsername() : account.getEmail();

            email.setText(emailOrUsername);

        } else {
            account_settings.setVisibility(View.GONE);

        }

        // The version text is the label resource, a space, then versionName, so label "Version"
        // and versionName "2.1" give "Version 2.1". If the own package can't be found, the trace
        // is printed and the layout's text stays.
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String versionName = pInfo.versionName;

            String versionText = getContext().getResources().getString(R.string.app_settings_screen_version) + " " + versionName;

            version.setText(versionText);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Null or empty social links hide both the Facebook row and its header. Otherwise the
        // row's listener gets the business info and the row itself.
        if(info.getSocialMediaLinks() == null || info.getSocialMediaLinks().size() <= 0) {

            facebookPageRow.setVisibility(View.GONE);
            likeUsHeader.setVisibility(View.GONE);

        } else {
            facebookPageRow.setOnClickListener(new FacebookPageClickListener(this, info, facebookPageRow));
        }

        // These rows get listeners regardless of sign-in state.
        manageDelivery.setOnClickListener(new ManageDeliveryClickListener(this));
        termCondition.setOnClickListener(new TermsClickListener(this));


        reportIssue.setOnClickListener(new ReportIssueClickListener(this));

        // The language listener also receives the frame that openLanguageSettings fills.
        changeLanguage.setOnClickListener(new LanguageClickListener(this, changeLanguageContainer));


        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the settings title returns after another screen has changed it.
        getActivity().setTitle(R.string.drawer_item_settings);

    }

}
