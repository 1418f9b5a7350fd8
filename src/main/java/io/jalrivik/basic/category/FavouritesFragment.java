/*
 * Shows the user's favourite products from the local Realm cache and keeps that cache tidy. On
 * view creation a Realm is opened, and each cached favourite becomes a list row through its
 * product summary. Entries whose product is gone are deleted. onResume reloads the list and
 * switches between the content and empty layouts, while onPause deletes cache entries for rows the
 * user has unfavourited.
 */
package io.jalrivik.basic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.jalrivik.basic.adapter.FavouriteProductAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.rest.domain.FavouriteProduct;
import io.jalrivik.basic.rest.domain.cache.FavouriteCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

public class FavouritesFragment extends Fragment {
    private ArrayList<FavouriteProduct> favourites;
    private ListView listView;
    private FavouriteProductAdapter adapter;
    private View view;
    private BusinessCacheHelper favouriteRepository;
    /**
     * Every query and write transaction in this fragment goes through this one instance.
     */
    private Realm realm;

    /**
     * Builds one row, marked as favourited, for each cached favourite whose product summary still
     * exists. For a missing summary it runs a write transaction that deletes every favourite with
     * that product id instead, so the result can be shorter than the input.
     */
    private ArrayList<FavouriteProduct> toFavouriteProducts(
            RealmResults<FavouriteCache> favouritesCache) {

        ArrayList<FavouriteProduct> favouritesList = new ArrayList<>();
        for (FavouriteCache favouriteCache : favouritesCache) {
            ProductSummaryCache productSummaryCache =
                    favouriteRepository.findProductSummary(favouriteCache.getProductId());
            if (productSummaryCache != null) {
                favouritesList.add(new FavouriteProduct(productSummaryCache, true));
            } else {
                // product no longer exists: drop the stale favourite
                realm.beginTransaction();
                RealmQuery<FavouriteCache> favouritesQuery =
                        realm.where(FavouriteCache.class);
                favouritesQuery.equalTo("productId", favouriteCache.getProductId());
                favouritesQuery.findAll().deleteAllFromRealm();
                realm.commitTransaction();
            }
        }
        return favouritesList;
    }

    public static FavouritesFragment newInstance() {
        return new FavouritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstance) {
        Log.d("FavouritesFragment", "OnCreateView FavouritesFragment");
        view = layoutInflater.inflate(R.layout.favourite_fragment, viewGroup, false);
        // The realm must exist before the repository and toFavouriteProducts are used, since both
        // depend on it. onDestroyView closes it.
        realm = RealmProvider.createRealm(getContext());
        favouriteRepository = new BusinessCacheHelper(realm);
        listView = (ListView) view.findViewById(R.id.favouriteItemList);
        favourites = toFavouriteProducts(favouriteRepository.findFavourites(
                AppUtils.getFavouritesKey(getContext())));
        // The empty or content layout is chosen before the adapter is attached.
        showFavourites(favourites);
        adapter = new FavouriteProductAdapter(getContext(), favourites);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    /**
     * For each adapter row that is no longer favourited, deletes all cached favourites with that
     * product id in a separate transaction. The rows stay in the adapter until onResume rebuilds
     * the list.
     */
    private void removeUnfavourited() {
        for (FavouriteProduct favouriteProduct : adapter.getFavourites()) {
            if (!favouriteProduct.isFavourited()) {
                realm.beginTransaction();
                RealmQuery<FavouriteCache> favouritesQuery =
                        realm.where(FavouriteCache.class);
                favouritesQuery.equalTo("productId",
                        favouriteProduct.getProductSummaryCache().getProductId());
                favouritesQuery.findAll().deleteAllFromRealm();
                realm.commitTransaction();
            }
        }
    }

    /**
     * Exactly one of the two containers ends up visible: content for a non-empty list, the empty
     * layout otherwise. view must already be inflated.
     */
    public void showFavourites(ArrayList<FavouriteProduct> fav) {
        FrameLayout favouriteContent = (FrameLayout) view.findViewById(R.id.favouriteContent);
        LinearLayout favouriteEmpty = (LinearLayout) view.findViewById(R.id.favouriteEmpty);
        if (!fav.isEmpty()) {
            favouriteEmpty.setVisibility(View.GONE);
            favouriteContent.setVisibility(View.VISIBLE);
        } else {
            favouriteContent.setVisibility(View.GONE);
            favouriteEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unfavourited rows are purged from the cache when the screen is paused.
        removeUnfavourited();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from the cache, so rows purged in onPause are gone. The adapter is
        // given the new list before it is notified.
        favourites = toFavouriteProducts(favouriteRepository.findFavourites(AppUtils.getFavouritesKey(getContext())));
        showFavourites(favourites);
        adapter.setFavourites(favourites);
        adapter.notifyDataSetChanged();
    }
}
