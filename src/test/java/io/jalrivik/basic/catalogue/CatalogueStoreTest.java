package io.jalrivik.basic.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonParser;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.checkout.IntentLaunchTask;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.utils.calc.pricing.Duration;
import io.jalrivik.utils.calc.pricing.DurationUtil;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local catalogue store: its sync from the backend, its finders, the time-window rule. */
public class CatalogueStoreTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private String status() {
        return app.getSharedPreferences(AppUtils.PREFS_NAME, 0).getString("DB_UPDATE_STATUS", null);
    }

    /** Runs the app's sync task on its own and returns the store it filled. */
    private BusinessCacheHelper sync() {
        Realm realm = RealmProvider.createRealm(app);
        new IntentLaunchTask(app, realm, new BusinessCacheDateAccessHelper(app), null).execute("");
        idleUntil(() -> status() != null && !status().equals("PENDING"));
        return new BusinessCacheHelper(realm);
    }

    @Test
    public void startSyncFillsTheStoreAndBroadcasts() {
        launch();
        BusinessCacheHelper store = new BusinessCacheHelper(RealmProvider.createRealm(app));
        assertEquals(3, store.findAllBusinessCategories().size());
        assertEquals(2, store.findCategoryById("cat-coffee").get(0).getProductsFullDetails().size());
        assertEquals(2, store.findProductById("p-latte").getVariants().getTypes().size());
        assertEquals(2, store.findProductById("p-latte").getAddOns().size());
        assertEquals("SUCCESS", status());
        assertTrue(broadcasts().containsAll(Arrays.asList("io.jalrivik.realm.db.update", "io.jalrivik.realm.db.complete")));
        assertFalse(AppUtils.getCachedData(app).isEmpty());
    }

    @Test
    public void failedFetchRecordsFailed() {
        backend.stop();
        sync();
        assertEquals("FAILED", status());
        assertTrue(broadcasts().contains("io.jalrivik.realm.db.failed"));
        assertEquals("", AppUtils.getCachedData(app));
    }

    @Test
    public void findersReturnSavedRows() {
        for (int i = 0; i < 30; i++) {
            backend.business.getAsJsonObject("catalogue").getAsJsonArray("products").add(new JsonParser().parse("{\"productId\": \"p-tea-" + i
                    + "\", \"name\": \"Tea " + i + "\", \"description\": \"\", \"categories\": [\"cat-bakery\"], \"tags\": [], \"images\": [],"
                    + " \"variants\": {\"types\": [{\"sku\": \"T\", \"price\": {\"amount\": 2}}]}}"));
        }
        BusinessCacheHelper store = sync();
        assertEquals("cat-coffee", store.findSubCategories("cat-coffee").get(0).getCategory().getParentCategoryId());
        assertEquals("Iced Coffee", store.findCategoryByProductId("p-cold-brew").getCategory().getName());
        assertEquals(2.75, store.findProductSummary("p-americano").getPrice().getLowest(), 0);
        List<ProductCache> products = store.findProductsByIds(new String[]{"p-muffin", "p-latte", "p-muffin"});
        assertEquals(2, products.size());
        BusinessInfo info = new BusinessInfo();
        assertEquals("Caffe Latte", store.searchProducts("LAT", info).get(0).getName());
        assertTrue(store.searchProducts("", info).isEmpty());
        assertEquals(25, store.searchProducts("tea", info).size());
        assertEquals(1, store.findProductsInCategory("cat-bakery", "muffin", info).size());

        store.addFavourite("p-latte", "store-1");
        store.addFavourite("p-muffin", "store-1");
        store.addFavourite("p-latte", "store-2");
        assertEquals(2, store.findFavourites("store-1").size());
        store.removeFavourite("p-latte", "store-1");
        assertFalse(store.isFavourite("p-latte", "store-1"));
        assertTrue(store.isFavourite("p-latte", "store-2"));

        Realm realm = RealmProvider.createRealm(app);
        assertTrue(store.isPostalCodeCacheEmpty());
        realm.executeTransaction(r -> {
            PostalCodeCache code = new PostalCodeCache();
            code.setPostalCode(10013);
            code.setCountry("US");
            code.setSuburb("Manhattan");
            r.copyToRealm(code);
        });
        assertEquals("Manhattan", store.findPostalCode(10013, "US", "Manhattan").getSuburb());
        assertEquals(1, store.findPostalCodes(10013, "US").size());
        assertNull(store.findPostalCode(10013, "US", "Brooklyn"));
    }

    @Test
    public void durationWindowsMatchByTimeOfDayBestPriorityFirst() {
        Duration lunch = duration("lunch", 2, "11:00", "14:00");
        Duration happyHour = duration("happy", 1, "13:00", "15:00");
        Duration night = duration("night", 3, "22:00", "02:00");
        List<Duration> all = Arrays.asList(lunch, happyHour, night);
        DurationUtil util = new DurationUtil();
        // 13:30 in New York: both day windows, the lower priority value first
        assertEquals(Arrays.asList(happyHour, lunch), util.getBestMatchingPriceGroup(all, at("18:30"), "America/New_York"));
        // the end time is outside the window
        assertEquals(Arrays.asList(happyHour), util.getBestMatchingPriceGroup(all, at("19:00"), "America/New_York"));
        // a window over midnight
        assertEquals(Arrays.asList(night), util.getBestMatchingPriceGroup(all, at("05:30"), "America/New_York"));
        assertTrue(util.getBestMatchingPriceGroup(all, at("12:00"), "America/New_York").isEmpty());
    }

    private static Duration duration(String id, int priority, String start, String end) {
        Duration duration = new Duration();
        duration.setId(id);
        duration.setPriority(priority);
        duration.setStartTime(start);
        duration.setEndTime(end);
        return duration;
    }

    /** The moment of a UTC time of day in January (New York is UTC-5). */
    private static Date at(String utcTime) {
        return Date.from(java.time.Instant.parse("2024-01-15T" + utcTime + ":00Z"));
    }
}
