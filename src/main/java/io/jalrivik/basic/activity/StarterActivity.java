/*
 * Entry screen that applies the app language, starts the business cache service and then takes a
 * start-up path chosen by boolean resources: a saved mobile-number status leads to verification,
 * main or store screens, or an account-creation layout is shown. Business data is fetched through
 * the injected repository on an IO thread and delivered to StoreDataObserver on the main thread.
 * That data then either navigates a logged-in user onward or reveals sign-in, sign-up, guest and
 * social login buttons. Connectivity, database-update and registration listeners are attached in
 * onResume and detached in onPause, and subscriptions are disposed in onDestroy.
 */
package io.jalrivik.basic.activity;

import android.support.v4.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.activity.starter.CategoryViewController;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.LanguageHelper;
import io.jalrivik.basic.common.TermsDialog;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.data.BusinessDataRepository;
import io.jalrivik.basic.di.AppComponent;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.checkout.AutoConsumerAccountTask;
import io.jalrivik.basic.checkout.IntentLaunchTask;
import io.jalrivik.basic.checkout.NumberVerificationTask;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.request.NumberVerificationRequest;
import io.jalrivik.basic.util.broadcastReceiver.ConnectivityReceiver;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.BusinessCacheService;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.widget.RalewayTextView;
import io.jalrivik.basic.util.widget.login.FacebookLoginManager;
import io.jalrivik.basic.util.widget.login.GoogleLoginManager;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressLint("LongLogTag")
public class StarterActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener, RealmDbUpdateReceiver.RealmDbUpdateListener {

    private static final String TAG = "StarterActivity";

