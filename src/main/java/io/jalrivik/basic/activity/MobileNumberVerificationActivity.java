/*
 * Shows which mobile number will be verified and, when the button is clicked, asks
 * VerificationService for a code on an io thread and observes the result on the main thread. In
 * the purchase flow the number comes from the session account. Otherwise it comes from the MSISDN
 * extra. On success the screen finishes and opens the confirm activity with the number and
 * verification type. Subscriptions are collected in disposables and cleared on destroy.
 */
package io.jalrivik.basic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class MobileNumberVerificationActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    VerificationService verificationService;
    VerificationComponent injector;
    private String msisdn;
    private String verificationPurpose;

    /**
     * The verification type travels under the MOBILE_VERIFICATION_PURCHASE_SEND key, which the
     * confirm activity reads as its purchase flag. This activity finishes, so Back from the
     * confirm screen doesn't come back here.
     */
    private void openConfirmActivity(String msisdn, String verificationPurpose) {
        Intent intent = new Intent(this, MobileNumberVerificationConfirmActivity.class);
        intent.putExtra("MSISDN", msisdn);
        intent.putExtra("MOBILE_VERIFICATION_PURCHASE_SEND", verificationPurpose);
        finish();
        startActivity(intent);
    }

    /**
     * Errors other than ApiException become the generic ApiException.from(null, this) before being
     * shown through the ApiException overload.
     */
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
     * Returns the purchase type only when the intent carried it. Every other launch, including one
     * with no purpose, gets MOBILE_VERIFICATION_SEND.
     */
    private String getVerificationType() {
        if (verificationPurpose != null && verificationPurpose.equals("MOBILE_VERIFICATION_PURCHASE_SEND")) {
            return "MOBILE_VERIFICATION_PURCHASE_SEND";
        } else {
            return "MOBILE_VERIFICATION_SEND";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injector = ((JalrivikApp) getApplicationContext())
                .appComponent
                .verificationComponentBuilder()
                .build();
        injector.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.msisdn_verification_selector_layout);
        Button confirmButton = (Button) findViewById(R.id.confirmMobileNumberVerification);
        TextView msisdnConfirmNote = (TextView) findViewById(R.id.msisdnConfirmNote);
        TextView msisdnVerificationHeaderText = (TextView) findViewById(R.id.mobileVerificationHeaderText);
        // The activity must be launched with extras. A null bundle would fail on the next line.
        Bundle extras = getIntent().getExtras();

        msisdn = extras.getString("MSISDN");
        verificationPurpose = extras.getString("MOBILE_VERIFICATION_PURCHASE_SEND");

        String note = getString(R.string.mobile_verification_initiate_note);

        // In the purchase flow no MSISDN extra comes: the current consumer's number is shown and
        // verified, so a current consumer must exist. Otherwise the MSISDN extra is used.
        if (verificationPurpose != null && verificationPurpose.equals("MOBILE_VERIFICATION_PURCHASE_SEND")) {
            msisdnVerificationHeaderText.setText(getString(R.string.purchase_mobile_number_not_verified_header));
            msisdn = AppUtils.getSessionAccount(getApplicationContext()).getMsisdn();
            note = String.format(note, msisdn);
        } else {
            msisdnVerificationHeaderText.setText(getString(R.string.mobile_verification_account_create_success));
            note = String.format(note, msisdn);
        }

        // The note's format takes the number as its one argument, and the result is rendered as
        // HTML.
        msisdnConfirmNote.setText(Html.fromHtml(note));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending code request, so its callbacks don't reach a destroyed activity.
        disposables.clear();
    }

    public void onMobileNumberVerifyClick(View v) {
        String verificationType = getVerificationType();

        verificationService.requestVerificationCode(msisdn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MobileNumberVerificationObserver(verificationType, msisdn));

    }

    private final class MobileNumberVerificationObserver implements SingleObserver<MobileNumberVerificationResponse> {
        private final String verificationType;
        private final String msisdn;

        private MobileNumberVerificationObserver(String verificationType, String msisdn) {
            this.verificationType = verificationType;
            this.msisdn = msisdn;
        }


        @Override
        public void onSuccess(MobileNumberVerificationResponse value) {
            // A RESEND type stays on this screen and shows a confirmation message. Any other type
            // moves on to the confirm screen.
            if (this.verificationType.equals("RESEND")) {
                String notification = String.format(getString(R.string.consumer_verification_resend_success), this.msisdn);
                showMessage(notification);
            } else {
                openConfirmActivity(this.msisdn, this.verificationType);
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onError(Throwable t) {
            Log.e("MobileNumberVerificationActivity", "Error occurred while getting verification code", t);
            showError(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            MobileNumberVerificationActivity.this.disposables.add(d);
        }
    }
}
