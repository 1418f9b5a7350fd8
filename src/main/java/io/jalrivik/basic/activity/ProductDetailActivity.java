/*
 * Shows one product's detail screen from the local Realm cache and builds the cart line a shopper
 * configures in an add-to-cart dialog. onCreate reads the intent extras, opens a Realm, looks up
 * the product and its summary, lays out the price, promo and notice views, and then calls
 * loadProductById to bind the product. bindProduct calls rebuildCartItems, which refreshes variant
 * visibility and fills the shared cartVariant and cartAddons fields with the first visible variant
 * and the default add-ons. The dialog and add-on methods edit those two fields, and
 * refreshDialogPrices redraws the unit price and subtotal from them. Listener objects such as
 * AddToCartClickListener receive this activity and call back into its package-private methods; the
 * Realm and its change listener are released in onDestroy.
 */
package io.jalrivik.basic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import com.annimon.stream.Stream;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.adapter.AddOnAdapter;
import io.jalrivik.basic.adapter.AddonSelectAdapter;
import io.jalrivik.basic.adapter.AddonTypeAdapter;
import io.jalrivik.basic.adapter.ThumbnailAdapter;
import io.jalrivik.basic.checkout.ProductDescriptionTask;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.common.JsonUtils;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.rest.domain.FacebookProductItem;
import io.jalrivik.basic.rest.domain.cache.AlertMessage;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.ButtonActionHandleHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.ProductConfigs;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;
import io.jalrivik.basic.util.widget.HtmlTagHandler;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Registered as the app-wide Realm update listener only between onResume and onPause, so
 * onDbUpdateComplete refreshes the add-on adapters only while the screen is in the foreground.
 */
public class ProductDetailActivity extends BaseActivity implements RealmDbUpdateReceiver.RealmDbUpdateListener {

    private static final String TAG = "ProductDetailActivity";
    /**
     * A cached description that contains this text is not rendered as it is; bindProduct shows a
     * loading view and hands the product id to ProductDescriptionTask instead.
     */
    private static String largeContentMarker = "TOO_LARGE_CONTENT";

    private Button retryButton;
    TextView priceView;

    Activity activity;

    private List<String> selectedIds = new ArrayList<>();

    String productId;

    /**
     * Zero means no usable promotion. updatePromoPrice replaces the raw amount with the
     * tax-adjusted one, and updatePriceStrikethrough tests it against zero before striking out the
     * regular price.
     */
    private double promoPrice = 0d;
    private String promoExpiryDate = null;

    private io.realm.Realm realm;
    private BusinessCacheHelper repository;
    /**
     * The live cached object that carries changeListener. loadProductById looks it up again and
     * moves the listener onto it, and onDestroy removes the listener from whichever object it ends
     * up on.
     */
    private ProductCache realmProduct;

    private io.realm.RealmChangeListener changeListener;
    /**
     * Set only through setProduct from bindProduct; rebuildCartItems, the analytics methods and
     * the notice loop in onCreate read it after that point.
     */
    ProductCache product;
    ProductSummaryCache productSummary;

    /**
     * Taken from intent extras that default to 0. updatePriceText adds the upwards suffix only
     * when both are non-zero and differ, and highPrice is also the value reported in the view-item
     * analytics events.
     */
    private double lowPrice;
    private double highPrice;

    /**
     * Rebuilt by rebuildCartItems from the variant types flagged visible. Element 0 becomes the
     * default cart variant and is shown first in the variant section, while updatePriceText picks
     * the cheapest element.
     */
    ArrayList<ProductVariantTypeCache> visibleVariantTypes;

    private String currencyCode;

    ButtonActionHandleHelper buttonActionHelper;
    AddonSelectAdapter addonListAdapter;
    AddonTypeAdapter addonTypeAdapter;
    private AppEventsLogger eventsLogger;
    private BusinessInfo preferredBusinessInfo;

    private FirebaseAnalytics analytics;
    private boolean priceDisabled;
    private String shareUrl;
    BusinessInfo businessInfo;
    private boolean favourite = false;

    /**
     * Together these two fields hold the cart line being configured. rebuildCartItems replaces
     * both on every bind and resume, the add-on methods edit them, and the unit-price, subtotal
     * and analytics methods read them.
     */
    private CartItemVariant cartVariant;
    private List<CartItemAddon> cartAddons;

    /**
     * Returns the variant's list price passed through getTaxIncludedPrice, using the product's tax
     * percentage and whether the business prices are tax inclusive. The variant's promotional
     * price is not considered here.
     */
    private double computeVariantPrice(ProductCache product, ProductVariantTypeCache variant) {
        double price = variant.getPrice().getAmount();
        boolean taxIncluded = BusinessHelper.isBusinessTaxInclusive(this);
        return CommonHelper.getTaxIncludedPrice(price, product.getTaxPercentage(), taxIncluded);
    }