    /**
     * Created in onCreate, registered for the "registrationComplete" local broadcast in onResume
     * and unregistered in onPause.
     */
    private BroadcastReceiver registrationReceiver;
    /**
     * Same object as this, set in onCreate and passed where tasks and lookups take an Activity.
     */
    Activity activity;
    private io.realm.Realm realm;
    private BusinessCacheDateAccessHelper cacheDateHelper;
    private LinearLayout businessLoadingLayout;
    TextView loadingText;
    ProgressBar progressBar;
    Button retryButton;
    private LinearLayout socialLoginLayout;
    private LinearLayout buttonSetLayout;
    private LinearLayout offlineButtonSetLayout;
    private LinearLayout signInButtonLayout;
    private LinearLayout termsLayout;
    private LinearLayout updateAppLayout;
    private RelativeLayout googleSignInLayout;
    private RelativeLayout facebookLoginLayout;
    private Button continueButton;
    private Button signUpButton;
    public BusinessDataRepository businessDataRepository;
    private AppComponent appComponent;
    private CheckBox termsCheckBox;
    private RalewayTextView termsConditionsText;
    private TextView termsAndConditionsText;
    private EditText mobileNumberInput;
    private FacebookLoginManager facebookLoginManager;
    private GoogleLoginManager googleLoginManager;
    private Button submitButton;
    private TextView updateAppMessage;
    private RalewayTextView welcomeText;
    private RalewayTextView welcomeLongText;
    protected boolean firstLaunch = true;
    protected int retryDelayMs = 500;
    /**
     * Collects the business-data subscription from StoreDataObserver.onSubscribe so onDestroy can
     * dispose it and stop callbacks from touching views after destruction.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private CategoryViewController categoryController;

    /**
     * Multiplies by the system display density and truncates: with density 2.625, 10 dp gives
     * 26.25, returned as 26 px.
     */
    private int dpToPx(int numDP) {
        return (int) (numDP * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Device languages accepted when no language has been saved; anything else falls back to
     * English.
     */
    private List<String> supportedLanguages = Arrays.asList("en", "es");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** Inject me! */
        appComponent = ((JalrivikApp) getApplicationContext()).appComponent.appComponentBuilder().build();
        // Injection runs before super.onCreate so that injected fields, including
        // businessDataRepository, are already set when base-class setup runs.
        appComponent.inject(this);

        super.onCreate(savedInstanceState);
        activity = this;
        // A saved choice wins and is applied without being saved again; otherwise a supported
        // device language, or English, is applied and saved. For example, a device set to "fr"
        // with nothing saved gets "en", stored with the name "English".
        String appLang = AppUtils.getSavedLanguage(this);
        String systemLang = Locale.getDefault().getLanguage();
        if (appLang != null) {
            LanguageHelper.setLocale(this, appLang);
        } else if (supportedLanguages.contains(systemLang)) {
            LanguageHelper.setLocale(this, systemLang);
            setAppLanguage(this, systemLang);
        } else {
            LanguageHelper.setLocale(this, "en");
            setAppLanguage(this, "en");
        }
        startCacheService();
        // The Realm instance and cache-date helper are kept for the IntentLaunchTask runs in
        // onResume and onBusinessDataLoaded.
        this.realm = RealmProvider.createRealm(activity);
        this.cacheDateHelper = new BusinessCacheDateAccessHelper(activity);

        FacebookSdk.sdkInitialize(getApplicationContext());
        // With MSISDN verification on, checkMsisdnStatus either opens another screen or sets the
        // number input layout. Otherwise, with account creation on, the layout comes from a
        // CategoryViewController built for the configured theme. The MSISDN check wins when both
        // flags are set.
        if (getResources().getBoolean(R.bool.start_with_msisdn_verification)) {
            checkMsisdnStatus();
        } else if (getResources().getBoolean(R.bool.start_with_account_creation)) {
            String theme = getResources().getString(R.string.category_view_theme);
            categoryController = new CategoryViewController(theme, this);
            setContentView(categoryController.getLayout());
            categoryController.attach(this);
            setupWelcomeText();
        }
        // checkMsisdnStatus may have left for another screen without setting a content view.
        if (isFinishing()) {
            return;
        }
        // These lookups run against whichever layout was set above; termsAndConditionsText and
        // updateAppMessage are used at once, so that layout needs those ids.
        businessLoadingLayout = findViewById(R.id.businessLoadingView);
        loadingText = findViewById(R.id.loadingViewText);
        progressBar = findViewById(R.id.progressCircle);
        retryButton = findViewById(R.id.starterScreenRetryBtn);
        buttonSetLayout = findViewById(R.id.buttonSet);
        offlineButtonSetLayout = findViewById(R.id.buttonSetOfflineMode);
        socialLoginLayout = findViewById(R.id.social_login_view);
        updateAppLayout = findViewById(R.id.update_app_view);
        googleSignInLayout = findViewById(R.id.googleSignIn);
        facebookLoginLayout = findViewById(R.id.facebookLoginBtn);
        termsAndConditionsText = findViewById(R.id.termsAndConditionsView);
        // The terms text is HTML from resources, and tapping it opens a TermsDialog.
        termsAndConditionsText.setText(Html.fromHtml(activity.getResources().getString(R.string.auto_login_terms_and_conditions_text)));
        termsAndConditionsText.setOnClickListener(v -> new TermsDialog().show(v, this));
        signInButtonLayout = findViewById(R.id.signInButtonArea);
        continueButton = findViewById(R.id.continueButton);
        signUpButton = findViewById(R.id.signUpButton);
        termsLayout = findViewById(R.id.termView);
        updateAppMessage = findViewById(R.id.updateAppMessageTextView);
        // The update message is a format string that receives the app name.
        updateAppMessage.setText(String.format(getString(R.string.app_update_message), getString(R.string.app_name)));

        registrationReceiver = new StarterRegistrationReceiver(this);

        new StarterInitializer(this).start();

        // facebook analytics
        AppEventsLogger.activateApp(this);
        // The login managers are set up here and receive activity results in onActivityResult; the
        // Facebook one is fetched and initialised again on each resume.
        facebookLoginManager = FacebookLoginManager.getInstance(this);
        googleLoginManager = GoogleLoginManager.getInstance(this);
        facebookLoginManager.init();
        googleLoginManager.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers an onCreate that returned early after checkMsisdnStatus left the screen, before
        // the Facebook manager was assigned.
        if (facebookLoginManager != null) {
            facebookLoginManager.release();
        }
        disposables.clear();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so each resume registers the receiver once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        // Set again in onResume.
        JalrivikApp.getInstance().setConnectivityListener(null);
        JalrivikApp.getInstance().setRealmDbUpdateListener(null);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a rooted device only the dialog is shown, and its action finishes the activity.
        // Returning early skips the listener and receiver registration and the IntentLaunchTask.
        if (AppUtils.isDeviceRooted(this)) {
            showRootedDeviceDialog();
            return;
        }
        JalrivikApp.getInstance().setConnectivityListener(this);
        facebookLoginManager = FacebookLoginManager.getInstance(this);
        facebookLoginManager.init();
        // Register client for database update
        JalrivikApp.getInstance().setRealmDbUpdateListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));

