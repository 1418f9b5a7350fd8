/*
 * Shows a grid of product summaries for one cached category. onCreateView opens a Realm, builds
 * the cache helper and listeners, then loads the category; the retry button reloads and Realm
 * changes redraw, both through the same root view. The Realm, the current results and their
 * listener are shared state that onDestroyView releases.
 */
package io.jalrivik.basic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import io.jalrivik.basic.adapter.ProductGridAdapter;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ProductGridFragment extends Fragment {
    /**
     * Results of the latest findCategoryById call; replaced on each load and set to null in
     * onDestroyView.
     */
    private RealmResults<BusinessCategoryCache> categories;
    private Realm realm;
    private Context context;
    private BusinessCacheHelper categoryRepository;
    /**
     * The CategoriesCallback for the current view; the same instance is added and removed, so each
     * removal matches an earlier add.
     */
    private RealmChangeListener categoriesListener;

    private Button retryButton;


    /**
     * Reads the category synchronously from the Realm cache and registers categoriesListener,
     * taking it off the results of an earlier load. Later cache changes then redraw through
     * CategoriesCallback. categoriesListener must be set before this is called.
     */
    void loadProducts(String categoryId,
                      String categoryName,
                      View view) {
        ArrayList<ProductSummaryCache> productSummary = new ArrayList<>();
        if (categories != null) {
            categories.removeChangeListener(categoriesListener);
        }
        categories = categoryRepository.findCategoryById(categoryId);
        categories.addChangeListener(categoriesListener);
        if (categories != null) {
            // Only the first matching category is used, and its products are turned into summaries
            // in order.
            BusinessCategoryCache category = categories.get(0);

            for (ProductFullDetailsCache product: category.getProductsFullDetails()) {
                productSummary.add(product.getProductSummary());
            }
        }
        // The grid is filled at once here, without waiting for a change notification.
        showProducts(productSummary, categoryName, view);
    }

    void showProducts(ArrayList<ProductSummaryCache> productSummary,
                      String categoryName,
                      View view) {
        // Hides the loading view, which a retry makes visible again, then builds a new adapter
        // over the given list.
        LinearLayout loadingView = (LinearLayout) view.findViewById(R.id.productsLoadingView);
        loadingView.setVisibility(View.GONE);
        BaseAdapter adapter = new ProductGridAdapter(context, productSummary, categoryName);
        adapter.notifyDataSetChanged();
        GridView productsGridView = (GridView) view.findViewById(R.id.productsGridView);
        // Setting a new adapter each time replaces any earlier list instead of updating it.
        productsGridView.setAdapter(adapter);
        productsGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_grid_list, container, false);
        Bundle arguments = getArguments();
        // Both values come from the arguments under these keys, so the caller must supply them.
        String categoryName = arguments.getString("CATEGORY_NAME_INTENT");
        String categoryId = arguments.getString("CATEGORY_ID_INTENT");

        context = getContext();

        // The fragment keeps this Realm until onDestroyView; the category results and their
        // listener depend on it.
        realm = RealmProvider.createRealm(context);

        categoryRepository = new BusinessCacheHelper(realm);

        retryButton = (Button) view.findViewById(R.id.retryBtn);

        // The retry listener and the change listener both capture this root view, so later reloads
        // and redraws find the loading view and grid inside it.
        retryButton.setOnClickListener(new RetryClickListener(this,
                                                               view,
                                                               categoryId,
                                                               categoryName));

        // Created before loadProducts, which registers it.
        categoriesListener = new CategoriesCallback(this, categoryName, view);

        loadProducts(categoryId, categoryName, view);

        return view;
    }

    /**
     * Takes the listener off this view's results before closing the Realm opened in onCreateView,
     * so the next view's first load starts with no earlier results.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        categories.removeChangeListener(categoriesListener);
        categories = null;
        realm.close();
    }
}
