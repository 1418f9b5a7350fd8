/*
 * Drives the checkout screen against a local backend and checks both the screen text and the last
 * order the backend recorded. Each test edits the backend's business JSON where it needs to,
 * builds a cart of a latte and croissants, and picks pickup; some edits come before checkout opens
 * and some after. The steps must run in order: openCheckout, then continueToSummary, then pay or
 * placeCashOrder. The shared helpers come from CartBase. lastOrder() is null while nothing has
 * been placed, so several tests use it to show that no order reached the backend.
 */
package io.jalrivik.basic.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalTestData;
import com.paypal.android.sdk.payments.PaymentActivity;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.CheckoutSuccessActivity;
import io.jalrivik.basic.activity.InCompletePaymentsActivity;
import io.jalrivik.basic.activity.JalrivikPgwPaymentCompleteActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.PayCorpPaymentCompleteActivity;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * The bill, promo code, tip, payment choice and placing the order, from the cart's checkout button:
 * Ana's pickup checkout of a large latte with oat milk and an extra shot (5.90) and two croissants
 * (5.50): sub-total 11.40, tax 8.875% 1.01, total 12.41.
 */
public class CheckoutPaymentTest extends CartBase {

    private CheckoutActivity openCheckout() {
        CheckoutActivity checkout = choose(checkout(latte(), croissants()), R.id.pickUpButton);
        // Waits until the progress bar hides, which is when the backend has priced the bill.
        // Without this wait, assertions on the totals could run before any value is shown.
        idleUntil(() -> !visible(checkout, R.id.progressBar));
        return checkout;
    }

    /** Picks tomorrow 10 am for pickup and continues to the summary. */
    private void continueToSummary(CheckoutActivity checkout) {
        // A pickup time is needed here, because without one the summary will not open; see
        // continuingWithoutAPickupTimeMarksTheTime.
        pickTomorrowAt(checkout.findViewById(R.id.orderReadyTime), 10, 0);
        click(checkout, R.id.continueCheckoutButton);
        // settle() lets the view pager finish moving to the summary page before the caller goes
        // on.
        settle();
    }

    /** Confirms the order and taps a gateway row of the payment dialog. */
    private void pay(CheckoutActivity checkout, int row) {
        // Confirming opens the payment dialog, and row is a zero-based index into its list of
        // gateways.
        click(checkout, R.id.confirmCheckoutButton);
        ViewGroup rows = dialog().findViewById(R.id.paymentTypes);
        // A dialog's list has no laid-out children until it is measured, so getChildAt(row) would
        // return null without this step.
        layout(rows);
        rows.getChildAt(row).findViewById(R.id.paymentType).performClick();
        settle();
    }

    /** Lays out a list in a dialog, so that its rows exist. */
    private static void layout(View view) {
        // Measures the view 1000 px wide, exactly, and up to 2000 px tall, which leaves room for
        // every row. It is then laid out at the height it measured.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
    }