        new IntentLaunchTask(activity, realm, cacheDateHelper, null).execute("");

    }

    /**
     * Stores the code together with a display name. Callers pass only "en" or a code from
     * supportedLanguages, so one of the two cases always matches.
     */
    private void setAppLanguage(Context context, String language) {
        Log.i(TAG, "Setting language in shared prefs ");
        String languageName = "";
        switch (language) {
            case "en":
                languageName = "English";
                break;
            case "es":
                languageName = "Espa\u00f1ol";
        }
        AppUtils.saveLanguage(context, language, languageName);

    }

    /**
     * The OKAY action finishes the activity, so the user cannot continue on a rooted device.
     */
    private void showRootedDeviceDialog() {
        AppUtils.showActionDialog(getResources().getString(R.string.rooted_device_detection_message),
                StarterActivity.this, AppUtils.DialogType.FAILURE, "OKAY", null, (view -> finish()));
    }

    /**
     * Runs on the main thread with fetched data: it relaunches IntentLaunchTask, then sends a
     * logged-in user onward and shows the start buttons to anyone else.
     */
    private void onBusinessDataLoaded(BusinessDataRepository.BusinessData businessData) {
        new IntentLaunchTask(activity, realm, cacheDateHelper, null).execute("");

        if (businessData.isUserLoggedIn()) {
            this.navigateAfterLoad(businessData);
        } else {
            this.showBusinessData(businessData);
        }
    }

    private void startCacheService() {
        Intent intent = new Intent(this, BusinessCacheService.class);
        this.startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Handles one fetch. Both outcomes hide the spinner first, and results arrive on the main
     * thread because loadBusinessData observes on it.
     */
    private final class StoreDataObserver implements SingleObserver<BusinessDataRepository.BusinessData> {

        @Override
        public void onSuccess(BusinessDataRepository.BusinessData result) {
            hideProgressBar();
            onBusinessDataLoaded(result);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "An error occurred while fetching store data", e);
            hideProgressBar();
            handleLoadError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }
    }

    /**
     * Codes "BIS-E-1001", "BIS-E-1002" and any unrecognised code show the message with a retry
     * button, while "BIS-E-1003" shows the update-required panel. Any other Throwable is wrapped
     * with ApiException.from and handled again through the same switch.
     */
    private void handleLoadError(Throwable e) {
        final ApiException apiException;
        if (e instanceof ApiException) {
            apiException = ((ApiException) e);
            final String errorCode = apiException.getCode();
            switch (errorCode) {
                case "BIS-E-1001":
                case "BIS-E-1002":
                    showBusinessError(apiException);
                    return;
                case "BIS-E-1003":
                    showUpdateRequired();
                    return;
                default:
                    showBusinessError(apiException);
                    return;
            }
        } else {
            apiException = ApiException.from(e, this);
        }
        handleLoadError(apiException);
    }

    /**
     * Keeps the loading layout visible with the error text in place of the loading message, and
     * reveals retry, whose handler onRetryClk reloads.
     */
    private void showBusinessError(ApiException apiException) {
        loadingText.setText(apiException.getDisplayMessage());
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the loading layout for the button set and adapts it. Auto account creation hides
     * sign-in and continue, relabels sign-up as the continue action and shows the terms. Either
     * social provider being enabled reveals the shared social layout, and disabled guest login
     * hides continue.
     */
    private void showBusinessData(BusinessDataRepository.BusinessData businessData) {
        businessLoadingLayout.setVisibility(View.GONE);
        buttonSetLayout.setVisibility(View.VISIBLE);

        if (businessData.isAutoAccountCreationEnabled()) {
            signInButtonLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            signUpButton.setText(activity.getString(R.string.standalone_starter_screen_continue_btn_text));
            termsLayout.setVisibility(View.VISIBLE);
        }

        if (businessData.isFacebookLoginEnabled()) {
            facebookLoginLayout.setVisibility(View.VISIBLE);
            socialLoginLayout.setVisibility(View.VISIBLE);
        }

        if (businessData.isGoogleSignInEnabled()) {
            googleSignInLayout.setVisibility(View.VISIBLE);
            socialLoginLayout.setVisibility(View.VISIBLE);
        }

        if (businessData.isGuestLoginDisabled()) {
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the update panel, whose button calls updateApp, and hides the sign-in and account
     * buttons and the loading layout.
     */
    private void showUpdateRequired() {
        updateAppLayout.setVisibility(View.VISIBLE);
        buttonSetLayout.setVisibility(View.GONE);
        signInButtonLayout.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        signUpButton.setVisibility(View.GONE);
        businessLoadingLayout.setVisibility(View.GONE);
        buttonSetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A logged-in user goes to email verification only when the business requires it and the
     * account is not yet verified; otherwise to the main screen.
     */
    private void navigateAfterLoad(BusinessDataRepository.BusinessData businessData) {
        if (BusinessHelper.isEmailVerificationEnabled(this.getApplicationContext()) && !businessData.isEmailVerified()) {
            this.openEmailVerification();
        } else {
            this.openMainActivity();
        }
    }

    /**
     * finish() only marks the activity to close, so the following startActivity still runs and
     * Back will not return to the starter. The other open methods use the same order.
     */
    private void openMainActivity() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        finish();
        this.startActivity(mainActivityIntent);
    }

    /**
     * Guest and verified-number users go to the store list when the business has several stores,
     * otherwise to the main screen.
     */
    private void openMainOrStores() {
        if (AppUtils.hasMultipleStores(getApplicationContext())) {
            openBusinessStores();
        } else {
            openMainActivity();
        }
    }

    private void openBusinessStores() {
        Intent storesIntent = new Intent(this, BusinessStoresActivity.class);
        finish();
        startActivity(storesIntent);
    }

    private void openEmailVerification() {
        Intent emailVerificationIntent = new Intent(this, EmailVerificationActivity.class);
        // The extra tells the verification screen it was opened from start-up.
        emailVerificationIntent.putExtra("EMAIL_VERIFICATION_TRIGGER_POINT", "EMAIL_VERIFICATION_FROM_STARTUP");
        finish();
        startActivity(emailVerificationIntent);
    }

    /**
     * Resets the screen to its loading state, then subscribes on an IO thread and observes on the
     * main thread because StoreDataObserver updates views. It is called on each connectivity
     * change and retry tap, and each call adds another subscription to disposables.
     */
    final void loadBusinessData() {
        showLoadingState();
        businessDataRepository.fetchBusinessData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StarterActivity.StoreDataObserver());
    }

    private void setupWelcomeText() {
        welcomeText = findViewById(R.id.welcomeTextView);
        welcomeLongText = findViewById(R.id.welcomeLongTextView);

        // App names shorter than the configured count use the one-line formatted welcome, and the
        // second view is hidden. Longer names use the long message, with the name on its own line.
        // With a limit of 12, an 8-character name takes the first branch.
        if (getString(R.string.app_name).length() < getResources().getInteger(R.integer.welcome_message_linebreak_char_count)) {
            welcomeText.setText(String.format(getString(R.string.mobile_num_verify_screen_welcome_msg), getString(R.string.app_name)));
            welcomeLongText.setVisibility(View.GONE);
        } else {
            welcomeText.setText(R.string.mobile_num_verify_screen_welcome_msg_long);
            // setTextSize is given pixels here, so the dp value is converted first.
            welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(10));
            welcomeLongText.setText(getString(R.string.app_name));
        }
    }

    /**
     * Reads the saved number status: pending goes to access verification, verified goes to main or
     * stores, and no saved status shows the number input screen.
     */
    private void checkMsisdnStatus() {
        NumberStatus userStatus = AppUtils.getNumberStatus(this);
        Log.d(TAG,"Received User Number - " + userStatus);
        if (userStatus != null) {
            Log.d(TAG,"Received Number Status Details- " + userStatus.toString());
            if (NumberStatus.Status.PENDING_VERIFICATION.equals(userStatus.getStatus())) {
                openAccessVerification();
            } else if (NumberStatus.Status.VERIFIED.equals(userStatus.getStatus())) {
                openMainOrStores();
            }
        } else {
            setContentView(R.layout.activity_msisdn_input_screen);
            setupWelcomeText();
            termsCheckBox = findViewById(R.id.termsConditionsCheckbox);
            termsConditionsText = findViewById(R.id.termsConditionsTextview);
            termsConditionsText.setText(Html.fromHtml(getString(R.string.mobile_num_verify_screen_terms_conditions_msg)));
            termsConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
            mobileNumberInput = findViewById(R.id.mobileNumberEditText);
            // The configured prefix is appended so the user types after it, and the check in
            // onClickMobileNumber sees it as part of the number.
            mobileNumberInput.append(getResources().
                    getString(R.string.mobile_num_verify_screen_msisdn_prefix));
            submitButton = findViewById(R.id.mobileNumbSubmitButton);
        }
    }

    /**
     * Restores the loading state: spinner and loading text visible, retry hidden, and every button
     * and login panel hidden until the next result decides what to show.
     */
    private void showLoadingState() {
        businessLoadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(activity.getString(R.string.standalone_starter_screen_loading_business_data));
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        buttonSetLayout.setVisibility(View.GONE);
        offlineButtonSetLayout.setVisibility(View.GONE);
        socialLoginLayout.setVisibility(View.GONE);
        updateAppLayout.setVisibility(View.GONE);
        googleSignInLayout.setVisibility(View.GONE);
        facebookLoginLayout.setVisibility(View.GONE);
    }

    public void openAccessVerification() {
        Intent accessVerificationIntent = new Intent(this, AccessVerificationActivity.class);
        finish();
        startActivity(accessVerificationIntent);
    }

    @Override
    public void onDbUpdateProgress() {

    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Any connectivity change, connected or not, triggers a fresh load.
        this.loadBusinessData();
    }

    @Override
    public void onDbUpdateComplete() {

    }

    @Override
    public void onDbUpdateFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Every result is forwarded to both login managers regardless of request code.
        facebookLoginManager.onActivityResult(requestCode, responseCode, data);
        googleLoginManager.onActivityResult(requestCode, responseCode, data);
    }

    public void onJalrivikBrandClick(View v) {
        // Opens the configured web link with a generic VIEW intent.
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.jalrivik_web_link)));
        startActivity(viewIntent);
    }

    public void onClickMobileNumber(View v) {
        // Checks run in order: terms accepted, then a valid number. With skip_msisdn_verify set,
        // the number is saved as VERIFIED in JSON and the main screen opens directly. Otherwise a
        // NumberVerificationTask sends a first, non-retry request.
        if (termsCheckBox.isChecked()) {
            String mobileNumber = mobileNumberInput.getText().toString();
            Log.d(TAG, "Received Mobile Number >> " + mobileNumber);
            if (AppUtils.isValidMobileNumber(mobileNumber)) {
                if (getResources().getBoolean(R.bool.skip_msisdn_verify)) {
                    NumberStatus user = new NumberStatus();
                    user.setMobileNumber(mobileNumber);
                    user.setStatus(NumberStatus.Status.VERIFIED);
                    String jsonValue = new Gson().toJson(user);
                    // Clearing before saving leaves only the new status, which checkMsisdnStatus
                    // reads on the next launch.
                    AppUtils.clearNumberStatus(this);
                    AppUtils.saveNumberStatus(this, jsonValue);
                    openMainActivity();
                } else {
                    NumberVerificationRequest request = new NumberVerificationRequest();
                    request.setMobileNumber(mobileNumber);
                    request.setRetry(false);
                    new NumberVerificationTask(request, this).execute("");
                }
            } else {
                AppUtils.showMessage(getResources().getString(R.string.invalid_mobile_number), this);
            }
        } else {
            AppUtils.showMessage(getResources().getString(R.string.mobile_num_verify_screen_terms_unchecked), this);
        }
    }

    public void onRetryClk(View view) {
        loadBusinessData();
    }

    public void startRegistrationActivity(View v) {
        Intent registerActivityIntent = new Intent(this, SignUpActivity.class);
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);
        // When cached business info enables automatic consumer accounts, an
        // AutoConsumerAccountTask runs instead of opening sign-up. Missing info falls back to
        // SignUpActivity.
        if (businessInfo != null && businessInfo.isAutoConsumerAccountCreationEnabled()) {
            new AutoConsumerAccountTask(this).execute("");
        } else {
            startActivity(registerActivityIntent);
        }
    }

    public void startLoginActivity(View view) {
        Intent loginActivityIntent = new Intent(this, SignInActivity.class);
        startActivity(loginActivityIntent);
    }

    public void startGuestLogin(View view) {
        // Guest access skips sign-in and goes to the store list or main screen.
        openMainOrStores();
    }

    public void updateApp(View view) {
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);

        // Needs cached business info. It opens the store listing through the market: scheme and,
        // when no app handles that, the web page for the same package.
        if (businessInfo != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            Toast.makeText(getApplicationContext(), "Business Details Not Found!", Toast.LENGTH_SHORT).show();
        }
    }
}
