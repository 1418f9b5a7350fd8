/*
 * Walks both consumer verifications against the backend replacement. For the mobile number, the
 * backend records the SMS code per number and the test types it in. For e-mail, the test waits
 * until the backend records the link, then opens it over HTTP as the recipient would. Each test
 * follows intents screen to screen, starting each activity from the intent the previous one
 * started.
 */
package io.jalrivik.basic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import io.jalrivik.backend.AccountRoutes;
import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.activity.EmailVerificationActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.MobileNumberVerificationActivity;
import io.jalrivik.basic.activity.MobileNumberVerificationConfirmActivity;
import io.jalrivik.basic.activity.SignUpActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Verifying the consumer's mobile number (code by SMS) and e-mail address (link by e-mail). */
public class VerificationTest extends AppTest {

    /**
     * Serves as the extra's key, and the checkout test also uses it as the value, so it can see
     * the same extra come back after verification.
     */
    private static final String PURCHASE = "MOBILE_VERIFICATION_PURCHASE_SEND";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks that the next started intent targets the expected class, then starts that activity
     * from the same intent so its extras reach it.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = awaitNext(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * The send button submits the typed code; an empty or wrong code must lead to the error
     * dialog.
     */
    private static void enterCode(Activity confirm, String code) {
        ((EditText) confirm.findViewById(R.id.mobileNumberVerificationCode)).setText(code);
        click(confirm, R.id.sendMobileVerificationCode);
    }

    @Test
    public void aNewAccountsNumberIsVerifiedWithTheCodeSentToIt() {
        // Turns on number verification for consumers, so finishing sign-up leads to the request
        // screen instead of home.
        backend.business.getAsJsonObject("details").addProperty("consumerMsisdnVerificationEnabled", true);
        launch();
        SignUpActivity signUp = start(SignUpActivity.class, new Intent(context, SignUpActivity.class));
        ((EditText) signUp.findViewById(R.id.nameEditText)).setText("Cleo");
        ((EditText) signUp.findViewById(R.id.emailEditText)).setText("cleo@example.com");
        ((EditText) signUp.findViewById(R.id.passwordEditText)).setText("espresso1");
        ((EditText) signUp.findViewById(R.id.msisdnEditText)).setText("+12125550155");
        click(signUp, R.id.registerSubmitBtn);
        MobileNumberVerificationActivity request = next(signUp, MobileNumberVerificationActivity.class);
        // The request screen must name the number given at sign-up.
        assertTrue(text(request, R.id.msisdnConfirmNote).contains("+12125550155"));
        click(request, R.id.confirmMobileNumberVerification);
        MobileNumberVerificationConfirmActivity confirm = next(request, MobileNumberVerificationConfirmActivity.class);
        // An empty code must be refused before the correct one is tried.
        enterCode(confirm, "");
        awaitDialog("The verification code is not correct.");
        enterCode(confirm, backend.codes.get("+12125550155"));
        awaitDialog(context.getString(R.string.mobile_number_verifiy_success));
        // The success dialog must appear before the main screen starts, and the verified flag must
        // then be stored.
        assertEquals(MainActivity.class.getName(), awaitNext(confirm).getComponent().getClassName());
        assertTrue(AppUtils.isMobileNumberVerified(context));
    }

    @Test
    public void atCheckoutTheConsumersOwnNumberIsVerifiedAndTheCartComesBack() {
        signIn("ben@example.com", "latte456");
        MobileNumberVerificationActivity request = start(MobileNumberVerificationActivity.class,
                new Intent(context, MobileNumberVerificationActivity.class).putExtra(PURCHASE, PURCHASE));
        // No number is typed here; the screen takes the signed-in account's stored number.
        assertTrue(text(request, R.id.msisdnConfirmNote).contains("+12125550102"));
        click(request, R.id.confirmMobileNumberVerification);
        MobileNumberVerificationConfirmActivity confirm = next(request, MobileNumberVerificationConfirmActivity.class);
        assertTrue(text(confirm, R.id.verificationNote).contains("+12125550102"));
        enterCode(confirm, backend.codes.get("+12125550102"));
        // The purchase extra passed into the request screen must still be on the intent that
        // leaves the confirm screen.
        assertEquals(PURCHASE, awaitNext(confirm).getStringExtra(PURCHASE));
        assertTrue(AppUtils.isMobileNumberVerified(context));
    }

    @Test
    public void aNewCodeCanBeAskedForAndIsTaken() {
        signIn("ben@example.com", "latte456");
        // Starts the confirm screen directly with the number and a plain verification purpose,
        // skipping the request screen.
        MobileNumberVerificationConfirmActivity confirm = start(MobileNumberVerificationConfirmActivity.class,
                new Intent(context, MobileNumberVerificationConfirmActivity.class)
                        .putExtra("MSISDN", "+12125550102").putExtra(PURCHASE, "MOBILE_VERIFICATION_SEND"));
        click(confirm, R.id.resendVerificationCode);
        awaitDialog(context.getString(R.string.consumer_verification_resend_success, "+12125550102"));
        // The code is read after the resend, so the test enters whatever the backend holds for the
        // number at that point.
        enterCode(confirm, backend.codes.get("+12125550102"));
        assertEquals(MainActivity.class.getName(), awaitNext(confirm).getComponent().getClassName());
    }

    @Test
    public void anUnconfirmedEmailIsConfirmedThroughTheEmailedLinkAtStart() throws Exception {
        // Turns on e-mail verification, so a signed-in user with an unconfirmed address is stopped
        // at start.
        backend.business.getAsJsonObject("details").addProperty("consumerEmailVerificationEnabled", true);
        signIn("ben@example.com", "latte456");
        EmailVerificationActivity verification = next(launch().get(), EmailVerificationActivity.class);
        assertEquals(context.getString(R.string.email_verification_note, "ben@example.com"),
                text(verification, R.id.emailVerificationNote));
        // The link is sent in the background; waiting for the backend to record it keeps the first
        // click from racing the send.
        idleUntil(() -> backend.area(AccountRoutes.class).links.containsKey("ben@example.com"));
        // Tapped before the link is opened, the check must report the address as not yet verified.
        verification.onEmailVerifiedClick(null);
        awaitDialog(context.getString(R.string.email_not_verified_yet));
        // A real HTTP request to the link, as the recipient's browser would make, marks the
        // address verified on the backend.
        new URL(backend.area(AccountRoutes.class).links.get("ben@example.com")).openStream().close();
        verification.onEmailVerifiedClick(null);
        Intent home = awaitNext(verification);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The intent home must say that the verification was reached from start-up.
        assertEquals("EMAIL_VERIFICATION_FROM_STARTUP", home.getStringExtra("EMAIL_VERIFICATION_TRIGGER_POINT"));
    }
}
