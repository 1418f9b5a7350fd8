/*
 * Email and password sign-in screen. onCreate injects the account service, binds the input fields,
 * reads an optional SIGN_IN_ACTIVITY_FRAG_INTENT string into fragmentExtra and themes the screen
 * through initViews. The submit handler trims both entries, shows the spinner and calls signIn on
 * an I/O thread; the nested observer restores the button and then either navigates or shows an
 * error. fragmentExtra is passed on to the main, stores and sign-up screens, and it also steers
 * routing: whenever it is non-null, a successful sign-in goes to the main screen.
 */
package io.jalrivik.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class SignInActivity extends BaseActivity {

    private static final String TAG = SignInActivity.class.getSimpleName();

    /**
     * Package-private view references are set in onCreate and initViews; none are valid before
     * onCreate.
     */
    LinearLayout formLayout;

    EditText emailField, passwordField;

    Button submitButton;

    ProgressBar progressBar;

    /**
     * Holds the starting intent's SIGN_IN_ACTIVITY_FRAG_INTENT extra, or null when that extra is
     * absent. It is forwarded as MAIN_ACTIVITY_FRAG_INTENT to later screens and as
     * SIGN_IN_ACTIVITY_FRAG_INTENT to sign-up.
     */
    String fragmentExtra;

    ImageView backgroundImage;

    TextView welcomeText, emailLabel, passwordLabel,
            dontHaveAccountText, forgotPasswordText;

    /**
     * Set by activityInjector.inject in onCreate before super.onCreate runs.
     */
    @Inject
    public AccountService authService;

    private ActivityInjector activityInjector;

    /**
     * The extra is put even when fragmentExtra is null. finish() removes sign-in from the back
     * stack.
     */
    private void goToMain() {

        Intent mainIntent = new Intent(this, MainActivity.class);
        //pass extra information retrieved from the extra in the intent
        //that started Sign in screen
        mainIntent.putExtra("MAIN_ACTIVITY_FRAG_INTENT", fragmentExtra);
        finish();
        startActivity(mainIntent);
    }

    /**
     * Opens the stores screen with the same sign-in marker as the recovery screen uses, plus
     * fragmentExtra, and finishes this screen first.
     */
    private void goToStores() {
        Intent storeIntent = new Intent(this, BusinessStoresActivity.class);
        storeIntent.putExtra("STORE_ACTIVITY_SIGN_IN_FRAG_INTENT", "STORE_ACTIVITY_SIGN_IN_FRAG_INTENT");
        storeIntent.putExtra("MAIN_ACTIVITY_FRAG_INTENT", fragmentExtra);
        finish();
        startActivity(storeIntent);

    }

    /**
     * Routing examples: with multiple stores and a null fragmentExtra it goes to stores. With
     * multiple stores and fragmentExtra "x" it goes to main. With a single store it goes to main
     * whatever fragmentExtra holds.
     */
    private void navigateAfterSignIn() {
        Context ctx = getApplicationContext();
        if(AppUtils.hasMultipleStores(ctx) && fragmentExtra == null){
            goToStores();
        } else {
            goToMain();
        }
    }


    /**
     * Binds the labels, background and form layout, then applies the theme. It also reads
     * emailField and passwordField, so onCreate binds those before calling it.
     */
    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.sign_in_screen_background);
        welcomeText = (TextView) findViewById(R.id.welcomeTextView);
        emailLabel = (TextView) findViewById(R.id.emailTextView);
        passwordLabel = (TextView) findViewById(R.id.passwordTextView);
        dontHaveAccountText = (TextView) findViewById(R.id.dontHaveAccountTextView);
        forgotPasswordText = (TextView) findViewById(R.id.forgotPasswordTextView);
        formLayout = (LinearLayout) findViewById(R.id.signInScreenLayout);


        String bg = getResources().getString(R.string.starter_screen_background);
        // Only the exact value "light" turns on the light styling; every other value keeps the
        // default look and only loads the default background.
        final boolean isLightTheme = bg.equals("light");


        if(isLightTheme) {

            formLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            welcomeText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));

            emailLabel.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            passwordLabel.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            dontHaveAccountText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            forgotPasswordText.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));

            ImageLoader.loadImage(this, R.drawable.starter_screen_bg_light, backgroundImage);

            // Input background alpha comes from the light_theme_input_opacity integer resource.
            emailField.getBackground().setAlpha(getResources().getInteger(R.integer.light_theme_input_opacity));
            emailField.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));
            passwordField.getBackground().setAlpha(getResources().getInteger(R.integer.light_theme_input_opacity));
            passwordField.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));


        } else {
            // In the non-light theme the text colours are left as the layout defines them.
            ImageLoader.loadImage(this, R.drawable.starter_screen_bg, backgroundImage);
        }
    }


    private void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hiding the button with GONE stops repeat submits while a sign-in request is pending.
     * showSubmitButton restores it.
     */
    private void showProgress() {
        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Collects each sign-in subscription through the observer's onSubscribe so that onDestroy can
     * dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection happens before super.onCreate, so authService is ready before any view is
        // created.
        activityInjector = ((JalrivikApp) getApplicationContext()).appComponent.activityInjectorBuilder()
                .build();


        activityInjector.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standalone_signin_screen);

        // Below API 26 the screen is locked to portrait; on later versions no orientation is
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The input fields are bound here, ahead of initViews, because initViews styles them.
        emailField = (EditText) findViewById(R.id.emailEditText);
        passwordField = (EditText) findViewById(R.id.passwordEditText);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);
        submitButton = (Button) findViewById(R.id.registerSubmitBtn);


        //get intent that started this activity and retrieve extra information
        Intent callingIntent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null makes stores
        // routing possible.
        fragmentExtra = callingIntent.getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT");
        initViews();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending sign-in so its observer does not run against a destroyed screen.
        disposables.clear();
    }

    /**
     * Both entries are trimmed, so spaces at either end of the password are dropped before
     * sending. Each call starts a new subscription.
     */
    public void onSignInSubmit(View view) {

        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        showProgress();

        // The network call runs on the I/O scheduler and the result is delivered on the main
        // thread for view updates.
        authService.signIn(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignInObserver())
        ;
    }

    /**
     * Opens the forgot-password screen without finishing this one, so Back returns here.
     */
    public void startForgotPasswordActivity(View view) {

        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Passes fragmentExtra on to sign-up and finishes this screen, so the target survives a switch
     * from sign-in to registration.
     */
    public void startRegistrationActivity(View view) {

        Intent registrationIntent = new Intent(this, SignUpActivity.class);

        //copy extra information sent to sign in activity
        registrationIntent.putExtra("SIGN_IN_ACTIVITY_FRAG_INTENT", fragmentExtra);

        finish();
        startActivity(registrationIntent);
    }

    /**
     * Turns the single sign-in result into view state and navigation.
     */
    private final class SignInObserver implements SingleObserver<SignInResponse> {

        @Override
        public void onSuccess(SignInResponse signInResponse) {
            // Restores the button before navigating; each navigation path then finishes this
            // activity.
            showSubmitButton();
            navigateAfterSignIn();
        }

        @Override
        public void onError(Throwable e) {
            // Logs with the stack trace before the error is shown to the user.
            Log.e(TAG,
                    "An error occurred while signing in.",
                    e
            );

            showSubmitButton();

            // An ApiException is handled unchanged; any other error is first wrapped by
            // ApiException.from.
            if(e instanceof ApiException) {
                showError((ApiException) e);
                return;
            }

            ApiException error = ApiException.from(e, SignInActivity.this);
            showError(error);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registering the handle lets onDestroy cancel this request.
            disposables.add(d);
        }
    }

}
