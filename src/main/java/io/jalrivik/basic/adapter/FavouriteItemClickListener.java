/*
 * Opens the product detail screen for the favourite at a row's position when that row is clicked.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

class FavouriteItemClickListener implements View.OnClickListener {

    final FavouriteProductAdapter adapter;
    final int position;

    FavouriteItemClickListener(FavouriteProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The entry is read at click time from the adapter's current list.
        adapter.openProductDetail(adapter.favourites.get(position));
    }
}