    private static String dialogText(int id) {
        // Reads from whichever dialog is showing now, so callers use it before that dialog is
        // dismissed.
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void theBillIsPricedFromTheCartByTheBackend() {
        CheckoutActivity checkout = openCheckout();
        // The sub-total is 5.90 + 5.50 = 11.40. Tax at 8.875% is 1.01175, which shows as 1.01, and
        // the total is 11.40 + 1.01 = 12.41.
        assertEquals("$11.40", text(checkout, R.id.orderSubTotal));
        assertEquals("+ $1.01", text(checkout, R.id.taxAmount));
        assertEquals("$12.41", text(checkout, R.id.grandTotalAmount));
        // No promo code has been applied yet, so the discount row stays hidden.
        assertFalse(visible(checkout, R.id.promoDiscountView));
    }

    @Test
    public void aBillTheBackendRefusesOrThatTimesOutOffersRetry() throws Exception {
        MainActivity main = checkout(latte());
        tap(dialog(), R.id.pickUpButton);
        // Only the intent is captured here, not a started activity. This gives the test a chance
        // to empty the catalogue before CheckoutActivity asks for its bill.
        Intent next = awaitNext(main);
        // With an empty product list, the backend refuses the latte, and its error text is shown
        // as it was sent.
        backend.business.getAsJsonObject("catalogue").add("products", new JsonArray());
        CheckoutActivity checkout = start(CheckoutActivity.class, next);
        awaitDialog("No such product: p-latte");
        assertEquals("We could not check your bill.", text(checkout, R.id.checkoutLoadingText));
        backend.stop();
        // The socket accepts connections on PORT but never answers. The retry therefore fails by
        // timing out, not by having its connection refused.
        try (ServerSocket silent = new ServerSocket(PORT)) {
            click(checkout, R.id.checkoutBillRetryBtn);
            // Waits in real time, so this only passes if the client's read timeout runs out within
            // ten seconds.
            Thread.sleep(10_000);
            awaitDialog("The server took too long to answer. Please try again.");
        }
        // After both kinds of failure the retry button is still offered.
        assertTrue(visible(checkout, R.id.checkoutBillRetryBtn));
    }

    @Test
    public void aPromoCodeIsCheckedAndItsDiscountReachesTheOrder() {
        CheckoutActivity checkout = openCheckout();
        ((EditText) checkout.findViewById(R.id.promoCode)).setText("BAD");
        click(checkout, R.id.applyPromoCode);
        // Waits until the error dialog has its message view, because the promo code is checked by
        // the backend and the answer does not arrive at once.
        idleUntil(() -> dialog() != null && dialog().findViewById(R.id.errorMessage) != null);
        assertEquals("The promo code BAD is not valid.", dialogText(R.id.errorMessage));

        ((EditText) checkout.findViewById(R.id.promoCode)).setText("WELCOME10 ");
        click(checkout, R.id.applyPromoCode);
        // 10% of 11.40 is 1.14. The new total is 11.40 + 1.01 - 1.14 = 11.27, so the tax is still
        // the 1.01 worked out before the discount.
        idleUntil(() -> "$11.27".equals(text(checkout, R.id.grandTotalAmount)));
        assertEquals("WELCOME10", text(checkout, R.id.promoCodeSuccessValue));
        assertEquals("10% off your order", text(checkout, R.id.promoDiscountValue));
        assertEquals("- $1.14", text(checkout, R.id.promoDiscountAmount));

        continueToSummary(checkout);
        placeCashOrder(checkout);
        // The discounted total reaches the placed order unchanged.
        assertEquals(11.27, lastOrder().get("totalAmount").getAsDouble(), 0);
    }

    @Test
    public void aTipIsAddedToTheBillAndTheOrder() {
        CheckoutActivity checkout = openCheckout();
        click(checkout, R.id.addTipAmountBtn);
        tap(dialog(), R.id.customTipAmountBtn);
        ((EditText) dialog().findViewById(R.id.tipAmountCalculatedEditTxt)).setText("");
        assertEquals("$0.00", dialogText(R.id.tipAmountCalculatedEditTxt));
        RecyclerView presets = dialog().findViewById(R.id.predefinedTipAmountRecyclerView);
        layout(presets);
        // The third preset, at index 2, fills in 1.71, which is 15% of the 11.40 sub-total.
        presets.getChildAt(2).performClick();
        assertEquals("$1.71", dialogText(R.id.tipAmountCalculatedEditTxt));
        tap(dialog(), R.id.confirmButton);
        // 12.41 + 1.71 = 14.12. Like the promo code, the tip is only shown once the screen has
        // updated.
        idleUntil(() -> "$14.12".equals(text(checkout, R.id.grandTotalAmount)));
        assertEquals("$1.71", text(checkout, R.id.tipAmountTxt));

        continueToSummary(checkout);
        placeCashOrder(checkout);
        assertEquals(1.71, lastOrder().getAsJsonObject("tip").get("amount").getAsDouble(), 0);
    }

    @Test
    public void aBusinessWithoutPluginsChecksOutWithoutATip() {
        // Without pluginSummary the tip row is hidden and the total stays at 12.41.
        details().remove("pluginSummary");
        CheckoutActivity checkout = openCheckout();
        assertFalse(visible(checkout, R.id.tipSelectionView));
        assertEquals("$12.41", text(checkout, R.id.grandTotalAmount));
    }

    @Test
    public void continuingWithoutAPickupTimeMarksTheTime() {
        CheckoutActivity checkout = openCheckout();
        click(checkout, R.id.continueCheckoutButton);
        settle();
        // The time field gets an error and a snackbar explains it, while the pager stays on page
        // 0.
        assertEquals("Choose a time", String.valueOf(((TextView) checkout.findViewById(R.id.orderReadyTime)).getError()));
        assertEquals("Please choose a pickup time", text(checkout, android.support.design.R.id.snackbar_text));
        assertEquals(0, checkout.viewPager.getCurrentItem());

        continueToSummary(checkout);
        // Once a time is picked, the same button moves on to page 1, the summary.
        assertEquals(1, checkout.viewPager.getCurrentItem());
        assertTrue(visible(checkout, R.id.confirmCheckoutButton));
    }

    @Test
    public void anOrderPaidOnCollectionShowsItsSuccessAndEmptiesTheCart() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        placeCashOrder(checkout);
        CheckoutSuccessActivity success = start(CheckoutSuccessActivity.class, awaitNext(checkout));
        JsonObject order = lastOrder();
        assertEquals("Order number: " + order.get("orderNumber").getAsString(), text(success, R.id.orderNumberText));
        assertEquals("$12.41", text(success, R.id.orderAmountText));
        assertEquals("Pay at the counter when you pick up your order.", text(success, R.id.successMessageText));
        // One entry for the latte and one for the croissants, so two entries although the
        // quantities add up to three.
        assertEquals(2, order.getAsJsonArray("purchaseEntries").size());
        assertEquals("CASH_ON_COLLECT", order.get("paymentMethod").getAsString());
        // A successful cash order empties the cart that is stored on the device.
        assertTrue(CartHelper.getItems(context).isEmpty());
    }

