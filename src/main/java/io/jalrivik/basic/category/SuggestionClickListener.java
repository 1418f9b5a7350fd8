/*
 * Opens a product when a search suggestion is tapped. It reads the chosen row from the cursor that
 * SearchQueryListener put in the suggestions adapter, then passes the product ID to the owner
 * fragment.
 */
package io.jalrivik.basic.category;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;

class SuggestionClickListener implements SearchView.OnSuggestionListener {
    final CategoryListFragment owner;

    final SearchView searchView;

    SuggestionClickListener(CategoryListFragment owner, SearchView searchView) {
        this.owner = owner;
        this.searchView = searchView;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true marks selection as handled, so the SearchView skips its default reaction
        // of rewriting the query text.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        CursorAdapter suggestionsAdapter = searchView.getSuggestionsAdapter();
        Cursor cursor = suggestionsAdapter.getCursor();
        cursor.moveToPosition(position);
        // The query is set with submit false, so onQueryTextSubmit does not run a second search.
        searchView.setQuery(cursor.getString(cursor.getColumnIndex("productName")), false);

        String productId = cursor.getString(cursor.getColumnIndex("productID"));

        owner.openProductDetail(productId, searchView);

        return true;
    }
}
