/*
 * Base class for the main-screen tests, built on AppTest's launch, click, start, awaitNext, settle
 * and fragment helpers and on its fake backend. home() follows the app's own path from the starter
 * activity to the main activity, select() runs a drawer item the way a tap would, and details()
 * exposes the fake business record that tests edit before launching. SettingsShadow is applied to
 * every subclass through the class-level Config.
 */
package io.jalrivik.basic.mainscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.google.gson.JsonObject;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.SettingsShadow;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reaching the main screen from the start, and choosing its drawer items. */
@Config(shadows = SettingsShadow.class)
abstract class MainScreenBase extends AppTest {

    /**
     * The Robolectric application context, the same one AppUtils reads shared preferences and
     * session data from in the tests.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** From the start to the main screen: signed-in users are sent there, guests continue. */
    MainActivity home() {
        // The starter decides on creation where to go next, so its started-activity queue is
        // checked before any tap.
        StarterActivity starter = launch().get();
        // A signed-in user has already been sent on. Only a guest sees the continue button, and
        // must press it to produce the next intent.
        if (shadowOf(starter).peekNextStartedActivity() == null) {
            click(starter, R.id.continueButton);
        }
        // MainActivity is built from the intent the starter sent, so any extras the starter adds
        // reach it.
        return start(MainActivity.class, awaitNext(starter));
    }

    /** Chooses a drawer item as a tap on it does, and returns the screen it placed. */
    Fragment select(MainActivity main, int itemId) {
        // The drawer menu's action runs the same handler as tapping the item, and settle() lets
        // the resulting fragment transaction finish before the content is read.
        menu(main).performIdentifierAction(itemId, 0);
        settle();
        return fragment(main, R.id.main_content_layout);
    }

    static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Gson returns the nested object itself, so changes made here alter the backend's data in
     * place and must come before the screen that reads them is launched.
     */
    JsonObject details() {
        return backend.business.getAsJsonObject("details");
    }
}
