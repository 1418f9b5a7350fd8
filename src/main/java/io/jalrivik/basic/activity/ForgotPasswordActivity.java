/*
 * Sends the typed e-mail to AccountService off the main thread, with the submit button swapped for
 * a progress circle until the call ends. Success and failure both restore the form: success shows
 * a confirmation naming the address, and failure shows the backend error. The request is bound to
 * the screen through a CompositeDisposable that is cleared in onDestroy.
 */
package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.service.AccountService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks for the account's e-mail and has the backend send a recovery link to it. The link opens
 * RecoverAccountActivity, where the new password is set.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private AccountService accountService;
    private EditText emailField;
    private Button submitButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        accountService = ((JalrivikApp) getApplicationContext()).appComponent.accountService();
        emailField = findViewById(R.id.emailEditText);
        submitButton = findViewById(R.id.forgotPasswordSubmitBtn);
        progressBar = findViewById(R.id.progressCircle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    public void onForgotPasswordSubmit(View view) {
        // The address is sent as typed apart from trimming; the screen does no format check of its
        // own.
        String email = emailField.getText().toString().trim();
        showProgress(true);
        disposables.add(accountService.requestPasswordRecovery(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    showProgress(false);
                    // The screen stays open after success, so the same address can be submitted
                    // again.
                    showMessage(getString(R.string.forgot_password_link_sent, email));
                }, error -> {
                    showProgress(false);
                    showError(ApiException.from(error, this));
                }));
    }

    /**
     * Keeps the button and the progress circle exclusive, so exactly one of them is visible at a
     * time.
     */
    private void showProgress(boolean inProgress) {
        submitButton.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }
}
