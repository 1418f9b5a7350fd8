/*
 * Binds cached categories into a RecyclerView in one of two layouts chosen at construction: the v2
 * layout with a plain image and a parent view, or the older layout with a Ken Burns image, id text
 * and an item-count area. The same flag picks the layout to inflate, the views the holder looks up
 * and the fields binding touches, so all three must agree. Clicks on a row reach openProducts
 * through small listener classes, and openProducts starts the products screen only while clicks
 * are enabled.
 */
package io.jalrivik.basic.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseCategoryAdapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    /**
     * Set only in the constructor; a holder built for one layout has null fields for the other
     * layout's views, so this flag must stay the same for the adapter's lifetime.
     */
    private boolean useV2Layout;

    public CategoryAdapter(Context context, boolean useV2Layout) {
        this.context = context;
        this.useV2Layout = useV2Layout;
    }

    /**
     * Packs the category's id, name and description under fixed extra keys for the products
     * screen; the intent is built even when clicks are disabled, but it is started only when
     * clickEnabled is true.
     */
    void openProducts(CategoryCache categoryCache) {
        Intent productIntent = new Intent(context, ProductsActivity.class);
        productIntent.putExtra("CATEGORY_ID_INTENT", categoryCache.getId());
        productIntent.putExtra("CATEGORY_NAME_INTENT", categoryCache.getName());
        productIntent.putExtra("CATEGORY_DESCRIPTION_INTENT", categoryCache.getDescription());
        if (clickEnabled){
            context.startActivity(productIntent);
        }
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {
        final CategoryCache currentCategory = categories.get(position);

        // A null or invalid category leaves the recycled holder exactly as it was, since nothing
        // is rebound, cleared or given a new listener.
        if (currentCategory != null && currentCategory.isValid()) {
            // A non-null URL is handed to ImageLoader and anything else gets the bundled default
            // drawable; only null is tested, so an empty string still goes to the loader.
            if (currentCategory.getImage() != null) {
                Log.d("CategoryList", "Loading Image for URL [" + currentCategory.getImage() + "]");

                // Each layout keeps its image in a different field and the other field is null, so
                // the flag must pick the one that was looked up.
                if (useV2Layout) {
                    ImageLoader.loadImage(context, currentCategory.getImage(), categoryViewHolder.image);
                } else {
                    ImageLoader.loadImage(context, currentCategory.getImage(), categoryViewHolder.kenBurnsImage);
                }

            } else {
                if (useV2Layout) {
                    categoryViewHolder.image.setImageResource(R.drawable.default_image);
                } else {
                    categoryViewHolder.kenBurnsImage.setImageResource(R.drawable.default_image);
                }
                Log.d("CategoryList", "Invalid Image for URL [" + currentCategory.getImage() + "]");
            }

            if (currentCategory != null) {
                categoryViewHolder.nameText.setText(currentCategory.getName());

                // Only the older layout has id and count views. A count of 0 or less hides the
                // count area, while a count of 12 shows it with the text "12". The GONE branch
                // matters because a reused holder may still be VISIBLE from an earlier row.
                if(!useV2Layout){
                    categoryViewHolder.idText.setText(currentCategory.getId());
                    if (currentCategory.getItemCount() > 0) {
                        categoryViewHolder.itemCountArea.setVisibility(View.VISIBLE);
                        categoryViewHolder.itemCountText.setText(String.valueOf(currentCategory.getItemCount()));
                    } else {
                        categoryViewHolder.itemCountArea.setVisibility(View.GONE);
                    }
                }
            }

            // v2 rows listen on both the parent view and the image, and both lead to openProducts;
            // older rows listen on the whole item view.
            if (useV2Layout) {
                categoryViewHolder.parentLayout.setOnClickListener(new CategoryClickListener(this, currentCategory));
                categoryViewHolder.image.setOnClickListener(new CategoryImageClickListener(this, currentCategory));
            }else {
                categoryViewHolder.itemView.setOnClickListener(new CategoryCardClickListener(this, currentCategory));
            }

        }
    }

    @Override
    public void setCategories(ArrayList<CategoryCache> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set, so onBindViewHolder is never asked for a row of a null
        // list.
        return (categories != null) ? categories.size() : 0;
    }

    /**
     * Inner rather than static so that its constructor can read useV2Layout; it fills only the
     * fields of the layout in use.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView image;
        View parentLayout;

        TextView idText;
        KenBurnsView kenBurnsImage;
        LinearLayout itemCountArea;
        TextView itemCountText;

        public CategoryViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.categoryName);

            if (useV2Layout) {
                parentLayout = view.findViewById(R.id.parentView);
                image = view.findViewById(R.id.categoryImage);
            } else {
                idText = view.findViewById(R.id.categoryId);
                kenBurnsImage = view.findViewById(R.id.categoryImage);
                itemCountArea = view.findViewById(R.id.categoryItemCountArea);
                itemCountText = view.findViewById(R.id.categoryItemCount);
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId = useV2Layout ? R.layout.category_list_v2_item : R.layout.category_list_item;

        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);

        return new CategoryViewHolder(v);
    }
}