    @Test
    public void aCardWindowThatIsCancelledCancelsTheOrder() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, 0);
        Intent window = awaitNext(checkout);
        // Gateway row 0 opens the card window, whose URL is passed in this extra.
        assertTrue(window.getStringExtra("JALRIVIK_PGW_PAYMENT_WINDOW_URL").endsWith("/payments/example-pgw/window"));
        JalrivikPgwPaymentCompleteActivity payment = start(JalrivikPgwPaymentCompleteActivity.class, window);
        click(payment, R.id.cancelPaymentButton);
        ((android.app.AlertDialog) dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Your purchase was cancelled.", text(payment, R.id.paymentStatusText));
        // The payment screen closes itself after it reports the cancellation.
        idleUntil(payment::isFinishing);
        assertEquals("REJECTED", lastOrder().get("purchaseStatus").getAsString());
        // The cart is kept for another try: 1 latte + 2 croissants = 3.
        assertEquals(3, CartHelper.getItems(context).stream().mapToInt(item -> item.getQuantity()).sum());
        // A cancelled window leaves no incomplete payment behind.
        assertTrue(AppUtils.getIncompletePayments(context).isEmpty());
    }

    @Test
    public void aCardWindowIsAnIncompletePaymentAtTheNextStartUntilItAnswersPaid() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, 1);
        Intent window = awaitNext(checkout);
        // This screen is a JalrivikPgwPaymentCompleteActivity, opened here from the window intent
        // of gateway row 1.
        JalrivikPgwPaymentCompleteActivity payment = start(PayCorpPaymentCompleteActivity.class, window);
        String trx = window.getStringExtra("ORDER_TRX_ID_INTENT");
        // Starting the app again while the window is still open lists its transaction as an
        // incomplete payment.
        follow(home(), InCompletePaymentsActivity.class);
        assertTrue(dialogText(R.id.incompletePaymentsMessage).contains(trx));

        WebView view = (WebView) payment.findViewById(R.id.paymentView);
        // Acts as if the window were sent to the purchase's complete URL with status=PAID. The web
        // view client catches that URL and opens the success screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:" + PORT + "/business/x/purchases/" + trx + "/payments/complete?status=PAID");
        Intent success = shadowOf(payment).getNextStartedActivity();
        assertEquals(CheckoutSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("PAY_NOW", success.getStringExtra("CHECKOUT_PAYMENT_TYPE"));
        // A paid answer clears the incomplete payment that was recorded.
        assertTrue(AppUtils.getIncompletePayments(context).isEmpty());
    }

    @Test
    public void payPalIsAskedForTheBillAndUnpaidUntilItsConfirmationArrives() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        click(checkout, R.id.confirmCheckoutButton);
        tap(dialog(), R.id.payWithPaypalBtn);
        Intent payPal = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payPal.getComponent().getClassName());
        // The PayPal screen is started for a result with request code 1.
        assertEquals(1, shadowOf(checkout).getNextStartedActivityForResult().requestCode);
        // No order exists until PayPal confirms the payment.
        assertNull(lastOrder());

        PayPalPayment payment = payPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // PayPal is asked for exactly the bill total, written as a plain number without a currency
        // sign.
        assertEquals("12.41", payment.toJSONObject().optString("amount"));
        // Sends back an approved confirmation with payment id PAY-42, as if the PayPal screen had
        // finished.
        shadowOf(checkout).receiveResult(payPal, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, PayPalTestData.approved(payment, "PAY-42")));
        assertEquals(CheckoutSuccessActivity.class.getName(), awaitNext(checkout).getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals("PAY_NOW", order.get("paymentMethod").getAsString());
        // The PayPal payment id is stored on the order.
        assertEquals("PAY-42", order.getAsJsonObject("payment").get("paymentId").getAsString());
    }

    @Test
    public void theMonthlyTransactionLimitLeavesCheckout() {
        // A limit of 0 means the order is refused when it is placed.
        details().addProperty("monthlyTransactionLimit", 0);
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        placeCashOrder(checkout);
        assertEquals("Jalrivik cannot take more orders this month. Please call +12125550147.", dialogText(R.id.commonDialogMessegeText));
        tap(dialog(), R.id.dialogBoxDoneBtn);
        // Closing the message returns to MainActivity, and no order is created.
        assertEquals(MainActivity.class.getName(), awaitNext(checkout).getComponent().getClassName());
        assertNull(lastOrder());
    }

    /** Opens checkout, then the croissants run out at the backend. */
    private CheckoutActivity checkoutWithoutCroissants() {
        CheckoutActivity checkout = openCheckout();
        // Empties the croissant's first variant after the bill has been priced. The shortage then
        // only shows up when the order is placed.
        croissant().getAsJsonObject("variants").getAsJsonArray("types").get(0).getAsJsonObject().addProperty("stock", 0);
        return checkout;
    }

    /** The croissant in the backend's catalogue. */
    private JsonObject croissant() {
        // Searches the products one by one and returns null if none has this id.
        for (JsonElement product : backend.business.getAsJsonObject("catalogue").getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productId").getAsString().equals("p-croissant")) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anOutOfStockItemIsListedAndLeftOutOnProceeding() {
        CheckoutActivity checkout = checkoutWithoutCroissants();
        continueToSummary(checkout);
        placeCashOrder(checkout);
        RecyclerView items = dialog().findViewById(R.id.cartReorderItems);
        // The dialog lists only the croissants, the one line that ran out.
        assertEquals(1, items.getAdapter().getItemCount());
        tap(dialog(), R.id.proceedButton);
        assertEquals(CheckoutSuccessActivity.class.getName(), awaitNext(checkout).getComponent().getClassName());
        // Going ahead places the order with just the latte.
        assertEquals(1, lastOrder().getAsJsonArray("purchaseEntries").size());
    }

    @Test
    public void anOutOfStockItemThatLeftTheCatalogueCacheIsListedToo() {
        CheckoutActivity checkout = checkoutWithoutCroissants();
        // Removes the croissant from the local catalogue cache. The out-of-stock list must still
        // find it without that cache.
        RealmProvider.createRealm(context).executeTransaction(realm -> realm.where(ProductCache.class).equalTo("productId", "p-croissant").findAll().deleteAllFromRealm());
        continueToSummary(checkout);
        placeCashOrder(checkout);
        assertEquals(1, ((RecyclerView) dialog().findViewById(R.id.cartReorderItems)).getAdapter().getItemCount());
    }

    @Test
    public void aPaymentMethodWithoutAPaymentStepIsRefused() {
        // Gives the second provider a type for which the app has no payment step.
        details().getAsJsonArray("paymentProviders").get(1).getAsJsonObject().addProperty("paymentProvider", "nmi");
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, 1);
        awaitDialog("This payment method is not supported in the app.");
        // No payment screen is opened, and the summary's confirm button is still there.
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(visible(checkout, R.id.confirmCheckoutButton));
    }

    @Test
    public void aPurchaseErrorOfAnotherCodeShowsItsMessage() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        // Renames the croissant at the backend, so placing the order fails with a product error
        // instead of a stock shortage, and the backend's message is shown.
        croissant().addProperty("productId", "p-croissant-2");
        placeCashOrder(checkout);
        awaitDialog("No such product: p-croissant");
    }
}
