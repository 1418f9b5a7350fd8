/*
 * Fetches one product's detail in the background. On the UI thread, it writes the description to
 * the local store through the given BusinessCacheHelper and then renders it as HTML. Whatever the
 * outcome, the loading layout is hidden and the description layout shown, so after a failed
 * request the description view shows whatever it already held.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ProductDetailResponse;

import java.io.IOException;

/**
 * Fetches a product's whole description (too large for the catalogue download), keeps it in the
 * local store and shows it.
 */
public class ProductDescriptionTask extends AsyncTask<String, Context, Object> {

    private final Activity activity;
    private final String productId;
    private final LinearLayout loadingLayout;
    private final LinearLayout descriptionLayout;
    private final TextView descriptionView;
    private final BusinessCacheHelper repository;

    public ProductDescriptionTask(Activity activity, String productId, LinearLayout loadingLayout, LinearLayout descriptionLayout,
                                  TextView descriptionView, BusinessCacheHelper repository) {
        this.activity = activity;
        this.productId = productId;
        this.loadingLayout = loadingLayout;
        this.descriptionLayout = descriptionLayout;
        this.descriptionView = descriptionView;
        this.repository = repository;
    }

    @Override
    protected Object doInBackground(String... args) {
        try {
            String url = String.format("/business/%s/products/%s", AppUtils.getBusinessId(activity), productId);
            return new RestClient(activity).getObject(url, ProductDetailResponse.class);
        } catch (IOException e) {
            Log.d("ProductDescriptionTask", "Description download failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof ProductDetailResponse) {
            String description = ((ProductDetailResponse) result).getDescription();
            // The store is written before the view is set, and both happen on the UI thread where
            // onPostExecute runs.
            repository.updateProductDescription(productId, description);
            // Html.fromHtml turns the markup into styled text instead of showing the tags
            // literally.
            descriptionView.setText(Html.fromHtml(description));
        }
        // Runs on every path, failure included, so the loading state never stays on screen.
        loadingLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.VISIBLE);
    }
}
