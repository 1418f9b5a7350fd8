/*
 * Each test starts a fresh Backend before it runs and stops it afterwards, clearing any
 * SettingsShadow overrides. Helpers launch or start activities through Robolectric and then
 * settle, or idleUntil the main looper runs, so results posted from background threads are
 * handled. follow and awaitNext read the intents screens start, and awaitDialog waits for a dialog
 * message. signIn and reserve call the app's own services directly to set up state for a test.
 */
package io.jalrivik.basic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.backend.Backend;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.rest.response.ReserveStampResponse;
import io.jalrivik.basic.service.AccountService;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the backend replacement runs on the port the app's base URL names,
 * screens start as the app starts them, and background work is waited for on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Fresh for each test; stays null if start threw, which stopBackend checks.
     */
    protected Backend backend;

    /**
     * The port the app's base URL names (8787); another one (-Dbackend.port) moves the base URL
     * setting with it, so that builds running side by side don't share a server.
     */
    protected static final int PORT = Integer.getInteger("backend.port", 8787);

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start(PORT);
        // Only a non-default port overrides the base URL, so the default run uses the app's own
        // setting unchanged.
        if (PORT != 8787) {
            SettingsShadow.values.put(R.string.base_url, "http://127.0.0.1:" + PORT);
        }
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
        // Clearing the static map keeps one test's port override from leaking into the next.
        SettingsShadow.values.clear();
    }

    /** Starts the launcher activity as the host does, and waits until its first load settles. */
    protected ActivityController<StarterActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start, resume and becoming visible in one
        // call.
        ActivityController<StarterActivity> controller = Robolectric.buildActivity(StarterActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Starts an activity with an intent and waits for its background work. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity another one started (the next started intent). */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but was " + next,
                next != null && next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    /** Runs the main looper until the condition holds (background threads post to it), 10 s at most. */
    protected void idleUntil(BooleanSupplier condition) {
        // Example: a condition that turns true after 3 rounds returns in about 30 ms, while one
        // that never does fails the assertion after 10 s.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads post their work before the next idle.
            sleep(10);
        }
    }

    /** Lets background work (HTTP calls, async tasks) finish and its results reach the main looper. */
    protected void settle() {
        // A fixed 30 rounds of 20 ms, about 0.6 s, no matter what is pending; work that takes
        // longer needs idleUntil instead.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a list down, as a swipe does, and waits for its reload. */
    protected void pull(Activity activity, int id) {
        SwipeRefreshLayout layout = activity.findViewById(id);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        settle();
    }

    /** Signs in through the app's own account service, as the sign-in screen does. */
    protected static void signIn(String email, String password) {
        // blockingGet waits for the sign-in and throws if it fails, so the test stops right there.
        new AccountService(RuntimeEnvironment.getApplication()).signIn(email, password).blockingGet();
    }

    /** Reserves a reward of the signed-in user's first full card through the app's client; returns its reservation. */
    protected static String reserve(String rewardItemId) throws Exception {
        ReserveStampRequest request = new ReserveStampRequest();
        // Always uses the card "coffee-card-1" and the jalrivik-demo business path, which the test
        // backend must serve.
        request.setStampCardId("coffee-card-1");
        request.setRewardItemIds(Collections.singletonList(rewardItemId));
        // Sends the stored auth token, so signIn has to run first.
        return ((ReserveStampResponse) new RestClient(RuntimeEnvironment.getApplication()).postObject("/business/jalrivik-demo/rewards/reserve",
                AppUtils.getAuthToken(RuntimeEnvironment.getApplication()), request, ReserveStampResponse.class)).getReserveId();
    }

    /** Waits until an activity is started (by any screen), and takes its intent. */
    protected Intent awaitNext(Activity from) {
        // peek leaves the intent queued; the get below then takes it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until a dialog shows this message. */
    protected void awaitDialog(String message) {
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing, read through its standard message view, counts;
            // a dismissed latest dialog is skipped.
            TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
            return view != null && message.equals(view.getText().toString());
        });
    }

    protected static void click(Activity activity, int id) {
        // Throws NullPointerException when the id is not in the activity's layout.
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false unless the view and all its ancestors are visible and it is attached to
        // a window.
        return view != null && view.isShown();
    }

    protected static Fragment fragment(Activity activity, int containerId) {
        // The cast fails for activities that are not a FragmentActivity.
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it; the wait loops carry on
            // regardless.
            Thread.currentThread().interrupt();
        }
    }
}