    /**
     * Multiplies by the system display density and truncates toward zero, so 1 dp at a density of
     * 2.75 gives 2 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns the index of the last cart add-on whose name equals the type's name and whose SKU
     * matches any of the type's sub-type SKUs, or -1 when there is none. The break only ends the
     * scan of sub-types; the outer loop keeps going. For example, with cart entries [Size/s1,
     * Size/s2] and a type Size with sub-types s1 and s2, the result is 1.
     */
    private int findAddonIndex(ProductAddOnTypeCache type) {
        int foundIndex = -1;
        for (int i = 0; i < getCartAddons().size(); i++) {
            if (getCartAddons().get(i).getName().equals(type.getName())) {
                for (int j = 0; j < type.getSubTypes().size(); j++) {
                    if (getCartAddons().get(i).getAddonSku().equals(type.getSubTypes().get(j).getSku())) {
                        foundIndex = i;
                        break;
                    }
                }
            }
        }
        return foundIndex;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventsLogger = AppEventsLogger.newLogger(this);

        setContentView(R.layout.activity_product_detail_v2);
        activity = this;
        // businessInfo has to be set first because the preferred-business fallback below and the
        // tax check further down both read it.
        setBusinessInfo(BusinessHelper.getBusinessInfo(this));

        // When no preferred business is stored, the current business is used;
        // refreshVariantVisibility later reads its duration price groups and time zone.
        preferredBusinessInfo = BusinessHelper.getPreferredBusinessInfo(this);
        if (preferredBusinessInfo == null) {
            preferredBusinessInfo = businessInfo;
        }

        FacebookSdk.sdkInitialize(this);

        analytics = FirebaseAnalytics.getInstance(this);

        ((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout)).setOnTouchListener(new ToolbarTouchListener(this));

        priceDisabled = BusinessHelper.OrderHeadConfigs.isProductDetailPagePriceDisabled(activity.getApplicationContext());
        // productId keys every Realm lookup on this screen. The name and category extras fill the
        // header before the product is bound, and absent price extras read as 0.
        productId = getIntent().getStringExtra("PRODUCT_ID_INTENT");
        String productName = getIntent().getStringExtra("PRODUCT_NAME_INTENT");
        String categoryName = getIntent().getStringExtra("CATEGORY_NAME_INTENT");
        String priceSummary = getIntent().getStringExtra("PRICE_SUMMARY_INTENT");
        String productThumbnail = getIntent().getStringExtra("PRODUCT_THUMBNAIL_INTENT");

        lowPrice = getIntent().getDoubleExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", 0);
        highPrice = getIntent().getDoubleExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", 0);

        // The thumbnail from the intent is shown at once; bindProduct later loads the first
        // full-size image into the same view.
        loadProductImage(productThumbnail);

        // The Realm opened here is shared with the repository and with the variant visibility
        // writes, and onDestroy closes it.
        realm = RealmProvider.createRealm(activity);
        repository = new BusinessCacheHelper(realm);
        realmProduct = repository.findProductById(productId);

        // Read once here; after that toggleFavourite keeps the flag in step with the repository.
        favourite = repository.isFavourite(productId, AppUtils.getFavouritesKey(activity));
        productSummary = repository.findProductSummary(productId);

        // The promo amount and expiry are captured before updatePromoPrice runs, because that
        // method and updatePriceStrikethrough read these fields.
        if (productSummary.getPromotionalPrice() != null) {
            promoPrice = productSummary.getPromotionalPrice().getAmount();
            promoExpiryDate = productSummary.getPromotionalPrice().getExpiryDate();
        }

        currencyCode = AppUtils.getCurrencyCode(activity);

        buttonActionHelper = new ButtonActionHandleHelper();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the up arrow to the app bar text color so it matches the other toolbar icons.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.app_bar_text_color), PorterDuff.Mode.SRC_ATOP);

        TextView productNameView = findViewById(R.id.productName);
        TextView productCategoryView = findViewById(R.id.productCategory);
        ImageView productCategoryIconView = findViewById(R.id.productCategoryIcon);

        updatePromoPrice();

        LinearLayout addToCartLayout = findViewById(R.id.addToCartLayout);
        LinearLayout addToCartButton = findViewById(R.id.addToCartButton);

        RelativeLayout productNameAndPriceLayout = (RelativeLayout) findViewById(R.id.productNameAndPrice);
        LinearLayout productInfoLayout = (LinearLayout) findViewById(R.id.productInfo);
        LinearLayout infoLayout = findViewById(R.id.infoLayout);
        TextView noticeTitleView = findViewById(R.id.deliveryNoticeTitleTextView);
        TextView noticeTextView = findViewById(R.id.deliveryNoticeTextView);
        ImageView infoIcon = findViewById(R.id.infoIcon);

        shareUrl = getString(R.string.product_facebook_share_url);

        TextView textTax = (TextView) findViewById(R.id.taxView);
        // The tax line is hidden only when the business tax percentage is exactly 0.0.
        if (getBusinessInfo().getTaxPercentage() == 0.0) {
            textTax.setVisibility(View.GONE);
        }

        LinearLayout viewCartBtnLayout = (LinearLayout) findViewById(R.id.viewCartBtnArea);


        // Theme1 shows the advanced price view and an inline add-to-cart button that looks the
        // product up again and opens the dialog. Every other theme uses the summary price view,
        // and animateMainFab shows a floating button in its place.
        if (BusinessHelper.OrderHeadConfigs.getProductDetailPageTheme(getApplicationContext()).equals("Theme1")) {
            priceView = (TextView) findViewById(R.id.productPriceAdvance);
            priceView.setVisibility(View.VISIBLE);
            productNameAndPriceLayout.setGravity(Gravity.BOTTOM);
            addToCartLayout.setVisibility((LinearLayout.VISIBLE));
            productInfoLayout.setVisibility((LinearLayout.GONE));

            addToCartButton.setOnClickListener(v -> reloadProduct());
        } else {
            priceView = (TextView) findViewById(R.id.productSummaryPrice);
            priceView.setVisibility(View.VISIBLE);
            productNameAndPriceLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            addToCartLayout.setVisibility((LinearLayout.GONE));
        }

        // The cart summary bar only appears when purchasing is allowed; otherwise it is hidden and
        // no totals are computed.
        if (BusinessHelper.isPurchaseAllowed(getApplicationContext())) {
            viewCartBtnLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_main_color));
            updateCartSummary();
        } else {
            viewCartBtnLayout.setVisibility((LinearLayout.GONE));
        }

        productNameView.setText(productName);
        // With no category extra, both the category text and its icon are hidden.
        if (categoryName != null) {
            productCategoryView.setText(categoryName);
        } else {
            productCategoryView.setVisibility(View.GONE);
            productCategoryIconView.setVisibility(View.GONE);
        }

        // This has to run after the theme branch above, because that branch is where priceView
        // gets assigned.
        updatePriceStrikethrough();

        retryButton = (Button) findViewById(R.id.retryBtn);
        // The retry button receives this activity so its listener can call back into it.
        retryButton.setOnClickListener(new RetryClickListener(this));

        // The listener is created before loadProductById, which moves it to the product it looks
        // up.
        changeListener = new ProductChangeListener(this);
        realmProduct.addChangeListener(changeListener);

        // Binding here sets the product field, which the analytics calls and the notice loop below
        // depend on.
        loadProductById(productId);

        analytics = FirebaseAnalytics.getInstance(activity);
        // Each analytics service reports the view only when the business has it enabled.
        if (BusinessHelper.isGoogleAnalyticsEnabled(activity)) {
            logViewItemAnalytics(categoryName);
        }
        if (BusinessHelper.isFacebookAnalyticsEnabled(activity)) {
            logViewFacebookEvent(categoryName);
        }

        // Looks for additional-info entries named AlertMessage. Each entry's description is JSON
        // parsed by Gson; the title and text are maps keyed by the app language. When several
        // entries match, the last one's text stays visible.
        int additionalInfoSize = product.getAdditionalInfo().size();
        for (int i = 0; i < additionalInfoSize; i++) {
            if (product.getAdditionalInfo().get(i).getName().equals("AlertMessage")) {
                Gson gson = new Gson();
                AlertMessage alertMessage = gson.fromJson(product.getAdditionalInfo().get(i).getDescription(), AlertMessage.class);
                noticeTitleView.setText(alertMessage.getTitle().get(AppUtils.getLanguage(this)).toString());
                noticeTextView.setText(alertMessage.getText().get(AppUtils.getLanguage(this)).toString());
                infoLayout.setVisibility(View.VISIBLE);
                // An optional style color tints the title, the text, the info icon and a 1 dp
                // border drawn on the layout's GradientDrawable background.
                if (alertMessage.getStyle() != null && alertMessage.getStyle().get("color") != null) {
                    noticeTitleView.setTextColor(Color.parseColor(alertMessage.getStyle().get("color")));
                    noticeTextView.setTextColor(Color.parseColor(alertMessage.getStyle().get("color")));
                    GradientDrawable drawable = (GradientDrawable) infoLayout.getBackground();
                    drawable.setStroke(dpToPx(1), Color.parseColor(alertMessage.getStyle().get("color")));
                    infoIcon.setColorFilter(Color.parseColor(alertMessage.getStyle().get("color")));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_detail_actionbar_actions, menu);
        MenuItem menuItem = menu.findItem(R.id.action_product_share);
        menuItem.getIcon().setColorFilter(ContextCompat.getColor(activity, R.color.app_bar_text_color), PorterDuff.Mode.MULTIPLY);

        MenuItem fav = menu.findItem(R.id.action_product_favourite);
        if (getProduct() != null && getProduct().isValid()) {
            updateFavouriteIcon(fav);
        } else {
            showUnavailableAndFinish();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The listener is removed while the Realm is still open, and only after that is the Realm
     * closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        realmProduct.removeChangeListener(changeListener);
        realm.close();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_product_favourite:
                io.realm.RealmObject product = repository.findProductById(productId);
                if (product != null && product.isValid()) {
                    toggleFavourite(item);
                } else {
                    showUnavailableAndFinish();
                }
                return true;

            case R.id.action_product_share:
                product = repository.findProductById(productId);
                if (product != null && product.isValid()) {
                    showShareDialog();
                } else {
                    showUnavailableAndFinish();
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A favourite gets the filled icon in the favourite color; any other product gets the outline
     * icon in the app bar text color, with both applied as a MULTIPLY tint.
     */
    private void updateFavouriteIcon(MenuItem favouriteItem) {
        if (favourite) {
            favouriteItem.setIcon(R.drawable.ic_favourite);
            favouriteItem.getIcon().setColorFilter(ContextCompat.getColor(activity, R.color.product_favourite_icon_color), PorterDuff.Mode.MULTIPLY);
        } else {
            favouriteItem.setIcon(R.drawable.ic_favourite_disable);
            favouriteItem.getIcon().setColorFilter(ContextCompat.getColor(activity, R.color.app_bar_text_color), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getProduct() != null && getProduct().isValid()) {
            rebuildCartItems();
        }
        updateCartSummary();
        JalrivikApp.getInstance().setRealmDbUpdateListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set again in onResume.
        JalrivikApp.getInstance().setRealmDbUpdateListener(null);
    }

    /**
     * Either adapter stays null until its dialog has been opened, so each one is checked before it
     * is notified.
     */
    public void onDataChanged() {
        if (addonListAdapter != null) {
            addonListAdapter.notifyDataSetChanged();
        }

        if (addonTypeAdapter != null) {
            addonTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDbUpdateProgress() {
    }

    @Override
    public void onDbUpdateFailed() {
    }

    @Override
    public void onDbUpdateComplete() {
        onDataChanged();
    }

    /**
     * Totals the stored cart with no tax step: each line's unit price is its variant price plus
     * its add-on prices, multiplied by its quantity. For example, a line of 2 × (5.00 + 1.00) and
     * a line of 1 × 3.00 give a count of 3 and a total of 15.0, which formatPrice and withCurrency
     * then turn into display text.
     */
    public void updateCartSummary() {
        TextView cartItemCountTextView = (TextView) findViewById(R.id.cartItemCountText);
        TextView cartTotalTextView = (TextView) findViewById(R.id.cartTotalText);

        if (priceDisabled) {
            cartTotalTextView.setVisibility(View.GONE);
        }

        ArrayList<CartItem> cartItems = CartHelper.getItems(this);

        double total = 0;
        int count = 0;
        for (CartItem cartItem : cartItems) {
            count += cartItem.getQuantity();
            double unitPrice = cartItem.getVariant().getPrice();
            for (CartItemAddon cartItemAddon : cartItem.getAddons()) {
                unitPrice += cartItemAddon.getPrice();
            }
            total += unitPrice * cartItem.getQuantity();
        }
        // The singular text appears only when there is exactly one line and its quantity is 1; in
        // every other case the plural text shows the summed quantity.
        cartItemCountTextView.setText(
                (cartItems.size() == 1 && cartItems.get(0).getQuantity() == 1 ?
                        getString(R.string.product_screen_item_in_cart_text) :
                        String.format(getString(R.string.product_screen_items_in_cart_text), String.valueOf(count))
                ));

        String cartTotal = String.valueOf(total);
        cartTotal = AppUtils.formatPrice(cartTotal);
        String cartTotalWithCurrency = AppUtils.withCurrency(activity, cartTotal);
        cartTotalTextView.setText(cartTotalWithCurrency);
    }

    /**
     * Opens MainActivity with an extra that names the cart as its target fragment.
     */
    public void onViewCartClick(View view) {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.putExtra("MAIN_ACTIVITY_FRAG_INTENT", AppUtils.SignInTarget.CART.toString());
        startActivity(mainActivityIntent);
    }

    /**
     * Flips the icon and the local flag first, then writes the change to the repository under the
     * user's favourites key.
     */
    private void toggleFavourite(MenuItem item) {
        if (favourite) {
            item.setIcon(R.drawable.ic_favourite_disable);
            item.getIcon().setColorFilter(ContextCompat.getColor(activity, R.color.app_bar_text_color), PorterDuff.Mode.MULTIPLY);
            favourite = false;
            repository.removeFavourite(productId, AppUtils.getFavouritesKey(activity));
        } else {
            item.setIcon(R.drawable.ic_favourite);
            item.getIcon().setColorFilter(ContextCompat.getColor(activity, R.color.product_favourite_icon_color), PorterDuff.Mode.MULTIPLY);
            favourite = true;
            repository.addFavourite(productId, AppUtils.getFavouritesKey(activity));
        }
    }

    /**
     * Builds the share dialog from a custom layout. Each of the four buttons gets a listener
     * holding this activity and the dialog, so it can close the dialog.
     */
    private void showShareDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogBoxView = getLayoutInflater().inflate(R.layout.social_media_share_dialog_box, null);
        dialogBuilder.setView(dialogBoxView);
        final AlertDialog shareDialog = dialogBuilder.create();

        ImageView dialogCloseImageView = dialogBoxView.findViewById(R.id.dialogCloseBtn);
        ImageButton facebookImageButton = dialogBoxView.findViewById(R.id.facebook_share);
        ImageButton twitterImageButton = dialogBoxView.findViewById(R.id.twitter_share);
        ImageButton gplusImageButton = dialogBoxView.findViewById(R.id.gplus_share);

        dialogCloseImageView.setOnClickListener(new ShareDialogCloseListener(this, shareDialog));

        facebookImageButton.setOnClickListener(new FacebookShareListener(this, shareDialog));

        twitterImageButton.setOnClickListener(new ComingSoonToastListener(this, shareDialog));

        gplusImageButton.setOnClickListener(new UnavailableFeatureToastListener(this, shareDialog));
        shareDialog.show();
    }

    /**
     * When the product has images, the first full image is used as the link preview; the content
     * URL always comes from the share URL string resource.
     */
    final void shareOnFacebook() {
        ShareLinkContent.Builder builder;
        if (product != null && product.getImages().size() > 0) {
            String imageUrl = realmStringsToList(this.product.getImages()).get(0);
            builder = new ShareLinkContent.Builder().setContentTitle(this.product.getName())
                    .setContentDescription(this.product.getDescription()).setContentUrl(Uri.parse(shareUrl))
                    .setImageUrl(Uri.parse(imageUrl));
        } else {
            builder = new ShareLinkContent.Builder().setContentTitle(this.product.getName())
                    .setContentDescription(this.product.getDescription()).setContentUrl(Uri.parse(shareUrl));
        }
        ShareDialog.show(this, builder.build());
    }

    /**
     * setProduct must come before rebuildCartItems, because that method reads the product and
     * fills visibleVariantTypes, which updatePriceText and the variant dialog rely on.
     */
    private void bindProduct(final ProductCache product) {

        setProduct(product);
        rebuildCartItems();

        RecyclerView thumbnailRecyclerView = this.activity.findViewById(R.id.productThumbnailRecyclerView);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);

        LinearLayout productContent = findViewById(R.id.productContent);

        LinearLayout thumbnailRecyclerLayout = this.activity.findViewById(R.id.imageThumbnailLayout);

        TextView productDescriptionTextView = findViewById(R.id.productDescription);
        LinearLayout descriptionLayout = findViewById(R.id.descriptionView);
        LinearLayout descriptionLoadingLayout = findViewById(R.id.productDescriptionLoadingView);

        TextView ratingTextView = findViewById(R.id.productRating);
        TextView commentsTextView = findViewById(R.id.productComments);

        TextView productNameView = findViewById(R.id.productName);

        ImageView priceIcon = findViewById(R.id.priceIcon);
        // With prices disabled for the detail page, both the price and its icon are hidden, but
        // the price text is still computed below.
        if (priceDisabled) {
            priceIcon.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        }

        LayoutInflater viewInflater = this.activity.getLayoutInflater();

        updatePriceText(priceView, product);

        animateMainFab(product);

        if (product.getDescription() != null) {
            // Descriptions that are too large for the cache are loaded separately
            if (product.getDescription().contains(largeContentMarker)) {
                descriptionLoadingLayout.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);

                // The loading layout is shown and the description hidden at this point; the task
                // receives both layouts, the text view and the repository together with the
                // product id.
                AsyncTask<String, Context, Object> task = new ProductDescriptionTask(this.activity, product.getProductId(), descriptionLoadingLayout, descriptionLayout, productDescriptionTextView, repository);
                task.execute("");
            } else {
                descriptionLayout.setVisibility(View.VISIBLE);
                descriptionLoadingLayout.setVisibility(View.GONE);
                // Inline descriptions are rendered as HTML, with HtmlTagHandler taking the tags
                // that Html.fromHtml does not handle itself.
                Spanned spannedText = Html.fromHtml(product.getDescription(), null, new HtmlTagHandler());
                productDescriptionTextView.setText(spannedText);
            }
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionLoadingLayout.setVisibility(View.GONE);
            productDescriptionTextView.setText("");
        }

        // The rating and comment count are followed by their suffix strings.
        ratingTextView.setText(product.getRating() + " " + this.activity.getResources().getString(R.string.product_screen_rating_append));
        commentsTextView.setText(product.getComments() + " " + this.activity.getResources().getString(R.string.product_screen_comments_append));
        productNameView.setText(product.getName());

        thumbnailRecyclerView.setLayoutManager(linearLayoutManager);
        thumbnailRecyclerView.setNestedScrollingEnabled(false);

        KenBurnsView productImage = (KenBurnsView) (this.activity).findViewById(R.id.productImage);

        if (product.getImages() != null && !product.getImages().isEmpty()) {
            Log.d("CategoryList", "Loading Image for URL [" + product.getImages().get(0) + "]");
            ArrayList<String> imageList = realmStringsToList(product.getImages());
            ArrayList<String> thumbImageList = realmStringsToList(product.getThumbImages());
            productImage.setOnClickListener(new ImageViewerLaunchListener(this, imageList, thumbImageList));

            ImageLoader.loadImage(this.activity, product.getImages().get(0).getVal(), productImage);

            if (product.getImages().size() > 0) {
                thumbnailRecyclerLayout.setVisibility(View.VISIBLE);
                ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(this.activity, this.activity, realmStringsToList(product.getImages()), realmStringsToList(product.getThumbImages()));
                thumbnailRecyclerView.setAdapter(thumbAdapter);
            }
        } else {
            ImageLoader.loadImage(this.activity, "drawable://" + R.drawable.default_image, productImage);
            Log.d("CategoryList", "Invalid Image for URL [" + product.getImages() + "]");
        }

        // The product content only becomes visible once every field above has been filled.
        productContent.setVisibility(ListView.VISIBLE);

        // Stops the pan-and-zoom animation when the business turns it off; the image itself still
        // loads.
        if (BusinessHelper.isKenBurnsViewDisabled(this)) {
            productImage.pause();
        }
    }

    /**
     * Copies the string values in their original order; an empty list yields an empty list.
     */
    private ArrayList<String> realmStringsToList(io.realm.RealmList<RealmString> realmStrings) {
        ArrayList<String> list = new ArrayList<>();
        for (RealmString realmString : realmStrings) {
            list.add(realmString.getVal());
        }
        return list;
    }

    /**
     * Sends a view_item event to Firebase Analytics with the product id, name, category, currency
     * and highPrice as the price.
     */
    private void logViewItemAnalytics(String categoryName) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", product.getProductId());
        itemBundle.putString("item_name", product.getName());
        itemBundle.putString("item_category", categoryName);
        itemBundle.putDouble("price", highPrice);
        itemBundle.putString("currency", AppUtils.getCurrencyCode(activity));

        Bundle viewItemEventBundle = new Bundle();
        viewItemEventBundle.putBundle("item", itemBundle);

        analytics.logEvent("view_item", itemBundle);
    }

    /**
     * Sends a content-view event to the Facebook SDK with highPrice as the value and the business
     * currency code.
     */
    private void logViewFacebookEvent(String categoryName) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_type", "product");
        parameters.putString("fb_content_id", product.getProductId());
        parameters.putString("fb_currency", getBusinessInfo().getCurrency().getCode());

        Log.d(TAG, String.format("Logging view facebook event %s", parameters));
        eventsLogger.logEvent("fb_mobile_content_view", highPrice, parameters);
    }

    /**
     * Reports a single item whose price is the tax-adjusted unit price including add-ons,
     * serialised to JSON for the content parameter; the same unit price is also the event value.
     */
    void logAddToCartFacebookEvent(ProductCache product, int quantity) {
        List<FacebookProductItem> items = Collections.singletonList(new FacebookProductItem(productId, quantity, getUnitPriceWithAddons()));
        Bundle parameters = new Bundle();
        parameters.putString("fb_content", JsonUtils.toJson(items));
        parameters.putString("fb_content_type", "product_group");
        parameters.putString("fb_currency", getBusinessInfo().getCurrency().getCode());

        Log.d(TAG, String.format("Logging add to cart facebook event %s", parameters));
        eventsLogger.logEvent("fb_mobile_add_to_cart", getUnitPriceWithAddons(), parameters);
    }

    /**
     * The variant reported is the product name when the cart variant's type name is [base],
     * compared without regard to case; otherwise it is the variant's own type name. The category
     * is read from the intent extra again.
     */
    final void logAddToCartAnalytics(ProductCache product, int quantity) {
        analytics = FirebaseAnalytics.getInstance(activity);
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", productId);
        itemBundle.putString("item_name", product.getName());
        itemBundle.putString("item_category", getIntent().getStringExtra("CATEGORY_NAME_INTENT"));
        itemBundle.putString("item_variant", cartVariant.getTypeName().equalsIgnoreCase("[base]") ? product.getName() : cartVariant.getTypeName());
        itemBundle.putDouble("price", getUnitPriceWithAddons());
        itemBundle.putString("currency", getBusinessInfo().getCurrency().getCode());
        itemBundle.putLong("quantity", quantity);

        Bundle addToCartEventBundle = new Bundle();
        addToCartEventBundle.putBundle("item", itemBundle);

        analytics.logEvent("add_to_cart", itemBundle);
    }

    /**
     * An add-on that has more than one type opens the type selection dialog. In every other case
     * it toggles as a single checkbox built from its first type's first sub-type. An add-on that
     * is no longer valid closes the screen.
     */
    void showAddonAt(final List<ProductAddOnCache> addons, final int pos, View addToCartView, final Dialog addToCartDialog, AddonSelectAdapter addonListAdapter) {
        final ProductAddOnCache addon = addons.get(pos);

        if (addon == null || !addon.isValid()) {
            showUnavailableAndFinish();
        } else if (addon.getTypes().size() > 1) {
            showAddonDialog(addon, getBusinessInfo().getCurrency().getSymbol(), addToCartView, addToCartDialog, addonListAdapter);
        } else {
            toggleSingleAddon(addon, getBusinessInfo().getCurrency().getSymbol(), addToCartView, addToCartDialog);
        }
    }

    /**
     * Works on the first sub-type of the first type and matches cart entries by SKU; when several
     * match, the last index found is used. A selected add-on is removed and its price shown as +
     * 0.00. An unselected one is added and shown with its price, so 1.5 goes through formatPrice
     * and withCurrency and gets a + prefix.
     */
    private void toggleSingleAddon(final ProductAddOnCache addon, String currencySymbol, View addToCartView, final Dialog addToCartDialog) {
        ImageView addOnCheck = (ImageView) addToCartView.findViewById(R.id.add2CartSingleAddonChecked);
        ImageView addOnUnCheck = (ImageView)addToCartView.findViewById(R.id.add2CartSingleAddonUnchecked);
        TextView addOnPrice =  (TextView) addToCartView.findViewById(R.id.add2CartCurrentAddOnPrice);

        List<CartItemAddon> addons = getCartAddons();
        int addonIndex = -1;
        for (int i = 0; i < addons.size(); i++) {
            if (addons.get(i).getAddonSku().equals(addon.getTypes().get(0).getSubTypes().get(0).getSku())) {
                addonIndex = i;
            }
        }

        if (addonIndex > -1) {
            addOnCheck.setVisibility(View.GONE);
            addOnUnCheck.setVisibility(View.VISIBLE);

            String addOnPriceTxt = "0.00";
            addOnPriceTxt = "+ " + AppUtils.withCurrency(activity, addOnPriceTxt);
            addOnPrice.setText(addOnPriceTxt);

            // getCartAddons returns the field itself, so removing from this list edits the cart
            // line directly; setCartAddons below stores the same list again.
            addons.remove(addonIndex);
        } else {
            addOnUnCheck.setVisibility(View.GONE);
            addOnCheck.setVisibility(View.VISIBLE);

            String addOnPriceTxt =  addon.getTypes().get(0).getSubTypes().get(0).getPrice().getAmount() + "";
            addOnPriceTxt = AppUtils.formatPrice(addOnPriceTxt);
            addOnPriceTxt = "+ " + AppUtils.withCurrency(activity, addOnPriceTxt);
            addOnPrice.setText(addOnPriceTxt);

            CartItemAddon addOnToCart = new CartItemAddon();
            addOnToCart.setLabel(addon.getName());
            addOnToCart.setAddonSku(addon.getTypes().get(0).getSubTypes().get(0).getSku());
            addOnToCart.setName(addon.getTypes().get(0).getName());
            addOnToCart.setSubTypeName(addon.getTypes().get(0).getSubTypes().get(0).getName());
            addOnToCart.setPrice(addon.getTypes().get(0).getSubTypes().get(0).getPrice().getAmount());
            addons.add(addOnToCart);
        }

        setCartAddons(addons);
        // The unit price and subtotal are redrawn so the dialog shows the new add-on total.
        refreshDialogPrices(addToCartDialog);
    }

    /**
     * Opens the type list for a multi-type add-on. The current selections map each type name to
     * its SKU for cart entries labelled with this add-on; if two entries share a type name, the
     * later one wins.
     */
    private void showAddonDialog(final ProductAddOnCache addon, String currencySymbol, final View addToCartView, final Dialog addToCartDialog, final AddonSelectAdapter addonListAdapter) {
        Log.d(TAG, String.format("Selected addon [%s]", addon.toString()));

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogBoxView = activity.getLayoutInflater().inflate(io.jalrivik.clermont.pk34JM58YFYXH21.R.layout.add_2_cart_addon_dialog_box, null);
        dialogBuilder.setView(dialogBoxView);
        final AlertDialog addonDialog = dialogBuilder.create();

        Resources dialogResources = dialogBoxView.getResources();

        Map<String, String> selections = new HashMap<>();
        for (CartItemAddon cartAddon : getCartAddons()) {
            if (cartAddon.getLabel().equals(addon.getName())) {
                selections.put(cartAddon.getName(), cartAddon.getAddonSku());
            }
        }

        TextView headerTextView = (TextView) dialogBoxView.findViewById(R.id.dialogTitle);
        ImageView dialogCloseImageView = dialogBoxView.findViewById(R.id.add2CartDialogClose);
        Button btnDone = (Button) dialogBoxView.findViewById(R.id.dialogBoxDoneBtn);
        ListView addOnListView = (ListView) dialogBoxView.findViewById(R.id.addOnList);
        TextView minimumItemtextView = dialogBoxView.findViewById(R.id.minimumItemTextView);
        LinearLayout minimumItemLayout = dialogBoxView.findViewById(R.id.minimumItemWrapper);

        headerTextView.setText(String.format(dialogResources.getString(io.jalrivik.clermont.pk34JM58YFYXH21.R.string.product_screen_add2cart_type_choose_prefix), addon.getName()));

        // The minimum notice appears only when the add-on requires at least one selection.
        if (addon.getMinSelectionsRequired() >= 1) {
            minimumItemLayout.setVisibility(View.VISIBLE);
            minimumItemtextView.setText(String.format("Please select minimum %s item(s) from below", addon.getMinSelectionsRequired()));
        } else {
            minimumItemLayout.setVisibility(View.GONE);
        }

        dialogCloseImageView.setOnClickListener(new AddonDialogCloseListener(this, addon, addonDialog));

        // The Done button is shown only when more than one selection is allowed; with a single
        // allowed selection, selectAddonType closes the dialog after the tap.
        if (addon.getMaxSelectionsAllowed() > 1) {
            btnDone.setVisibility(View.VISIBLE);
            btnDone.setOnClickListener(new AddonDialogDoneListener(this, addon, addonDialog));
        } else {
            btnDone.setVisibility(View.GONE);
        }

        // Kept in the field so onDataChanged can refresh it after a database update.
        addonTypeAdapter = new AddonTypeAdapter(activity, addon.getTypes(), selections);
        addonTypeAdapter.setAddOnCache(addon);
        addOnListView.setAdapter(addonTypeAdapter);

        addOnListView.setOnItemClickListener(new AddonItemClickListener(this, addon, addToCartView, addToCartDialog, addonDialog, addonListAdapter));
        addonDialog.show();
    }

    /**
     * For each of the product's add-ons, counts the cart entries whose label matches its name,
     * ignoring case. It stops at the first add-on below its minimum and shows a toast naming it.
     * For example, a minimum of 2 with one selection returns false. A product with no add-ons
     * returns true.
     */
    boolean validateAllAddons(List<CartItemAddon> addons, ProductCache product) {
        boolean validated = true;
        for (ProductAddOnCache addOn : product.getAddOns()) {
            List<CartItemAddon> filteredAddOn = Stream.of(addons).filter(cartAddon -> (cartAddon.getLabel().equalsIgnoreCase(addOn.getName()))).toList();
            if (filteredAddOn.size() < addOn.getMinSelectionsRequired()) {
                validated = false;
                Toast.makeText(getApplicationContext(), String.format("At least %s item(s) should be selected for %s", addOn.getMinSelectionsRequired(), addOn.getName()), Toast.LENGTH_LONG).show();
                break;
            }
        }
        return validated;
    }

    /**
     * Applies the same label count and toast as validateAllAddons, but for one add-on only.
     */
    boolean validateAddonMinimum(List<CartItemAddon> addons, ProductAddOnCache addOn) {
        boolean validated = true;
        List<CartItemAddon> filteredAddOn = Stream.of(addons).filter(cartAddon -> (cartAddon.getLabel().equalsIgnoreCase(addOn.getName()))).toList();
        if (filteredAddOn.size() < addOn.getMinSelectionsRequired()) {
            validated = false;
            Toast.makeText(getApplicationContext(), String.format("At least %s item(s) should be selected for %s", addOn.getMinSelectionsRequired(), addOn.getName()), Toast.LENGTH_LONG).show();
        }
        return validated;
    }

    /**
     * A type with several sub-types opens the sub-type dialog. Otherwise the type's only sub-type
     * is added after the existing entry it replaces is removed. For example, with a single-choice
     * add-on whose cart entry is Sauce/BBQ, tapping Mayo removes BBQ, adds Mayo and closes the
     * dialog. Only the last matching index is removed.
     */
    void selectAddonType(final ProductAddOnTypeCache type, final ProductAddOnCache addon, View view, final Dialog addToCartDialog, final AlertDialog dialog, final AddonTypeAdapter addonTypeAdapter, AddonSelectAdapter addonListAdapter) {
        if (type.getSubTypes().size() > 1) {
            showAddonSubTypeDialog(addon, type, view, addToCartDialog, dialog, addonTypeAdapter, addonListAdapter);
        } else {
            List<CartItemAddon> addons = getCartAddons();
            // Single-choice add-ons replace any selection of the add-on, others only the same type
            int foundIndex = -1;
            for (int i = 0; i < addons.size(); i++) {
                if (addon.getMaxSelectionsAllowed() == 1
                        ? addons.get(i).getLabel().equals(addon.getName())
                        : addons.get(i).getLabel().equals(addon.getName()) && addons.get(i).getName().equals(type.getName())) {
                    foundIndex = i;
                }
            }

            if (foundIndex >= 0) {
                addons.remove(foundIndex);
            }

            CartItemAddon addOnToCart = new CartItemAddon();
            addOnToCart.setLabel(addon.getName());
            addOnToCart.setAddonSku(type.getSubTypes().get(0).getSku());
            addOnToCart.setName(type.getName());
            addOnToCart.setSubTypeName(type.getSubTypes().get(0).getName());
            addOnToCart.setPrice(type.getSubTypes().get(0).getPrice().getAmount());
            addons.add(addOnToCart);
            setCartAddons(addons);
            // Refreshes the ticks in the type list and also drops a None entry for this add-on, if
            // one is present.
            updateAddonAdapter(addon, addonTypeAdapter, addons);
            if (addon.getMaxSelectionsAllowed() == 1) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds the type-name-to-SKU map for this add-on from the list. A type named None is left
     * out of the map and its entry is taken out of the list. So choosing a single-sub-type None
     * type adds an entry and then removes it again, which leaves the add-on with no selection.
     */
    void updateAddonAdapter(ProductAddOnCache addon, AddonTypeAdapter addonTypeAdapter, List<CartItemAddon> addons) {
        Map<String, String> updatedSelections = new HashMap<>();
        int addOnNoneIndex = -1;
        for (int i = 0; i < addons.size(); i++) {
            if (addons.get(i).getLabel().equals(addon.getName()) && addons.get(i).getName().equals("None")) {
                addOnNoneIndex = i;
            } else if (addons.get(i).getLabel().equals(addon.getName())) {
                updatedSelections.put(addons.get(i).getName(), addons.get(i).getAddonSku());
            }
        }
        if (addOnNoneIndex >= 0) {
            addons.remove(addOnNoneIndex);
        }
        addonTypeAdapter.setSelections(updatedSelections);
        addonTypeAdapter.notifyDataSetChanged();
    }

    private void showAddonSubTypeDialog(final ProductAddOnCache addon, final ProductAddOnTypeCache type, View view, final Dialog addToCartDialog, final AlertDialog dialog, final AddonTypeAdapter addonTypeAdapter, AddonSelectAdapter addonListAdapter) {
        // The preselected SKU is that of the first cart entry whose name equals this type's name,
        // whatever its label; it stays empty when there is none.
        String selectedAddonSku = "";
        for (CartItemAddon selectedAddon : getCartAddons()) {
            if (type.getName().equals(selectedAddon.getName())) {
                selectedAddonSku = selectedAddon.getAddonSku();
                break;
            }
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogBoxView = activity.getLayoutInflater().inflate(io.jalrivik.clermont.pk34JM58YFYXH21.R.layout.add_2_cart_addon_subtypes_dialog_box, null);
        dialogBuilder.setView(dialogBoxView);
        final AlertDialog addonSubTypeDialog = dialogBuilder.create();

        Resources dialogResources = dialogBoxView.getResources();

        TextView headerTextView = (TextView) dialogBoxView.findViewById(R.id.dialogTitle);
        ImageView dialogCloseImageView = dialogBoxView.findViewById(R.id.add2CartDialogClose);
        ListView addOnSubTypesListView = (ListView) dialogBoxView.findViewById(R.id.addOnSubTypesList);
        Button doneBtn = (Button) dialogBoxView.findViewById(R.id.dialogBoxDoneBtn);

        AddOnAdapter subTypeAdapter = new AddOnAdapter(activity, type.getSubTypes(), selectedAddonSku);

        headerTextView.setText(String.format(dialogResources.getString(R.string.product_screen_add2cart_type_choose_prefix), type.getName()));

        // Both the close and Done listeners get the type adapter so they can update its ticks when
        // the sub-type dialog ends.
        dialogCloseImageView.setOnClickListener(new SubTypeDialogCloseListener(this, addonTypeAdapter, addonSubTypeDialog));

        doneBtn.setOnClickListener(new SubTypeDialogDoneListener(this, addonTypeAdapter, addonSubTypeDialog));

        addOnSubTypesListView.setAdapter(subTypeAdapter);
        // Sub-type taps go to a listener that holds the type, the add-on, both adapters and the
        // add-to-cart dialog, so it can update the cart line and redraw prices.
        addOnSubTypesListView.setOnItemClickListener(new SubTypeItemClickListener(this, type, addon, subTypeAdapter, addonTypeAdapter, addonListAdapter, addToCartDialog));
        addonSubTypeDialog.show();
    }

    /**
     * Builds a new list that keeps the entries of every other add-on and drops all entries of this
     * one. It then appends the type's first sub-type and sets the adapter's selections to that
     * single entry.
     */
    private void selectSingleSubType(final ProductAddOnTypeCache type, final ProductAddOnCache addon, final AddonTypeAdapter addonTypeAdapter) {
        List<CartItemAddon> addons = new ArrayList<>();
        for (CartItemAddon old : getCartAddons()) {
            if (!old.getLabel().equals(addon.getName())) {
                addons.add(old);
            }
        }

        CartItemAddon addOn = new CartItemAddon();
        addOn.setLabel(addon.getName());
        addOn.setName(type.getName());
        addOn.setAddonSku(type.getSubTypes().get(0).getSku());
        addOn.setSubTypeName(type.getSubTypes().get(0).getName());
        addOn.setPrice(type.getSubTypes().get(0).getPrice().getAmount());
        addons.add(addOn);

        setCartAddons(addons);

        Map<String, String> selections = new HashMap<>();
        selections.put(type.getName(), type.getSubTypes().get(0).getSku());
        addonTypeAdapter.setSelections(selections);
        addonTypeAdapter.notifyDataSetChanged();
    }

    final void deselectAddon(final ProductAddOnTypeCache type, final ProductAddOnCache addon, AddonTypeAdapter addonTypeAdapter, View addToCartView, Dialog addToCartDialog, AlertDialog dialog, AddonTypeAdapter addonTypeAdapter1, AddonSelectAdapter addonListAdapter) {
        // Locates the cart entry for this type by name and sub-type SKU, using the same index rule
        // as findAddonIndex.
        int foundIndex = findAddonIndex(type);

        CartItemAddon selectedAddonItem = getCartAddons().get(foundIndex);
        Map<String, String> addonSelection = addonTypeAdapter.getSelections();
        // While the adapter holds any selection, the entry's type name is dropped from the map and
        // the matching cart entry is removed from the live list.
        if(addonSelection.size()>=1){
            addonSelection.remove(selectedAddonItem.getName());
            addonTypeAdapter.setSelections(addonSelection);
            addonTypeAdapter.notifyDataSetChanged();
            getCartAddons().remove(foundIndex);
        } else if (addon.getMaxSelectionsAllowed() == 1 && addonSelection.size() == 1) {
            selectAddonType(type, addon, addToCartView, addToCartDialog, dialog, addonTypeAdapter1, addonListAdapter);
        }

    }

    /**
     * Chooses the cheapest visible variant by list price; the strict comparison keeps the earlier
     * of two equal prices. The upwards suffix appears only outside Theme1, when the intent price
     * range is non-zero and not flat and more than one variant is visible. For example, low 4 and
     * high 9 with variants at 4.00 and 9.00 show the tax-adjusted 4.00 followed by that suffix.
     * With no visible variant, the text is left unchanged.
     */
    private void updatePriceText(TextView priceView, ProductCache product) {
        ProductVariantTypeCache baseVariant = null;
        for (ProductVariantTypeCache variantType : visibleVariantTypes) {
            if (baseVariant == null || baseVariant.getPrice().getAmount() > variantType.getPrice().getAmount()) {
                baseVariant = variantType;
            }
        }

        if (!BusinessHelper.OrderHeadConfigs.getProductDetailPageTheme(getApplicationContext()).equals("Theme1") && lowPrice != 0 && highPrice != 0 && lowPrice != highPrice && visibleVariantTypes.size() > 1 && baseVariant != null) {
            double variantPrice = computeVariantPrice(product, baseVariant);
            String variantPriceStr = AppUtils.formatPrice(String.valueOf(variantPrice));
            String variantDisplay = AppUtils.withCurrency(activity, variantPriceStr);
            variantDisplay = variantDisplay + " " + activity.getResources().getString(R.string.product_screen_price_upwords);
            priceView.setText(variantDisplay);
        } else if (baseVariant != null) {
            double variantPrice = computeVariantPrice(product, baseVariant);
            String variantPriceStr = AppUtils.formatPrice(String.valueOf(variantPrice));
            String variantDisplay = AppUtils.withCurrency(activity, variantPriceStr);
            priceView.setText(variantDisplay);
        }
        updatePriceStrikethrough();
    }

    /**
     * Builds the add-to-cart dialog with no title, a transparent window background and the screen
     * behind dimmed to 40 percent.
     */
    private void showAddToCartDialog(final ProductCache product) {
        ProductVariantCache variant = product.getVariants();

        final Dialog addToCartDialog = new Dialog(this.activity);
        addToCartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addToCartDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addToCartDialog.getWindow().setDimAmount(0.40f);
        addToCartDialog.setContentView(R.layout.add_2_cart_dialog_box);

        ImageView dialogCloseImageView = (ImageView) addToCartDialog.findViewById(R.id.add2CartDialogClose);
        TextView headerTextView = (TextView) addToCartDialog.findViewById(R.id.dialogTitle);
        LinearLayout addToCartVariantLayout = (LinearLayout) addToCartDialog.findViewById(R.id.add2CartMultiVariantLayout);
        LinearLayout subTotalLayout = (LinearLayout) addToCartDialog.findViewById(R.id.subTotalLayout);
        LinearLayout priceLayout = (LinearLayout) addToCartDialog.findViewById(R.id.priceLayout);

        // With prices disabled, the subtotal and price rows are hidden, but both values are still
        // computed.
        if (priceDisabled) {
            subTotalLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
        }

        LinearLayout minusQuantityBtn = (LinearLayout) addToCartDialog.findViewById(R.id.add2CartMinusQuantity);
        LinearLayout plusQuantityBtn = (LinearLayout) addToCartDialog.findViewById(R.id.add2CartPlusQuantity);

        LinearLayout addItemNoteLayout = (LinearLayout) addToCartDialog.findViewById(R.id.add2CartItemNoteLayout);
        Button addToCartBtn = (Button) addToCartDialog.findViewById(R.id.add2CartBtn);
        Button addItemNoteBtn = (Button) addToCartDialog.findViewById(R.id.add2CartAddItemNoteBtn);

        ListView addonListView = (ListView) addToCartDialog.findViewById(R.id.add2CartAddonList);

        EditText quantityText = (EditText) addToCartDialog.findViewById(R.id.add2CartQuantity);
        TextView specialInstructionsEditText = (TextView) addToCartDialog.findViewById(R.id.add2CartSpecialInstructions);

        headerTextView.setText(product.getName());

        // The unit price must be written first, because updateSubTotal reads it back from the
        // unit-price text view.
        updateUnitPrice(addToCartDialog);
        updateSubTotal(addToCartDialog);

        // The note field is shown only when the business supports item notes and the product does
        // not turn them off.
        if (isItemNoteSupported() && !isNoteDisabled()) {
            addItemNoteLayout.setVisibility(View.VISIBLE);
        }


        dialogCloseImageView.setOnClickListener(new ProductDetailDialogCloseListener(this, addToCartDialog));

        minusQuantityBtn.setOnClickListener(new QuantityMinusClickListener(this, addToCartDialog));

        plusQuantityBtn.setOnClickListener(new QuantityPlusClickListener(this, addToCartDialog));

        bindGroupOrder(addToCartDialog);

        addItemNoteBtn.setOnClickListener(new ItemNoteClickListener(this, addToCartDialog));

        addToCartBtn.setOnClickListener(new AddToCartClickListener(this, product, addToCartDialog));

        // The variant section is hidden when the product has exactly one variant type, counting
        // types that are hidden; otherwise it is bound to the first visible type.
        if (variant.getTypes().size() == 1) {
            addToCartVariantLayout.setVisibility(View.GONE);
        } else {
            addToCartVariantLayout.setVisibility(View.VISIBLE);
            bindVariantDialog(addToCartDialog, variant);
        }

        if (product.getAddOns().isEmpty()) {
            addonListView.setVisibility(View.GONE);
        } else {
            // Kept in the field so onDataChanged can refresh it, and given the product so the
            // adapter can read it.
            this.addonListAdapter = new AddonSelectAdapter(activity, product.getAddOns());
            addonListView.setVisibility(View.VISIBLE);
            addonListView.setAdapter(addonListAdapter);
            addonListAdapter.setProduct(product);
            if (product != null && product.isValid()) {
                addonListView.setOnItemClickListener(new AddonClickListener(this, product, addToCartDialog));
            }
        }

        quantityText.addTextChangedListener(new QuantityTextWatcher(this, quantityText));

        addToCartDialog.show();
    }

    /**
     * Multiplies the entered quantity by the unit price read back from the dialog, so 3 × 4.5
     * gives 13.5, which is then formatted with the currency.
     */
    public void updateSubTotal(Dialog dialog) {
        TextView subTotalText = (TextView) dialog.findViewById(R.id.add2CartSubTotal);
        double subTotal = getQuantity(dialog) * getUnitPrice(dialog);
        subTotalText.setText(AppUtils.withCurrency(this, AppUtils.formatPrice(String.valueOf(subTotal))));
    }

    /**
     * Adds the cart variant price to every selected add-on's price and applies tax using the
     * summary's tax percentage. Two views are written: one with currency for display and one
     * without, which getUnitPrice parses. If the summary is no longer valid, the screen closes
     * instead.
     */
    public void updateUnitPrice(Dialog dialog) {
        double unitPrice = getCartVariant().getPrice();
        for (CartItemAddon addon : getCartAddons()) {
            unitPrice += addon.getPrice();
        }
        boolean includeTax = BusinessHelper.isBusinessTaxInclusive(this.activity);
        if(productSummary.isValid()) {
            unitPrice = CommonHelper.getTaxIncludedPrice(unitPrice, productSummary.getTaxPercentage(), includeTax);

            TextView unitPriceText = (TextView) dialog.findViewById(R.id.add2CartUnitPrice);
            TextView unitPriceTextWithoutCurrency = (TextView) dialog.findViewById(R.id.add2CartUnitPriceWithoutCurrency);
            String unitPriceString = String.valueOf(unitPrice);
            unitPriceString = AppUtils.formatPrice(unitPriceString);
            unitPriceText.setText(AppUtils.withCurrency(this.activity, unitPriceString));
            unitPriceTextWithoutCurrency.setText((AppUtils.formatPrice(String.valueOf(unitPrice))));
        } else {
            showUnavailableAndFinish();
        }
    }

    /**
     * Computes the same sum as updateUnitPrice without touching any view; when the summary is no
     * longer valid, the untaxed sum is returned.
     */
    private double getUnitPriceWithAddons() {
        double unitPrice = cartVariant.getPrice();
        for (CartItemAddon addon : cartAddons) {
            unitPrice += addon.getPrice();
        }
        boolean includeTax = BusinessHelper.isBusinessTaxInclusive(activity);
        return productSummary.isValid() ? CommonHelper.getTaxIncludedPrice(unitPrice, productSummary.getTaxPercentage(), includeTax) : unitPrice;
    }

    /**
     * Any text that does not parse as an integer, including an empty field, counts as a quantity
     * of 1.
     */
    public int getQuantity(Dialog dialog) {
        try {
            String currentQuantityString = ((TextView) dialog.findViewById(R.id.add2CartQuantity)).getText().toString();
            return Integer.parseInt(currentQuantityString);
        } catch (NumberFormatException ex) {
            return 1;
        }
    }

    public void setQuantity(Dialog dialog, int quantity) {
        TextView quantityText = (TextView) dialog.findViewById(R.id.add2CartQuantity);
        quantityText.setText(String.valueOf(quantity));
    }

    /**
     * An unparsable quantity resets to 1 rather than going to 2, and the subtotal is redrawn in
     * both cases.
     */
    public void incrementQuantity(Dialog dialog) {
        try {
            String currentQuantityString = ((TextView) dialog.findViewById(R.id.add2CartQuantity)).getText().toString();
            int currentQuantity = Integer.parseInt(currentQuantityString);
            setQuantity(dialog, currentQuantity + 1);
        } catch (NumberFormatException ex) {
            setQuantity(dialog, 1);
        }
        updateSubTotal(dialog);
    }

    /**
     * The quantity never goes below 1; at 1 nothing changes and the subtotal is not redrawn.
     */
    public void decrementQuantity(Dialog dialog) {
        final int quantity = getQuantity(dialog);
        if (quantity > 1) {
            setQuantity(dialog, quantity - 1);
            updateSubTotal(dialog);
        }
    }

    public View.OnClickListener groupOrderEditListener(GroupOrderInfo groupOrder) {
        return new GroupOrderEditListener(this, groupOrder);
    }

    /**
     * The group order row stays visible only when group ordering is enabled and the stored group
     * order has members. It then shows the active member's name, that name's first character as a
     * badge, and an edit button. In every other case the row is hidden.
     */
    public void bindGroupOrder(Dialog dialog) {
        LinearLayout groupOrderLayout = (LinearLayout) dialog.findViewById(R.id.add2CartGroupOrderView);
        if (businessInfo.isGroupOrderingEnabled()) {
            GroupOrderInfo groupOrderInfo = GroupOrderHelper.getGroupOrderInfo(activity);
            if (groupOrderInfo != null && !groupOrderInfo.getMembers().isEmpty()) {
                TextView ownerNamesText = (TextView) dialog.findViewById(R.id.itemOwnerNames);
                TextView ownerSignText = (TextView) dialog.findViewById(R.id.itemOwnerSign);
                Button editMembersButton = (Button) dialog.findViewById(R.id.editGroupOrderMembersButton);
                ownerNamesText.setText(groupOrderInfo.getActiveMember());
                ownerSignText.setText(String.valueOf(groupOrderInfo.getActiveMember().charAt(0)));
                editMembersButton.setOnClickListener(groupOrderEditListener(groupOrderInfo));
                return;
            }
        }
        groupOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Parses the currency-free unit price that updateUnitPrice wrote; text that is not a valid
     * number gives 0, which makes the subtotal 0.
     */
    public double getUnitPrice(Dialog dialog) {
        TextView unitPriceText = (TextView) dialog.findViewById(R.id.add2CartUnitPriceWithoutCurrency);
        try {
            return Double.valueOf(unitPriceText.getText().toString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public String getSpecialInstructions(Dialog dialog) {
        TextView specialInstructionsEditText = (TextView) dialog.findViewById(R.id.add2CartSpecialInstructions);
        return specialInstructionsEditText.getText().toString();
    }

    /**
     * Shows the first visible variant, which matches the default that rebuildCartItems puts in the
     * cart. Its displayed price is the tax-adjusted list price, not a promotional one. The change
     * button's listener receives the name, SKU and price views so it can rewrite them.
     */
    public void bindVariantDialog(Dialog dialog, final ProductVariantCache productVariant) {
        boolean includeTax = BusinessHelper.isBusinessTaxInclusive(activity);
        Resources resources = dialog.getContext().getResources();
        TextView variantHeadTitle = (TextView) dialog.findViewById(R.id.add2CartVariantTitle);
        TextView variantNameText = (TextView) dialog.findViewById(R.id.add2CartCurrentVariantName);
        TextView skuText = (TextView) dialog.findViewById(R.id.add2CartCurrentVariantSku);
        TextView priceText = (TextView) dialog.findViewById(R.id.add2CartCurrentVariantPrice);
        if (priceDisabled) {
            priceText.setVisibility(View.GONE);
        }
        Button changeVariantBtn = (Button) dialog.findViewById(R.id.add2CartChangeVariantBtn);

        variantHeadTitle.setText(String.format(resources.getString(R.string.product_screen_add2cart_type_choose_prefix), productVariant.getName()));

        variantNameText.setText(visibleVariantTypes.get(0).getName());
        skuText.setText(visibleVariantTypes.get(0).getSku());
        double variantPrice = CommonHelper.getTaxIncludedPrice(visibleVariantTypes.get(0).getPrice().getAmount(), productSummary.getTaxPercentage(), includeTax);
        String priceString = String.valueOf(variantPrice);
        priceString = AppUtils.formatPrice(priceString);
        priceText.setText(AppUtils.withCurrency(activity, priceString));

        changeVariantBtn.setOnClickListener(new VariantChangeClickListener(this, productVariant, skuText, resources, includeTax, variantNameText, priceText, dialog));
    }

    /**
     * Appears only outside Theme1 and only when purchasing is allowed. It starts transparent at
     * twice its size and animates to full opacity and normal size over 500 ms.
     */
    public void animateMainFab(ProductCache product) {
        if (!BusinessHelper.OrderHeadConfigs.getProductDetailPageTheme(getApplicationContext()).equals("Theme1") && BusinessHelper.isPurchaseAllowed(getApplicationContext())) {
            FloatingActionButton fab = (FloatingActionButton) this.activity.findViewById(R.id.productMainActionFab);
            fab.setVisibility(View.VISIBLE);

            fab.setAlpha(0f);
            fab.setScaleX(2.0f);
            fab.setScaleY(2.0f);
            fab.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(500);

            fab.setOnClickListener(new FloatingButtonTapListener(this, fab));
        }
    }

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public CartItemVariant getCartVariant() {
        return cartVariant;
    }

    public void setCartVariant(CartItemVariant cartVariant) {
        this.cartVariant = cartVariant;
    }

    /**
     * Returns the live list rather than a copy, so callers that add or remove entries change the
     * cart line directly.
     */
    public List<CartItemAddon> getCartAddons() {
        return cartAddons;
    }

    public void setCartAddons(List<CartItemAddon> cartAddons) {
        this.cartAddons = cartAddons;
    }

    public ProductCache getProduct() {
        return product;
    }

    public void setProduct(ProductCache product) {
        this.product = product;
    }

    /**
     * Does nothing when the summary has no promotional price. When the promo period is valid, a
     * non-zero amount is tax-adjusted, written back into promoPrice and shown with currency. The
     * expiry text is parsed as GMT in the yyyy-MM-dd'T'HH:mm:ss pattern and shown in the device's
     * default zone in a short month, day, year and time form.
     */
    private void updatePromoPrice() {
        TextView productPromoPrice = (TextView) findViewById(R.id.productPromoPrice);
        TextView productPromoEndDate = (TextView) findViewById(R.id.productPromoEndDate);
        LinearLayout promoExpiryLayout = findViewById(R.id.productExpirayLayout);

        if (productSummary.getPromotionalPrice() != null) {
            if (CommonHelper.validatePromoPeriod(productSummary.getPromotionalPrice())) {
                if (promoPrice != 0) {
                    productPromoPrice.setVisibility(View.VISIBLE);
                    boolean includeTax = BusinessHelper.isBusinessTaxInclusive(activity);
                    promoPrice = CommonHelper.getTaxIncludedPrice(promoPrice, productSummary.getTaxPercentage(), includeTax);
                    String promoPriceString = String.valueOf(promoPrice);
                    promoPriceString = AppUtils.formatPrice(promoPriceString);
                    promoPriceString = AppUtils.withCurrency(activity, promoPriceString);
                    productPromoPrice.setText(promoPriceString);
                } else {
                    productPromoPrice.setVisibility(View.GONE);
                }

                if (promoExpiryDate != null) {
                    promoExpiryLayout.setVisibility(View.VISIBLE);
                    SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy h:mm a");
                    Date date = null;
                    try {
                        date = utcFormat.parse(promoExpiryDate);
                        productPromoEndDate.setText(getString(R.string.product_promo_end_date_prefix_valid_until) + " " + dateFormat.format(date));
                        // Both the success and parse-failure paths return here, leaving the expiry
                        // layout visible, and skip the hide below.
                        return;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            // Reached when the promo period is not valid or there is no expiry date, so the expiry
            // row is hidden.
            promoExpiryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The product is looked up again and the change listener is moved to the current object
     * before binding.
     */
    public void loadProductById(String productId) {
        realmProduct.removeChangeListener(changeListener);
        realmProduct = repository.findProductById(productId);
        realmProduct.addChangeListener(changeListener);

        // The loading view is hidden before binding, so the bound content replaces it.
        LinearLayout loadingView = (LinearLayout) activity.findViewById(R.id.productLoadingView);
        loadingView.setVisibility(View.GONE);

        bindProduct(realmProduct);
    }

    /**
     * Order matters: the subtotal is computed from the unit price text that updateUnitPrice has
     * just written.
     */
    final void refreshDialogPrices(Dialog dialog) {
        updateUnitPrice(dialog);
        updateSubTotal(dialog);
    }

    /**
     * Looks the product up again, rebinds it, which also resets the cart line to its defaults, and
     * then opens the add-to-cart dialog for it.
     */
    final void reloadProduct() {
        final ProductCache product = repository.findProductById(productId);
        if (product != null && product.isValid()) {
            bindProduct(product);
            showAddToCartDialog(product);
        } else {
            showUnavailableAndFinish();
        }
    }

    /**
     * Shows the product-not-available message and closes the screen.
     */
    final void showUnavailableAndFinish() {
        AppUtils.showMessage(activity.getString(R.string.realm_db_product_not_available), activity);
        finish();
    }

    private void loadProductImage(String thumbnail) {
        KenBurnsView productImage = (KenBurnsView) activity.findViewById(R.id.productImage);
        ImageLoader.loadImage(activity, thumbnail, productImage);
    }

    /**
     * Only adds the strikethrough flag and the grey color; it never clears them when the promotion
     * ends.
     */
    private void updatePriceStrikethrough() {
        if (promoPrice != 0 && CommonHelper.validatePromoPeriod(productSummary.getPromotionalPrice())) {
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceView.setTextColor(ContextCompat.getColor(activity, R.color.dark_grey));
        }
    }

    /**
     * Visibility is refreshed first, because the filter below reads the visible flags it writes.
     * The first visible variant becomes the cart variant, priced at its promotional amount while
     * its promo period is valid and at its list price otherwise. Any exception, such as get(0) on
     * an empty list when no variant is visible, finishes the screen.
     */
    public void rebuildCartItems() {
        refreshVariantVisibility();
        try {
            visibleVariantTypes = new ArrayList<>();
            for (ProductVariantTypeCache type : realmProduct.getVariants().getTypes()) {
                if (type.isVisible()) {
                    visibleVariantTypes.add(type);
                }
            }

            CartItemVariant cartItemVariant = new CartItemVariant();
            cartItemVariant.setLabel(product.getVariants().getName());
            cartItemVariant.setTypeName(visibleVariantTypes.get(0).getName());
            cartItemVariant.setTypeSku(visibleVariantTypes.get(0).getSku());
            cartItemVariant.setPrice((visibleVariantTypes.get(0).getPromotionalPrice()) != null && CommonHelper.validatePromoPeriod(visibleVariantTypes.get(0).getPromotionalPrice()) ? visibleVariantTypes.get(0).getPromotionalPrice().getAmount() : visibleVariantTypes.get(0).getPrice().getAmount());
            setCartVariant(cartItemVariant);

            // Pre-select the add-on sub types marked as default
            List<CartItemAddon> addons = new ArrayList<>();
            // Every default sub-type of every type becomes its own entry, so a single type can
            // contribute several add-ons.
            for (ProductAddOnCache addon : product.getAddOns()) {
                for (ProductAddOnTypeCache type : addon.getTypes()) {
                    List<ProductAddOnSubTypeCache> defaultSubTypes = Stream.of(type.getSubTypes()).filter(ProductAddOnSubTypeCache::isDefaultSelection).toList();
                    if (!defaultSubTypes.isEmpty()) {
                        for (ProductAddOnSubTypeCache subType : defaultSubTypes) {
                            CartItemAddon defaultAddon = new CartItemAddon();
                            defaultAddon.setLabel(addon.getName());
                            defaultAddon.setAddonSku(subType.getSku());
                            defaultAddon.setName(type.getName());
                            defaultAddon.setSubTypeName(subType.getName());
                            defaultAddon.setPrice(subType.getPrice().getAmount());
                            addons.add(defaultAddon);
                        }
                    }
                }
            }

            setCartAddons(addons);
        } catch (Exception ex) {
            finish();
        }
    }

    /**
     * Reads the store-front setting that allows notes on cart items.
     */
    private boolean isItemNoteSupported() {
        return BusinessHelper.StoreFrontConfigs.isBusinessItemNoteSupported(getApplicationContext());
    }

    /**
     * Checks the product's own configuration for a disabled note.
     */
    private boolean isNoteDisabled() {
        return ProductConfigs.isProductNoteDisabled(product);
    }

    /**
     * Each variant type's visibility is computed from the preferred business's duration price
     * groups and time zone and then stored back into the cached type.
     */
    private void refreshVariantVisibility() {
        for (ProductVariantTypeCache type : getProduct().getVariants().getTypes()) {
            boolean visible = CartHelper.getDurationGroupVisibility(type,
                    preferredBusinessInfo.getDurationBasePriceGroups(),
                    preferredBusinessInfo.getTimezoneId());

            setVariantVisible(visible, type);
        }
    }

    /**
     * Managed Realm objects can only be changed inside a write transaction, so each type's flag is
     * written in its own executeTransaction call on the screen's Realm.
     */
    private void setVariantVisible(final boolean visible, final ProductVariantTypeCache type) {
        realm.executeTransaction(r -> type.setVisible(visible));
    }

}
