/*
 * Completes a social-login account: onCreate pre-fills the email from the stored session account,
 * loads its profile image, formats the body text with the user's first name and the business name,
 * and hands the email and msisdn fields to the update button's listener. Results come back through
 * onTaskCompleted as a TaskCallback. A null result or an ErrorResponse hides the spinner, restores
 * the button label and shows an error. Any other result saves the OAuth token and opens the home
 * screen.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.widget.RalewayTextView;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class SocialUserUpdateActivity extends BaseActivity implements TaskCallback {

    ProgressBar progressBar;
    Button updateButton;
    /**
     * The token from the launching intent, saved by onTaskCompleted only after a successful
     * update.
     */
    String oauthToken;
    private RalewayTextView contentText;

    /**
     * Puts the update label back on the button after a failed attempt.
     */
    private void applyButtonLabel() {
        updateButton.setText(getString(R.string.oauth_user_update_button));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_user_update);

        ImageView profileImage = (ImageView) findViewById(R.id.oauthUserProfileImage);
        final EditText email = (EditText) findViewById(R.id.oauthUserEmail);
        final EditText msisdn = (EditText) findViewById(R.id.oauthUserMsisdn);
        oauthToken = getIntent().getStringExtra("SOCIAL_OAUTH_USER_TOKEN_INTENT");

        SessionAccount userProfile = AppUtils.getSessionAccount(this);
        email.setText(userProfile.getEmail());

        ImageLoader.loadImage(this, userProfile.getProfileImage(), profileImage);

        updateButton = (Button) findViewById(R.id.updateOauthUser);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);
        contentText = (RalewayTextView) findViewById(R.id.contentBody);

        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);
        contentText.setText(String.format(getString(R.string.oauth_user_update_content_body),
                userProfile.getFirstName(), businessInfo.getBusinessName()));

        updateButton.setOnClickListener(new SocialUserUpdateClickListener(this, email, msisdn));
    }

    private void openHomeScreen() {
        progressBar.setVisibility(View.GONE);
        Intent intent;

        // Unlike sign-up, there is no fragment target here, so a multi-store business always opens
        // store selection.
        if (AppUtils.hasMultipleStores(getApplicationContext())) {
            intent = new Intent(this, BusinessStoresActivity.class);

        } else {
            intent = new Intent(this, MainActivity.class);
        }

        finish();
        startActivity(intent);
    }

    @Override
    public void onTaskCompleted(Object result) {

        if (result != null) {

            if (result instanceof ErrorResponse) {
                progressBar.setVisibility(View.GONE);
                applyButtonLabel();

                ErrorResponse errorResponse = (ErrorResponse) result;
                // Only "E1103" shows the server's own message; every other code gets the generic
                // default error.
                if (errorResponse.getCode().equals("E1103")) {
                    AppUtils.showMessage(errorResponse.getMessage(), this);
                    return;

                } else {
                    AppUtils.showDefaultError(this);
                }

            } else {
                // The token is stored before navigating, so the next screen already has it.
                AppUtils.saveSocialToken(this, oauthToken);
                openHomeScreen();
            }

        } else {
            progressBar.setVisibility(View.GONE);
            applyButtonLabel();
            AppUtils.showDefaultError(this);
        }

    }

}
