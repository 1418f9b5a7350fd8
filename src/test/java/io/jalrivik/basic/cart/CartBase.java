/*
 * Shared set-up for the cart and checkout tests. It gets from start-up to the main screen and
 * builds cart lines the way the product screen stores them. It stores them through CartHelper,
 * opens the cart from the drawer and drives checkout's dialogs. It also reads the order the
 * backend took. The checkout helpers chain: checkout signs in, adds lines and taps checkout;
 * choose picks an order type and opens the checkout screen; placeCashOrder confirms it.
 */
package io.jalrivik.basic.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;

import io.jalrivik.backend.Orders;
import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.category.CartFragment;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cart and checkout details from the start: cart lines as the product screen stores them, the cart screen, its dialogs. */
abstract class CartBase extends AppTest {

    final Context context = RuntimeEnvironment.getApplication();

    /** From the start to the main screen: signed-in users are sent there, guests continue. */
    MainActivity home() {
        StarterActivity starter = launch().get();
        // A signed-in user has already been sent on by the start screen, which leaves an intent
        // queued. Only a guest has to tap continue.
        if (shadowOf(starter).peekNextStartedActivity() == null) {
            click(starter, R.id.continueButton);
        }
        return start(MainActivity.class, awaitNext(starter));
    }

    /** Opens the cart from the drawer. */
    CartFragment cart(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_cart, 0);
        // Lets the fragment transaction run before the content area is read. The cast fails if
        // anything other than the cart is shown there.
        settle();
        return (CartFragment) fragment(main, R.id.main_content_layout);
    }

    /** A large latte with oat milk and an extra shot: (4.50 + 0.60 + 0.80) × 1. */
    static CartItem latte() {
        // Line total 5.90 = 4.50 + 0.60 + 0.80; with the croissants the cart holds 11.40.
        return line("p-latte", "Caffe Latte", variant("Size", "Large", "LAT-L", 4.5), 1,
                addon("Milk", "Oat milk", "MLK-OAT", 0.6), addon("Extras", "Extra shot", "EXT-SHOT", 0.8));
    }

    /** Two croissants with a note: 2.75 × 2. */
    static CartItem croissants() {
        // The [base] label and type stand for a product without a chosen variant; the line total
        // is 5.50.
        CartItem item = line("p-croissant", "Butter Croissant", variant("[base]", "[base]", "CRS-1", 2.75), 2);
        item.setNote("Warm, please");
        return item;
    }

    static CartItem line(String productId, String name, CartItemVariant variant, int quantity, CartItemAddon... addons) {
        CartItem item = new CartItem();
        item.setProductId(productId);
        item.setProductName(name);
        item.setVariant(variant);
        item.setQuantity(quantity);
        item.setCurrency("$");
        // Copied into an ArrayList because Arrays.asList is fixed-size, so code that changes a
        // line's addons can still add or remove them. With no addons the list is empty, not null.
        item.setAddons(new ArrayList<>(Arrays.asList(addons)));
        return item;
    }

    static CartItemVariant variant(String label, String typeName, String sku, double price) {
        CartItemVariant variant = new CartItemVariant();
        variant.setLabel(label);
        variant.setTypeName(typeName);
        variant.setTypeSku(sku);
        variant.setPrice(price);
        return variant;
    }

    static CartItemAddon addon(String label, String subTypeName, String sku, double price) {
        CartItemAddon addon = new CartItemAddon();
        addon.setLabel(label);
        // The label doubles as the addon's name.
        addon.setName(label);
        addon.setSubTypeName(subTypeName);
        addon.setAddonSku(sku);
        addon.setPrice(price);
        return addon;
    }

    void add(CartItem... items) {
        for (CartItem item : items) {
            // Stored one by one in the given order, straight into the cart storage, before any
            // cart screen reads it.
            CartHelper.addItem(context, item);
        }
    }

    static ListView rows(CartFragment cart) {
        return cart.getView().findViewById(R.id.cartItemList);
    }

    /** Taps a view of a cart row (position in the list as laid out). */
    void tapRow(CartFragment cart, int position, int viewId) {
        ListView rows = rows(cart);
        // A ListView has no child views until it is measured and laid out. 1080×1920 px leaves
        // room for the rows, and getChildAt counts only rows laid out, from the top.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(position).findViewById(viewId).performClick();
        settle();
    }

    static String rowText(CartFragment cart, int position, int viewId) {
        ListView rows = rows(cart);
        // Builds a fresh row view from the adapter with no layout, so any position can be read,
        // including one that is off screen.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(viewId)).getText().toString();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** A signed-in user with a reserved stamp-card reward (three orders fill the coffee card). */
    String reserveReward() throws Exception {
        // Three completed orders under the current session's user fill the stamp card. This needs
        // a signed-in user, because the session is looked up by the stored auth token.
        for (int i = 0; i < 3; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("transactionId", "trx-" + i);
            order.addProperty("purchaseStatus", "COMPLETED");
            backend.orders.add("jalrivik-demo", backend.sessions.get(AppUtils.getAuthToken(context)), order);
        }
        return reserve("free-latte");
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Signs Ana in, puts the lines in her cart and taps checkout (or, signed in already, the user's). */
    MainActivity checkout(CartItem... items) {
        signIn("ana@example.com", "coffee123");
        return checkoutSignedIn(items);
    }

    MainActivity checkoutSignedIn(CartItem... items) {
        // Lines are added once the main screen is up and before the cart opens, so the cart lists
        // them when it loads.
        MainActivity main = home();
        add(items);
        cart(main);
        // Checkout first shows the order type dialog, which choose then answers.
        click(main, R.id.checkoutBtnArea);
        settle();
        return main;
    }

    /** Taps an order type (or pick-up option) in the dialog shown and opens the checkout it starts. */
    CheckoutActivity choose(MainActivity main, int buttonId) {
        tap(dialog(), buttonId);
        return start(CheckoutActivity.class, awaitNext(main));
    }

    /** The details tab's fragment of the checkout screen. */
    static <T extends Fragment> T tab(CheckoutActivity checkout, Class<T> type) {
        // Returns the first fragment of the type among those the checkout screen's fragment
        // manager holds, and fails the test when none is there.
        for (Fragment fragment : checkout.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Chooses tomorrow in the time dialog's days. */
    static void chooseTomorrow(Dialog days) {
        // Laid out 1080 px wide and up to 300 px tall so at least two date rows exist; the second
        // row is tomorrow, the first today.
        RecyclerView dates = days.findViewById(R.id.orderAvailableDates);
        dates.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        dates.layout(0, 0, 1080, 300);
        dates.getChildAt(1).performClick();
    }

    /** Picks tomorrow at the given time in the time dialog the time field opens. */
    void pickTomorrowAt(View timeField, int hour, int minute) {
        timeField.performClick();
        // The days dialog is kept, because once the custom time dialog opens, dialog returns that
        // one instead.
        Dialog days = dialog();
        chooseTomorrow(days);
        tap(days, R.id.customTimeBtn);
        Dialog custom = dialog();
        TimePicker picker = custom.findViewById(R.id.customTimePicker);
        // Sets the picker's hour and minute, which the confirm button then applies.
        picker.setHour(hour);
        picker.setMinute(minute);
        tap(custom, R.id.customTimeConfirm);
        // Back in the days dialog, this sets the chosen day and time as the ready time.
        tap(days, R.id.setOrderReadyTimeBtn);
        settle();
    }

    /** Chooses an entry of the list dialog shown (a selection of states, postal codes, countries, quotations). */
    static void choose(String entry) {
        // Works only for a framework AlertDialog; any other dialog fails the cast. Entries match
        // on their string form.
        ListView list = ((android.app.AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Clicks through the list so the dialog's item listener runs; the first exact
                // match wins.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** Pays cash on collection in the payment dialog the confirm button opens, as the order is placed. */
    void placeCashOrder(CheckoutActivity checkout) {
        click(checkout, R.id.confirmCheckoutButton);
        // The confirm button opens the payment dialog; choosing cash on collection places the
        // order.
        tap(dialog(), R.id.cashOnCollectBtn);
        settle();
    }

    /** The order the backend replacement took last. */
    JsonObject lastOrder() {
        List<Orders.Order> orders = backend.orders.of(backend.sessions.get(AppUtils.getAuthToken(context)));
        // The orders list is newest first, so index 0 is the last order; returns null when the
        // user has none.
        return orders.isEmpty() ? null : orders.get(0).purchase;
    }

    JsonObject details() {
        // The live business details: edits apply to the app's next request.
        return backend.business.getAsJsonObject("details");
    }
}
