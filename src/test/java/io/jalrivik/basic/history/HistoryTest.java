/*
 * Tests the purchase history screen from end to end against the test backend. Each test signs in,
 * places orders through order(), changes the stored purchase or the business details where a case
 * needs it, then opens the main screen and checks what the list, the order detail dialog and the
 * launched intents show. The tests cover ordering and refresh, empty and error views, the redirect
 * for guests, the order details with the QR code and reward lines, reorder, delivery tracking and
 * curbside arrival. Guest redirects and outgoing calls or links are checked through the next
 * intent the activity fires, not by starting it.
 */
package io.jalrivik.basic.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.category.CartFragment;
import io.jalrivik.basic.category.PurchaseHistoryFragment;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Purchase history: the list, an order's details, reorder, tracking and curbside arrival. */
public class HistoryTest extends HistoryBase {

    @Test
    public void pastOrdersAreListedLatestFirstAndAPullReloadsThem() {
        signIn("ana@example.com", "coffee123");
        // The first order is older, so the second, kept as latest, must be row 0.
        order(1, null);
        JsonObject latest = order(2, null);
        MainActivity main = home();
        assertTrue(select(main, R.id.nav_my_purchases) instanceof PurchaseHistoryFragment);
        assertEquals("Purchase History", main.getTitle().toString());
        ListView list = main.findViewById(R.id.itemListOrder);
        assertEquals(2, list.getCount());
        // The row shows only the first eight characters of the transaction id, after a '#'.
        assertEquals("#" + latest.get("transactionId").getAsString().substring(0, 8), text(row(list, 0), R.id.orderListTrxId));
        assertEquals("Caffe Latte", text(row(list, 0), R.id.orderListItems));
        assertEquals("Pickup - Cash on pickup", text(row(list, 0), R.id.poOrderType));
        assertEquals("Pending", text(row(list, 0), R.id.poStatusContent));
        // Two small lattes at 3.50 make 7.00, plus 8.875% tax of 0.62125 rounded to 0.62, giving
        // $7.62.
        assertEquals("$7.62", text(row(list, 0), R.id.orderListPrice));

        // This order is placed after the list has loaded, so it appears only after the pull to
        // refresh reloads it.
        order(3, null);
        pull(main, R.id.refreshPage);
        assertEquals(3, ((ListView) main.findViewById(R.id.itemListOrder)).getCount());
    }

    @Test
    public void noOrdersShowTheEmptyViewAndAFailedLoadTheErrorView() {
        signIn("ana@example.com", "coffee123");
        MainActivity main = home();
        select(main, R.id.nav_my_purchases);
        assertTrue(visible(main, R.id.purchaseHistoryEmpty));
        // With the backend's sessions cleared, the signed-in token is no longer accepted, so the
        // reload fails. The error view replaces the empty view.
        backend.sessions.clear();
        pull(main, R.id.refreshPage);
        assertTrue(visible(main, R.id.purchaseHistoryError500));
        assertFalse(visible(main, R.id.purchaseHistoryEmpty));
    }

