/*
 * Checks that the app's catalogue sync fills the local Realm store from the test backend and
 * reports how it went. Each test drives the sync, then reads the result back in three places: the
 * categories, products, variants and add-ons through a BusinessCacheHelper, the DB_UPDATE_STATUS
 * value in the app's shared preferences, and the broadcasts the shadowed application recorded. One
 * test lets the app start the sync through launch(). The other stops the backend and runs the sync
 * task directly with sync(), so the fetch fails.
 */
package io.jalrivik.basic.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.checkout.IntentLaunchTask;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local catalogue store: its sync from the backend. */
public class CatalogueStoreTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the actions of every broadcast sent so far, in the order they were sent, so a test
     * can check which sync outcomes were announced.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Gives null until the sync task first writes a status, so callers must treat null as "not
     * started".
     */
    private String status() {
        return app.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE).getString("DB_UPDATE_STATUS", null);
    }

    /** Runs the app's sync task on its own and returns the store it filled. */
    private BusinessCacheHelper sync() {
        // The task and the returned helper share this one Realm, so the helper reads what the task
        // committed.
        Realm realm = RealmProvider.createRealm(app);
        new IntentLaunchTask(app, realm, new BusinessCacheDateAccessHelper(app), null).execute("");
        // Waits until a status exists and is no longer PENDING, which means the task has finished
        // either way; sync() returns only after this.
        idleUntil(() -> status() != null && !status().equals("PENDING"));
        return new BusinessCacheHelper(realm);
    }

    @Test
    public void startSyncFillsTheStoreAndBroadcasts() {
        launch();
        // Opens a Realm of its own, because launch() ran the sync inside the app and returned
        // nothing to read it with.
        BusinessCacheHelper store = new BusinessCacheHelper(RealmProvider.createRealm(app));
        assertEquals(3, store.findAllBusinessCategories().size());
        // The coffee category must contain both of its products with full details, not just
        // references to them.
        assertEquals(2, store.findCategoryById("cat-coffee").get(0).getProductsFullDetails().size());
        assertEquals(2, store.findProductById("p-latte").getVariants().getTypes().size());
        assertEquals(2, store.findProductById("p-latte").getAddOns().size());
        assertEquals("SUCCESS", status());
        assertTrue(broadcasts().containsAll(Arrays.asList("io.jalrivik.realm.db.update", "io.jalrivik.realm.db.complete")));
        // A successful sync also records a cache date.
        assertFalse(AppUtils.getCatalogueCacheDate(app).isEmpty());
    }

    @Test
    public void failedFetchRecordsFailed() {
        // With the backend stopped, the task's fetch fails, so the status and broadcasts below
        // cover only the failure path.
        backend.stop();
        sync();
        assertEquals("FAILED", status());
        assertTrue(broadcasts().contains("io.jalrivik.realm.db.failed"));
        // A failed sync records no cache date, so it stays the empty string.
        assertEquals("", AppUtils.getCatalogueCacheDate(app));
    }
}
