/*
 * Backs the product search box of the category list. Every text change searches the owner's
 * categoryRepository and feeds the hits to the suggestions adapter as a cursor. A submit opens the
 * first product whose name matches the query exactly, ignoring case.
 */
package io.jalrivik.basic.category;

import android.database.MatrixCursor;
import android.support.v7.widget.SearchView;

import io.jalrivik.basic.rest.domain.ProductSummary;

import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final CategoryListFragment owner;

    final SearchView searchView;

    SearchQueryListener(CategoryListFragment owner, SearchView searchView) {
        this.owner = owner;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The column names must stay in step with SuggestionClickListener, which reads productName
        // and productID by name. The _id column holds the row index, so three hits get ids 0, 1
        // and 2.
        final MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "productName", "productImage", "productID"});

        List<ProductSummary> summaries = owner.categoryRepository.searchProducts(newText, owner.preferredBusinessInfo);

        for (int i = 0; i < summaries.size(); i++) {
            cursor.addRow(new Object[]{i, summaries.get(i).getName(), summaries.get(i).getThumbImage(), summaries.get(i).getProductId()});
        }

        // changeCursor swaps in the new rows and closes the previous cursor. Returning false
        // leaves the SearchView's default handling in place.
        owner.searchAdapter.changeCursor(cursor);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Runs the same repository search again rather than reusing the suggestion cursor.
        List<ProductSummary> summaries = owner.categoryRepository.searchProducts(query, owner.preferredBusinessInfo);
        for (int i = 0; i < summaries.size(); i++) {

            // Only the first whole-name match, ignoring case, opens a product; partial matches do
            // nothing on submit.
            if (summaries.get(i).getName().toLowerCase().equals(query.toLowerCase())) {
                String productId = summaries.get(i).getProductId();
                owner.openProductDetail(productId, searchView);
                break;
            }
        }

        // Returns false even after opening a product, so the SearchView's own submit handling
        // still runs.
        return false;
    }
}
