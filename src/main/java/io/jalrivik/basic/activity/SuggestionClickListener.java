/*
 * Opens a product when the user taps a search suggestion, reading that row from the suggestions
 * adapter's cursor through its productName and productID columns.
 */
package io.jalrivik.basic.activity;

import android.database.Cursor;
import android.support.v7.widget.SearchView;

/**
 * A tapped search suggestion opens its product (the cursor built by QueryTextChangeListener).
 */
class SuggestionClickListener implements SearchView.OnSuggestionListener {
    final ProductsActivity activity;

    final SearchView searchView;

    SuggestionClickListener(ProductsActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean onSuggestionSelect(int i) {
        // Returning true tells SearchView the focus change was handled, so it skips its default of
        // writing the focused suggestion into the query.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int i) {
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        cursor.moveToPosition(i);
        // The query shows the product name but is not submitted (false), so no query-submit
        // callback fires before the product opens.
        searchView.setQuery(cursor.getString(cursor.getColumnIndex("productName")), false);
        activity.openProductFromSearch(cursor.getString(cursor.getColumnIndex("productID")), searchView);
        return true;
    }
}
