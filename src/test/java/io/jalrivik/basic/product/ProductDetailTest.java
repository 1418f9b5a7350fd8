/*
 * Each test edits the sample catalogue of the backend replacement through product(...) before the
 * product is opened. It then reads the detail screen's views, the activities it starts, and, for
 * analytics, the events list that the FirebaseAnalytics stub keeps in memory. The cache checks
 * read the product back through BusinessCacheHelper or Realm, both created from the detail screen.
 */
package io.jalrivik.basic.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import io.jalrivik.basic.activity.ImageViewerActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.realm.Realm;

import org.junit.Test;

/** Viewing a product: images, description, price, promotion, notice, cart bar, analytics. */
public class ProductDetailTest extends ProductTestBase {

    @Test
    public void aProductShowsItsImagesPriceDescriptionNoticeAndLogsTheView() {
        // The image is served by the local test backend on PORT, and the thumbnail list must hold
        // just this one image.
        product("p-latte").add("images", json("['http://127.0.0.1:" + PORT + "/img/latte.png']"));
        // HTML with markup and a table. The screen must show plain text, with a blank line after
        // the paragraph and the two table cells joined by a space.
        product("p-latte").addProperty("description", "<p>Double espresso with <b>steamed</b> milk</p><table><tr><td>Small</td><td>8 oz</td></tr></table>");
        JsonObject notice = new JsonObject();
        notice.addProperty("name", "AlertMessage");
        // The notice's description is itself a JSON string, with title and text keyed by language;
        // only English is given here.
        notice.addProperty("description", json("{'title': {'English': 'Heads up'}, 'text': {'English': 'Contains dairy'}}").toString());
        // additionalInfo must already be an array in the sample product. Otherwise getAsJsonArray
        // gives null and this line throws.
        product("p-latte").getAsJsonArray("additionalInfo").add(notice);
        ProductDetailActivity detail = open("Caffe Latte");

        assertEquals("Caffe Latte", text(detail, R.id.productName));
        assertEquals("Coffee", text(detail, R.id.productCategory));
        assertEquals("$3.50 & upwards", text(detail, R.id.productSummaryPrice));
        assertTrue(visible(detail, R.id.taxView));
        assertEquals("Double espresso with steamed milk\n\nSmall 8 oz", text(detail, R.id.productDescription).trim());
        assertEquals("Heads up", text(detail, R.id.deliveryNoticeTitleTextView));
        assertEquals("Contains dairy", text(detail, R.id.deliveryNoticeTextView));
        // Nothing has been added yet, so the cart bar shows zero items and a zero total.
        assertEquals("0 items in your cart", text(detail, R.id.cartItemCountText));
        assertEquals("$0.00", text(detail, R.id.cartTotalText));

        // The stub hands out one instance for the whole run, so events from earlier tests stay in
        // the list. The last entry is the one logged by opening this product.
        Pair<String, Bundle> event = FirebaseAnalytics.getInstance(detail).events.get(FirebaseAnalytics.getInstance(detail).events.size() - 1);
        assertEquals("view_item", event.first);
        assertEquals("p-latte", event.second.getString("item_id"));

        RecyclerView thumbnails = detail.findViewById(R.id.productThumbnailRecyclerView);
        assertEquals(1, thumbnails.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null unless the RecyclerView has laid out that
        // row.
        thumbnails.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.productThumbNailImageView).performClick();
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDescriptionTooLargeForTheCacheIsFetchedFromTheBackend() {
        StringBuilder description = new StringBuilder();
        // 60 repeats of a 13-character sentence give 780 characters, ending in a space.
        for (int i = 0; i < 60; i++) {
            description.append("Fresh beans. ");
        }
        product("p-americano").addProperty("description", description.toString());
        ProductDetailActivity detail = open("Americano");

        // Both sides are trimmed, since the source text ends in a space.
        assertEquals(description.toString().trim(), text(detail, R.id.productDescription).trim());
        // Once the text is shown, the loading view must be hidden.
        assertFalse(visible(detail, R.id.productDescriptionLoadingView));
        // The full description, trailing space included, must be in the cached product afterwards.
        assertEquals(description.toString(), new BusinessCacheHelper(RealmProvider.createRealm(detail)).findProductById("p-americano").getDescription());
    }

    @Test
    public void aValidPromotionShowsItsPriceAndStrikesTheListPrice() {
        // The window opened in the past and closes far in the future, so the promotion counts as
        // current whenever the test runs.
        product("p-croissant").add("promotionalPrice", json("{'amount': 2.0, 'startDate': '2020-01-01T00:00:00', 'expiryDate': '2099-12-31T23:00:00'}"));
        ProductDetailActivity detail = open("Butter Croissant");

        assertEquals("$2.00", text(detail, R.id.productPromoPrice));
        // The list price stays visible but struck through: the strike-through bit of its paint
        // flags must be set.
        TextView listPrice = detail.findViewById(R.id.productSummaryPrice);
        assertEquals("$2.75", listPrice.getText().toString());
        assertNotEquals(0, listPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertTrue(text(detail, R.id.productPromoEndDate).startsWith("Valid until Dec 31, 2099"));
    }

    @Test
    public void aProductThatLeavesTheCacheClosesTheScreen() {
        ProductDetailActivity detail = open("Americano");
        // The deletion is committed through executeTransaction. The Realm stub posts change
        // listeners to the main looper, so the screen reacts only once that looper runs, and the
        // dialog is awaited rather than read at once.
        Realm realm = RealmProvider.createRealm(detail);
        realm.executeTransaction(r -> r.where(ProductCache.class).equalTo("productId", "p-americano").findAll().deleteAllFromRealm());

        awaitDialog("This product is no longer on the menu.");
        assertTrue(detail.isFinishing());
    }
}
