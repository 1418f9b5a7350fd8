/*
 * Helpers shared by the product tests. open walks from the starter screen through the home
 * screen's search to a product's detail screen and keeps the home screen in main. product and json
 * edit the backend replacement's catalogue before the app starts. The dialog helpers tap views or
 * list rows and then call settle, so the work the app posts runs before the test reads the result.
 */
package io.jalrivik.basic.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.robolectric.shadows.ShadowDialog;

/** Reaching a product from the start (home screen search), and working its dialogs. */
abstract class ProductTestBase extends AppTest {

    /** The home screen the last product was opened from. */
    MainActivity main;

    MainActivity home() {
        StarterActivity starter = launch().get();
        // peek leaves the started intent in place, so awaitNext below still finds it. The continue
        // button is tapped only when the starter has started nothing yet.
        if (shadowOf(starter).peekNextStartedActivity() == null) {
            click(starter, R.id.continueButton);
        }
        return start(MainActivity.class, awaitNext(starter));
    }

    /** Opens a product as a whole-name search on the home screen does. */
    ProductDetailActivity open(String name) {
        // Each call starts again from a new launch and replaces main.
        main = home();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // true submits the query, as the keyboard's search action does.
        search.setQuery(name, true);
        return follow(main, ProductDetailActivity.class);
    }

    /** A product of the backend replacement's sample catalogue, to change before the start. */
    JsonObject product(String productId) {
        // A linear scan of the catalogue. The object returned is the one held in the catalogue, so
        // changes to it are made in place.
        for (JsonElement product : backend.business.getAsJsonObject("catalogue").getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return product.getAsJsonObject();
            }
        }
        // An unknown id fails at once, with the id as the message.
        throw new IllegalArgumentException(productId);
    }

    static JsonElement json(String json) {
        // Every single quote becomes a double quote, so tests can write JSON without escapes; an
        // apostrophe inside a value is turned into a quote too.
        return new JsonParser().parse(json.replace('\'', '"'));
    }

    /** Taps the page's add-to-cart button and returns the dialog it opens. */
    Dialog addToCart(ProductDetailActivity detail) {
        click(detail, R.id.productMainActionFab);
        settle();
        // If the tap opened no dialog, this is whichever dialog was shown last, or null.
        return ShadowDialog.getLatestDialog();
    }

    void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    /** Taps the list row at a position, as a touch on it does. */
    void tapRow(Dialog dialog, int listId, int position) {
        ListView list = (ListView) dialog.findViewById(listId);
        // getChildAt counts from the first visible row, so the position is made relative to it; a
        // row that is off screen gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            // A row built by the adapter is used when the row is not on screen.
            row = list.getAdapter().getView(position, null, list);
        }
        // The position is passed as the row id too.
        list.performItemClick(row, position, position);
        settle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
