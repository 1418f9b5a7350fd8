/*
 * Shows categories as colored cards, with the image on the left at even positions and on the right
 * at odd ones. getItemViewType picks the side from the position, onCreateViewHolder inflates the
 * matching layout and raises the image and name above the card, and onBindViewHolder colors the
 * card, fills the name and image, and attaches a click listener that opens the products screen.
 * The card colors are loaded once in the constructor, after context is assigned, because
 * loadCardColors reads resources through it.
 */
package io.jalrivik.basic.category.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class CategoryCardAdapter extends BaseCategoryAdapter<CategoryCardAdapter.CategoryCardViewHolder> {

    private static final String TAG = "CategoryCardAdapter";

    /**
     * Four colors from resources, indexed by position modulo their count.
     */
    private int[] cardColors;

    /**
     * Package-private so that CategoryCardProductClickListener can build and start the products
     * intent from it.
     */
    Context context;

    public CategoryCardAdapter(Context context) {
        this.context = context;
        this.cardColors = loadCardColors();
    }

    public static class CategoryCardViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameText;

        public CategoryCardViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.categoryImage);
            nameText = view.findViewById(R.id.categoryName);
        }
    }

    @Override
    public CategoryCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;

        // View type 1, used for odd positions, puts the image on the right; any other value,
        // including 0, uses the left-image layout.
        switch (viewType) {
            case 1:
                layoutId = R.layout.category_list_item_v3_right_image;
                break;
            default:
                layoutId = R.layout.category_list_item_v3_left_image;
        }

        // Passing the parent with attach set to false lets the root's layout params resolve
        // against the RecyclerView, which attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        applyElevation(v);

        return new CategoryCardViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return (categories != null) ? categories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0, 1, 0, 1 by position; for example, position 5 gives 1 and so gets the
        // right-image layout.
        return (position % 2 == 0) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(CategoryCardViewHolder holder, int position) {
        //Extract current category object
        final CategoryCache currentCategory = categories.get(position);

        //If current category is valid, bind the data into the view holder elements
        if (currentCategory.isValid()) {
            // Only valid categories are bound, so an invalid one keeps the color, text, image and
            // listener left over from the recycled holder.
            bindItem(holder, position, currentCategory);
            bindClickListener(holder, currentCategory);
        }
    }

    private void bindItem(CategoryCardViewHolder holder, int position, CategoryCache category) {
        // The color is applied on every bind because a holder can move to a position whose color
        // index differs.
        applyCardColor(holder, position);
        bindNameText(holder, category);
        bindImage(holder, category);
    }

    private void bindClickListener(CategoryCardViewHolder holder, CategoryCache category) {
        holder.itemView.setOnClickListener(new CategoryCardProductClickListener(this, category));
    }


    private void bindNameText(CategoryCardViewHolder holder, CategoryCache category) {
        holder.nameText.setText(category.getName());
    }

    private void bindImage(CategoryCardViewHolder holder, CategoryCache category) {
        // A null or whitespace-only URL shows a transparent background instead, which also
        // replaces any image left by a reused holder.
        if (category.getImage() != null && !category.getImage().trim().equals("")) {
            Log.d(TAG, "Loading Image for URL [" + category.getImage() + "]");
            ImageLoader.loadImage(context, category.getImage(), holder.image);
        } else {
            holder.image.setImageResource(R.drawable.transparent_background);
        }
    }

    // Cards cycle through the colors by position
    private void applyCardColor(CategoryCardViewHolder holder, int position) {
        // With four colors, position 6 gives index 2, the red color, and positions 0, 4 and 8 all
        // get blue.
        int colorIndex = (position % cardColors.length);
        // Looked up inside the item view, so both card layouts need a view with this id.
        CardView cardItemView = holder.itemView.findViewById(R.id.categoryCard);
        cardItemView.setCardBackgroundColor(cardColors[colorIndex]);
    }

    /**
     * The order of the array sets the color sequence; colors are resolved with a null theme.
     */
    private int[] loadCardColors() {
        int[] colors = new int[4];

        colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.category_card_blue, null);
        colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.category_card_purple, null);
        colors[2] = ResourcesCompat.getColor(context.getResources(), R.color.category_card_red, null);
        colors[3] = ResourcesCompat.getColor(context.getResources(), R.color.category_card_yellow, null);

        return colors;
    }

    private void applyElevation(View v) {
        View imageView = v.findViewById(R.id.categoryImage);
        View textView = v.findViewById(R.id.categoryName);

        float aboveCardElevation = context.getResources().getDimension(R.dimen.theme3_above_card_elevation);

        // On Lollipop and later the platform setter is called directly, and older versions go
        // through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setElevation(aboveCardElevation);
            textView.setElevation(aboveCardElevation);
        } else {
            ViewCompat.setElevation(imageView, aboveCardElevation);
            ViewCompat.setElevation(textView, aboveCardElevation);
        }
    }
}
