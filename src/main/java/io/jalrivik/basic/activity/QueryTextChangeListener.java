/*
 * Builds search suggestions from the cache DAO's product search for the preferred business, shown
 * through the activity's searchAdapter.
 */
package io.jalrivik.basic.activity;

import android.database.MatrixCursor;
import android.support.v7.widget.SearchView;

import io.jalrivik.basic.rest.domain.ProductSummary;

import java.util.List;

/**
 * Search by product name: each change lists the matches as suggestions; a submitted whole name
 * opens that product.
 */
class QueryTextChangeListener implements SearchView.OnQueryTextListener {
    final ProductsActivity activity;

    final SearchView searchView;

    QueryTextChangeListener(ProductsActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // CursorAdapter needs the "_id" column, so the row index fills it.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "productName", "productImage", "productID"});
        List<ProductSummary> summaries = activity.cacheDao.searchProducts(newText, activity.preferredBusinessInfo);
        for (int i = 0; i < summaries.size(); i++) {
            cursor.addRow(new Object[]{i, summaries.get(i).getName(), summaries.get(i).getThumbImage(), summaries.get(i).getProductId()});
        }
        // changeCursor replaces the adapter's previous cursor.
        activity.searchAdapter.changeCursor(cursor);
        // Returning false leaves SearchView's own handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        for (ProductSummary summary : activity.cacheDao.searchProducts(query, activity.preferredBusinessInfo)) {
            // Matching ignores case but must cover the whole name. If several results match,
            // openProductFromSearch is called for each one.
            if (summary.getName().equalsIgnoreCase(query)) {
                activity.openProductFromSearch(summary.getProductId(), searchView);
            }
        }
        return false;
    }
}
