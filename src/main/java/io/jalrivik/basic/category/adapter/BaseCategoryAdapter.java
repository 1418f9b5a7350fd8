/*
 * Holds the category list and the click flag that both category adapters share; subclasses read
 * the list when counting and binding rows.
 */
package io.jalrivik.basic.category.adapter;

import android.support.v7.widget.RecyclerView;

import io.jalrivik.basic.rest.domain.cache.CategoryCache;

import java.util.ArrayList;

public abstract class BaseCategoryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ArrayList<CategoryCache> categories;
    /**
     * Starts true; when false, the click handlers still build the products intent but do not start
     * the activity.
     */
    protected boolean clickEnabled = true;

    public void setCategories(ArrayList<CategoryCache> categories) {
        this.categories = categories;
    }

    public void setClickEnabled(boolean clickEnabled){
        this.clickEnabled = clickEnabled;
    }
}
