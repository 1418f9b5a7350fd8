/*
 * Shared helpers for the purchase history and rewards tests, built on the harness in AppTest.
 * order() places real orders through the app's CheckoutApi against the test backend and hands back
 * the stored purchase JSON, so a test can change it before the app fetches it. home() drives the
 * start screen to the main screen. select() picks a drawer item. The static helpers build list
 * rows, open the detail dialog and read text and visibility from it. details() exposes the
 * backend's business settings, and tests change those before the app loads them.
 */
package io.jalrivik.basic.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.PurchaseCollectionInfo;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.service.CheckoutApi;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Orders placed through checkout, and the main screen's purchase history and rewards. */
abstract class HistoryBase extends AppTest {

    /**
     * The Robolectric application, used for the app's services and preferences and as the base for
     * intents.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** Places a pickup order of small lattes (with reserved rewards) through the app's checkout service, as checkout does. */
    JsonObject order(int lattes, String pickupSubtype, String... rewards) {
        CheckoutItem latte = new CheckoutItem();
        latte.setProductId("p-latte");
        latte.setVariantId("LAT-S");
        latte.setQuantity(lattes);
        PurchaseCollectionInfo collection = new PurchaseCollectionInfo();
        collection.setCollectorName("Ana");
        collection.setRequestedCollectionTime("2026-03-02T09:30:00");
        CheckoutRequest request = new CheckoutRequest();
        request.setCollectionMethod("PICK_UP");
        request.setPaymentMethod("CASH_ON_COLLECT");
        request.setPickupMethodSubtype(pickupSubtype);
        request.setCollectionInfo(collection);
        request.setPurchases(Collections.singletonList(latte));
        // Arrays.asList gives a fixed-size list, so the reward ids are copied into a resizable
        // ArrayList.
        request.setStampCardReservationIds(new ArrayList<>(Arrays.asList(rewards)));
        // blockingGet waits for the checkout call to finish and throws if it fails. The
        // transaction id it returns is used to find the purchase the backend stored, and that
        // stored object is the one returned. Tests later change its status or read the entries the
        // app wrote into it.
        return backend.orders.find(new CheckoutApi(context).checkout(request).blockingGet().getTransactionId()).purchase;
    }

    /** From the start to the main screen: signed-in users are sent there, guests continue. */
    MainActivity home(String... extras) {
        StarterActivity starter = launch().get();
        // An empty auth token means a guest, who has to tap continue before the starter moves on.
        if (AppUtils.getAuthToken(context).isEmpty()) {
            click(starter, R.id.continueButton);
        }
        // This is the intent the starter sent toward the main screen. Extras are added to it
        // before the main activity is started with it.
        Intent intent = awaitNext(starter);
        // Extras come as key, value pairs: ("ORDER_TRX_ID_INTENT", trx) sets one extra. An odd
        // count makes extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(MainActivity.class, intent);
    }

    /** Chooses a drawer item as a tap on it does, and returns the screen it placed. */
    Fragment select(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Lets the fragment transaction the menu action started finish, so the lookup below finds
        // the new screen.
        settle();
        return fragment(main, R.id.main_content_layout);
    }

    /** A row of a list as it shows. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row that is not attached to the list.
        // The row shows the adapter's data at the moment of this call, with any listeners the
        // adapter sets on it.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the purchase list, and returns the detail dialog it opened. */
    static Dialog openOrder(MainActivity main, int position) {
        // Clicks the area inside the row that carries the listener, not the row itself.
        row(main.findViewById(R.id.itemListOrder), position).findViewById(R.id.orderListItemArea).performClick();
        // Returns the most recently shown dialog, which the click is expected to have opened.
        return ShadowDialog.getLatestDialog();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        // Reads through the window's decor view so that dialogs get the same lookup as plain
        // views.
        return text(dialog.getWindow().getDecorView(), id);
    }

    static boolean shown(Dialog dialog, int id) {
        // Checks only the view's own visibility, not its parents', unlike isShown().
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    JsonObject details() {
        // The backend's live business details. Arrays added to it change what the app loads
        // afterwards.
        return backend.business.getAsJsonObject("details");
    }
}
