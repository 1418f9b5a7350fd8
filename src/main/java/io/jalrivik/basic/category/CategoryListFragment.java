/*
 * Shows the store's top-level product categories from the local Realm business cache and keeps
 * them current, and adds home-page banners for ongoing orders, curbside pickup and delivery
 * tracking. onCreateView opens a Realm and binds the themed layout. When purchase is allowed, it
 * also sets up the list, a change listener on the category results, a product-summary snapshot and
 * the search suggestions adapter; otherwise it shows a purchase-disabled message. While resumed,
 * the fragment is registered with the application as the Realm database update listener, whose
 * progress, failure and completion callbacks toggle an overlay and input blocking. Each resume
 * also starts background purchase lookups that drive the banners and the tracking card, and
 * onDestroyView removes the category listener and closes the Realm.
 */
package io.jalrivik.basic.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.adapter.ProductCursorAdapter;
import io.jalrivik.basic.category.adapter.BaseCategoryAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.category.theme.ThemeController;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.AdditionalInfo;
import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.rest.response.PurchaseHistoryResponse;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives Realm database update callbacks only between onResume and onPause, and only when
 * purchase is allowed.
 */
public class CategoryListFragment extends Fragment implements RealmDbUpdateReceiver.RealmDbUpdateListener {
    private Button retryButton;
    /**
     * Search suggestions adapter, created in onCreateView only when purchase is allowed, the same
     * condition under which onCreateOptionsMenu installs it on the SearchView; it starts with no
     * cursor.
     */
    android.support.v4.widget.CursorAdapter searchAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView categoriesList;
    private LinearLayout loadingView;
    private LinearLayout categoryMessageLayout;
    /**
     * Themed adapter from ThemeController; the database update callbacks toggle item clicks
     * through it, and both it and the listener registration depend on the purchase-allowed check.
     */
    BaseCategoryAdapter categoryAdapter;
    /**
     * The cart button and count of this instance's view; each onCreateView sets them to the
     * widgets of the view it just inflated.
     */
    private FloatingActionButton cartFab;
    private TextView cartItemCount;
    private LinearLayout purchaseDisabledArea;
    private TextView purchaseDisabledMessage;
    private TextView categoryTitle;
    private View fabView;
    /**
     * Query helper over the Realm opened in onCreateView; every category and product lookup in
     * this fragment goes through it.
     */
    BusinessCacheHelper categoryRepository;
    /**
     * Snapshot of product summaries taken at observe time; it is null unless purchase is allowed,
     * because only then does onCreateView create the list before observeProductResults fills it.
     */
    ArrayList<ProductSummaryCache> productSummaries = null;
    /**
     * Live Realm query behind the category list; it is null when purchase is not allowed, which is
     * why removeCategoryListener checks it.
     */
    private RealmResults<BusinessCategoryCache> categoryResults;
    private RealmResults<ProductSummaryCache> productResults;
    BusinessCacheDateAccessHelper cacheDateHelper;
    private BusinessInfo businessInfo;
    BusinessInfo preferredBusinessInfo;
    /**
     * Opened per view in onCreateView and closed in onDestroyView; every managed RealmResults held
     * here belongs to it.
     */
    Realm realm;
    /**
     * Overlay shown while the category cache is empty or being rebuilt.
     */
    FrameLayout dbUpdateProgress;
    /**
     * A ProductCacheListener created in onCreateView just before observeProductResults registers
     * it.
     */
    private RealmChangeListener productResultsListener;

    private ThemeController themeController;
    private LinearLayout ongoingBannerLayout;
    private LinearLayout curbsideBannerLayout;
    private LinearLayout trackingMapCard;
    private LinearLayout homePageMessageLayout;
    private LinearLayout bannerContainer;
    /**
     * Set from the business configuration in onCreateView; onResume starts OngoingOrdersTask only
     * when it is true.
     */
    private boolean hasOngoingOrders;
    /**
     * True when the preferred business lists at least one delivery provider; it gates
     * TrackingLookupTask on resume.
     */
    private boolean hasDeliveryProviders;
    private TextView ongoingOrdersText;
    private TextView curbsideBannerText;
    private Button viewOrdersButton;
    private ImageView ongoingBannerImage;
    private TextView homePageMessageText;
    /**
     * Number of off-screen item views the RecyclerView keeps before recycling them, applied in
     * setupRecyclerView.
     */
    private int itemViewCacheSize = 10;

