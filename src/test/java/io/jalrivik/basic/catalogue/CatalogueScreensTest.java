/*
 * Exercises the catalogue screens on a narrow, very tall screen, so that lists lay out all the
 * rows the tests read. home() starts the starter activity, taps its continue button if it has not
 * moved on already, and starts MainActivity, which loads the backend's catalogue into the local
 * cache. The other screens read that cache, so most tests call home() first. Tests edit
 * backend.business (catalogue and details) before loading to shape what is shown, and
 * SettingsShadow.values overrides app resources such as the category theme. texts() reads only
 * children that have been laid out, so counts are counts of rows on screen.
 */
package io.jalrivik.basic.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.SettingsShadow;
import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.ImageViewerActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.activity.ProductGridListActivity;
import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.category.CartFragment;
import io.jalrivik.basic.category.PurchaseHistoryFragment;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The catalogue screens, reached from the app's start: home list, category screen, search, grids, image viewer. */
@Config(qualifiers = "w360dp-h2000dp")
public class CatalogueScreensTest extends AppTest {

    /**
     * The application context, used for the cart store, the system connectivity service and its
     * broadcast.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity home() {
        StarterActivity starter = launch().get();
        // The starter may already have queued its next screen, and only if it has not is continue
        // tapped.
        if (shadowOf(starter).peekNextStartedActivity() == null) {
            click(starter, R.id.continueButton);
        }
        return start(MainActivity.class, awaitNext(starter));
    }

    /** From the home list, the screen of the category at this row. */
    private ProductsActivity openCategory(MainActivity main, int row) {
        // row is the zero-based position in the home list.
        list(main, R.id.categories).getChildAt(row).performClick();
        return start(ProductsActivity.class, awaitNext(main));
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * Collects one text per attached child. Rows that are not laid out are not counted, so the
     * result depends on how many rows are on screen.
     */
    private static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            texts.add(((TextView) ((android.view.ViewGroup) list).getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private JsonObject catalogue() {
        return backend.business.getAsJsonObject("catalogue");
    }

    private JsonObject details() {
        return backend.business.getAsJsonObject("details");
    }

    /** A one-variant product in a category, as the sample's products are. */
    private void addProduct(String id, String name, String category, double price) {
        // Builds the product as a JSON string, so id and name must not contain quotes. It has a
        // single "[base]" variant whose sku is the id, with 0% tax.
        catalogue().getAsJsonArray("products").add(new JsonParser().parse("{\"productId\": \"" + id + "\", \"name\": \"" + name
                + "\", \"description\": \"\", \"categories\": [\"" + category + "\"], \"tags\": [], \"taxPercentage\": 0, \"images\": [],"
                + " \"additionalInfo\": [], \"addOns\": [], \"variants\": {\"name\": \"[base]\", \"types\": [{\"name\": \"[base]\", \"sku\": \""
                + id + "\", \"price\": {\"amount\": " + price + "}}]}}"));
    }

    /**
     * A null parent is stored as JSON null, which makes it a root category on the home list.
     */
    private void addCategory(String id, String name, String parent) {
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", id);
        category.addProperty("name", name);
        category.addProperty("parentCategoryId", parent);
        catalogue().getAsJsonArray("categories").add(category);
    }

    @Test
    public void homeListsTheRootCategoriesAndOpensOne() {
        MainActivity main = home();
        assertEquals("Home", main.getTitle().toString());
        assertEquals(Arrays.asList("Coffee", "Bakery"), texts(list(main, R.id.categories), R.id.categoryName));
        assertEquals("2", text(main, R.id.categoryItemCount));
        assertEquals("Pastries fresh from the oven from 7 am.", text(main, R.id.homePageMessageText));
        // With a catalogue loaded, the update overlay stays hidden.
        assertFalse(visible(main, R.id.db_update_progress));

        list(main, R.id.categories).getChildAt(0).performClick();
        Intent intent = awaitNext(main);
        assertEquals(ProductsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cat-coffee", intent.getStringExtra("CATEGORY_ID_INTENT"));
        assertEquals("Espresso drinks and brewed coffee", intent.getStringExtra("CATEGORY_DESCRIPTION_INTENT"));
    }

    @Test
    public void bannerAndCarouselThemesListTheSameCategories() {
        // theme2 is the banner layout and theme3 the carousel, and both show the same root
        // categories.
        SettingsShadow.values.put(R.string.category_view_theme, "theme2");
        MainActivity banner = home();
        assertEquals(Arrays.asList("Coffee", "Bakery"), texts(list(banner, R.id.categories), R.id.categoryName));
        assertEquals("Order ahead and skip the line", text(banner, R.id.Subtitile));

        SettingsShadow.values.put(R.string.category_view_theme, "theme3");
        MainActivity carousel = home();
        assertEquals(Arrays.asList("Coffee", "Bakery"), texts(list(carousel, R.id.categories), R.id.categoryName));
        ViewPager adverts = (ViewPager) carousel.findViewById(R.id.advertViewPager);
        // The carousel pages through two adverts.
        assertEquals(2, adverts.getAdapter().getCount());
        list(carousel, R.id.categories).getChildAt(1).performClick();
        assertEquals("cat-bakery", awaitNext(carousel).getStringExtra("CATEGORY_ID_INTENT"));
    }

    @Test
    public void purchaseDisabledShowsTheMerchantsMessageInsteadOfTheList() {
        // When purchasing is off, the list and the cart button are replaced by the merchant's
        // message.
        details().addProperty("purchaseAllowed", false);
        MainActivity main = home();
        assertEquals("Online ordering is paused right now.", text(main, R.id.purchaseDisabledMessage));
        assertFalse(visible(main, R.id.categories));
        assertFalse(visible(main, R.id.cartActionFab));
    }

    @Test
    public void anEmptyStoreShowsTheUpdateOverlay() {
        // With no categories at all, the update overlay stays on screen.
        catalogue().add("categories", new JsonArray());
        MainActivity main = home();
        assertTrue(visible(main, R.id.db_update_progress));
    }

    @Test
    public void pullToRefreshUpdatesTheListAndAFailedOneOffersRetry() {
        MainActivity main = home();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swiperefresh);
        // Tea is added at the backend after the first load, so only a refresh can bring it in.
        addCategory("cat-tea", "Tea", null);
        pull(main, R.id.swiperefresh);
        idleUntil(() -> texts(list(main, R.id.categories), R.id.categoryName).contains("Tea"));
        idleUntil(() -> !visible(main, R.id.db_update_progress));
        assertFalse(swipe.isRefreshing());

        // With the backend stopped, the next refresh fails and the retry message appears.
        backend.stop();
        pull(main, R.id.swiperefresh);
        idleUntil(() -> visible(main, R.id.categoryLayoutMessage));
        assertFalse(swipe.isRefreshing());
        click(main, R.id.retryBtn);
        // Retrying shows the cached list, which includes Tea from the earlier refresh.
        assertEquals(Arrays.asList("Coffee", "Bakery", "Tea"), texts(list(main, R.id.categories), R.id.categoryName));
    }

    @Test
    public void homeBannersShowOngoingOrdersCurbsideAndTracking() {
        // This config entry turns on the home banner for ongoing orders.
        JsonObject enabled = new JsonObject();
        enabled.addProperty("name", "HomePage.OngoingOrders.Banner.Enabled");
        enabled.addProperty("value", "true");
        details().getAsJsonArray("orderHeadConfigs").add(enabled);
        details().add("deliveryProviders", new JsonParser().parse("[{\"name\": \"QuickDrop\"}]"));
        signIn("ana@example.com", "coffee123");
        // The ongoing order is a curbside delivery that has a tracking URL, which is what brings
        // up the curbside banner and the tracking card.
        backend.orders.add("jalrivik-demo", "ana@example.com", new JsonParser().parse("{\"transactionId\": \"TRX-0001-A\","
                + " \"purchaseStatus\": \"ACCEPTED\", \"purchaseDate\": \"2024-01-15T10:00:00\", \"collectionMethod\": \"DELIVER\","
                + " \"paymentMethod\": \"PAY_NOW\", \"pickupMethodSubtype\": \"CURBSIDE\", \"subTotalAmount\": 7.5, \"totalAmount\": 7.5,"
                + " \"discount\": {}, \"serviceCharge\": {}, \"promo\": {}, \"taxInfo\": {\"taxTypes\": \"BUSINESS_TAX_ONLY\"},"
                + " \"tip\": {}, \"deliveryCharge\": {\"amount\": 0}, \"rewards\": [], \"notificationManagement\": [], \"dynamicEntries\": [],"
                + " \"purchaseEntries\": [{\"productId\": \"p-latte\", \"productName\": \"Caffe Latte\", \"count\": 1, \"addOns\": []}],"
                + " \"deliveryInfo\": {\"collectorName\": \"Ana\", \"requestedDeliveryTime\": \"2024-01-15T10:30:00\", \"deliveryGatewayInfo\":"
                + " {\"trackingUrl\": \"https://track.example.com/trx-1\", \"deliveryEstimatedTime\": \"2024-01-15T10:30:00\"}}}").getAsJsonObject());

        MainActivity main = home();
        // The ongoing orders arrive after the home screen opens, so the test waits for the card.
        idleUntil(() -> visible(main, R.id.trackingMapCard));
        assertEquals("You have 1 on-going orders.", text(main, R.id.ongoingOrders));
        assertTrue(visible(main, R.id.curbsideBannerMessageLayout));

        click(main, R.id.trackingMapCard);
        Intent tracking = awaitNext(main);
        // Tapping the card opens the tracking URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, tracking.getAction());
        assertEquals("https://track.example.com/trx-1", tracking.getDataString());
        click(main, R.id.view_orders_btn);
        settle();
        // The view-orders button swaps in the purchase history fragment.
        assertTrue(fragment(main, R.id.main_content_layout) instanceof PurchaseHistoryFragment);
    }

    @Test
    public void aCategoryShowsItsSubCategoriesAndProductsAndOpensThem() {
        ProductsActivity coffee = openCategory(home(), 0);
        assertEquals("Coffee", coffee.getTitle().toString());
        assertEquals("Espresso drinks and brewed coffee", text(coffee, R.id.categoryDescription));
        assertEquals(Arrays.asList("Iced Coffee"), texts(list(coffee, R.id.categories), R.id.categoryName));
        assertEquals(Arrays.asList("Caffe Latte", "Americano"), texts(list(coffee, R.id.products), R.id.productName));
        assertEquals(Arrays.asList("$3.50", "$2.75"), texts(list(coffee, R.id.products), R.id.productPrice));
        // The latte, which has more than one size, shows the upward-price mark.
        assertTrue(list(coffee, R.id.products).getChildAt(0).findViewById(R.id.priceUpwardsIndicator).isShown());
        // With only two products, the view-all link is hidden.
        assertFalse(visible(coffee, R.id.productsViewAll));

        list(coffee, R.id.products).getChildAt(0).performClick();
        Intent detail = awaitNext(coffee);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p-latte", detail.getStringExtra("PRODUCT_ID_INTENT"));
        list(coffee, R.id.categories).getChildAt(0).performClick();
        ProductsActivity iced = start(ProductsActivity.class, awaitNext(coffee));
        assertEquals(Arrays.asList("Cold Brew"), texts(list(iced, R.id.products), R.id.productName));
        // Iced Coffee has no sub-categories of its own, so neither the sub-category tabs nor the
        // product label are shown.
        assertFalse(visible(iced, R.id.subCategoryTabView));
        assertFalse(visible(iced, R.id.productLabel));
    }

    @Test
    public void viewAllShowsEveryProductAndSubCategoryAndAnEmptyCategorySaysSo() {
        // Adds four products and four sub-categories to Coffee, giving 6 products and 5
        // sub-categories.
        for (int i = 1; i <= 4; i++) {
            addProduct("p-extra-" + i, "Extra " + i, "cat-coffee", 3);
            addCategory("cat-sub-" + i, "Sub " + i, "cat-coffee");
        }
        ProductsActivity coffee = openCategory(home(), 0);
        // Before view-all, each list shows only four rows.
        assertEquals(4, list(coffee, R.id.products).getChildCount());
        assertEquals(4, list(coffee, R.id.categories).getChildCount());
        click(coffee, R.id.productsViewAll);
        click(coffee, R.id.categoryViewAll);
        settle();
        assertEquals(6, list(coffee, R.id.products).getChildCount());
        assertEquals(5, list(coffee, R.id.categories).getChildCount());
        assertFalse(visible(coffee, R.id.productsViewAll));

        // Row 4 is Sub 4, after Iced Coffee and Sub 1 to Sub 3, and it has no products.
        list(coffee, R.id.categories).getChildAt(4).performClick();
        ProductsActivity empty = start(ProductsActivity.class, awaitNext(coffee));
        assertEquals("Sub 4", empty.getTitle().toString());
        assertTrue(visible(empty, R.id.noProducts));
    }

    @Test
    public void timeWindowsPriceAndHideVariants() {
        // Both windows are written as New York wall-clock times. "now" runs from an hour before
        // the current time to an hour after it, and "later" from two to three hours ahead.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        long hour = 3600_000L;
        long now = System.currentTimeMillis();
        details().add("durationBasePriceGroups", new JsonParser().parse("[{\"id\": \"now\", \"priority\": 1, \"startTime\": \""
                + time.format(new Date(now - hour)) + "\", \"endTime\": \"" + time.format(new Date(now + hour)) + "\"},"
                + " {\"id\": \"later\", \"priority\": 2, \"startTime\": \"" + time.format(new Date(now + 2 * hour))
                + "\", \"endTime\": \"" + time.format(new Date(now + 3 * hour)) + "\"}]"));
        JsonArray products = catalogue().getAsJsonArray("products");
        JsonArray latteSizes = products.get(0).getAsJsonObject().getAsJsonObject("variants").getAsJsonArray("types");
        // The latte's first size costs 2.50 during "now". Its second size and the Americano get a
        // disabledGroups entry for "later".
        latteSizes.get(0).getAsJsonObject().add("durationGroupPrices", new JsonParser().parse("[{\"groupId\": \"now\", \"price\": 2.5}]"));
        latteSizes.get(1).getAsJsonObject().add("disabledGroups", new JsonParser().parse("[{\"groupId\": \"later\"}]"));
        products.get(1).getAsJsonObject().getAsJsonObject("variants").getAsJsonArray("types").get(0).getAsJsonObject()
                .add("disabledGroups", new JsonParser().parse("[{\"groupId\": \"later\"}]"));

        ProductsActivity coffee = openCategory(home(), 0);
        // With these entries, the Americano is left out and the latte shows only its 2.50 size.
        assertEquals(Arrays.asList("Caffe Latte"), texts(list(coffee, R.id.products), R.id.productName));
        assertEquals(Arrays.asList("$2.50"), texts(list(coffee, R.id.products), R.id.productPrice));
        // With one size left, the upward-price mark is hidden.
        assertFalse(list(coffee, R.id.products).getChildAt(0).findViewById(R.id.priceUpwardsIndicator).isShown());
    }

    @Test
    public void searchSuggestsProductsByNameAndOpensTheChosenOne() {
        ProductsActivity coffee = openCategory(home(), 0);
        SearchView search = (SearchView) ((Toolbar) coffee.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("zzz", false);
        // A query with no match leaves the suggestion cursor empty.
        assertEquals(0, search.getSuggestionsAdapter().getCursor().getCount());
        search.setQuery("o", false);
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        // "o" matches Americano, Butter Croissant and Cold Brew across all categories, in that
        // order, and column 1 holds the name.
        assertEquals(3, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("Americano", suggestions.getString(1));

        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Position 2 is Cold Brew, so p-cold-brew is opened.
        input.getOnItemClickListener().onItemClick(null, null, 2, 2);
        assertEquals("p-cold-brew", awaitNext(coffee).getStringExtra("PRODUCT_ID_INTENT"));
        search.setQuery("americano", true);
        Intent detail = awaitNext(coffee);
        // Submitting the name in lower case opens that product straight away, with its category
        // name added.
        assertEquals("p-americano", detail.getStringExtra("PRODUCT_ID_INTENT"));
        assertEquals("Coffee", detail.getStringExtra("CATEGORY_NAME_INTENT"));
    }

    @Test
    public void theCartButtonShowsTheCountAndOpensTheCart() {
        CartItem item = new CartItem();
        item.setProductId("p-latte");
        // The quantity of 2 is what the cart badge shows.
        item.setQuantity(2);
        CartItemVariant small = new CartItemVariant();
        small.setLabel("Size");
        small.setTypeName("Small");
        small.setTypeSku("LAT-S");
        small.setPrice(3.5);
        item.setProductName("Caffe Latte");
        item.setVariant(small);
        item.setAddons(new ArrayList<>());
        // The item is stored before the first screen opens, so both badges already count it.
        CartHelper.addItem(context, item);
        signIn("ana@example.com", "coffee123");

        MainActivity main = home();
        assertEquals("2", text(main, R.id.cartItemCount));
        ProductsActivity coffee = openCategory(main, 0);
        assertEquals("2", text(coffee, R.id.cartItemCount));
        click(coffee, R.id.cartActionFab);
        Intent cart = awaitNext(coffee);
        // On the products screen the cart button asks MainActivity to show the cart.
        assertEquals("SHOW_MY_CART", cart.getStringExtra("SHOW_MY_CART"));
        click(main, R.id.cartActionFab);
        settle();
        // On MainActivity the same button swaps in the cart fragment.
        assertTrue(fragment(main, R.id.main_content_layout) instanceof CartFragment);
    }

    @Test
    public void theCategoryScreenOpensTheStoreListAndShowsWhenOffline() {
        MainActivity main = home();
        // Multi-store mode is switched on before the category screen opens, so its toolbar gets
        // the store view.
        SettingsShadow.values.put(R.bool.multi_store_enabled, true);
        ProductsActivity coffee = openCategory(main, 0);
        View store = ((Toolbar) coffee.findViewById(R.id.toolbar)).getMenu().findItem(R.id.storeHint).getActionView();
        assertEquals("Clermont Street Cafe", ((TextView) store.findViewById(R.id.storeName)).getText().toString());
        store.findViewById(R.id.storeMenu).performClick();
        assertEquals(BusinessStoresActivity.class.getName(), awaitNext(coffee).getComponent().getClassName());

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a disconnected network and broadcasts the change, to which the category screen
        // reacts.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertTrue(visible(coffee, R.id.networkErrorView));
    }

    @Test
    public void swipeTabsShowEachCategorysProductGrid() {
        home();
        Intent intent = new Intent(context, ProductGridListActivity.class)
                .putExtra("CATEGORY_ID_INTENT", "cat-bakery").putExtra("CATEGORY_NAME_INTENT", "Bakery");
        ProductGridListActivity tabs = start(ProductGridListActivity.class, intent);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.categoryPager);
        // The tabbed grid screen opens on Bakery with three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Bakery", tabs.getTitle().toString());
        GridView grid = grid(tabs, "cat-bakery");
        assertEquals(Arrays.asList("Butter Croissant", "Blueberry Muffin"), texts(grid, R.id.productName));
        grid.getChildAt(1).performClick();
        assertEquals("p-muffin", awaitNext(tabs).getStringExtra("PRODUCT_ID_INTENT"));

        pager.setCurrentItem(0);
        settle();
        assertEquals("Coffee", tabs.getTitle().toString());
        grid = grid(tabs, "cat-coffee");
        // Asks the adapter for cells directly, so pages that are not laid out do not matter.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Americano", ((TextView) cell.findViewById(R.id.productName)).getText().toString());
        // Reusing the Americano cell for the latte still shows the mark, so the adapter sets its
        // visibility each time it binds a cell.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, cell, grid).findViewById(R.id.priceUpwardsIndicator).getVisibility());
    }

    private static GridView grid(ProductGridListActivity tabs, String categoryId) {
        // Only pages near the current one have views, so a page with no view is skipped and null
        // is returned if the category's page is not built.
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (categoryId.equals(page.getArguments().getString("CATEGORY_ID_INTENT")) && page.getView() != null) {
                return (GridView) page.getView().findViewById(R.id.productsGridView);
            }
        }
        return null;
    }

    @Test
    public void aGridOpenedBeforeTheCatalogueIsCachedFillsWhenItArrives() {
        Intent intent = new Intent(context, ProductGridListActivity.class)
                .putExtra("CATEGORY_ID_INTENT", "cat-bakery").putExtra("CATEGORY_NAME_INTENT", "Bakery");
        ProductGridListActivity tabs = start(ProductGridListActivity.class, intent);
        // This grid is opened before anything is cached, and it fills in once home() has loaded
        // the catalogue.
        home();
        assertEquals(3, ((ViewPager) tabs.findViewById(R.id.categoryPager)).getAdapter().getCount());
        assertEquals("Bakery", tabs.getTitle().toString());
    }

    @Test
    public void theImageViewerPagesTheProductsImagesFromTheTappedOne() {
        String image = "drawable://" + R.drawable.default_image;
        Intent intent = new Intent(context, ImageViewerActivity.class)
                .putStringArrayListExtra("IMAGE_VIEWER_URL_INTENT", new ArrayList<>(Arrays.asList(image, image, image)))
                .putStringArrayListExtra("IMAGE_VIEWER_THUMB_URL_INTENT", new ArrayList<>(Arrays.asList(image, image, image)))
                .putExtra("IMAGE_VIEWER_CLICK_POSITION_INTENT", 2);
        ImageViewerActivity viewer = start(ImageViewerActivity.class, intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.imageViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager starts on the tapped image, at position 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
