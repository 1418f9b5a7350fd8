/*
 * Opens ProductDetailActivity for a grid product. It passes the product's id, name and thumbnail,
 * the adapter's category name, the price text built by ProductGridAdapter, and the lowest and
 * highest prices as extras. FLAG_ACTIVITY_NEW_TASK lets the start succeed when the adapter's
 * context is not an Activity.
 */
package io.jalrivik.basic.adapter;

import android.content.Intent;
import android.view.View;

import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;

class ProductClickListener implements View.OnClickListener {

    final ProductSummaryCache product;
    /**
     * Price text fixed at bind time. It carries the upwards label when the lowest and highest
     * prices differ.
     */
    final String priceSummary;
    final ProductGridAdapter adapter;

    ProductClickListener(ProductGridAdapter adapter, ProductSummaryCache product, String priceSummary) {

        this.adapter = adapter;
        this.product = product;
        this.priceSummary = priceSummary;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, ProductDetailActivity.class);

        intent.putExtra("PRODUCT_ID_INTENT", product.getProductId());
        intent.putExtra("PRODUCT_NAME_INTENT", product.getName());
        intent.putExtra("PRODUCT_THUMBNAIL_INTENT", product.getThumbImage());
        intent.putExtra("CATEGORY_NAME_INTENT", adapter.categoryName);
        intent.putExtra("PRICE_SUMMARY_INTENT", priceSummary);
        intent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", product.getPrice().getLowest());
        intent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", product.getPrice().getHighest());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        adapter.context.startActivity(intent);
    }

}