    /**
     * Wires the search action view to the activity's searchable configuration and to searchAdapter
     * for suggestions; suggestion clicks and query text go to SuggestionClickListener and
     * SearchQueryListener, each given this fragment and the view.
     */
    private void setupSearchMenu(Menu menu) {
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setVisibility(View.GONE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconified(true);
        String searchHint = getResources().getString(R.string.product_search_hint);
        searchView.setQueryHint(searchHint);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // The widget raises a threshold of 0 to 1, so suggestions can appear from the first typed
        // character.
        autoCompleteTextView.setThreshold(0);
        autoCompleteTextView.setDropDownBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_background));
        searchView.setSuggestionsAdapter(searchAdapter);
        searchView.setOnSuggestionListener(new SuggestionClickListener(this, searchView));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
    }

    /**
     * Opens ProductDetailActivity for a product picked from search. The summary must still be a
     * valid Realm object, meaning not deleted since it was stored; otherwise a toast reports the
     * product as unavailable and the search view is left unchanged.
     */
    final void openProductDetail(String productId, SearchView searchView) {
        ProductSummaryCache productSummary = categoryRepository.findProductSummary(productId);
        if (productSummary != null && productSummary.isValid()) {
            // Only the lowest price feeds the summary text: for a 4.5 to 9 range, 4.5 is formatted
            // and then given the currency, while both bounds also travel as raw extras.
            String priceSummary = AppUtils.formatPrice(String.valueOf(productSummary.getPrice().getLowest()));
            // The category, looked up by the product's id, supplies the name and description
            // extras.
            BusinessCategoryCache category = categoryRepository.findCategoryByProductId(productId);

            Intent intent = new Intent(getContext(), ProductDetailActivity.class);

            intent.putExtra("PRODUCT_ID_INTENT", productSummary.getProductId());
            intent.putExtra("PRODUCT_NAME_INTENT", productSummary.getName());
            intent.putExtra("PRODUCT_THUMBNAIL_INTENT", productSummary.getThumbImage());
            intent.putExtra("CATEGORY_NAME_INTENT", category.getCategory().getName());
            intent.putExtra("PRICE_SUMMARY_INTENT", AppUtils.withCurrency(getContext(), priceSummary));
            intent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", productSummary.getPrice().getLowest());
            intent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", productSummary.getPrice().getHighest());
            intent.putExtra("CATEGORY_DESCRIPTION_INTENT", category.getCategory().getDescription());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The search view is emptied, collapsed and unfocused before the activity starts, so
            // it is closed when the user comes back.
            searchView.setQuery("", false); //clear query
            searchView.setIconified(true); // close search view
            searchView.clearFocus();
            getContext().startActivity(intent);
        } else {
            AppUtils.showToast(getString(R.string.realm_db_product_not_available), getActivity());
        }
    }


    /**
     * Makes the list visible, hides the loading view and replaces the adapter's data with the
     * given categories, redrawing every row.
     */
    private void showCategories(ArrayList<CategoryCache> categories) {
        categoriesList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        categoryAdapter.setCategories(categories);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Each call installs a new TouchBlockListener carrying the flag, replacing the previous one;
     * the update callbacks pass true while the cache is rebuilt and false when the rebuild fails.
     */
    void setTouchBlocked(boolean isBlocked) {
        categoriesList.setOnTouchListener(new TouchBlockListener(this, isBlocked));
    }

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    /**
     * Copies the observed categoryResults out of Realm via copyOf and keeps only those whose
     * category has no parent id. For A with no parent, B with parent A and C with no parent, the
     * result is A, C in query order.
     */
    private ArrayList<CategoryCache> getRootCategories() {
        ArrayList<CategoryCache> rootLevelCategories = new ArrayList<CategoryCache>();
        List<BusinessCategoryCache> categories = categoryRepository.copyOf(categoryResults);
        for (BusinessCategoryCache category : categories) {
            if (category.getCategory().getParentCategoryId() == null) {
                rootLevelCategories.add(category.getCategory());
            }
        }
        return rootLevelCategories;
    }

    /**
     * Applies the same root filter as getRootCategories, but to a fresh query of all business
     * categories instead of the observed results; onDbUpdateComplete uses it.
     */
    private ArrayList<CategoryCache> loadRootCategoriesFromRealm() {
        ArrayList<CategoryCache> rootLevelCategories = new ArrayList<CategoryCache>();
        RealmResults<BusinessCategoryCache> businessCaches = categoryRepository.findAllBusinessCategories();
        List<BusinessCategoryCache> categories = categoryRepository.copyOf(businessCaches);
        for (BusinessCategoryCache category : categories) {
            if (category.getCategory().getParentCategoryId() == null) {
                rootLevelCategories.add(category.getCategory());
            }
        }
        return rootLevelCategories;
    }


    /**
     * Takes the layout manager, optional item decoration and adapter from ThemeController. It must
     * run after themeController exists and before observeCategories, whose first load hands data
     * to categoryAdapter.
     */
    private void setupRecyclerView() {
        categoriesList.setItemViewCacheSize(itemViewCacheSize);
        categoriesList.setDrawingCacheEnabled(true);
        categoriesList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        categoriesList.setLayoutManager(themeController.getLayoutManager()); //set Layout manager (List/Grid).
        //attach list item decorator
        RecyclerView.ItemDecoration categoryItemDecorator = themeController.getItemDecoration();
        // A theme with no decoration returns null, in which case none is added.
        if (categoryItemDecorator != null) {
            categoriesList.addItemDecoration(categoryItemDecorator);
        }
        categoryAdapter = themeController.getAdapter();

        categoriesList.setAdapter(categoryAdapter);
    }

    /**
     * categoryResults is queried only when purchase is allowed, so it may still be null here.
     */
    private void removeCategoryListener() {
        if (categoryResults != null) {
            categoryResults.removeAllChangeListeners();
        }
    }

    /**
     * Queries all business categories and reloads the list on each Realm change to them. It also
     * loads once immediately instead of waiting for a change event.
     */
    private void observeCategories() {
        Log.i("CategoryListFragment", "Added change listener to category results");
        categoryResults = categoryRepository.findAllBusinessCategories();
        categoryResults.addChangeListener((businessCacheCategories) -> {
            Log.i("CategoryListFragment", "Received a realm change event for BusinessCategoryCache data");
            loadCategories();
        });
        loadCategories();
    }

    /**
     * Shows root categories whenever the results hold rows. When they are empty, it shows the
     * update overlay and relies on the change listener to call this again once data arrives.
     */
    private void loadCategories() {
        Log.i("CategoryListFragment", "Attempting to load categories from realm data");
        if (!categoryResults.isEmpty()) {
            Log.i("CategoryListFragment", "Business cache data found. Populating category list");
            dbUpdateProgress.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            categoriesList.setVisibility(View.VISIBLE);
            ArrayList<CategoryCache> rootCategories = getRootCategories();
            showCategories(rootCategories);
        } else {
            // show some progress and let it load
            Log.i("CategoryListFragment", "Business cache data not found.");
            dbUpdateProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers productResultsListener on all product summaries, then copies the rows present now
     * into productSummaries, which onCreateView creates before this call.
     */
    private void observeProductResults() {
        productResults = categoryRepository.findAllProductSummaries();
        productResults.addChangeListener(productResultsListener);

        // Rows are copied only once the query has finished loading; otherwise the snapshot stays
        // empty.
        if (productResults != null && productResults.isLoaded()) {
            for (ProductSummaryCache productSummary : productResults) {
                productSummaries.add(productSummary);
            }
        }
    }

    /**
     * Called while the cache is being rebuilt: it shows the overlay and blocks item clicks and
     * touches on the list. The null check skips this when onCreateView has not yet run.
     */
    @Override
    public void onDbUpdateProgress() {
        Log.d("CategoryListFragment", "Realm Db Update Progress");
        if (dbUpdateProgress != null) {
            dbUpdateProgress.setVisibility(View.VISIBLE);
            categoryAdapter.setClickEnabled(false);
            setTouchBlocked(true);
        }
    }

    /**
     * Reverses the blocking done in onDbUpdateProgress, stops the pull-to-refresh spinner, hides
     * the overlay and shows the category message layout.
     */
    @Override
    public void onDbUpdateFailed() {
        Log.d("CategoryListFragment", "Realm Db Update Failed");
        swipeRefresh.setRefreshing(false);
        dbUpdateProgress.setVisibility(View.GONE);
        categoryAdapter.setClickEnabled(true);
        setTouchBlocked(false);
        categoryMessageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the refresh spinner and gives the adapter root categories from a fresh query. It then
     * animates the overlay to zero vertical offset and full opacity over 1000 ms, with
     * FadeOutListener receiving the animation events.
     */
    @Override
    public void onDbUpdateComplete() {
        Log.d("CategoryListFragment", "Realm Db Update Complete");
        swipeRefresh.setRefreshing(false);
        ArrayList<CategoryCache> rootCategories = loadRootCategoriesFromRealm();
        categoryAdapter.setCategories(rootCategories);
        if (dbUpdateProgress != null) {
            dbUpdateProgress.animate().translationY(0).alpha(1f)
                    .setDuration(1000)
                    .setListener(new FadeOutListener(this));
        }
    }

    /**
     * The search action is added only when purchase is allowed, the same condition under which
     * onCreateView creates searchAdapter.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (BusinessHelper.isPurchaseAllowed(getActivity().getApplicationContext())) {
            inflater.inflate(R.menu.actionabar_action_search, menu);
            setupSearchMenu(menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        String categoryViewTheme = getResources().getString(R.string.category_view_theme);
        // The theme name comes from a string resource, and ThemeController chooses the layout,
        // layout manager, decoration and adapter from it, so it must exist before inflation and
        // before setupRecyclerView.
        themeController = new ThemeController(categoryViewTheme,  this);
        final View rootView = inflater.inflate(themeController.getLayoutId(), container, false);
        setHasOptionsMenu(true);
        themeController.bindView(rootView);

        businessInfo = BusinessHelper.getBusinessInfo(getContext());
        preferredBusinessInfo = BusinessHelper.getPreferredBusinessInfo(getContext());
        // When no preferred business is stored, the general business info stands in, so every
        // later configuration read sees one or the other.
        preferredBusinessInfo = (preferredBusinessInfo==null)?businessInfo:preferredBusinessInfo;
        // The Realm opened here is closed in onDestroyView; categoryRepository and every results
        // query below depend on it staying open.
        realm = RealmProvider.createRealm(getContext());
        categoryRepository = new BusinessCacheHelper(realm);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        cartFab = (FloatingActionButton) rootView.findViewById(R.id.cartActionFab);
        cartItemCount = (TextView) rootView.findViewById(R.id.cartItemCount);
        retryButton = (Button) rootView.findViewById(R.id.retryBtn);
        categoriesList = (RecyclerView) rootView.findViewById(R.id.categories);
        loadingView = (LinearLayout) rootView.findViewById(R.id.categoryLoadingView);
        purchaseDisabledArea = (LinearLayout) rootView.findViewById(R.id.purchaseDisabledMessageArea);
        categoryTitle = (TextView) rootView.findViewById(R.id.categoryTitle);
        purchaseDisabledMessage = (TextView) rootView.findViewById(R.id.purchaseDisabledMessage);
        fabView = rootView.findViewById(R.id.fabView);
        dbUpdateProgress = (FrameLayout) rootView.findViewById(R.id.db_update_progress);
        categoryMessageLayout = (LinearLayout) rootView.findViewById(R.id.categoryLayoutMessage);
        ongoingOrdersText = (TextView) rootView.findViewById(R.id.ongoingOrders);
        viewOrdersButton = (Button) rootView.findViewById(R.id.view_orders_btn);
        ongoingBannerLayout = (LinearLayout) rootView.findViewById(R.id.ongoingBannerLayout);
        if (ongoingBannerLayout!=null) {
            ongoingBannerLayout.setVisibility(View.GONE);
        }

        curbsideBannerLayout = (LinearLayout) rootView.findViewById(R.id.curbsideBannerMessageLayout);
        curbsideBannerText = (TextView) rootView.findViewById(R.id.curbsideBannerMessageText);
        ongoingBannerImage = (ImageView) rootView.findViewById(R.id.ongoingBannerProductImage);
        trackingMapCard = (LinearLayout) rootView.findViewById(R.id.trackingMapCard);
        homePageMessageLayout = (LinearLayout) rootView.findViewById(R.id.homePageMessageLayout);
        homePageMessageText = (TextView) rootView.findViewById(R.id.homePageMessageText);
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        // When the configuration hides the banner text, the whole banner container is hidden.
        if (BusinessHelper.OrderHeadConfigs
                .isHomePageBannerTextHidden(getActivity().getApplicationContext())) {
            bannerContainer.setVisibility(View.GONE);
        }
        Optional<String> homePageMessageOptional = BusinessHelper.OrderHeadConfigs
                .getHomePageMessage(getActivity().getApplicationContext());

        // The message is shown, parsed as HTML, only when the optional holds a non-empty string;
        // otherwise the layout keeps its inflated visibility.
        if (homePageMessageOptional.isPresent()) {
            String homePageMessage = homePageMessageOptional.get();
            if (!TextUtils.isEmpty(homePageMessage)) {
                homePageMessageLayout.setVisibility(View.VISIBLE);
                homePageMessageText.setText(Html.fromHtml(homePageMessage));
            }
        }

        if (curbsideBannerLayout!=null) {
            curbsideBannerLayout.setVisibility(View.GONE);
        }

        // Looks for an order-head config entry named HomePage.OngoingOrders.Banner.Enabled with
        // the value true, both compared without case; the first match sets the flag and ends the
        // scan.
        if (preferredBusinessInfo!=null && preferredBusinessInfo.getOrderHeadConfigs()!=null && !preferredBusinessInfo.getOrderHeadConfigs().isEmpty()) {
            for (AdditionalInfo configItem : preferredBusinessInfo.getOrderHeadConfigs()) {
                if (configItem.getName()
                        .equalsIgnoreCase("HomePage.OngoingOrders.Banner.Enabled")
                        && configItem.getValue().equalsIgnoreCase("true")) {
                    hasOngoingOrders = true;
                    break;
                }
            }
        }

        // Any non-empty delivery provider list enables the tracking lookup on resume.
        if (preferredBusinessInfo!=null && preferredBusinessInfo.getDeliveryProviders()!=null && preferredBusinessInfo.getDeliveryProviders().size()!=0) {
            hasDeliveryProviders = true;
        }


        // setupRecyclerView must run before observeCategories, and productSummaries and
        // productResultsListener must exist before observeProductResults uses them.
        if (BusinessHelper.isPurchaseAllowed(getContext())) {
            setupRecyclerView();
            // Retry shows the loading view and reloads from the current categoryResults; it sends
            // no network request itself.
            retryButton.setOnClickListener(view -> {
                LinearLayout loadingView = (LinearLayout) rootView.findViewById(R.id.categoryLoadingView);
                loadingView.setVisibility(View.VISIBLE);
                loadCategories();
            });
            observeCategories();

            // The cart button casts the host activity to MainActivity to open the cart.
            cartFab.setOnClickListener(view -> ((MainActivity) getActivity()).openMyCartFragment());

            productSummaries = new ArrayList<ProductSummaryCache>();
            productResultsListener = new ProductCacheListener(this);
            observeProductResults();

            // Names the columns ProductCursorAdapter reads from suggestion cursors and the row
            // views they fill; the adapter starts without a cursor.
            final String[] from = new String[]{"productName", "productImage", "productID"};
            final int[] to = new int[]{R.id.productName, R.id.productImage};
            searchAdapter = new ProductCursorAdapter(getActivity(), R.layout.product_search_item_results, null, from, to, ProductCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        } else {
            //hide category list and fab view, show disabled message
            fabView.setVisibility(View.GONE);
            purchaseDisabledArea.setVisibility(View.VISIBLE);
            categoriesList.setVisibility(View.GONE);
            if (categoryTitle != null) {
                categoryTitle.setVisibility(View.GONE);
            }
            // A new StoreFrontConfigs supplies the text shown in place of the catalogue.
            BusinessHelper.StoreFrontConfigs storeFrontConfigs = new BusinessHelper.StoreFrontConfigs();
            purchaseDisabledMessage.setText(storeFrontConfigs.getPurchaseDisabledMessage(getActivity().getApplicationContext()));
        }
        cacheDateHelper = new BusinessCacheDateAccessHelper(getActivity());
        // Pull-to-refresh is wired only when the layout contains the SwipeRefreshLayout;
        // RefreshListener receives this fragment.
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        }

        return rootView;
    }


    /**
     * Releases the ThemeController when the fragment itself is destroyed, which happens after its
     * view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        themeController.release();
    }

    /**
     * The category listener is removed before the Realm closes, because results of a closed Realm
     * can no longer be changed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeCategoryListener();
        realm.close();
    }

    /**
     * Unregisters from the application so Realm update callbacks do not reach a paused fragment;
     * onResume registers it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        JalrivikApp.getInstance().setRealmDbUpdateListener(null);
    }

    /**
     * On each resume, sets the title and starts the purchase lookups enabled in onCreateView. It
     * also re-registers for database updates when purchase is allowed and refreshes the cart
     * button from CartHelper's current count.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_home);
        if (hasOngoingOrders) {
            // A new task is created on every resume because an AsyncTask instance can execute only
            // once; the empty string argument is not read.
            new OngoingOrdersTask(getContext(), this.ongoingOrdersText).execute("");
        }

        if (hasDeliveryProviders) {
            new TrackingLookupTask(getContext()).execute("");
        }
        if (BusinessHelper.isPurchaseAllowed(getActivity().getApplicationContext())) {
            JalrivikApp.getInstance().setRealmDbUpdateListener(this);
        }
        if (cartFab != null) {
            int itemCount = CartHelper.getItemCount(getContext());
            // An empty cart hides the button and makes the count invisible, keeping its space; a
            // cart of 3 items shows the button with the count 3.
            if (itemCount == 0) {
                cartFab.setVisibility(View.GONE);
                cartItemCount.setVisibility(View.INVISIBLE);
            } else {
                cartFab.setVisibility(View.VISIBLE);
                cartItemCount.setText(String.valueOf(itemCount));
                cartItemCount.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Fetches recent purchases of the business in the background and, on the UI thread, shows the
     * tracking card for the first active purchase that has a tracking URL.
     */
    public class TrackingLookupTask extends AsyncTask<String, Activity, Object> {

        final CategoryListFragment categoryFragment = CategoryListFragment.this;
        private Context context;

        TrackingLookupTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(String... params) {
            Object object = null;
            try {
                String authToken = AppUtils.getAuthToken(context);
                String businessId = AppUtils.getBusinessId(context);
                // Requests purchases from index 0 with a limit of 20, so only those 20 are ever
                // considered.
                String url = String.format("/business/%s/purchases/lookup/start/0/limit/20",
                        businessId);
                RestClient restClient = new RestClient(context);
                object = restClient.getObjectWithAuthorization(url, authToken, PurchaseHistoryResponse.class);
                Log.d("JSON", "JSON object recieved in Async Task  \n >> " + object.toString());
            } catch (Exception e) {

                Log.d("CategoryListFragment", e.getMessage(), e.fillInStackTrace());

            }

            return object;

        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            // Only a PurchaseHistoryResponse is handled; any other result leaves the tracking card
            // unchanged.
            if (object!=null && object instanceof PurchaseHistoryResponse) {
                final PurchaseHistoryResponse purchaseHistoryResponse = (PurchaseHistoryResponse) object;

                // A purchase qualifies when its delivery gateway tracking URL is non-blank after
                // trimming and its status is ACCEPTED, READY or PENDING, compared without case.
                if (purchaseHistoryResponse != null && purchaseHistoryResponse.getPurchases() != null  && preferredBusinessInfo.getDeliveryProviders()!=null && preferredBusinessInfo.getDeliveryProviders().size()!=0
                        && Stream.of(purchaseHistoryResponse.getPurchases()).anyMatch(x -> {
                            return x.getDeliveryInfo() != null && x.getDeliveryInfo().getDeliveryGatewayInfo() != null &&
                                    x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl() != null && !x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl().trim().equals("")
                                    && (x.getPurchaseStatus().equalsIgnoreCase("ACCEPTED")  || x.getPurchaseStatus().equalsIgnoreCase("READY")  || x.getPurchaseStatus().equalsIgnoreCase("PENDING"));
                } )) {

                    // Uses the same predicate as the anyMatch above, so findFirst has an element
                    // and get() returns the first qualifying purchase in response order.
                    PurchaseHistory purchaseHistory = Stream.of(purchaseHistoryResponse.getPurchases()).filter(x -> {
                        return   x.getDeliveryInfo() != null  && x.getDeliveryInfo().getDeliveryGatewayInfo() != null &&
                                x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl() != null && !x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl().trim().equals("")
                                && (x.getPurchaseStatus().equalsIgnoreCase("ACCEPTED")  || x.getPurchaseStatus().equalsIgnoreCase("READY")  || x.getPurchaseStatus().equalsIgnoreCase("PENDING"));

                    }).findFirst().get();

                    if (purchaseHistory != null) {

                        CategoryListFragment.this.trackingMapCard.setVisibility(View.VISIBLE);
                        // The card's click listener receives this task and the chosen purchase.
                        CategoryListFragment.this.trackingMapCard.setOnClickListener(new TrackingCardClickListener(this, purchaseHistory));

                    }
                }
            }

        }


    }

    /**
     * Runs the same purchase lookup to fill the ongoing-orders banner, its product image, the
     * curbside banner and the tracking card.
     */
    public class OngoingOrdersTask extends AsyncTask<String, Activity, Object> {

        final CategoryListFragment owner = CategoryListFragment.this;
        private Context context;
        private TextView ongoingOrdersText;

        public OngoingOrdersTask(Context context, TextView ongoingOrdersText) {
            this.context = context;
            this.ongoingOrdersText = ongoingOrdersText;
        }

        @Override
        protected Object doInBackground(String... params) {

            Object object = null;
            try {


                String authToken = AppUtils.getAuthToken(context);
                String businessId = AppUtils.getBusinessId(context);
                String url = String.format("/business/%s/purchases/lookup/start/0/limit/20",
                        businessId);
                RestClient restClient = new RestClient(context);
                object = restClient.getObjectWithAuthorization(url, authToken, PurchaseHistoryResponse.class);
                Log.d("JSON", "JSON object recieved in Async Task  \n >> " + object.toString());
            } catch (Exception e) {
                Log.d("CategoryListFragment", e.getMessage(), e.fillInStackTrace());

            }
            return object;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            if (object!=null && object instanceof PurchaseHistoryResponse) {
                final PurchaseHistoryResponse purchaseHistoryResponse = (PurchaseHistoryResponse) object;
                if (purchaseHistoryResponse != null && purchaseHistoryResponse.getPurchases() != null){
                    // Counts active purchases, those PENDING, ACCEPTED or READY, capped at 10.
                    // With 3 pending, 1 ready and 2 in other states, the count is 4; with 12
                    // active purchases, it is still 10.
                    String orderCount = String.valueOf(Stream.of(purchaseHistoryResponse.getPurchases()).filter(x -> {
                        return x.getPurchaseStatus().equalsIgnoreCase("PENDING") || x.getPurchaseStatus().equalsIgnoreCase("ACCEPTED")
                                || x.getPurchaseStatus().equalsIgnoreCase("READY");
                    }).limit(10).count());
                    String imageUrl = null;

                    // An image is taken only when an active purchase exists, from the first entry
                    // of the first active purchase; otherwise imageUrl stays null.
                    if (Stream.of(purchaseHistoryResponse.getPurchases()).anyMatch(x -> {
                        return x.getPurchaseStatus().equalsIgnoreCase("PENDING") || x.getPurchaseStatus().equalsIgnoreCase("ACCEPTED")
                                || x.getPurchaseStatus().equalsIgnoreCase("READY");
                    })) {
                        imageUrl = Stream.of(purchaseHistoryResponse.getPurchases()).filter(x -> {
                            return x.getPurchaseStatus().equalsIgnoreCase("PENDING") || x.getPurchaseStatus().equalsIgnoreCase("ACCEPTED")
                                    || x.getPurchaseStatus().equalsIgnoreCase("READY");
                        }).findFirst().get().getPurchaseEntries().get(0).getImage();

                    }

                    // Applies the same qualifying rule and first-match choice as
                    // TrackingLookupTask for the tracking card, but attaches a
                    // TrackOrderClickListener instead.
                    if (preferredBusinessInfo.getDeliveryProviders()!=null && preferredBusinessInfo.getDeliveryProviders().size()!=0 && Stream.of(purchaseHistoryResponse.getPurchases()).anyMatch(x -> {
                        return x.getDeliveryInfo() != null && x.getDeliveryInfo().getDeliveryGatewayInfo() != null &&
                                x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl() != null && !x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl().trim().equals("")
                                && (x.getPurchaseStatus().equalsIgnoreCase("ACCEPTED")  || x.getPurchaseStatus().equalsIgnoreCase("READY")  || x.getPurchaseStatus().equalsIgnoreCase("PENDING"));
                    } )) {
                        PurchaseHistory purchaseHistory = Stream.of(purchaseHistoryResponse.getPurchases()).filter(x -> {
                            return   x.getDeliveryInfo() != null  && x.getDeliveryInfo().getDeliveryGatewayInfo() != null &&
                                    x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl() != null && !x.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl().trim().equals("")
                                    && (x.getPurchaseStatus().equalsIgnoreCase("ACCEPTED")  || x.getPurchaseStatus().equalsIgnoreCase("READY")  || x.getPurchaseStatus().equalsIgnoreCase("PENDING"));

                        }).findFirst().get();

                        if (purchaseHistory != null) {
                            CategoryListFragment.this.trackingMapCard.setVisibility(View.VISIBLE);
                            CategoryListFragment.this.trackingMapCard.setOnClickListener(new TrackOrderClickListener(this, purchaseHistory));
                        }
                    }


                    // A null or blank URL falls back to the default image.
                    if (imageUrl!=null && !imageUrl.trim().isEmpty()) {
                        Log.d("CategoryList", "Loading Image for URL [" + imageUrl + "]");
                        ImageLoader.loadImage(context, imageUrl, CategoryListFragment.this.ongoingBannerImage);
                    } else {
                        CategoryListFragment.this.ongoingBannerImage.setImageResource(R.drawable.default_image);
                        Log.d("CategoryList", "Invalid Image for URL [" + imageUrl + "]");
                    }
                    System.out.println(imageUrl);
                    // The curbside banner shows when any of the first 10 active purchases has the
                    // pickup subtype CURBSIDE, compared without case.
                    boolean showCurbsideMessage = Stream
                            .of(purchaseHistoryResponse.getPurchases())
                            .filter(x -> {
                                return x.getPurchaseStatus().equalsIgnoreCase("PENDING") || x.getPurchaseStatus().equalsIgnoreCase
                                        ("ACCEPTED") || x.getPurchaseStatus().equalsIgnoreCase("READY");
                            })
                            .limit(10)
                            .anyMatch(purchase -> {
                                return purchase.getPickupMethodSubtype() != null && purchase.getPickupMethodSubtype().equalsIgnoreCase
                                        ("CURBSIDE");

                            });
                    // With a count of "0" the banner is hidden, also when an earlier lookup showed
                    // it.
                    if (!orderCount.equalsIgnoreCase("0")) {

                        // The count is placed into HTML: with 4, the banner reads You have 4
                        // on-going orders, with the count and phrase in bold.
                        CategoryListFragment.this.ongoingOrdersText.setText(Html.fromHtml("You have <b>" + orderCount + " on-going orders.</b>"));
                        // The view-orders button's listener receives this task.
                        CategoryListFragment.this.viewOrdersButton.setOnClickListener(new OpenHistoryListener(this));
                        if (CategoryListFragment.this.ongoingBannerLayout!=null) {
                            CategoryListFragment.this.ongoingBannerLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (CategoryListFragment.this.ongoingBannerLayout!=null) {
                        CategoryListFragment.this.ongoingBannerLayout.setVisibility(View.GONE);
                    }

                    if (showCurbsideMessage) {
                        if (CategoryListFragment.this.curbsideBannerLayout!=null) {
                            CategoryListFragment.this.curbsideBannerLayout.setVisibility(View.VISIBLE);
                        }
                        // The curbside text comes from a string resource and is parsed as HTML.
                        CategoryListFragment.this.curbsideBannerText.setText(Html.fromHtml(context.getString(R.string.curbside_banner_text)));
                    } else {
                        if (CategoryListFragment.this.curbsideBannerLayout!=null) {
                            CategoryListFragment.this.curbsideBannerLayout.setVisibility(View.GONE);
                        }
                    }


                }
            }

        }
    }


}
