/*
 * Binds product summaries into grid cells: name, rating, comment count, a tax-adjusted price, a
 * sale badge, an image and a click listener per row. Prices start from the lowest of the product's
 * range and pass through the business tax setting. They are replaced by the promotional price
 * while its period validates. The item layout and price visibility are read from resources and
 * configuration each time a holder is created. A null product in the list draws nothing new and
 * sends the user back to MainActivity with a toast.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.domain.ProductSummary;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

/**
 * Grid adapter for one category's product summaries. The list comes only from setProducts; while
 * it is null the grid shows no items.
 */
public class ProductSummaryGridAdapter extends RecyclerView.Adapter<ProductSummaryGridAdapter.ViewHolder> {

    /**
     * Log tag for the image-loading messages in onBindViewHolder.
     */
    private static String TAG = "ProductSummaryGridAdapter";

    private List<ProductSummary> products;
    /**
     * Holds the price string of the most recently bound row, ending in " & Upwards" when that
     * product has a price range.
     */
    String priceText;


    public boolean enabled = true;
    String categoryName;
    String categoryDescription;
    /**
     * Used for resources, configuration checks, image loading and the fallback navigation to
     * MainActivity.
     */
    Context context;

    public ProductSummaryGridAdapter(String categoryName, String categoryDescription, Context context) {
        this.categoryName = categoryName;
        this.categoryDescription = categoryDescription;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once per holder and reused across every product that the holder
         * later shows.
         */
        TextView productName, productRating, reviewCount, productPrice;

        ImageView productImage, priceUpwardsIndicator;
        SimpleDraweeView syncImage;
        LinearLayout onSaleLayout;
        public ViewHolder(View v) {
            super(v);
            productName = v.findViewById(R.id.productName);
            productRating = v.findViewById(R.id.productRating);
            reviewCount = v.findViewById(R.id.productReviewCount);
            productPrice = v.findViewById(R.id.productPrice);
            priceUpwardsIndicator = v.findViewById(R.id.priceUpwardsIndicator);
            // Pricing visibility is decided once, when the holder is created, from the config at
            // that moment. The holder is an inner class so it can read the adapter's context.
            if (BusinessHelper.OrderHeadConfigs.isProductListPagePricingDisabled(context)) {
                productPrice.setVisibility(View.GONE);
                priceUpwardsIndicator.setVisibility(View.GONE);
            }
            productImage = v.findViewById(R.id.productImage);

            syncImage = v.findViewById(R.id.productSyncImage);
            onSaleLayout = v.findViewById(R.id.onSalelayout);

        }
    }

    /**
     * Uses the lowest price of the product's range, so a product with variants shows its starting
     * price.
     */
    private double computeTaxedPrice(ProductSummary product) {
        // For a product priced from 4 to 9, the calculation starts from 4, before any tax
        // handling.
        double price = product.getPrice().getLowest();
        boolean isTaxIncludedPrice = BusinessHelper.isBusinessTaxInclusive(context);
        return CommonHelper.getTaxIncludedPrice(price, product.getTaxPercentage(), isTaxIncludedPrice);
    }

    /**
     * Applies the same tax rule as computeTaxedPrice to any amount. It is used for the promotional
     * price.
     */
    private double computeTaxIncludedPrice(ProductSummary product, double price) {
        boolean isTaxIncludedPrice = BusinessHelper.isBusinessTaxInclusive(context);
        return CommonHelper.getTaxIncludedPrice(price, product.getTaxPercentage(), isTaxIncludedPrice);
    }

    /**
     * Any theme value other than exactly "theme3" falls back to the default grid item layout.
     */
    private int getItemLayoutId() {
        String theme = context.getResources().getString(R.string.category_view_theme);
        // The match is exact and case-sensitive, so "Theme3" gets the default layout.
        if (theme.equals("theme3")) {
            return R.layout.product_grid_item_v3;
        } else {
            return R.layout.product_grid_item;
        }
    }

