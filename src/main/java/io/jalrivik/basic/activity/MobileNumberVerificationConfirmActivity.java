/*
 * Takes a mobile number and a purchase flag from the intent and lets the user enter the code that
 * was sent. Send submits the code through VerificationService.verifyCode, with a progress spinner
 * shown until it completes or fails. On success it shows a message and opens either the store
 * list, when there are several stores, or MainActivity, forwarding the purchase flag. Resend
 * requests a new code and shows a confirmation. Every subscription goes into disposables, which
 * onDestroy clears.
 */
package io.jalrivik.basic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.component.VerificationComponent;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.response.MobileNumberVerificationResponse;
import io.jalrivik.basic.service.VerificationService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class MobileNumberVerificationConfirmActivity extends BaseActivity {

    /**
     * Observers add their subscriptions here in onSubscribe, and onDestroy calls disposables.clear()
     * after super.onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    VerificationService verificationService;
    private VerificationComponent injector;
    private String msisdn;
    private Button sendCodeButton;
    private EditText codeInput;
    private LinearLayout resendLayout;
    private ProgressBar progressBar;
    private String purchaseFlag;

    private void showError(Throwable t) {
        ApiException error;
        if (t instanceof ApiException) {
            error = (ApiException) t;
        } else {
            error = ApiException.from(null, this);
        }

        showError(error);
    }

    /**
     * Multiple stores lead to BusinessStoresActivity and a single store leads to MainActivity.
     * This screen finishes first, so Back doesn't return to code entry.
     */
    private void navigateAfterVerification() {
        Intent intent;
        if (AppUtils.hasMultipleStores(this)) {
            intent = new Intent(this, BusinessStoresActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        // purchaseFlag must be non-null here. MobileNumberVerificationActivity sends one of two
        // strings. The purchase value is forwarded, and MainActivity's openInitialFragment then
        // opens the cart.
        if (purchaseFlag.equals("MOBILE_VERIFICATION_PURCHASE_SEND")) {
            intent.putExtra("MOBILE_VERIFICATION_PURCHASE_SEND", purchaseFlag);
        }

        finish();
        startActivity(intent);
    }

    private void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        injector = ((JalrivikApp) getApplicationContext())
                .appComponent
                .verificationComponentBuilder()
                .build();
        injector.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.msisdn_verification_confirm);

        sendCodeButton = (Button) findViewById(R.id.sendMobileVerificationCode);
        codeInput = (EditText) findViewById(R.id.mobileNumberVerificationCode);
        resendLayout = (LinearLayout) findViewById(R.id.resendVerificationCode);
        progressBar = (ProgressBar)findViewById(R.id.progressCircle);

        Bundle bundle = getIntent().getExtras();
        msisdn = bundle.getString("MSISDN");
        purchaseFlag = bundle.getString("MOBILE_VERIFICATION_PURCHASE_SEND");

        TextView verificationNote = (TextView) findViewById(R.id.verificationNote);

        String note = getString(R.string.mobile_verification_confirm_note);
        // The confirm note's format takes the number as its one argument and is rendered as HTML.
        verificationNote.setText(Html.fromHtml(String.format(note, this.msisdn)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    public void onMobileNumberVerificationCodeClick(View v) {
        // Tapping the code field clears its hint.
        codeInput.setHint("");
    }

    public void onResendVerificationCodeClick(View v) {
        // Resend shows no progress spinner. Its outcome is reported only by a message or an error.
        verificationService.requestVerificationCode(msisdn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResendCodeObserver(this.msisdn));
    }

    public void onSendMobileVerificationCodeClick(View v) {
        // The code is sent exactly as typed. This method does no trimming and no length check.
        String codeValue = codeInput.getText().toString();
        // Both callbacks of VerifyCodeObserver hide the spinner again.
        showProgress();
        verificationService.verifyCode(codeValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VerifyCodeObserver());
    }

    private final class ResendCodeObserver implements SingleObserver<MobileNumberVerificationResponse> {
        private final String msisdn;

        ResendCodeObserver(String msisdn) {
            this.msisdn = msisdn;
        }


        @Override
        public void onSuccess(MobileNumberVerificationResponse value) {
            // Reports the number the code was resent to, which was captured when the observer was
            // created.
            String notification = String.format(getString(R.string.consumer_verification_resend_success), this.msisdn);
            showMessage(notification);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onError(Throwable t) {
            Log.e("MobileNumberVerificationConfirmActivity", "An error occurred while resending msisdn verification code", t);
            showError(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            MobileNumberVerificationConfirmActivity.this.disposables.add(d);
        }
    }

    private final class VerifyCodeObserver implements CompletableObserver {

        @Override
        public void onComplete() {
            hideProgress();
            showMessage(getString(R.string.mobile_number_verifiy_success));
            navigateAfterVerification();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onError(Throwable t) {
            Log.e("MobileNumberVerificationConfirmActivity", "An error occurred while verifying msisdn", t);
            hideProgress();
            showError(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            MobileNumberVerificationConfirmActivity.this.disposables.add(d);
        }
    }
}
