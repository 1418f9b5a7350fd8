/*
 * Shows the user's favourite products as rows with a name, lowest price, thumbnail and favourite
 * toggle. Each bind attaches fresh listeners that carry the row position. The item listener calls
 * back into openProductDetail, and the button listener flips the entry's flag; both read the
 * shared favourites list. The constructor opens a Realm and wraps it in a cache helper, which
 * openProductDetail uses to look up the product, its summary and its category before starting
 * ProductDetailActivity.
 */
package io.jalrivik.basic.adapter;

import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.domain.FavouriteProduct;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

public class FavouriteProductAdapter extends BaseAdapter {

    final Context context;
    /**
     * Package-visible so the click listeners can read entries; setFavourites swaps the list they
     * see.
     */
    ArrayList<FavouriteProduct> favourites;
    private LayoutInflater inflater;
    private io.realm.Realm realm;
    private BusinessCacheHelper cacheRepository;

    public FavouriteProductAdapter(Context context, ArrayList<FavouriteProduct> favourites) {
        this.context = context;
        this.favourites = favourites;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter holds this Realm for its whole lifetime, and all cache lookups go through
        // it.
        this.realm = RealmProvider.createRealm(context);
        this.cacheRepository = new BusinessCacheHelper(realm);
    }

    /**
     * A product missing from the cache gives a toast; a product that is present but lacks a
     * summary does nothing at all. With both present, the extras carry the id, name, thumbnail,
     * category name, formatted lowest price with currency, and the raw lowest and highest prices.
     */
    void openProductDetail(FavouriteProduct favouritedProduct) {
        ProductCache productCache = cacheRepository.findProductById(favouritedProduct.getProductSummaryCache().getProductId());

        if (productCache != null) {
            ProductSummaryCache productSummaryCache = cacheRepository.findProductSummary(favouritedProduct.getProductSummaryCache().getProductId());

            if (productSummaryCache != null) {
                // Only the lowest price is shown as the summary; for example, a lowest price of
                // 4.5 goes through String.valueOf as "4.5".
                final String priceSummary = AppUtils.formatPrice(String.valueOf(productSummaryCache.getPrice().getLowest()));

                BusinessCategoryCache businessCategoryCache = cacheRepository.findCategoryByProductId(favouritedProduct.getProductSummaryCache().getProductId());


                Intent showProductDetailsIntent = new Intent(context, ProductDetailActivity.class);
                showProductDetailsIntent.putExtra("PRODUCT_ID_INTENT", productSummaryCache.getProductId());
                showProductDetailsIntent.putExtra("PRODUCT_NAME_INTENT", productSummaryCache.getName());
                showProductDetailsIntent.putExtra("PRODUCT_THUMBNAIL_INTENT", productSummaryCache.getThumbImage());
                showProductDetailsIntent.putExtra("CATEGORY_NAME_INTENT", businessCategoryCache.getCategory().getName());
                showProductDetailsIntent.putExtra("PRICE_SUMMARY_INTENT", AppUtils.withCurrency(context, priceSummary));
                showProductDetailsIntent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", productSummaryCache.getPrice().getLowest());
                showProductDetailsIntent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", productSummaryCache.getPrice().getHighest());
                // Android requires this flag when startActivity is called on a context that is not
                // an Activity, and the stored context need not be one.
                showProductDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(showProductDetailsIntent);
            }
        } else {
            Toast.makeText(context, R.string.product_no_longer_available, Toast.LENGTH_SHORT).show();
        }
    }

    public ArrayList<FavouriteProduct> getFavourites() {
        return favourites;
    }

    public void setFavourites(ArrayList<FavouriteProduct> favourites) {
        this.favourites = favourites;
    }

    @Override
    public int getCount() {
        return favourites.size();
    }

    @Override
    public FavouriteProduct getItem(int position) {
        return favourites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        if (v == null) {

            v = this.inflater.inflate(R.layout.favourite_list_item, vg, false);
        }

        TextView productName = v.findViewById(R.id.tvProductName);
        TextView productPrice = v.findViewById(R.id.tvPrice);
        ImageView productImage = v.findViewById(R.id.imgProduct);
        ImageButton favouriteButton = v.findViewById(R.id.buttonFavourite);
        LinearLayout layoutProduct = v.findViewById(R.id.layoutContent);

        // Icon and tint follow this row's favourite flag on every bind. Otherwise a recycled row
        // would keep the icon left by an earlier toggle on another row.
        boolean favourited = favourites.get(position).isFavourited();
        favouriteButton.setImageResource(favourited ? R.drawable.ic_favourite : R.drawable.ic_favourite_disable);
        favouriteButton.setColorFilter(ContextCompat.getColor(context, favourited ? R.color.product_favourite_icon_color : R.color.theme_main_color));


        ProductSummaryCache summaryCache = favourites.get(position).getProductSummaryCache();

        // New listeners are made on each bind, so a recycled view acts on its new position rather
        // than the one it was first made for.
        layoutProduct.setOnClickListener(new FavouriteItemClickListener(this, position));
        favouriteButton.setOnClickListener(new FavouriteButtonClickListener(this, position, favouriteButton));

        // Text and image are set only for a summary that is present and valid; otherwise these
        // three views are not touched here.
        if (summaryCache != null && summaryCache.isValid()) {
            productName.setText(summaryCache.getName());
            productPrice.setText(AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(summaryCache.getPrice().getLowest()))));
            ImageLoader.loadImage(context, summaryCache.getThumbImage(), productImage);
        }


        return v;
    }


}
