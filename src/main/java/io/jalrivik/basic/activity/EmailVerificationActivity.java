/*
 * Makes two VerificationService calls, each on the io scheduler with its result on the main
 * thread: one send when the screen is created, and one check per Continue tap. Both belong to one
 * CompositeDisposable that is cleared in onDestroy. A failure of either is shown as an error and
 * leaves the user on this screen.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.service.VerificationService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the signed-in consumer to confirm their e-mail address (EMAIL extra, else the session's):
 * a confirmation link is e-mailed on opening; Continue checks with the backend that it was
 * followed, then opens the main screen, with the cart when checkout asked
 * (EMAIL_VERIFICATION_TRIGGER_POINT = EMAIL_VERIFICATION_FROM_CHECKOUT).
 */
public class EmailVerificationActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private VerificationService verificationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        verificationService = ((JalrivikApp) getApplicationContext()).appComponent.verificationService();
        // The EMAIL extra wins. Without it the address comes from the stored session account,
        // which must then exist.
        String email = getIntent().getStringExtra("EMAIL");
        if (email == null) {
            email = AppUtils.getSessionAccount(this).getEmail();
        }
        ((TextView) findViewById(R.id.emailVerificationNote)).setText(getString(R.string.email_verification_note, email));
        // Sent on every creation of the screen, so a recreation sends another link. A successful
        // send shows nothing.
        disposables.add(verificationService.sendEmailVerification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, error -> showError(ApiException.from(error, this))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Can be tapped repeatedly. Each tap asks the backend again, and the user stays here until the
     * account reports the address as verified.
     */
    public void onEmailVerifiedClick(View view) {
        disposables.add(verificationService.checkEmailVerification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> {
                    if (account.isEmailVerified()) {
                        Intent intent = new Intent(this, MainActivity.class);
                        // The trigger point is copied as received, or null when the caller passed
                        // none, and MainActivity decides from it whether to open the cart.
                        intent.putExtra("EMAIL_VERIFICATION_TRIGGER_POINT", getIntent().getStringExtra("EMAIL_VERIFICATION_TRIGGER_POINT"));
                        // Finishing first keeps this screen out of the back stack.
                        finish();
                        startActivity(intent);
                    } else {
                        showMessage(getString(R.string.email_not_verified_yet));
                    }
                }, error -> showError(ApiException.from(error, this))));
    }
}
