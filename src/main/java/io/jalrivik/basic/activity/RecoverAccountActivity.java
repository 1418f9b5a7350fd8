/*
 * Password-reset screen opened from a recovery link. onCreate reads the code and user query
 * parameters from the intent's data URI, binds the two password fields, the submit button and the
 * spinner, and then themes the views. The submit handler trims both entries, swaps the button for
 * the spinner and sends code, user and both passwords to the account service on an I/O thread,
 * with results delivered on the main thread. The nested observer brings the button back on either
 * outcome, then navigates onward on success or shows an error on failure.
 */
package io.jalrivik.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.injection.ActivityInjector;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.service.AccountService;
import io.jalrivik.basic.rest.response.SignInResponse;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class RecoverAccountActivity extends BaseActivity {

    /**
     * Value of the link's code query parameter. It is null when the parameter is absent and is
     * passed unchanged to recoverAccount.
     */
    private String recoverCode;

    /**
     * Value of the link's user query parameter, handled the same way as recoverCode.
     */
    private String recoverUser;

    /**
     * Trimmed first password entry from the latest submit. The repeated entry stays a local
     * variable in the submit handler.
     */
    private String newPassword;

    private EditText newPasswordField;

    private EditText reEnterPasswordField;


    private Button submitButton;

    private ProgressBar progressBar;

    /**
     * Built from the application's component in onCreate and used only to inject this activity's
     * fields.
     */
    private ActivityInjector activityInjector;

    /**
     * Holds the subscription handle of each recovery request; onDestroy clears it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by activityInjector.inject in onCreate, which runs before super.onCreate and before any
     * submit can happen.
     */
    @Inject
    public AccountService accountService;


    /**
     * Opens the main screen with no extras. finish() removes this screen from the back stack, so
     * Back from main does not reopen the recovery form.
     */
    private void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        finish();
        startActivity(mainIntent);
    }

    /**
     * Opens the stores screen with a marker extra whose key and value are the same string, and
     * finishes this screen first.
     */
    private void goToStores() {
        Intent storeIntent = new Intent(this, BusinessStoresActivity.class);
        storeIntent.putExtra("STORE_ACTIVITY_SIGN_IN_FRAG_INTENT", "STORE_ACTIVITY_SIGN_IN_FRAG_INTENT");
        finish();
        startActivity(storeIntent);

    }

    /**
     * Chooses the screen that follows a successful recovery. It goes to the stores screen when
     * AppUtils.hasMultipleStores returns true for the application context, and to the main screen
     * otherwise.
     */
    private void navigateAfterSignIn() {
        Context ctx = getApplicationContext();
        if(AppUtils.hasMultipleStores(ctx)){
            goToStores();
        } else {
            goToMain();
        }
    }


    /**
     * Only the exact string "light" in starter_screen_background selects the light styling: white
     * form, dark labels and input text, the light background image, and input alpha taken from
     * light_theme_input_opacity. Any other value only loads the default background. It reads both
     * password fields, so those fields must be bound before this method is called.
     */
    private void applyTheme() {
        ImageView background = (ImageView) findViewById(R.id.recover_account_screen_background);
        TextView welcomeText = (TextView) findViewById(R.id.welcomeTextView);
        TextView newPasswordText = (TextView) findViewById(R.id.newPasswordTextView);
        TextView reEnterNewPasswordText = (TextView) findViewById(R.id.reEnterPasswordTextView);
        LinearLayout formLayout = (LinearLayout) findViewById(R.id.recover_account_screen_layout);

        String bg = getResources().getString(R.string.starter_screen_background);
        final boolean isLightTheme = bg.equals("light");

        if(isLightTheme) {

            formLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            welcomeText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));

            newPasswordText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            reEnterNewPasswordText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));

            ImageLoader.loadImage(this, R.drawable.starter_screen_bg_light, background);

            newPasswordField.getBackground().setAlpha(getResources().getInteger(R.integer.light_theme_input_opacity));
            newPasswordField.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            reEnterPasswordField.getBackground().setAlpha(getResources().getInteger(R.integer.light_theme_input_opacity));
            reEnterPasswordField.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));


        } else {
            ImageLoader.loadImage(this, R.drawable.starter_screen_bg, background);
        }
    }


    private void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hiding the button with GONE stops it from being clicked again while a request runs.
     * showSubmitButton reverses the swap.
     */
    private void showProgress() {
        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate and before the layout is inflated, so
        // accountService is set before any view exists.
        activityInjector = ((JalrivikApp) getApplicationContext()).appComponent.activityInjectorBuilder()
                .build();


        activityInjector.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standlone_recover_account_screen);

        // Below API 26 the screen is forced to portrait; on 26 and later no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent callingIntent = getIntent();

        // Requires the starting intent to carry a data URI. For a query like ?code=c1&user=u1,
        // recoverCode becomes "c1" and recoverUser becomes "u1".
        Uri deeplinkUri = callingIntent.getData();
        recoverCode = deeplinkUri.getQueryParameter("code");
        recoverUser = deeplinkUri.getQueryParameter("user");

        newPasswordField = (EditText) findViewById(R.id.newPassword);
        reEnterPasswordField = (EditText) findViewById(R.id.reEnterPassword);
        submitButton = (Button) findViewById(R.id.recoverAccountSubmitBtn);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);

        // Runs after the fields are bound because applyTheme changes the password fields directly.
        applyTheme();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes any request still in flight, so its observer is not called against this
        // destroyed screen.
        disposables.clear();
    }


    /**
     * The method does not compare the two entries; both go to recoverAccount. Each call creates a
     * new subscription, while the hidden button blocks repeat taps until a result arrives.
     */
    public void onRecoverLinkLogin(View view) {
        newPassword = newPasswordField.getText().toString().trim();
        String repeated = reEnterPasswordField.getText().toString().trim();

        showProgress();

        // The request runs on the I/O scheduler and the observer runs on the main thread, where it
        // is allowed to change views.
        accountService.recoverAccount(recoverCode, recoverUser, newPassword, repeated)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecoverAccountObserver())
        ;
    }


    /**
     * Receives the single result of recoverAccount and maps it onto view state and navigation.
     */
    private final class RecoverAccountObserver implements SingleObserver<SignInResponse> {

        @Override
        public void onSuccess(SignInResponse signInResponse) {
            // Restores the button before navigating. Both navigation paths then finish this
            // activity.
            showSubmitButton();
            navigateAfterSignIn();
        }

        @Override
        public void onError(Throwable e) {
            // Logs the failure with its stack trace before the user sees anything.
            Log.e(RecoverAccountActivity.class.getSimpleName(),
                    "An error occurred while recovering password.",
                    e
            );

            showSubmitButton();

            // An ApiException is handled unchanged; any other error is first wrapped by
            // ApiException.from.
            if(e instanceof ApiException) {
                showError((ApiException) e);
                return;
            }

            ApiException error = ApiException.from(e, RecoverAccountActivity.this);
            showError(error);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registering the handle lets onDestroy cancel this request.
            disposables.add(d);
        }
    }

}