    @Test
    public void aGuestIsSentToSignInFirst() {
        // No sign-in, so home() takes the guest path. The extra asks the main screen to open
        // purchase history.
        MainActivity main = home("MAIN_ACTIVITY_FRAG_INTENT", "PURCHASE_HISTORY");
        Intent signIn = awaitNext(main);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The requested screen is passed on to sign-in, so the user can be brought back to it
        // afterwards.
        assertEquals("PURCHASE_HISTORY", signIn.getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT"));
    }

    @Test
    public void anOrderPassedInOpensItsDetailsWithRewardsListedOnce() throws Exception {
        signIn("ana@example.com", "coffee123");
        // Three one-latte orders give one full stamp card, the same setup rewardsWithAFullCard
        // uses, so a reward can be reserved with the next order.
        for (int i = 0; i < 3; i++) {
            order(1, null);
        }
        JsonObject order = order(2, null, reserve("free-americano"));
        String trx = order.get("transactionId").getAsString();
        // The transaction id extra makes the main screen open this order's detail dialog straight
        // away, without a tap in the list.
        MainActivity main = home("ORDER_TRX_ID_INTENT", trx);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your order is pending", text(dialog, R.id.header_title));
        // The QR code encodes exactly the transaction id.
        assertEquals(trx, qrCode(dialog));
        assertEquals("$7.00", text(dialog, R.id.orderSubTotal));
        assertEquals("Tax (8.875%)", text(dialog, R.id.taxText));
        // 8.875% of the 7.00 subtotal is 0.62125, shown rounded as + $0.62.
        assertEquals("+ $0.62", text(dialog, R.id.taxAmount));
        assertFalse(shown(dialog, R.id.tipArea));
        assertFalse(shown(dialog, R.id.discountView));
        assertEquals("$7.62", text(dialog, R.id.grandTotalAmount));
        assertEquals("Ana", text(dialog, R.id.orderPickedBy));
        assertEquals("2026-03-02 09:30 AM", text(dialog, R.id.orderReadyTime));
        ListView lines = dialog.findViewById(R.id.orderItems);
        // One line for the lattes and one for the reserved reward, which is priced Free and adds
        // nothing to the total.
        assertEquals(2, lines.getCount());
        assertEquals("Coffee Card, Americano", text(row(lines, 1), R.id.entryName));
        assertEquals("Free", text(row(lines, 1), R.id.entryPrice));
        dialog.dismiss();

        // Opening the same order again from the list must still give two lines, so the reward line
        // is not added a second time.
        Dialog again = openOrder(main, 0);
        assertEquals(2, ((ListView) again.findViewById(R.id.orderItems)).getCount());
        // The list row names only the purchased product, not the reward.
        assertEquals("Caffe Latte", text(row(main.findViewById(R.id.itemListOrder), 0), R.id.orderListItems));
    }

    @Test
    public void reorderReplacesTheCartWithTheOrderAndOpensIt() {
        signIn("ana@example.com", "coffee123");
        order(2, null);
        MainActivity main = home();
        CartItem croissant = new CartItem();
        croissant.setProductId("p-croissant");
        croissant.setVariant(new CartItemVariant());
        croissant.setAddons(new ArrayList<>());
        croissant.setQuantity(1);
        // A croissant already in the cart, which the reorder must replace rather than add to.
        CartHelper.addItem(context, croissant);
        select(main, R.id.nav_my_purchases);
        openOrder(main, 0).findViewById(R.id.reOrderPurchase).performClick();
        settle();
        assertTrue(fragment(main, R.id.main_content_layout) instanceof CartFragment);
        List<CartItem> cart = CartHelper.getItems(context);
        assertEquals(1, cart.size());
        assertEquals("Caffe Latte", cart.get(0).getProductName());
        assertEquals("LAT-S", cart.get(0).getVariant().getTypeSku());
        assertEquals(2, cart.get(0).getQuantity());
        // The reordered line keeps the small latte's unit price of 3.50 and the ordered quantity
        // of 2.
        assertEquals(3.5, cart.get(0).getVariant().getPrice(), 0);
    }

    @Test
    public void aDeliveryWithATrackingLinkOpensIt() {
        // Registers a delivery provider in the business details. The stored order below is then
        // set to accepted with a tracking URL.
        details().getAsJsonArray("deliveryProviders").add(new JsonParser().parse("{'additionalInfo': {'name': 'Courier'}}"));
        signIn("ana@example.com", "coffee123");
        JsonObject order = order(1, null);
        order.addProperty("purchaseStatus", "ACCEPTED");
        order.add("deliveryInfo", new JsonParser().parse("{'deliveryGatewayInfo': {'trackingUrl': 'https://track.example/42'}}"));
        MainActivity main = home();
        select(main, R.id.nav_my_purchases);
        Dialog dialog = openOrder(main, 0);
        assertTrue(shown(dialog, R.id.trackOrderLayout));
        dialog.findViewById(R.id.trackOrderLayout).performClick();
        Intent tracking = awaitNext(main);
        assertEquals(Intent.ACTION_VIEW, tracking.getAction());
        // Tapping the tracking area opens the order's tracking URL through ACTION_VIEW.
        assertEquals("https://track.example/42", tracking.getDataString());
    }

    @Test
    public void aCurbsideCustomerTellsTheStoreTheyArrivedThenCanCallIt() {
        // Adds a mandatory text field for curbside notes, so arrival needs it filled in.
        details().getAsJsonArray("dynamicFields").add(new JsonParser().parse("{'id': 'parking', 'channel': ['MOBILE_ORDER_AHEAD'],"
                + " 'appearance': 'CURBSIDE_NOTES', 'uiType': 'TEXT_INPUT', 'order': '7', 'label': 'Parking spot', 'mandatory': true}"));
        signIn("ana@example.com", "coffee123");
        JsonObject order = order(1, "CURBSIDE");
        order.addProperty("purchaseStatus", "ACCEPTED");
        MainActivity main = home();
        select(main, R.id.nav_my_purchases);
        Dialog dialog = openOrder(main, 0);
        assertEquals("Tell us when you arrive and we'll bring your order out to you.", text(dialog, R.id.curbsideMessage));
        dialog.findViewById(R.id.amhereBtn).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        notes.findViewById(R.id.curbsideNotesSend).performClick();
        // Sending the notes with the required field empty is refused with a message.
        awaitDialog("Please fill in the required notes.");
        ((EditText) notes.findViewById(1)).setText("Bay 3");
        notes.findViewById(R.id.curbsideNotesSend).performClick();
        awaitDialog("Thanks! The store knows you're here.");
        // The app's arrival call writes to the backend's stored order. It adds a CUSTOMER_ARRIVED
        // notification and stores the entered notes as a dynamic entry.
        assertEquals("CUSTOMER_ARRIVED", order.getAsJsonArray("notificationManagement").get(0).getAsJsonObject().get("action").getAsString());
        assertEquals("Bay 3", order.getAsJsonArray("dynamicEntries").get(0).getAsJsonObject().get("value").getAsString());

        // After a reload the order shows the customer as arrived: the arrival button is hidden and
        // the contact link dials the store.
        pull(main, R.id.refreshPage);
        Dialog arrived = openOrder(main, 0);
        assertFalse(shown(arrived, R.id.amhereBtn));
        arrived.findViewById(R.id.contactUsMessage).performClick();
        Intent call = awaitNext(main);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+12125550147", call.getDataString());
    }

    @Test
    public void whereTheStoreWantsACallTheArrivalButtonDialsIt() {
        // This store configuration turns the arrival button into a call to the store. No notes
        // dialog is shown.
        details().getAsJsonObject("storeFrontConfigurations").getAsJsonArray("configs")
                .add(new JsonParser().parse("{'name': 'Curbside.Contact.Store.On.Arrival.Enabled', 'value': 'true'}"));
        signIn("ana@example.com", "coffee123");
        // A READY curbside order still offers the arrival button.
        order(1, "CURBSIDE").addProperty("purchaseStatus", "READY");
        MainActivity main = home();
        select(main, R.id.nav_my_purchases);
        Dialog dialog = openOrder(main, 0);
        assertEquals("Call us when you arrive", text(dialog, R.id.amhereBtn));
        dialog.findViewById(R.id.amhereBtn).performClick();
        assertEquals("tel:+12125550147", awaitNext(main).getDataString());
    }

    /** The text the order's QR code holds. */
    private static String qrCode(Dialog dialog) throws Exception {
        // Only works when the QR image view holds a BitmapDrawable. Any other drawable fails the
        // cast.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.orderQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the pixels row by row, using the bitmap width as the stride, into one ARGB array
        // for the luminance source.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The luminance source, binarizer and QR reader turn the pixels back into text. decode
        // throws when no code is found, which is why the method declares Exception.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
