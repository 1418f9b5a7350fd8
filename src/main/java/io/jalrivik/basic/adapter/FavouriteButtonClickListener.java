/*
 * Toggles the favourite flag of one row in a FavouriteProductAdapter and swaps the heart icon and
 * tint to match the new state.
 */
package io.jalrivik.basic.adapter;

import android.support.v4.content.ContextCompat;

import android.view.View;
import android.widget.ImageButton;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class FavouriteButtonClickListener implements View.OnClickListener {

    final FavouriteProductAdapter adapter;
    /**
     * The row index is fixed at bind time, but the entry is read from adapter.favourites at click
     * time, so the list must still hold this index.
     */
    final int position;
    final ImageButton button;

    FavouriteButtonClickListener(FavouriteProductAdapter adapter, int position, ImageButton button) {
        this.adapter = adapter;
        this.position = position;
        this.button = button;
    }


    @Override
    public void onClick(View view) {
        // Only the list item's flag and this button change. The icon and colour pairs match those
        // getView applies, so a later rebind shows the same state.
        if(adapter.favourites.get(position).isFavourited()) {
            //Remove from favourite
            adapter.favourites.get(position).setFavourited(false);

            //Update icon
            button.setImageResource(R.drawable.ic_favourite_disable);
            button.setColorFilter(ContextCompat.getColor(adapter.context, R.color.theme_main_color));

        } else {
            //Add to favourite
            adapter.favourites.get(position).setFavourited(true);

            //Update icon
            button.setImageResource(R.drawable.ic_favourite);
            button.setColorFilter(ContextCompat.getColor(adapter.context, R.color.product_favourite_icon_color));
        }
    }
}
