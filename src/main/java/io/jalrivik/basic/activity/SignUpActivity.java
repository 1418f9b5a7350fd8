/*
 * Registration screen: onCreate injects dependencies, binds the form views, applies a light or
 * dark look from a string resource and shows the mobile-verification block only when the business
 * enables it. onRegistrationSubmit trims the four inputs, swaps the submit button for a spinner
 * and calls signUpApi.signUp on the IO scheduler, delivering the result on the main thread to
 * SignUpObserver. On success, navigateAfterSignUp picks mobile verification, email verification or
 * the home screen, and each of those finishes this activity. On failure, handleSignUpError puts
 * mapped server codes inline on one field and shows a dialog for everything else. Subscriptions
 * are collected in disposables and cleared in onDestroy.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.injection.ActivityInjector;
import io.jalrivik.basic.rest.response.SignUpResponse;
import io.jalrivik.basic.service.AccountService;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class SignUpActivity extends BaseActivity {

    ProgressBar progressBar;
    Button submitButton;
    EditText nameInput;
    EditText emailInput;
    EditText passwordInput;
    EditText msisdnInput;
    TextView termsText;
    TextView mobileVerificationText;
    TextView headerText;
    TextView nameLabel;
    TextView emailLabel;
    TextView msisdnLabel;
    TextView mobileVerificationLabel;
    TextView passwordLabel;
    TextView loginLink;
    LinearLayout mobileVerificationLayout;
    LinearLayout screenLayout;
    ImageView showPasswordIcon;
    ImageView backgroundImage;
    /**
     * Taken from the launching intent and may be null when the extra is absent; openHomeScreen
     * both forwards it and uses its nullness to pick a destination.
     */
    String mainFragmentIntent;
    AccountService signUpApi;
    private ActivityInjector injector;

    /**
     * Holds each sign-up subscription from SignUpObserver.onSubscribe, so clearing it in onDestroy
     * disposes a pending request and its callbacks never reach a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // signUpApi is never assigned in this class, so it is filled only by this injection, which
        // runs before super.onCreate and before any request can be made.
        injector = ((JalrivikApp) getApplicationContext()).appComponent.activityInjectorBuilder().build();
        injector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standalone_signup_screen);

        // On Android O and later no orientation is requested here, so the screen follows the
        // system default there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        nameInput = (EditText) findViewById(R.id.nameEditText);
        emailInput = (EditText) findViewById(R.id.emailEditText);
        passwordInput = (EditText) findViewById(R.id.passwordEditText);
        msisdnInput = (EditText) findViewById(R.id.msisdnEditText);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);
        submitButton = (Button) findViewById(R.id.registerSubmitBtn);
        termsText = (TextView) findViewById(R.id.termsAndConditionsText);
        mobileVerificationText = (TextView) findViewById(R.id.mobileNumberVerificationText);
        showPasswordIcon = (ImageView) findViewById(R.id.showPassword);
        mobileVerificationLayout = (LinearLayout) findViewById(R.id.mobileNumberVerificationLayout);

        mainFragmentIntent = getIntent()
                .getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT");

        // Must run after the input, terms and verification-text views above are bound, because
        // applyTheme recolours them and would dereference null otherwise.
        applyTheme();

        BusinessInfo businessInfo = BusinessHelper
                .getBusinessInfo(getApplicationContext());

        // The same business setting later sends a successful sign-up to mobile verification, so
        // the hint is shown exactly when that step will follow.
        if(businessInfo.isConsumerMsisdnVerificationEnabled()) {
            mobileVerificationLayout.setVisibility(View.VISIBLE);
            mobileVerificationText.setText(Html.fromHtml(getString(R.string.signup_mobile_verification_text)));
        } else {
            mobileVerificationLayout.setVisibility(View.GONE);
        }

        // LinkMovementMethod makes links inside the HTML-parsed terms text respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(Html.fromHtml(getResources().getString(R.string.signup_terms_and_conditions_text)));
        termsText.setOnClickListener(new SignUpTermsClickListener(this));

        nameInput.setOnClickListener(new NameInputClickListener(this));

        passwordInput.setOnClickListener(new PasswordInputClickListener(this));

        emailInput.setOnClickListener(new EmailInputClickListener(this));

        msisdnInput.setOnClickListener(new MsisdnInputClickListener(this));

        this.showPasswordIcon.setOnClickListener(new PasswordVisibilityToggleListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * The button is hidden by showProgress until SignUpObserver calls hideProgress, so a second
     * submit cannot start while a request is pending; the password is trimmed like the other
     * fields, so " abc " is sent as "abc".
     */
    public void onRegistrationSubmit(View v) {
        showProgress();
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String msisdn = msisdnInput.getText().toString().trim();

        // Network work runs on the IO scheduler and results are observed on the main thread, which
        // the observer needs because it changes views and starts activities.
        signUpApi.signUp(name, "", email, password, msisdn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignUpObserver());

    }

    /**
     * Finishing first removes the sign-up screen from the back stack, so Back from sign-in does
     * not return here.
     */
    public void startSignInActivity(View view) {
        Intent intent = new Intent(this, SignInActivity.class);
        finish();
        startActivity(intent);
    }

    public void termsAndConditionsPageView(View v) {

        final BusinessInfo businessInfo = BusinessHelper
                .getBusinessInfo(SignUpActivity.this);

        // With no URL configured, tapping the terms does nothing.
        if(businessInfo.getTermsAndConditionsUrl() != null) {
            AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.activity_signup_term_condions_dialog, null);
            dialogueBuilder.setView(dialogView);

            final AlertDialog alertDialog = dialogueBuilder.create();

            WebView webview = (WebView) dialogView.findViewById(R.id.urlWebView);
            ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);

            closeButton.setOnClickListener(new SignUpDialogDismissListener(this, alertDialog));

            webview.loadUrl(businessInfo.getTermsAndConditionsUrl());
            // Resetting the view with zero spacing shows the web content without the dialog's
            // default padding around the custom view.
            alertDialog.setView(dialogView, 0, 0, 0, 0);
            alertDialog.show();
        }

    }


    /**
     * Open mobile or email verification when the business requires it,
     * otherwise open the home screen.
     *
     * @param accountResponse the sign-up response.
     */
    private void navigateAfterSignUp(SignUpResponse accountResponse) {

        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);

        // Mobile verification takes precedence: when both verifications are enabled only the
        // mobile screen opens, and a null businessInfo falls through to the home screen.
        if (businessInfo!= null && businessInfo.isConsumerMsisdnVerificationEnabled()) {
            openMobileVerification(accountResponse);
        } else {

            if (businessInfo!= null && businessInfo.isConsumerEmailVerificationEnabled()) {
                openEmailVerification(accountResponse);
            } else {
                openHomeScreen();
            }

        }

    }

    /**
     * Handle the signup errors
     *
     * @param error the error.
     */
    private void handleSignUpError(Throwable error) {
        // Server codes are first mapped to a field index, then each index picks the input that
        // shows the message; for example "SI-E-1005" maps to 3, which focuses msisdnInput and sets
        // its error.
        ApiException apiException;

        if (error instanceof ApiException) {
            apiException = (ApiException) error;

            int errorType = -1;

            switch (apiException.getCode()) {
                case "SI-E-1001":
                    errorType = 0;
                    break;

                case "SI-E-1002":
                    errorType = 1;
                    break;

                case "SI-E-1003":
                    errorType = 4;
                    break;

                case "SI-E-1004":
                    errorType = 5;
                    break;

                case "SI-E-1005":
                    errorType = 3;
                    break;

                case "SI-E-1006":
                    // Last case, so the missing break has no effect; index 2 shares the email
                    // branch with index 1.
                    errorType = 2;

            }

            // A field error is shown inline on that field and returns early, so no dialog appears.
            // Only unmapped codes reach showError.
            if (errorType == 0) {
                nameInput.requestFocus();
                nameInput.setError(apiException.getDisplayMessage());
                return;

            } else if (errorType == 1 || errorType == 2) {
                emailInput.requestFocus();
                emailInput.setError(apiException.getDisplayMessage());
                return;

            } else if (errorType == 3) {
                msisdnInput.requestFocus();
                msisdnInput.setError(apiException.getDisplayMessage());
                return;

            } else if (errorType == 4 || errorType == 5) {
                passwordInput.requestFocus();
                // The show-password icon is hidden while the field shows its error, and nothing in
                // this class makes it visible again.
                showPasswordIcon.setVisibility(View.GONE);
                passwordInput.setError(apiException.getDisplayMessage());
                return;

            }

        } else {
            // Any non-API failure, such as a thrown network exception, is replaced by an
            // ApiException built from null, so showError always receives a non-null exception.
            apiException = ApiException.from(null, this);
        }

        showError(apiException);
    }

    private void openEmailVerification(SignUpResponse signUpResponse) {
        Intent intent = new Intent(this, EmailVerificationActivity.class);
        // The account's username is passed under the "EMAIL" key for the verification screen.
        intent.putExtra("EMAIL", signUpResponse.getAccount().getUsername());
        finish();
        startActivity(intent);
    }

    private void openMobileVerification(SignUpResponse signUpResponse) {
        Intent intent = new Intent(this, MobileNumberVerificationActivity.class);
        // Passes the msisdn from the server's account, not the raw text typed into msisdnInput.
        intent.putExtra("MSISDN", signUpResponse.getAccount().getMsisdn());
        finish();
        startActivity(intent);
    }

    private void applyTheme() {
        backgroundImage = (ImageView) findViewById(R.id.sign_up_screen_background);
        headerText = (TextView) findViewById(R.id.registrationHeaderText);
        nameLabel = (TextView) findViewById(R.id.nameTextView);
        emailLabel = (TextView) findViewById(R.id.emailTextView);
        msisdnLabel = (TextView) findViewById(R.id.msisdnTextView);
        mobileVerificationLabel = (TextView) findViewById(R.id.mobileNumberVerificationText);
        passwordLabel = (TextView) findViewById(R.id.passwordTextView);
        loginLink = (TextView) findViewById(R.id.loginLinkText);

        screenLayout = (LinearLayout) findViewById(R.id.sign_up_screen_layout);

        // Only the exact value "light" selects the light styling; any other value keeps the
        // layout's own colours and only loads the dark background image.
        String theme = getResources().getString(R.string.starter_screen_background);
        if (theme.equals("light")) {
            screenLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            headerText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            nameLabel.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            emailLabel.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            msisdnLabel.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            mobileVerificationLabel.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            passwordLabel.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            loginLink.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            termsText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            mobileVerificationText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            ImageLoader.loadImage(this, R.drawable.starter_screen_bg_light, backgroundImage);

            // Input backgrounds get their opacity from an integer resource, read as the 0–255
            // alpha that Drawable.setAlpha expects.
            nameInput.getBackground().setAlpha(this.getResources().getInteger(R.integer.light_theme_input_opacity));
            nameInput.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            emailInput.getBackground().setAlpha(this.getResources().getInteger(R.integer.light_theme_input_opacity));
            emailInput.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            passwordInput.getBackground().setAlpha(this.getResources().getInteger(R.integer.light_theme_input_opacity));
            passwordInput.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            msisdnInput.getBackground().setAlpha(this.getResources().getInteger(R.integer.light_theme_input_opacity));
            msisdnInput.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));

        } else {
            ImageLoader.loadImage(this, R.drawable.starter_screen_bg, backgroundImage);
        }

    }


    /**
     * Open the home screen.
     */
    private void openHomeScreen() {
        Intent intent;

        // Users of a multi-store business go to store selection only when no fragment target was
        // passed in; with a target, MainActivity opens directly so the requested fragment can be
        // shown.
        if (AppUtils.hasMultipleStores(getApplicationContext()) && mainFragmentIntent == null) {
            intent = new Intent(this, BusinessStoresActivity.class);

        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("MAIN_ACTIVITY_FRAG_INTENT", mainFragmentIntent);

        }

        finish();
        startActivity(intent);
    }

    /**
     * hide progress circle
     */
    private void hideProgress() {
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * show progress circle
     */
    private void showProgress() {
        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE); // show progress circle
    }

    private final class SignUpObserver implements SingleObserver<SignUpResponse> {

        @Override
        public void onSuccess(SignUpResponse result) {
            Log.d("SignUpActivity", "Sign In Complete >> " + result);
            // Navigation finishes this activity before hideProgress runs, so restoring the button
            // only matters if no navigation happens.
            navigateAfterSignUp(result);
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            Log.e("SignUpActivity", "A signUp error has occurred", e);
            // Field errors return early without a dialog, so hideProgress afterwards is what makes
            // the submit button usable again.
            handleSignUpError(e);
            hideProgress();
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }
    }


}
