/*
 * Opens a product through the home screen search inherited from ProductTestBase, then works
 * favourites and sharing the way a user would. Toolbar and drawer items are fired by id, and list
 * rows are built straight from their adapter. Favourite state is always checked through a new
 * BusinessCacheHelper, not through the screens, using the key AppUtils.getFavouritesKey gives for
 * the detail screen. The field main, set by open, is the home screen that the drawer, the refresh
 * and the started activities are read from.
 */
package io.jalrivik.basic.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites (detail screen menu and the favourites list) and sharing a product. */
public class FavouritesShareTest extends ProductTestBase {

    private static Menu menu(ProductDetailActivity detail) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * A new helper on a new Realm for every call, so each check reads what is stored at that
     * moment.
     */
    private BusinessCacheHelper store(ProductDetailActivity detail) {
        return new BusinessCacheHelper(RealmProvider.createRealm(detail));
    }

    @Test
    public void theDetailMenuMarksAndUnmarksAFavouriteForThisStore() {
        ProductDetailActivity detail = open("Caffe Latte");
        // The key for the current store. The check below against a made-up key of another store
        // shows that a favourite is not recorded under every key.
        String key = AppUtils.getFavouritesKey(detail);
        menu(detail).performIdentifierAction(R.id.action_product_favourite, 0);
        assertTrue(store(detail).isFavourite("p-latte", key));
        assertFalse(store(detail).isFavourite("p-latte", "other-store:guest"));
        // A refresh of the home screen and a fresh launch must both keep the favourite.
        pull(main, R.id.swiperefresh);
        launch();
        assertTrue(store(detail).isFavourite("p-latte", key));

        // The same menu item toggles: fired a second time, it removes the favourite.
        menu(detail).performIdentifierAction(R.id.action_product_favourite, 0);
        assertFalse(store(detail).isFavourite("p-latte", key));
    }

    @Test
    public void theFavouritesListOpensAFavouriteAndDropsUntickedOnes() {
        ProductDetailActivity detail = open("Blueberry Muffin");
        // The muffin is marked through the screen and the latte is written straight into the store
        // with the same key; the list must show both, with the muffin first.
        menu(detail).performIdentifierAction(R.id.action_product_favourite, 0);
        store(detail).addFavourite("p-latte", AppUtils.getFavouritesKey(detail));
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_favourites, 0);
        settle();
        ListView list = fragment(main, R.id.main_content_layout).getView().findViewById(R.id.favouriteItemList);
        assertEquals(2, list.getAdapter().getCount());
        // With null as the recycled view, the adapter builds a new row, so the test does not
        // depend on the ListView having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Blueberry Muffin", ((TextView) row.findViewById(R.id.tvProductName)).getText().toString());
        assertEquals("$3.25", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());

        // A tap on the row's content opens the detail screen with the product id as the
        // PRODUCT_ID_INTENT extra.
        row.findViewById(R.id.layoutContent).performClick();
        assertEquals("p-muffin", shadowOf(main).getNextStartedActivity().getStringExtra("PRODUCT_ID_INTENT"));
        View latte = list.getAdapter().getView(1, null, list);
        latte.findViewById(R.id.buttonFavourite).performClick();
        // Binding position 1 again into the same row view shows the heart as the adapter draws it
        // after the tap.
        ImageButton heart = list.getAdapter().getView(1, latte, list).findViewById(R.id.buttonFavourite);
        assertEquals(R.drawable.ic_favourite_disable, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The store is checked only after going back home, where one favourite, the muffin, must
        // remain.
        drawer.performIdentifierAction(R.id.nav_home, 0);
        settle();
        assertEquals(1, store(detail).findFavourites(AppUtils.getFavouritesKey(detail)).size());
    }

    @Test
    public void sharingOpensFacebooksDialogAndTellsOtherNetworksAreNotAvailable() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ProductDetailActivity detail = open("Caffe Latte");
        menu(detail).performIdentifierAction(R.id.action_product_share, 0);
        // The share menu item shows an AlertDialog, and the latest one is that dialog.
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        share.findViewById(R.id.twitter_share).performClick();
        assertEquals("This Feature Not Available Yet", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        // The Twitter tap closed the dialog, so the menu item is fired again to get a new one for
        // Facebook.
        menu(detail).performIdentifierAction(R.id.action_product_share, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.facebook_share).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
