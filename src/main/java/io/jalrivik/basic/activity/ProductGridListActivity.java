/*
 * Reads all categories and the category named by CATEGORY_ID_INTENT from a Realm-backed cache, and
 * registers ProductGridCategoryCallback on the latter. reloadProducts shows the spinner and runs
 * ProductGridCategoryLoadCallback once on the current result. That callback ends in showProducts,
 * which builds one ProductGridFragment page per category, selects the tab with the matching name
 * and sets the title. ProductCategoryPageChangeListener follows swipes after that.
 */
package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;

import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.fragment.ProductGridFragment;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories as swipe tabs, each a grid of its products (ProductGridFragment), opened at the
 * category its launcher names; the title follows the tab shown.
 */
public class ProductGridListActivity extends BaseActivity {

    /**
     * getCount and getItem both index this list, so tab positions follow its order.
     */
    List<BusinessCategoryCache> categories;
    ContentLoadingProgressBar loadingView;
    private ViewPager categoryPager;
    /**
     * Kept as a field so the results object, and the change listener attached to it, stays
     * referenced by the activity.
     */
    private RealmResults<BusinessCategoryCache> openedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_grid_list_tabs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingView = (ContentLoadingProgressBar) findViewById(R.id.categoriesLoadingView);
        categoryPager = (ViewPager) findViewById(R.id.categoryPager);
        categoryPager.addOnPageChangeListener(new ProductCategoryPageChangeListener(this));

        BusinessCacheHelper cacheHelper = new BusinessCacheHelper(RealmProvider.createRealm(this));
        categories = cacheHelper.findAllBusinessCategories();
        // The id query can return an empty result when the category is not cached.
        openedCategory = cacheHelper.findCategoryById(getIntent().getStringExtra("CATEGORY_ID_INTENT"));
        openedCategory.addChangeListener(new ProductGridCategoryCallback(this, getIntent().getStringExtra("CATEGORY_NAME_INTENT")));
        reloadProducts();
    }

    void reloadProducts() {
        loadingView.show();
        // onChange is called directly for the first load rather than waiting for a Realm change
        // notification.
        new ProductGridCategoryLoadCallback(this, getIntent().getStringExtra("CATEGORY_NAME_INTENT")).onChange(openedCategory);
    }

    /**
     * One tab a category, each reading its own products; the tab of categoryName is shown.
     */
    void showProducts(ArrayList<ProductSummaryCache> products, String categoryName) {
        // A new adapter on every call replaces all pages. The products argument is not read here,
        // because each page loads its own.
        categoryPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                // Each page gets only the category id and name in its arguments.
                arguments.putString("CATEGORY_ID_INTENT", categories.get(position).getCategory().getId());
                arguments.putString("CATEGORY_NAME_INTENT", categories.get(position).getCategory().getName());
                Fragment page = new ProductGridFragment();
                page.setArguments(arguments);
                return page;
            }

            @Override
            public int getCount() {
                return categories.size();
            }
        });
        // The loop does not break, so when names repeat the last match wins. With no match, or a
        // null name, the pager keeps the item the new adapter left.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategory().getName().equals(categoryName)) {
                categoryPager.setCurrentItem(i);
            }
        }
        // The title is the name passed in, even if no tab matched it.
        setTitle(categoryName);
    }
}
