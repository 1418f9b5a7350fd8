/*
 * Reads the pending number status saved through AppUtils and shows its number in the note. On
 * submit it sends the number and the typed code to VerificationService off the main thread. On
 * success the stored status becomes VERIFIED and is written back as JSON; on failure the form is
 * restored and the error is shown. A single CompositeDisposable ties the request to the screen's
 * life.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.service.VerificationService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The code step of the mobile-number-first start: the code sent to the stored number (pending
 * verification) is checked on the backend; then the number is kept as verified and the store
 * picker or the main screen opens.
 */
public class AccessVerificationActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private VerificationService verificationService;
    /**
     * Loaded once in onCreate and written back, changed, after a successful check. onCreate reads
     * its number at once, so a stored status must exist before this screen opens.
     */
    private NumberStatus numberStatus;
    private EditText codeInput;
    private Button submitButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_verification);
        verificationService = ((JalrivikApp) getApplicationContext()).appComponent.verificationService();
        numberStatus = AppUtils.getNumberStatus(this);
        codeInput = findViewById(R.id.accessVerificationCode);
        submitButton = findViewById(R.id.accessVerificationSubmitBtn);
        progressBar = findViewById(R.id.progressCircle);
        ((TextView) findViewById(R.id.verificationNote))
                .setText(getString(R.string.mobile_verification_confirm_note, numberStatus.getMobileNumber()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a request still in flight, so its callbacks never touch a destroyed
        // screen.
        disposables.clear();
    }

    public void onAccessCodeSubmit(View view) {
        // Hiding the button while the request runs stops a second submit of the same code.
        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The code is trimmed, so a code pasted with a trailing space is sent without it.
        disposables.add(verificationService.verifyNumber(numberStatus.getMobileNumber(), codeInput.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    numberStatus.setStatus(NumberStatus.Status.VERIFIED);
                    // Saved before leaving, so the next start finds the number verified instead of
                    // pending.
                    AppUtils.saveNumberStatus(this, new Gson().toJson(numberStatus));
                    // Finishing first keeps this screen out of the back stack. The next screen is
                    // the store picker when several stores exist, and the main screen otherwise.
                    finish();
                    startActivity(new Intent(this, AppUtils.hasMultipleStores(this) ? BusinessStoresActivity.class : MainActivity.class));
                }, error -> {
                    // Restores the button so the user can correct the code and try again.
                    submitButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    showError(ApiException.from(error, this));
                }));
    }
}
