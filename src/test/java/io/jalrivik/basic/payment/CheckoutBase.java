package io.jalrivik.basic.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.jalrivik.backend.Orders;
import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ana's pickup checkout of a cart of two large oat-milk lattes (2 x 5.10) and a muffin (3.25):
 * sub-total 13.45, tax 8.875% 1.19, total 14.64.
 */
public abstract class CheckoutBase extends AppTest {

    protected final Context context = RuntimeEnvironment.getApplication();

    /** From the app's start: Ana signs in, fills her cart and opens pickup checkout on its bill. */
    protected CheckoutActivity openCheckout() {
        launch();
        signIn("ana@example.com", "coffee123");
        addToCart("p-latte", "LAT-L", 4.5, 2, "MLK-OAT", 0.6);
        addToCart("p-muffin", "MUF-1", 3.25, 1, null, 0);
        CheckoutActivity checkout = start(CheckoutActivity.class,
                new Intent(context, CheckoutActivity.class).putExtra("ORDER_COLLECTION_METHOD_INTENT", "PICK_UP"));
        idleUntil(() -> !visible(checkout, R.id.progressBar));
        return checkout;
    }

    protected void addToCart(String productId, String sku, double price, int quantity, String addonSku, double addonPrice) {
        CartItem item = new CartItem();
        item.setProductId(productId);
        item.setProductName(productId);
        item.setQuantity(quantity);
        CartItemVariant variant = new CartItemVariant();
        variant.setTypeSku(sku);
        variant.setPrice(price);
        item.setVariant(variant);
        List<CartItemAddon> addons = new ArrayList<>();
        if (addonSku != null) {
            CartItemAddon addon = new CartItemAddon();
            addon.setName(addonSku);
            addon.setAddonSku(addonSku);
            addon.setPrice(addonPrice);
            addons.add(addon);
        }
        item.setAddons(addons);
        CartHelper.addItem(context, item);
    }

    /** Picks tomorrow 10 am for pickup and continues to the summary. */
    protected void continueToSummary(CheckoutActivity checkout) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        ((TextView) checkout.findViewById(R.id.orderReadyTime)).setText(new SimpleDateFormat("yyyy-MM-dd h:mm a").format(tomorrow.getTime()));
        click(checkout, R.id.continueCheckoutButton);
    }

    /** Confirms the order and taps a view of the payment dialog: a button's id, or a gateway row's position. */
    protected void pay(CheckoutActivity checkout, int buttonId, int row) {
        click(checkout, R.id.confirmCheckoutButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (buttonId != 0) {
            dialog.findViewById(buttonId).performClick();
        } else {
            ViewGroup rows = dialog.findViewById(R.id.paymentTypes);
            layout(rows);
            rows.getChildAt(row).findViewById(R.id.paymentType).performClick();
        }
        settle();
    }

    /** Lays out a list in a dialog, so that its rows exist. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
    }

    protected static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Ana's orders at the backend, the latest first. */
    protected List<JsonObject> orders() {
        List<JsonObject> purchases = new ArrayList<>();
        for (Orders.Order order : backend.orders.of("ana@example.com")) {
            purchases.add(order.purchase);
        }
        return purchases;
    }

    /** Changes the sample business's details as the backend answers them. */
    protected JsonObject details() {
        return backend.business.getAsJsonObject("details");
    }
}
