/*
 * Shows one category's subcategories and products as two grids, read from a local Realm cache
 * through BusinessCacheHelper. onCreate reads the category id and name from the intent, opens the
 * Realm and builds both adapters. loadCategories then fills categoryCaches, and
 * loadProductsByCategory turns each product with a visible variant into a ProductSummary priced
 * over its visible variants. The view-update methods then show either every item or the first four
 * plus a View All link, or an empty state. While resumed, the activity receives connectivity and
 * database-update callbacks from the application object. It also hosts the cart button, product
 * search and a store-switch menu item.
 */
package io.jalrivik.basic.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.adapter.ProductCursorAdapter;
import io.jalrivik.basic.adapter.ProductSummaryGridAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.GridSpacingDecoration;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.category.adapter.CategoryAdapter;
import io.jalrivik.basic.rest.domain.ApiLink;
import io.jalrivik.basic.rest.domain.Currency;
import io.jalrivik.basic.rest.domain.ProductSummary;
import io.jalrivik.basic.rest.domain.ProductSummaryPrice;
import io.jalrivik.basic.rest.domain.cache.ApiLinkCache;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductPriceCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.util.broadcastReceiver.ConnectivityReceiver;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.realm.RealmChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProductsActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener, RealmDbUpdateReceiver.RealmDbUpdateListener {

    /**
     * Spacing passed to GridSpacingDecoration for both grids.
     */
    private static final int gridSpacing = 15;
    /**
     * Number of off-screen item views each RecyclerView keeps ready for reuse.
     */
    private static final int itemViewCacheSize = 10;
    /**
     * Column count shared by the product and category grid layouts.
     */
    private int gridSpanCount = 2;
    /**
     * Replaced by a new list on each loadProducts call and filled by addProductSummary, in the
     * same loop that appends to productCaches.
     */
    List<ProductSummary> products = new ArrayList<>();

    private LinearLayout networkErrorView;

    CursorAdapter searchAdapter;
    ProductSummaryGridAdapter productAdapter;
    CategoryAdapter categoryAdapter;
    String categoryId;
    /**
     * Direct subcategories of the shown category, refilled by loadCategories. Its size decides
     * whether View All links appear and whether the empty state is shown.
     */
    ArrayList<CategoryCache> categoryCaches;
    /**
     * Summaries of the products that passed the visibility check. loadProductsByCategory resets it
     * and loadProducts appends to it.
     */
    ArrayList<ProductSummaryCache> productCaches;

    private BusinessInfo businessInfo;
    /**
     * Supplies the duration price groups and timezone used to decide variant visibility and price.
     * onCreate falls back to businessInfo when no preferred business is stored.
     */
    BusinessInfo preferredBusinessInfo;
    private Context context;
    private Realm realm;
    BusinessCacheHelper cacheDao;
    private RealmResults<BusinessCategoryCache> businessCategories;
    /**
     * Holds the last results a listener was attached to. loadProductsByCategory overwrites the
     * value loadCategories stored, and onDestroy detaches productsListener from it.
     */
    private RealmResults<BusinessCategoryCache> currentCategories;
    private RealmChangeListener productsListener;
    private RealmChangeListener categoriesListener;
    private RecyclerView productsRecycler;
    private RecyclerView categoriesRecycler;
    private LinearLayout subCategoryTabView;
    private LinearLayout categoryDescriptionLayout;
    private LinearLayout simpleTabView;
    private LinearLayout contentView;
    private RelativeLayout noProductsView;
    private TextView productLabel;
    private TextView categoryDescription;
    /**
     * Makes sure the incomplete-payments screen is opened at most once per activity instance.
     */
    private boolean inCompletePaymentsShown = false;
    TextView categoryViewAll;
    TextView productsViewAll;
    String categoryName = "";
    /**
     * Static, like cartItemCount and cartAnimationPending, so showCartAddAnimation can set the
     * flag without an instance. The next onResume consumes the flag.
     */
    private static FloatingActionButton cartFab;
    private static TextView cartItemCount;
    private static boolean cartAnimationPending;
    /**
     * Progress overlay shown by onDbUpdateProgress and animated by onDbUpdateComplete.
     */
    FrameLayout dbUpdateProgress;

    /**
     * Returns the lowest and highest price among the visible variants, using the amounts currently
     * stored on each variant. A SKU that is missing from the map counts as visible.
     * Collections.min and max throw NoSuchElementException on an empty list, so at least one
     * variant must be visible; loadProducts checks this with hasVisibleVariant first. Example: A
     * at 10 visible, B at 25 hidden, C at 40 visible gives lowest 10 and highest 40.
     */
    private ProductSummaryPrice computePriceRange(ProductFullDetailsCache product, HashMap<String,Boolean> variantVisibility) {

        ArrayList<Double> priceAmounts = new ArrayList<>();

        for (ProductVariantTypeCache variantTypeCache : product.getProduct().getVariants().getTypes()) {
            boolean visible = true;

            // A null lookup means the SKU has no entry, so the default true stays; the check also
            // avoids unboxing a null Boolean.
            if (variantVisibility.get(variantTypeCache.getSku()) != null) {
                visible = variantVisibility.get(variantTypeCache.getSku());
            }

            if (visible) {
                priceAmounts.add(variantTypeCache.getPrice().getAmount());
            }
        }

        double min = Collections.min(priceAmounts);
        double max = Collections.max(priceAmounts);

        ProductSummaryPrice priceRange = new ProductSummaryPrice();
        priceRange.setHighest(max);
        priceRange.setLowest(min);

        return priceRange;
    }

    /**
     * Adds the products of a category and of all its sub categories to the given list.
     */
    final List<ProductSummary> addProducts(List<ProductSummary> result, String id, String name) {
        // Recurses depth-first: the category's own products are added first, then those of each
        // subcategory in turn. The same name is passed down to every level, and the list passed in
        // is both filled and returned.
        result.addAll(cacheDao.findProductsInCategory(id,name,preferredBusinessInfo));
        RealmResults<BusinessCategoryCache> categoryCaches = cacheDao.findSubCategories(id);

        // A category without subcategories ends the recursion at this level.
        if (categoryCaches != null && categoryCaches.size() > 0) {
            for (BusinessCategoryCache category : categoryCaches) {
                addProducts(result,category.getCategory().getId(),name);
            }
        }
        return result;
    }

    private void setupStoreHint(Menu menu) {

        // Single-store apps hide the store hint, and the early return skips binding its view.
        boolean isMultiStore = AppUtils.hasMultipleStores(getApplicationContext());
        MenuItem menuItem = menu.findItem(R.id.storeHint);

        if (!isMultiStore) {
            menuItem.setVisible(false);
            return;
        }

        bindStoreMenuItem(menuItem);
    }

    private void bindStoreMenuItem(MenuItem storeMenuItem) {
        if (storeMenuItem != null) {
            // The click listener sits on the whole storeMenu layout inside the item's action view,
            // not on the menu item itself.
            final LinearLayout storeMenu = (LinearLayout) storeMenuItem.getActionView().findViewById(R.id.storeMenu);
            TextView storeName = (TextView) storeMenuItem.getActionView().findViewById(R.id.storeName);
            storeName.setText(AppUtils.getStoreName(getApplicationContext()));
            storeMenu.setOnClickListener(new StoreMenuClickListener(this));
        }
    }

    private void addProductSummary(ProductSummaryCache cache, ProductSummaryPrice priceRange) {
        // Realm reports isValid false for a deleted object or a closed Realm; such caches are
        // skipped and add nothing to products.
        if (cache.isValid()) {
            ProductSummary summary = new ProductSummary();
            summary.setProductId(cache.getProductId());
            summary.setName(cache.getName());
            summary.setDescription(cache.getDescription());
            summary.setRatings(cache.getRatings());
            summary.setImage(cache.getImage());
            summary.setThumbImage(cache.getThumbImage());
            summary.setTaxPercentage(cache.getTaxPercentage());
            summary.setComments(cache.getComments());

            // Copies Realm string wrappers into a plain list; a null list in the cache becomes an
            // empty list, and tags and links below follow the same rule.
            List<String> categories = new ArrayList<>();
            if (cache.getCategories() != null) {
                for (RealmString category : cache.getCategories()) {
                    categories.add(category.getVal());
                }
            }
            summary.setCategories(categories);

            List<String> tags = new ArrayList<>();
            if (cache.getTags() != null) {
                for (RealmString tag : cache.getTags()) {
                    tags.add(tag.getVal());
                }
            }
            summary.setTags(tags);

            List<ApiLink> links = new ArrayList<>();
            if (cache.getLinks() != null) {
                for (ApiLinkCache link : cache.getLinks()) {
                    links.add(new ApiLink(link.getRel(), link.getUri()));
                }
            }
            summary.setLinks(links);

            // Lowest and highest come from the range computed over visible variants, not from the
            // cached summary; only the currency is copied from the cache, and only when present.
            ProductSummaryPrice price = new ProductSummaryPrice();
            price.setLowest(priceRange.getLowest());
            price.setHighest(priceRange.getHighest());
            if (cache.getPrice().getCurrency() != null) {
                price.setCurrency(new Currency(cache.getPrice().getCurrency().getCode(), cache.getPrice().getCurrency().getSymbol()));
            }
            summary.setPrice(price);
            // A promotional price is copied only when the cache has one; otherwise it is left
            // unset.
            if (cache.getPromotionalPrice() != null) {
                summary.setPromotionalPrice(new ProductSummary.PromotionalPrice(cache.getPromotionalPrice().getAmount(), cache.getPromotionalPrice().getStartDate(), cache.getPromotionalPrice().getExpiryDate()));
            }
            products.add(summary);

        }
    }

    void openProductFromSearch(String productId,SearchView searchView) {
        ProductSummaryCache summary = cacheDao.findProductSummary(productId);

        // A missing or invalidated summary produces a not-available message instead of navigation.
        if (summary != null && summary.isValid()) {

            // The lowest price is turned into a string by concatenation, so a lowest of 12.5
            // becomes "12.5" before AppUtils formats it and withCurrency adds the currency.
            String displayPrice = AppUtils.formatPrice(summary.getPrice().getLowest() + "");
            // The category name sent to the detail screen comes from the category that holds this
            // product, not from the category being shown here.
            BusinessCategoryCache categoryCache = cacheDao.findCategoryByProductId(productId);

            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("PRODUCT_ID_INTENT", summary.getProductId());
            intent.putExtra("PRODUCT_NAME_INTENT", summary.getName());
            intent.putExtra("PRODUCT_THUMBNAIL_INTENT", summary.getThumbImage());
            intent.putExtra("CATEGORY_NAME_INTENT", categoryCache.getCategory().getName());
            intent.putExtra("PRICE_SUMMARY_INTENT", AppUtils.withCurrency(this, displayPrice));
            intent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", summary.getPrice().getLowest());
            intent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", summary.getPrice().getHighest());
            //Load product detail in a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //Reset search state and collapse search view
            searchView.setQuery("", false);
            // Clearing the query, iconifying the view and dropping focus collapse the search
            // before the detail screen opens.
            searchView.setIconified(true);
            searchView.clearFocus();

            //Open
            startActivity(intent);

        } else {
            AppUtils.showMessage(getString(R.string.realm_db_product_not_available), this);
        }
    }

    /**
     * The category name and description go to the product adapter; the layout and spacing match
     * setupCategoryGrid.
     */
    private void setupProductGrid(String categoryName,String categoryDescription) {
        productsRecycler.setItemViewCacheSize(itemViewCacheSize);
        productsRecycler.setDrawingCacheEnabled(true);
        productsRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Built with the application context stored in onCreate, not with the activity.
        productAdapter = new ProductSummaryGridAdapter(categoryName,categoryDescription,context);
        productsRecycler.setAdapter(productAdapter);
        productsRecycler.setLayoutManager(new GridLayoutManager(this, gridSpanCount));
        productsRecycler.addItemDecoration(new GridSpacingDecoration(gridSpanCount, gridSpacing, false));
    }

    /**
     * Rebuilds products from the full product details and skips any product that has no visible
     * variant. For each kept product, every variant's price, visible or not, is overwritten in
     * Realm with its duration-group price. The range is then read from those new amounts, so the
     * price update must run before computePriceRange.
     */
    void loadProducts(String parentCategoryName,List<ProductFullDetailsCache> productCaches) {
        products = new ArrayList<>();

        for (ProductFullDetailsCache product : productCaches) {

            //Check what variant should be visible depending on durations
            HashMap<String,Boolean> visibilityMap = buildVisibilityMap(product);
            // Guarantees computePriceRange sees at least one visible variant.
            if(hasVisibleVariant(product)) {
                //Compute base price for each variant
                for (ProductVariantTypeCache productVariant : product.getProduct().getVariants().getTypes()) {
                    // The price depends on the preferred business's duration base price groups and
                    // its timezone.
                    double price = CartHelper.getDurationGroupPrice(productVariant, preferredBusinessInfo.getDurationBasePriceGroups(), preferredBusinessInfo.getTimezoneId());
                    setPriceAmount(productVariant.getPrice(), price);
                }

                //Compute price range
                ProductSummaryPrice priceRange = computePriceRange(product, visibilityMap);
                // Fills productCaches and, through addProductSummary, products in the same pass,
                // so both follow the same product order.
                this.productCaches.add(product.getProductSummary());


                addProductSummary(product.getProductSummary(), priceRange);
            }
        }

        // Views are updated once, after every product has been processed.
        updateProductViews(parentCategoryName);
    }

    /**
     * Returns true as soon as one variant is visible; a product with no variants gives false.
     */
    private boolean hasVisibleVariant (ProductFullDetailsCache product) {
        boolean isVisible = false;
        for (ProductVariantTypeCache variantTypeCache : product.getProduct().getVariants().getTypes()) {
            boolean visible = CartHelper.getDurationGroupVisibility(variantTypeCache,preferredBusinessInfo.getDurationBasePriceGroups(),preferredBusinessInfo.getTimezoneId());
            if (visible) {
                isVisible = true;
                break;
            }
        }

        return isVisible;
    }

    /**
     * The map is keyed by SKU, so when two variants share a SKU the later variant's flag wins.
     */
    private HashMap<String, Boolean> buildVisibilityMap(ProductFullDetailsCache product) {

        HashMap<String, Boolean> visibility = new HashMap<>();
        for (ProductVariantTypeCache variantTypeCache : product.getProduct().getVariants().getTypes()) {
            boolean visible = CartHelper.getDurationGroupVisibility(variantTypeCache,preferredBusinessInfo.getDurationBasePriceGroups(),preferredBusinessInfo.getTimezoneId());
            visibility.put(variantTypeCache.getSku(),visible);
        }

        return visibility;
    }

    /**
     * Realm only accepts changes to managed objects inside a write transaction. executeTransaction
     * runs the lambda synchronously and commits, or cancels if it throws. loadProducts calls this
     * once per variant, so each price is its own transaction.
     */
    private void setPriceAmount(ProductPriceCache price, double amount) {
        realm.executeTransaction(transactionRealm -> {
            price.setAmount(amount);
        });
    }

    private void setupSearch(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuSearchItem =menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) menuSearchItem.getActionView();

        // Gives the SearchView this activity's searchable configuration from the SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        //Make SearchView iconified to decide when it should be expanded
        searchView.setIconified(true);


       //Change search input hint
        searchView.setQueryHint(getResources().getString(R.string.product_search_hint));

        //Show items even on empty strings
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // A threshold of 0 lets the suggestion dropdown open with no characters typed.
        searchTextView.setThreshold(0);
        searchTextView.setDropDownBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(ProductsActivity.this, R.drawable.transparent_background));


        // searchAdapter is created in onCreate, which runs before the options menu is built.
        searchView.setSuggestionsAdapter(searchAdapter);

        // Both listeners receive the activity and the SearchView, which openProductFromSearch
        // needs to reset the view.
        searchView.setOnSuggestionListener(new SuggestionClickListener(this,searchView));
        searchView.setOnQueryTextListener(new QueryTextChangeListener(this,searchView));
    }

    /**
     * Collects the category objects of the direct subcategories of id, attaches categoriesListener
     * to the query results, then updates the subcategory views.
     */
    private void loadCategories(String id) {
        categoryCaches =  new ArrayList<>();
        currentCategories = cacheDao.findSubCategories(id);
        currentCategories.addChangeListener(categoriesListener);

        if (currentCategories != null && currentCategories.size() > 0) {
            for (BusinessCategoryCache category : currentCategories) {
                categoryCaches.add(category.getCategory());
            }
        }

        updateCategoryViews(id);
    }

    /**
     * Only the first category matching id is used. With no match, loadProducts is not called, so
     * the product views are not updated by this call.
     */
    private void loadProductsByCategory(String id, String name) {
        productCaches = new ArrayList<>();

        currentCategories = cacheDao.findCategoryById(id);
        currentCategories.addChangeListener(productsListener);

        if (currentCategories != null && currentCategories.size() > 0) {
            BusinessCategoryCache businessCategoryCache = currentCategories.get(0);
            loadProducts(name,businessCategoryCache.getProductsFullDetails());
        }

    }

    void setProductsTouchBlocked(boolean blocked) {
        // Each call installs a new TouchBlockListener that replaces the previous one.
        productsRecycler.setOnTouchListener(new TouchBlockListener(this,blocked));
    }

    /**
     * Reached with a non-empty categoryCaches, this looks up the category rootId and takes the
     * first match, so that category must exist in the cache.
     */
    void updateCategoryViews(String rootId) {
        if (categoryCaches.size() != 0) {
            RealmResults<BusinessCategoryCache> parentCategoryCaches = cacheDao.findCategoryById(rootId);
            BusinessCategoryCache parentCategoryCache = parentCategoryCaches.get(0);
            int productLength = parentCategoryCache.getProductsFullDetails().size();

            subCategoryTabView.setVisibility(View.VISIBLE);

            // Example: with 6 subcategories and a parent holding 3 products, View All shows and
            // only the first four are listed; with the same 6 and no products, all six are listed
            // and View All is hidden.
            if (productLength == 0 || categoryCaches.size() <= 4) {
                categoryViewAll.setVisibility(View.GONE);
                categoryAdapter.setCategories(categoryCaches);
            } else {
                categoryViewAll.setVisibility(View.VISIBLE);
                // Taking subList(0, 4) is in range because this branch needs more than four
                // categories.
                ArrayList<CategoryCache> firstFourCategories =  new ArrayList<>(categoryCaches.subList(0,4));
                categoryAdapter.setCategories(firstFourCategories);
            }

            categoryAdapter.notifyDataSetChanged();
        } else {
            //Hide tab header
            subCategoryTabView.setVisibility(View.GONE);
            // With no subcategories, the product label is hidden together with the subcategory
            // tab.
            productLabel.setVisibility(View.GONE);
        }
    }

    private void updateConnectivityViews(boolean isConnected) {

        if (isConnected) {
            networkErrorView.setVisibility(View.GONE);

            //Check for incomplete payments
            if (AppUtils.getIncompletePayments(getApplicationContext()).size() > 0 && !inCompletePaymentsShown) {
                Intent intent = new Intent(this, InCompletePaymentsActivity.class);
                startActivity(intent);
                inCompletePaymentsShown = true;
            }

        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }

    }

    private void updateProductViews(String parentCategory) {
        // Example: with no subcategories and 10 products, all 10 are listed and View All is
        // hidden; with subcategories and 10 products, only the first four are listed and View All
        // shows.
        if (productCaches.size() != 0) {
            simpleTabView.setVisibility(View.VISIBLE);

            if (categoryCaches.size() == 0 || productCaches.size() <= 4 ) {
                //Hide View All Button
                productsViewAll.setVisibility(View.GONE);
                productAdapter.setProducts(products);
            } else {
                //Show View All Button
                productsViewAll.setVisibility(View.VISIBLE);
                List<ProductSummary> firstFourProducts = new ArrayList<>(products.subList(0,4));
                productAdapter.setProducts(firstFourProducts);
            }
            productAdapter.notifyDataSetChanged();
        } else {
            // updateEmptyState only acts when both lists are empty, so a category with only
            // subcategories keeps its content view.
            updateEmptyState();
            simpleTabView.setVisibility(View.GONE);
            // With no products, the subcategory tab is stretched to fill the space the product tab
            // had.
            subCategoryTabView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public static void showCartAddAnimation() {
        // Only sets the static flag; the animation itself plays in the next onResume that finds
        // items in the cart.
        cartAnimationPending = true;
    }


    private void updateEmptyState() {
        // The no-products view replaces the content only when there are neither products nor
        // subcategories.
        if (productCaches.size() == 0 && categoryCaches.size() == 0) {
            contentView.setVisibility(View.GONE);
            noProductsView.setVisibility(View.VISIBLE);
        }
    }

    private void setupCategoryGrid() {
        categoriesRecycler.setItemViewCacheSize(itemViewCacheSize);
        categoriesRecycler.setDrawingCacheEnabled(true);
        categoriesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        categoryAdapter = new CategoryAdapter(this, true);
        categoriesRecycler.setAdapter(categoryAdapter);
        categoriesRecycler.setLayoutManager(new GridLayoutManager(this, gridSpanCount));
        categoriesRecycler.addItemDecoration(new GridSpacingDecoration(gridSpanCount, gridSpacing, false));
    }

    private void setupViewAllListeners() {
        // Both View All listeners receive the activity.
        categoryViewAll.setOnClickListener(new CategoryViewAllListener(this));

        productsViewAll.setOnClickListener(new ProductsViewAllListener(this));
    }


    /**
     * Product items are disabled and the update progress is shown while cached data may change.
     * onDbUpdateComplete ends this state.
     */
    @Override
    public void onDbUpdateProgress() {
        //Disable products recycler
        productAdapter.enabled = false;

        //Show DB update progress
        dbUpdateProgress.setVisibility(View.VISIBLE);

        //Now disable data driven touch events
        setProductsTouchBlocked(true);
    }


    @Override
    public void onDbUpdateFailed() {

    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // The same method is called directly by onResume with the current state.
        updateConnectivityViews(isConnected);
    }

    @Override
    public void onDbUpdateComplete() {
        // Animates the progress overlay to zero translation and full opacity over 1000 ms;
        // ProductsFadeOutListener receives the animation's callbacks.
        dbUpdateProgress.animate().translationY(0.0f).alpha(1.0f).setDuration(1000).setListener(new ProductsFadeOutListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void openNotifications() {
        Intent intent = new Intent(this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainActivity is started in a new task with an extra that asks it to show notifications.
        intent.putExtra("SHOW_NOTIFICATIONS", "SHOW_NOTIFICATIONS");
        startActivity(intent);
    }

    public void openMyCart() {
        Log.d("ProductGridListActivity", "Called to Main Activity");
        Intent intent = new Intent(this, MainActivity.class);
        // Unlike openNotifications, no new-task flag is set here.
        intent.putExtra("SHOW_MY_CART", "SHOW_MY_CART");
        startActivity(intent);
    }

    public void openStores() {
        Log.d("ProductGridListActivity", "Open Store Activity >>");

        Intent storeActivityIntent = new Intent(this, BusinessStoresActivity.class);
        // Passes the currently chosen store id to the stores screen.
        storeActivityIntent.putExtra("STORE_ACTIVITY_FRAG_INTENT", AppUtils.getChosenStoreId(getApplicationContext()));
        startActivity(storeActivityIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_grid_tab_view);

        //Setup ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The home button is handled in onOptionsItemSelected, which finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        businessInfo = BusinessHelper.getBusinessInfo(this);
        preferredBusinessInfo = BusinessHelper.getPreferredBusinessInfo(this);
        // Falls back to the general business info when no preferred business is stored.
        preferredBusinessInfo = preferredBusinessInfo == null ? businessInfo : preferredBusinessInfo;

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("CATEGORY_NAME_INTENT");
        categoryId = intent.getStringExtra("CATEGORY_ID_INTENT");

        setTitle(categoryName);
        context = getApplicationContext();
        // This Realm backs cacheDao and all price transactions; onDestroy closes it.
        realm = RealmProvider.createRealm(context);

        cacheDao = new BusinessCacheHelper(realm);
        businessCategories = cacheDao.findAllBusinessCategories();
        // Both lists start empty before the load calls, so the size checks in the view updates do
        // not fail.
        categoryCaches = new ArrayList<>();
        productCaches = new ArrayList<>();

        productsRecycler = (RecyclerView) findViewById(R.id.products);
        categoriesRecycler = (RecyclerView) findViewById(R.id.categories);
        subCategoryTabView = (LinearLayout) findViewById(R.id.subCategoryTabView);
        contentView = (LinearLayout) findViewById(R.id.contentView);
        simpleTabView = (LinearLayout) findViewById(R.id.simpleTabView);
        noProductsView = (RelativeLayout) findViewById(R.id.noProducts);
        productLabel = (TextView) findViewById(R.id.productLabel);
        categoryViewAll = (TextView) findViewById(R.id.categoryViewAll);
        productsViewAll = (TextView) findViewById(R.id.productsViewAll);
        categoryDescription = (TextView) findViewById(R.id.categoryDescription);
        categoryDescriptionLayout = (LinearLayout) findViewById(R.id.categoryDescriptionLayout);

        String description =  intent.getStringExtra("CATEGORY_DESCRIPTION_INTENT");
        // An empty or null description leaves the description layout hidden; when present it is
        // rendered as HTML.
        if (!TextUtils.isEmpty(description)) {
            categoryDescriptionLayout.setVisibility(View.VISIBLE);
            categoryDescription.setText(Html.fromHtml(description));
        }

        setupProductGrid(categoryName, intent.getStringExtra("CATEGORY_DESCRIPTION_INTENT"));
        setupCategoryGrid();

        //Realm Listeners
        productsListener = new ProductsCategoryLoadCallback(this);
        categoriesListener = new ProductsParentCategoryCallback(this);

        // Categories load first because updateProductViews, reached from loadProductsByCategory,
        // reads categoryCaches.
        loadCategories(categoryId);
        loadProductsByCategory(categoryId,categoryName);

        setupViewAllListeners();

        cartFab = (FloatingActionButton)findViewById(R.id.cartActionFab);
        cartItemCount = (TextView)findViewById(R.id.cartItemCount);
        // The flag is static and can outlive an instance, so a new activity starts without a
        // pending animation.
        cartAnimationPending = false;

        int cartSize = CartHelper.getItemCount(context);
        // An empty cart hides the cart button and its badge; onResume updates them again.
        if (cartSize == 0) {
            cartFab.setVisibility(View.GONE);
            cartItemCount.setVisibility(View.INVISIBLE);
        }

        cartFab.setOnClickListener(new ProductsCartClickListener(this));

        networkErrorView = (LinearLayout) findViewById(R.id.networkErrorView);
        dbUpdateProgress = (FrameLayout)findViewById(R.id.db_update_progress);

        String[] from = { "productName", "productImage", "productID" };
        int[] to = new int[] { R.id.productName, R.id.productImage};
        // The cursor starts as null; from names three columns but to names two views, so productID
        // is not bound to a view here.
        searchAdapter = new ProductCursorAdapter(this, R.layout.product_search_item_results, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Two menu resources are inflated into the same menu, and each setup call follows the
        // inflate that adds the item it looks up.
        inflater.inflate(R.menu.actionbar_multistore_main, menu);
        setupStoreHint(menu);

        inflater.inflate(R.menu.actionabar_action_search, menu);
        setupSearch(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches productsListener from the last stored results before the Realm those results
        // belong to is closed.
        this.currentCategories.removeChangeListener(productsListener);
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Handle item selection
        int id = item.getItemId();

        switch(id) {
            case R.id.storeHint:
                openStores();
                return true;
            case R.id.action_notification:
                openNotifications();
                return true;
            case android.R.id.home:
                // The home (up) button simply finishes this activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Animation shakeAnimation;
        Animation alphaAnimation;

        shakeAnimation = AnimationUtils.loadAnimation(context,R.anim.animate_shake);
        alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.animate_pop_in);

        if (cartFab != null) {
            // The cart count is read again on each resume, so the button and badge reflect items
            // added on other screens.
            int cartSize = CartHelper.getItemCount(context);

            if (cartSize == 0) {
                cartFab.setVisibility(View.GONE);
                cartItemCount.setVisibility(View.INVISIBLE);
            } else {
                cartFab.setVisibility(View.VISIBLE);
                cartItemCount.setText(String.valueOf(cartSize));
                cartItemCount.setVisibility(View.VISIBLE);

                // Plays once per showCartAddAnimation call: the badge fades in after a 400 ms
                // delay over 150 ms while the button shakes, then the flag is cleared.
                if (cartAnimationPending) {
                    cartItemCount.setAlpha(0.0f);
                    cartItemCount.animate().setStartDelay(400).alpha(1.0f).setDuration(150);
                    cartFab.startAnimation(shakeAnimation);
                    cartItemCount.startAnimation(alphaAnimation);
                    cartAnimationPending = false;
                }
            }
        }

        if (this.productAdapter != null) {
            // Product items are rebound on each resume once the adapter exists.
            this.productAdapter.notifyDataSetChanged();
        }

        //Trigger update connectivity views manually
        updateConnectivityViews(ConnectivityReceiver.isConnected());

        //Listen for network changes and realm updates of data
        JalrivikApp.getInstance().setConnectivityListener(this);
        // The application object keeps these listeners until onPause clears them.
        JalrivikApp.getInstance().setRealmDbUpdateListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set again in onResume.
        JalrivikApp.getInstance().setConnectivityListener(null);
        JalrivikApp.getInstance().setRealmDbUpdateListener(null);
    }

}