    /**
     * The badge shows only when a promo exists and its period validates. Both other branches hide
     * it explicitly because a recycled holder may still be VISIBLE from a previous product.
     */
    private void bindPromoBadge(ProductSummary product, ViewHolder holder) {

        final ProductSummary.PromotionalPrice promoPrice = product.getPromotionalPrice();

        if (promoPrice != null) {
            if (CommonHelper.validatePromoPeriod(promoPrice)) {
                holder.onSaleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.onSaleLayout.setVisibility(View.GONE);
            }
        } else {
            holder.onSaleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The promo price, taxed and formatted, replaces the given price only within a valid promo
     * period. Otherwise the given string is shown unchanged.
     */
    private void bindPrice(ProductSummary product, String price, TextView priceView) {

        final ProductSummary.PromotionalPrice promoPrice = product.getPromotionalPrice();

        if (promoPrice != null) {
            if (CommonHelper.validatePromoPeriod(promoPrice)) {
                final double pPrice = computeTaxIncludedPrice(product, promoPrice.getAmount());
                // The currency symbol is prefixed to the formatted amount, the same way the base
                // price text is built in onBindViewHolder.
                priceView.setText(AppUtils.getCurrencySymbol(context) + AppUtils.formatPrice(String.valueOf(pPrice)));
            } else {
                priceView.setText(price);
            }
        } else {
            priceView.setText(price);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // getItemCount returns 0 for a null list, so binding only happens after setProducts.
        ProductSummary product = products.get(position);

        // A null entry renders nothing; it shows a toast and sends the user to MainActivity.
        if (product != null) {

            bindPromoBadge(product, holder);

            // Computed for every non-null row, even when list-page pricing is hidden.
            final double taxedPrice = computeTaxedPrice(product);

            String price = AppUtils.getCurrencySymbol(context) + AppUtils.formatPrice(String.valueOf(taxedPrice));

            holder.productName.setText(product.getName());

            // Ratings and comment counts are shown as their String.valueOf text, with no
            // formatting.
            holder.productRating.setText(String.valueOf(product.getRatings()));

            holder.reviewCount.setText(String.valueOf(product.getComments()));

            // The text set here is the base or promo price. The " & Upwards" suffix appended below
            // only reaches priceText.
            bindPrice(product, price, holder.productPrice);


            // Highest equal to lowest means a single price, so there is no indicator. The
            // indicator also stays hidden whenever list pricing is disabled.
            if (product.getPrice().getHighest() == product.getPrice().getLowest()) {
                holder.priceUpwardsIndicator.setVisibility(View.GONE);
            } else {
                if (!BusinessHelper.OrderHeadConfigs.isProductListPagePricingDisabled(context)) {
                    holder.priceUpwardsIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.priceUpwardsIndicator.setVisibility(View.GONE);
                }

                // For a lowest of 5 and a highest of 8, the string becomes the symbol, the
                // formatted 5 and " & Upwards". Because doubles are compared with ==, only an
                // exact equality counts as a single price.
                price = price + " & Upwards";
            }


            // This is overwritten on every bind, so it holds the price of the most recently bound
            // row.
            priceText = price;

            // The default image is set explicitly so a recycled view never keeps the previous
            // product's image.
            if (product.getThumbImage() != null) {
                Log.d(TAG, "Loading Image for URL ["+product.getThumbImage()+"]");

                // The thumbnail URL is loaded into the Drawee view syncImage, not into
                // productImage.
                ImageLoader.loadDraweeImage(product.getThumbImage(), context, holder.syncImage);
            } else {
                holder.syncImage.setImageResource(R.drawable.default_image);
                Log.d(TAG, "Invalid Image for URL ["+product.getThumbImage()+"]");
            }

            // A new listener is made on every bind so a tap targets the product now in this row.
            holder.itemView.setOnClickListener(new ProductSummaryClickListener(this, product));

        } else {
            showUnavailableAndGoHome();
        }

    }

    /**
     * The cell being bound is left showing whatever the recycled holder last displayed; only the
     * toast and navigation happen.
     */
    final void showUnavailableAndGoHome() {
        String message = context.getString(R.string.realm_db_category_not_available);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(context, MainActivity.class);
        // Android requires NEW_TASK when an activity is started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setProducts(List<ProductSummary> products) {
        // Replaces the list reference without notifying, so the caller must call a notify method
        // for the grid to redraw.
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // grid at inflation time.
        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(getItemLayoutId(), null);
        return new ViewHolder(v);
    }
}
