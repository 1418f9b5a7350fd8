/*
 * Opens ProductDetailActivity for a ProductSummary, but only while the adapter's enabled flag is
 * set; otherwise a tap does nothing. Along with the product's own fields, it passes the adapter's
 * category name, category description and price text. A null summary calls the adapter's
 * showUnavailableAndGoHome instead.
 */
package io.jalrivik.basic.adapter;

import android.content.Intent;
import android.view.View;

import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.domain.ProductSummary;

class ProductSummaryClickListener implements View.OnClickListener {

    final ProductSummary summary;

    final ProductSummaryGridAdapter adapter;

    ProductSummaryClickListener(ProductSummaryGridAdapter adapter, ProductSummary summary) {

        this.adapter = adapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {

        if (adapter.enabled) {

            if(summary != null){
                Intent intent = new Intent(adapter.context, ProductDetailActivity.class);

                if (summary == null) {
                    adapter.notifyDataSetChanged();
                }

                intent.putExtra("PRODUCT_ID_INTENT", summary.getProductId());
                intent.putExtra("PRODUCT_NAME_INTENT", summary.getName());
                intent.putExtra("PRODUCT_THUMBNAIL_INTENT", summary.getThumbImage());
                // Unlike ProductClickListener, the category's description goes along too.
                intent.putExtra("CATEGORY_NAME_INTENT", adapter.categoryName);
                intent.putExtra("CATEGORY_DESCRIPTION_INTENT", adapter.categoryDescription);
                // The price text comes from the adapter, so every product of one adapter sends the
                // same value.
                intent.putExtra("PRICE_SUMMARY_INTENT", adapter.priceText);
                intent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", summary.getPrice().getLowest());
                intent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", summary.getPrice().getHighest());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                adapter.context.startActivity(intent);
            } else {
                adapter.showUnavailableAndGoHome();
            }

        }

    }

}
