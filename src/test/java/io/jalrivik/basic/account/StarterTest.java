/*
 * Exercises the start screen's decisions against the backend replacement and resource overrides.
 * These include where a signed-in user goes, what a guest is offered, the error and retry path,
 * language choice, rooted-device and outdated-version gates, automatic accounts, Facebook login
 * and number-first starts. Tests change the business details JSON or SettingsShadow.values and
 * then launch again, so every launch reads the current settings. Order within a test matters
 * because later launches see what earlier steps stored.
 */
package io.jalrivik.basic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.FacebookTestData;
import com.google.gson.JsonObject;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.SettingsShadow;
import io.jalrivik.basic.activity.AccessVerificationActivity;
import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SocialUserUpdateActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The start screen: routing, language, device and version gates, guest, registration, social and number-first starts. */
public class StarterTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the backend's live details object, not a copy. Changes apply to whatever the app
     * requests next, which is why tests edit it and then launch again.
     */
    private JsonObject details() {
        return backend.business.getAsJsonObject("details");
    }

    /**
     * Matches on class name only; extras are checked separately where they matter.
     */
    private static boolean starts(Intent intent, Class<? extends Activity> type) {
        return intent.getComponent().getClassName().equals(type.getName());
    }

    @Test
    public void aGuestSeesTheOptionsTheBusinessEnables() {
        StarterActivity starter = launch().get();
        assertFalse(visible(starter, R.id.businessLoadingView));
        assertTrue(visible(starter, R.id.signUpButton));
        assertTrue(visible(starter, R.id.continueButton));
        assertTrue(visible(starter, R.id.loginLinkText));
        assertTrue(visible(starter, R.id.facebookLoginBtn));
        assertTrue(visible(starter, R.id.googleSignIn));
        // The first launch shows the resource tag line and a second launch shows the business's
        // own. The assertions depend on this order.
        assertEquals(context.getString(R.string.standalone_starter_screen_tag_line_text), text(starter, R.id.TagLine));
        assertEquals("Fresh coffee, baked every morning", text(launch().get(), R.id.TagLine));
    }

    @Test
    public void aSignedInUserGoesStraightHome() {
        signIn("ana@example.com", "coffee123");
        StarterActivity starter = launch().get();
        assertTrue(starts(awaitNext(starter), MainActivity.class));
        // The start screen must finish as it forwards the user, so it does not stay behind the
        // main screen.
        assertTrue(starter.isFinishing());
    }

    @Test
    public void withTheBackendDownTheErrorAndRetryShowUntilItAnswers() throws Exception {
        // Stopped before launch, so the business load fails and the unreachable text and retry
        // button show.
        backend.stop();
        StarterActivity starter = launch().get();
        assertEquals(context.getString(R.string.error_unreachable), text(starter, R.id.loadingViewText));
        assertTrue(visible(starter, R.id.starterScreenRetryBtn));
        // Restarted on PORT, the port the app is configured to call, before retrying.
        backend.start(PORT);
        click(starter, R.id.starterScreenRetryBtn);
        // Polls because the reload after retry finishes later; the sign-up button appearing marks
        // a successful load.
        idleUntil(() -> visible(starter, R.id.signUpButton));
        assertFalse(visible(starter, R.id.starterScreenRetryBtn));
    }

    @Test
    public void theFirstLaunchTakesASupportedSystemLanguageAndKeepsIt() {
        // German is not offered, so the first launch must fall back to English and save it.
        Locale.setDefault(Locale.GERMAN);
        launch();
        assertEquals("en", AppUtils.getSavedLanguage(context));
        // A saved choice wins on later launches: Spanish makes the sign-up button read Regístrate.
        AppUtils.saveLanguage(context, "es", "Espa\u00f1ol");
        assertEquals("Reg\u00edstrate", text(launch().get(), R.id.signUpButton));
        // commit is synchronous, so the next launch sees empty preferences and counts as a first
        // launch again.
        context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // This time the system language is offered, so it is taken and saved under its display
        // name.
        Locale.setDefault(new Locale("es"));
        launch();
        assertEquals("Espa\u00f1ol", AppUtils.getLanguage(context));
    }

    @Test
    public void aRootedDeviceIsRefused() {
        // A build tagged test-keys is what the rooted check must catch; the user is signed in to
        // show the gate comes before routing.
        ShadowBuild.setTags("test-keys");
        signIn("ana@example.com", "coffee123");
        StarterActivity starter = launch().get();
        awaitDialog(context.getString(R.string.rooted_device_detection_message));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back must not dismiss the dialog. Its positive button must finish the start screen
        // without starting any other screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(starter.isFinishing());
        assertNull(shadowOf(starter).getNextStartedActivity());
    }

    @Test
    public void anOutdatedAppIsSentToTheStore() {
        launch();
        // Raises the required minimum version on the live details before launching again, so the
        // second launch sees an app below the minimum.
        details().getAsJsonObject("clientAppStatuses").getAsJsonObject("android").addProperty("minimumVersion", "300");
        StarterActivity starter = launch().get();
        assertTrue(visible(starter, R.id.update_app_view));
        assertFalse(visible(starter, R.id.signUpButton));
        // Called directly with a null view; the intent must open the store's details page for this
        // package.
        starter.updateApp(null);
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(starter).getNextStartedActivity().getDataString());
    }

    @Test
    public void aGuestContinuesHomeOrToTheStorePicker() {
        StarterActivity starter = launch().get();
        click(starter, R.id.continueButton);
        assertTrue(starts(awaitNext(starter), MainActivity.class));
        // With the multi-store setting on, the same continue button must lead to the store picker
        // instead.
        SettingsShadow.values.put(R.bool.multi_store_enabled, true);
        starter = launch().get();
        click(starter, R.id.continueButton);
        assertTrue(starts(awaitNext(starter), BusinessStoresActivity.class));
    }

    @Test
    public void withAutomaticAccountsContinueCreatesTheAccountAndGoesHome() {
        details().addProperty("autoConsumerAccountCreationEnabled", true);
        StarterActivity starter = launch().get();
        // With automatic accounts on, the sign-up button takes the continue label, and the guest
        // continue and login link are hidden.
        assertEquals(context.getString(R.string.standalone_starter_screen_continue_btn_text), text(starter, R.id.signUpButton));
        assertFalse(visible(starter, R.id.continueButton));
        assertFalse(visible(starter, R.id.loginLinkText));
        click(starter, R.id.signUpButton);
        assertTrue(starts(awaitNext(starter), MainActivity.class));
        // Exactly one account must be created and signed in by the single tap.
        assertEquals(1, AppUtils.getSignedInAccounts(context).size());
    }

    @Test
    public void theAutomaticAccountTermsOpenTheBusinessTermsPage() {
        details().addProperty("autoConsumerAccountCreationEnabled", true);
        StarterActivity starter = launch().get();
        assertTrue(visible(starter, R.id.termsAndConditionsView));
        click(starter, R.id.termsAndConditionsView);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.urlWebView);
        assertEquals("https://www.example.com/terms", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aFacebookLoginSignsInAndAsksForTheMissingProfile() {
        StarterActivity starter = launch().get();
        click(starter, R.id.facebookLoginBtn);
        Intent login = shadowOf(starter).getNextStartedActivityForResult().intent;
        // Facebook login is started for a result. A cancelled result must leave the start screen
        // open and unchanged.
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        shadowOf(starter).receiveResult(login, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(starter.isFinishing());
        click(starter, R.id.facebookLoginBtn);
        login = shadowOf(starter).getNextStartedActivityForResult().intent;
        shadowOf(starter).receiveResult(login, Activity.RESULT_OK, FacebookTestData.loggedIn("fb-1001", "fb-token-1"));
        // Drops the login intents still queued, so awaitNext sees only what the successful login
        // starts.
        shadowOf(starter).clearNextStartedActivities();
        Intent next = awaitNext(starter);
        assertTrue(starts(next, SocialUserUpdateActivity.class));
        assertEquals("fb-token-1", next.getStringExtra("SOCIAL_OAUTH_USER_TOKEN_INTENT"));
        // The local username is the provider name and the Facebook user id joined by a colon.
        assertEquals("FACEBOOK:fb-1001", AppUtils.getSessionAccount(context).getUsername());
    }

    @Test
    public void theNumberFirstStartChecksTermsAndNumberAndCanSkipVerification() {
        // Number-first start with verification skipped: a valid number goes straight to the main
        // screen and counts as verified.
        SettingsShadow.values.put(R.bool.start_with_msisdn_verification, true);
        SettingsShadow.values.put(R.bool.skip_msisdn_verify, true);
        StarterActivity starter = launch().get();
        EditText number = starter.findViewById(R.id.mobileNumberEditText);
        // The number field starts with the country prefix only.
        assertEquals("+1", number.getText().toString());
        click(starter, R.id.mobileNumbSubmitButton);
        // With the terms box unticked, submitting must stop at the terms dialog.
        awaitDialog(context.getString(R.string.mobile_num_verify_screen_terms_unchecked));
        ((CheckBox) starter.findViewById(R.id.termsConditionsCheckbox)).setChecked(true);
        // Appending letters to the prefix makes the number invalid for the second check.
        number.append("-not-a-number");
        click(starter, R.id.mobileNumbSubmitButton);
        awaitDialog(context.getString(R.string.invalid_mobile_number));
        number.setText("+12125550177");
        click(starter, R.id.mobileNumbSubmitButton);
        assertTrue(starts(awaitNext(starter), MainActivity.class));
        assertEquals(NumberStatus.Status.VERIFIED, AppUtils.getNumberStatus(context).getStatus());
    }

    @Test
    public void aNumberFirstStartIsVerifiedWithTheCodeSentToIt() {
        SettingsShadow.values.put(R.bool.start_with_msisdn_verification, true);
        StarterActivity starter = launch().get();
        ((CheckBox) starter.findViewById(R.id.termsConditionsCheckbox)).setChecked(true);
        ((EditText) starter.findViewById(R.id.mobileNumberEditText)).setText("+12125550177");
        click(starter, R.id.mobileNumbSubmitButton);
        Intent next = awaitNext(starter);
        // A fresh launch must also route to verification, so the pending check outlives the start
        // screen. The captured intent is still the one started next.
        assertTrue(starts(awaitNext(launch().get()), AccessVerificationActivity.class));
        AccessVerificationActivity verification = start(AccessVerificationActivity.class, next);
        ((EditText) verification.findViewById(R.id.accessVerificationCode)).setText("1");
        click(verification, R.id.accessVerificationSubmitBtn);
        awaitDialog("The verification code is not correct.");
        ((EditText) verification.findViewById(R.id.accessVerificationCode)).setText(backend.codes.get("+12125550177"));
        click(verification, R.id.accessVerificationSubmitBtn);
        assertTrue(starts(awaitNext(verification), MainActivity.class));
        // After verifying, a fresh launch goes straight home.
        assertTrue(starts(awaitNext(launch().get()), MainActivity.class));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aLongAppNameTakesTheLongWelcomeAtTenDp() {
        // An app name long enough to take the long welcome text.
        SettingsShadow.values.put(R.string.app_name, "Jalrivik Clermont Street Cafe");
        TextView welcome = launch().get().findViewById(R.id.welcomeTextView);
        // 10 dp at xxhdpi's density of 3 is 30 px; the tolerance of 1 px allows for rounding.
        assertEquals(10 * context.getResources().getDisplayMetrics().density, welcome.getTextSize(), 1);
    }

    @Test
    public void theStarterLookFollowsTheSettingsAndLinksToTheBrand() {
        // The light background setting must give the continue button the theme's main color as its
        // text color.
        SettingsShadow.values.put(R.string.starter_screen_background, "light");
        StarterActivity starter = launch().get();
        assertEquals(ContextCompat.getColor(context, R.color.theme_main_color),
                ((Button) starter.findViewById(R.id.continueButton)).getCurrentTextColor());
        // The brand logo must open the brand site in a viewing intent.
        click(starter, R.id.jalrivikBrandLogo);
        assertEquals("https://jalrivik.io", shadowOf(starter).getNextStartedActivity().getDataString());
        // Under theme3 the layout has no tag line view at all, while the sign-up button still
        // shows.
        SettingsShadow.values.put(R.string.category_view_theme, "theme3");
        starter = launch().get();
        assertNull(starter.findViewById(R.id.TagLine));
        assertTrue(visible(starter, R.id.signUpButton));
    }
}
