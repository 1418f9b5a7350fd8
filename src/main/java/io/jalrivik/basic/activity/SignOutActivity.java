/*
 * Signs out through the injected SessionManager and then leaves for the starter screen. Each
 * onResume subscribes to signOut on an I/O thread, and each onPause clears that subscription, so a
 * sign-out cut short by pausing starts again on the next resume. On error it shows the error
 * message and calls clearSession before leaving.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.injection.SignOutInjector;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.session.SessionManager;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Sign-out screen that asks the session manager to sign out each time it resumes. Success and
 * failure both end on the starter screen in a fresh task.
 */
public class SignOutActivity extends BaseActivity {

    private static final String TAG = SignOutActivity.class.getSimpleName();

    private SignOutInjector injector;

    /**
     * Holds the current sign-out subscription; onPause clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public SessionManager sessionManager;


    /**
     * ApiException errors use getLocalizedMessage and all others use getMessage; for a plain
     * Throwable either result may be null. The method then calls clearSession and goToStarter, so
     * a failed sign-out still leaves this screen.
     */
    private void handleError(Throwable throwable) {
        String message;
        if (throwable instanceof ApiException) {
            message = throwable.getLocalizedMessage();
        } else {
            message = throwable.getMessage();
        }
        showMessage(message);
        sessionManager.clearSession();
        goToStarter();
    }

    /**
     * Every call creates a new request and a new observer. onResume calls it each time the screen
     * returns.
     */
    private void startSignOut() {
        sessionManager.signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignOutObserver());
    }


    /**
     * NEW_TASK together with CLEAR_TASK removes every earlier activity in the task, so Back cannot
     * reach screens from before the sign-out.
     */
    private void goToStarter() {
        Intent starterIntent = new Intent(this, StarterActivity.class);
        starterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(starterIntent);
    }


    /**
     * The light styling is used only when starter_screen_background is exactly "light"; images
     * load through the application context rather than the activity.
     */
    private void applyBackground() {
        ImageView background = (ImageView) findViewById(R.id.sign_out_screen_background);
        TextView message = (TextView) findViewById(R.id.signoutMessageTextView);
        LinearLayout formLayout = (LinearLayout) findViewById(R.id.linearLayout2);

        String bg = getResources().getString(R.string.starter_screen_background);
        final boolean isLightTheme = bg.equals("light");

        if(isLightTheme) {

            formLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            message.setTextColor(ContextCompat.getColor(this, R.color.viewpage_indicator_selected_text_color));

            ImageLoader.loadImage(getApplicationContext(), R.drawable.starter_screen_bg_light, background);

        } else {
            ImageLoader.loadImage(getApplicationContext(), R.drawable.starter_screen_bg, background);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection happens before super.onCreate, so sessionManager is set before onResume starts
        // a sign-out.
        injector = ((JalrivikApp) getApplicationContext()).appComponent.signOutInjectorBuilder()
                .build();


        injector.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standalone_signout_screen);
        applyBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //dispose sign out subscriber.
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A resume after a pause with the request still pending starts a second sign-out call.
        startSignOut();

    }


    /**
     * Handles the completion or failure of signOut on the main thread.
     */
    private final class SignOutObserver implements CompletableObserver {

        @Override
        public void onSubscribe(Disposable d) {
            // Registering the handle lets onPause cancel the request.
            disposables.add(d);
        }

        @Override
        public void onComplete() {
            goToStarter();
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG,
                    "Error occurred while signing out",
                    e
            );
            // Passes the error to handleError, which ends on the starter screen like the success
            // path does.
            handleError(e);
        }
    }

}
