/*
 * Drives the account screens end to end through real activities against the backend replacement.
 * Each test taps views, waits for the next started intent or an expected dialog message, and
 * starts the next screen from that same intent so its extras carry over. It then checks the
 * session that AppUtils stored. Backend state, such as e-mailed links and open sessions, is read
 * back to follow a link or to confirm a sign-out.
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
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInTestData;

import io.jalrivik.backend.AccountRoutes;
import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.activity.ForgotPasswordActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.RecoverAccountActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.activity.SignOutActivity;
import io.jalrivik.basic.activity.SignUpActivity;
import io.jalrivik.basic.activity.SocialUserUpdateActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.service.AccountService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing in, up and out, the forgotten password, and the social profile. */
public class AccountTest extends AppTest {

    /**
     * The Robolectric application context, used to build intents and to read the locally stored
     * session and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Taps a view, takes the intent this starts, fails the test unless the intent targets the
     * expected class, then starts that activity from the very same intent so its extras reach it.
     */
    private <T extends Activity> T open(Activity from, int clicked, Class<T> type) {
        click(from, clicked);
        Intent next = awaitNext(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /**
     * Sets the text directly, without key events; the field's text watchers still see the change.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Returns null when the field shows no error. The sign-up error test relies on this after
     * tapping a field.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void signingInNeedsTheRightPasswordAndOpensHome() {
        SignInActivity signIn = open(launch().get(), R.id.loginLinkText, SignInActivity.class);
        type(signIn, R.id.emailEditText, "nobody@example.com");
        click(signIn, R.id.registerSubmitBtn);
        awaitDialog("No account has this e-mail address.");
        type(signIn, R.id.emailEditText, "ana@example.com");
        type(signIn, R.id.passwordEditText, "wrong");
        click(signIn, R.id.registerSubmitBtn);
        awaitDialog("The password is not correct.");
        type(signIn, R.id.passwordEditText, "coffee123");
        click(signIn, R.id.registerSubmitBtn);
        assertEquals(MainActivity.class.getName(), awaitNext(signIn).getComponent().getClassName());
        assertEquals("ana@example.com", AppUtils.getSignedInUserId(context));
    }

    @Test
    public void signingInFromAScreenReturnsToThatScreen() {
        // The extra names the screen to return to. After sign-in it must come back as
        // MAIN_ACTIVITY_FRAG_INTENT on the intent to the main screen.
        SignInActivity signIn = start(SignInActivity.class, new Intent(context, SignInActivity.class)
                .putExtra("SIGN_IN_ACTIVITY_FRAG_INTENT", AppUtils.SignInTarget.CART.toString()));
        type(signIn, R.id.emailEditText, "ben@example.com");
        type(signIn, R.id.passwordEditText, "latte456");
        click(signIn, R.id.registerSubmitBtn);
        assertEquals("CART", awaitNext(signIn).getStringExtra("MAIN_ACTIVITY_FRAG_INTENT"));
    }

    @Test
    public void aForgottenPasswordIsSetAgainThroughTheEmailedLink() {
        SignInActivity signIn = open(launch().get(), R.id.loginLinkText, SignInActivity.class);
        ForgotPasswordActivity forgot = open(signIn, R.id.forgotPasswordTextView, ForgotPasswordActivity.class);
        type(forgot, R.id.emailEditText, "ben@example.com");
        click(forgot, R.id.forgotPasswordSubmitBtn);
        awaitDialog(context.getString(R.string.forgot_password_link_sent, "ben@example.com"));
        // The backend records the reset link per address. Opening it as an ACTION_VIEW intent
        // stands in for the user following it from the mail.
        String link = backend.area(AccountRoutes.class).links.get("ben@example.com");
        RecoverAccountActivity recover = start(RecoverAccountActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        type(recover, R.id.newPassword, "mocha789");
        // Differs from the new password only in its last character, which triggers the mismatch
        // message.
        type(recover, R.id.reEnterPassword, "mocha788");
        click(recover, R.id.recoverAccountSubmitBtn);
        awaitDialog("The two passwords are not the same.");
        type(recover, R.id.reEnterPassword, "mocha789");
        click(recover, R.id.recoverAccountSubmitBtn);
        assertEquals(MainActivity.class.getName(), awaitNext(recover).getComponent().getClassName());
        assertEquals("ben@example.com", AppUtils.getSignedInUserId(context));
        // Signing in again with the new password shows that the change reached the backend, not
        // only the local session.
        signIn("ben@example.com", "mocha789");
    }

    @Test
    public void signingUpCreatesTheAccountAndOpensHome() {
        SignUpActivity signUp = open(launch().get(), R.id.signUpButton, SignUpActivity.class);
        type(signUp, R.id.nameEditText, "Cleo");
        type(signUp, R.id.emailEditText, "cleo@example.com");
        type(signUp, R.id.passwordEditText, "espresso1");
        type(signUp, R.id.msisdnEditText, "+12125550133");
        click(signUp, R.id.registerSubmitBtn);
        assertEquals(MainActivity.class.getName(), awaitNext(signUp).getComponent().getClassName());
        assertEquals("cleo@example.com", AppUtils.getSignedInUserId(context));
    }

    @Test
    public void eachSignUpErrorShowsOnItsFieldUntilTapped() {
        launch();
        SignUpActivity signUp = start(SignUpActivity.class, new Intent(context, SignUpActivity.class));
        // Each row holds name, e-mail, mobile number input, password and expected message, in the
        // order name, e-mail, password, mobile, message. fields is parallel to it, so a new case
        // needs an entry in both. Every row breaks exactly one rule; the third uses an address the
        // backend already holds, which is rejected as taken.
        String[][] cases = {
                {"", "x@example.com", "espresso1", "+12125550133", "Please enter your name."},
                {"Cleo", "not-an-email", "espresso1", "+12125550133", "Please enter a valid e-mail address."},
                {"Cleo", "ana@example.com", "espresso1", "+12125550133", "An account with this e-mail address already exists."},
                {"Cleo", "cleo@example.com", "", "+12125550133", "Please choose a password."},
                {"Cleo", "cleo@example.com", "abc", "+12125550133", "The password needs at least 6 characters."},
                {"Cleo", "cleo@example.com", "espresso1", "12", "Please enter a valid mobile number."}};
        int[] fields = {R.id.nameEditText, R.id.emailEditText, R.id.emailEditText, R.id.passwordEditText,
                R.id.passwordEditText, R.id.msisdnEditText};
        for (int i = 0; i < cases.length; i++) {
            int field = fields[i];
            type(signUp, R.id.nameEditText, cases[i][0]);
            type(signUp, R.id.emailEditText, cases[i][1]);
            type(signUp, R.id.passwordEditText, cases[i][2]);
            type(signUp, R.id.msisdnEditText, cases[i][3]);
            click(signUp, R.id.registerSubmitBtn);
            String message = cases[i][4];
            // Polls because the error can arrive after the click returns, as with the backend's
            // taken-address check. String.valueOf turns a missing error into "null", so the
            // comparison never throws.
            idleUntil(() -> message.equals(String.valueOf(error(signUp, field))));
            // The show-password toggle must be hidden exactly when the error sits on the password
            // field, and visible for every other field.
            assertEquals(field == R.id.passwordEditText, !visible(signUp, R.id.showPassword));
            // Tapping the errored field must clear its error and bring the toggle back, so the
            // next case starts from a clean form.
            click(signUp, field);
            assertNull(error(signUp, field));
            assertTrue(visible(signUp, R.id.showPassword));
        }
    }

    @Test
    public void theSignUpTermsOpenTheBusinessTermsPage() {
        launch();
        SignUpActivity signUp = start(SignUpActivity.class, new Intent(context, SignUpActivity.class));
        click(signUp, R.id.termsAndConditionsText);
        // The terms link opens a dialog whose WebView must have loaded the business's terms page;
        // the shadow records the last URL loaded.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.urlWebView);
        assertEquals("https://www.example.com/terms", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePasswordCanBeShownAndHiddenAgain() {
        launch();
        SignUpActivity signUp = start(SignUpActivity.class, new Intent(context, SignUpActivity.class));
        EditText password = signUp.findViewById(R.id.passwordEditText);
        // Masked at first, shown after one tap and masked again after a second tap.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(signUp, R.id.showPassword);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(signUp, R.id.showPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void aGoogleUserCompletesTheProfileAndGoesHome() {
        StarterActivity starter = launch().get();
        click(starter, R.id.googleSignIn);
        // Google sign-in is started for a result. The test takes that intent and clears the queue,
        // so awaitNext later sees only what the sign-in result starts. It then answers with a
        // signed-in result built by GoogleSignInTestData.
        Intent signIn = shadowOf(starter).getNextStartedActivityForResult().intent;
        shadowOf(starter).clearNextStartedActivities();
        shadowOf(starter).receiveResult(signIn, Activity.RESULT_OK, GoogleSignInTestData.signedIn("g-42", "dee@example.com", "Dee"));
        SocialUserUpdateActivity profile = start(SocialUserUpdateActivity.class, awaitNext(starter));
        // The profile screen is prefilled with the Google account's e-mail.
        assertEquals("dee@example.com", ((EditText) profile.findViewById(R.id.oauthUserEmail)).getText().toString());
        // A too-short number must be refused with a dialog before anything is sent.
        type(profile, R.id.oauthUserMsisdn, "555");
        click(profile, R.id.updateOauthUser);
        awaitDialog("Please enter a valid mobile number.");
        type(profile, R.id.oauthUserMsisdn, "+12125550144");
        click(profile, R.id.updateOauthUser);
        assertEquals(MainActivity.class.getName(), awaitNext(profile).getComponent().getClassName());
        assertEquals("+12125550144", AppUtils.getSessionAccount(context).getMsisdn());
    }

    @Test
    public void signingOutEndsTheSessionEvenWhenTheBackendIsDown() {
        // First round with the backend up: signing out must remove the server session and every
        // locally signed-in account, then return to the start screen.
        signIn("ana@example.com", "coffee123");
        SignOutActivity signOut = start(SignOutActivity.class, new Intent(context, SignOutActivity.class));
        assertEquals(StarterActivity.class.getName(), awaitNext(signOut).getComponent().getClassName());
        // Only one session was open, so an empty map shows that the sign-out reached the backend.
        assertTrue(backend.sessions.isEmpty());
        assertTrue(AppUtils.getSignedInAccounts(context).isEmpty());
        signIn("ana@example.com", "coffee123");
        // Second round: the backend is stopped after signing in, yet the sign-out must still clear
        // local accounts and reach the start screen.
        backend.stop();
        signOut = start(SignOutActivity.class, new Intent(context, SignOutActivity.class));
        assertEquals(StarterActivity.class.getName(), awaitNext(signOut).getComponent().getClassName());
        assertTrue(AppUtils.getSignedInAccounts(context).isEmpty());
    }
}
