package io.jalrivik.basic.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalTestData;
import com.paypal.android.sdk.payments.PaymentActivity;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.CheckoutSuccessActivity;
import io.jalrivik.basic.activity.JalrivikPgwPaymentCompleteActivity;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The bill, promo code, tip, payment choice and placing the order. */
public class CheckoutPaymentTest extends CheckoutBase {

    @Test
    public void theBillIsPricedFromTheCartByTheBackend() {
        CheckoutActivity checkout = openCheckout();
        assertEquals("$13.45", text(checkout, R.id.orderSubTotal));
        assertEquals("+ $1.19", text(checkout, R.id.taxAmount));
        assertEquals("$14.64", text(checkout, R.id.grandTotalAmount));
        assertFalse(visible(checkout, R.id.promoDiscountView));
    }

    @Test
    public void aBillTheBackendRefusesOffersRetry() {
        launch();
        signIn("ana@example.com", "coffee123");
        addToCart("p-gone", "GONE-1", 2, 1, null, 0);
        CheckoutActivity checkout = start(CheckoutActivity.class,
                new Intent(context, CheckoutActivity.class).putExtra("ORDER_COLLECTION_METHOD_INTENT", "PICK_UP"));
        awaitDialog("No such product: p-gone");
        assertEquals("We could not check your bill.", text(checkout, R.id.checkoutLoadingText));
        assertTrue(visible(checkout, R.id.checkoutBillRetryBtn));
    }

    @Test
    public void aPromoCodeIsCheckedAndItsDiscountReachesTheOrder() {
        CheckoutActivity checkout = openCheckout();
        ((EditText) checkout.findViewById(R.id.promoCode)).setText("BAD");
        click(checkout, R.id.applyPromoCode);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.errorMessage) != null);
        assertEquals("The promo code BAD is not valid.", dialogText(R.id.errorMessage));

        ((EditText) checkout.findViewById(R.id.promoCode)).setText("WELCOME10 ");
        click(checkout, R.id.applyPromoCode);
        idleUntil(() -> "$13.29".equals(text(checkout, R.id.grandTotalAmount)));
        assertEquals("WELCOME10", text(checkout, R.id.promoCodeSuccessValue));
        assertEquals("10% off your order", text(checkout, R.id.promoDiscountValue));
        assertEquals("- $1.35", text(checkout, R.id.promoDiscountAmount));

        continueToSummary(checkout);
        pay(checkout, R.id.cashOnCollectBtn, 0);
        assertEquals(13.29, orders().get(0).get("totalAmount").getAsDouble(), 0);
    }

    @Test
    public void aTipIsAddedToTheBillAndTheOrder() {
        CheckoutActivity checkout = openCheckout();
        click(checkout, R.id.addTipAmountBtn);
        RecyclerView presets = ShadowDialog.getLatestDialog().findViewById(R.id.predefinedTipAmountRecyclerView);
        layout(presets);
        presets.getChildAt(2).performClick();
        assertEquals("$2.02", dialogText(R.id.tipAmountCalculatedEditTxt));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        idleUntil(() -> "$16.66".equals(text(checkout, R.id.grandTotalAmount)));
        assertEquals("$2.02", text(checkout, R.id.tipAmountTxt));

        continueToSummary(checkout);
        pay(checkout, R.id.cashOnCollectBtn, 0);
        assertEquals(2.02, orders().get(0).getAsJsonObject("tip").get("amount").getAsDouble(), 0);
    }

    @Test
    public void continuingWithoutAPickupTimeMarksTheTime() {
        CheckoutActivity checkout = openCheckout();
        click(checkout, R.id.continueCheckoutButton);
        settle();
        assertEquals("Choose a time", String.valueOf(((android.widget.TextView) checkout.findViewById(R.id.orderReadyTime)).getError()));
        assertEquals("Please choose a pickup time", text(checkout, android.support.design.R.id.snackbar_text));
        assertEquals(0, checkout.viewPager.getCurrentItem());

        continueToSummary(checkout);
        assertEquals(1, checkout.viewPager.getCurrentItem());
        assertTrue(visible(checkout, R.id.confirmCheckoutButton));
    }

    @Test
    public void anOrderPaidOnCollectionShowsItsSuccessAndEmptiesTheCart() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, R.id.cashOnCollectBtn, 0);
        CheckoutSuccessActivity success = start(CheckoutSuccessActivity.class, awaitNext(checkout));
        JsonObject order = orders().get(0);
        assertEquals("Order number: " + order.get("orderNumber").getAsString(), text(success, R.id.orderNumberText));
        assertEquals("$14.64", text(success, R.id.orderAmountText));
        assertEquals("Pay at the counter when you pick up your order.", text(success, R.id.successMessageText));
        assertEquals(2, order.getAsJsonArray("purchaseEntries").size());
        assertEquals("CASH_ON_COLLECT", order.get("paymentMethod").getAsString());
        assertTrue(CartHelper.getItems(context).isEmpty());
    }

    @Test
    public void aCardWindowThatIsCancelledCancelsTheOrder() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, 0, 0);
        Intent window = awaitNext(checkout);
        assertTrue(window.getStringExtra("JALRIVIK_PGW_PAYMENT_WINDOW_URL").endsWith("/payments/example-pgw/window"));
        JalrivikPgwPaymentCompleteActivity payment = start(JalrivikPgwPaymentCompleteActivity.class, window);
        click(payment, R.id.cancelPaymentButton);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Your purchase was cancelled.", text(payment, R.id.paymentStatusText));
        idleUntil(payment::isFinishing);
        assertEquals("REJECTED", orders().get(0).get("purchaseStatus").getAsString());
        assertEquals(3, CartHelper.getItems(context).stream().mapToInt(item -> item.getQuantity()).sum());
    }

    @Test
    public void aCardWindowAnsweringPaidGoesOnToSuccess() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, 0, 1);
        Intent window = awaitNext(checkout);
        JalrivikPgwPaymentCompleteActivity payment = start(io.jalrivik.basic.activity.PayCorpPaymentCompleteActivity.class, window);
        WebView view = (WebView) payment.findViewById(R.id.paymentView);
        String trx = window.getStringExtra("ORDER_TRX_ID_INTENT");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:" + PORT + "/business/x/purchases/" + trx + "/payments/complete?status=PAID");
        Intent success = shadowOf(payment).getNextStartedActivity();
        assertEquals(CheckoutSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("PAY_NOW", success.getStringExtra("CHECKOUT_PAYMENT_TYPE"));
    }

    @Test
    public void payPalIsUnpaidUntilItsConfirmationArrives() {
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, R.id.payWithPaypalBtn, 0);
        Intent payPal = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payPal.getComponent().getClassName());
        assertEquals(1, shadowOf(checkout).getNextStartedActivityForResult().requestCode);
        assertTrue(orders().isEmpty());

        PayPalPayment payment = payPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("13.45", payment.toJSONObject().optString("amount"));
        shadowOf(checkout).receiveResult(payPal, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, PayPalTestData.approved(payment, "PAY-42")));
        assertEquals(CheckoutSuccessActivity.class.getName(), awaitNext(checkout).getComponent().getClassName());
        JsonObject order = orders().get(0);
        assertEquals("PAY_NOW", order.get("paymentMethod").getAsString());
        assertEquals("PAY-42", order.getAsJsonObject("payment").get("paymentId").getAsString());
    }

    @Test
    public void theMonthlyTransactionLimitLeavesCheckout() {
        details().addProperty("monthlyTransactionLimit", 0);
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, R.id.cashOnCollectBtn, 0);
        assertEquals("Jalrivik cannot take more orders this month. Please call +12125550147.", dialogText(R.id.commonDialogMessegeText));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBoxDoneBtn).performClick();
        assertEquals(io.jalrivik.basic.activity.MainActivity.class.getName(), awaitNext(checkout).getComponent().getClassName());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void anOutOfStockItemIsListedAndLeftOutOnProceeding() {
        CheckoutActivity checkout = openCheckout();
        for (com.google.gson.JsonElement product : backend.business.getAsJsonObject("catalogue").getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productId").getAsString().equals("p-muffin")) {
                product.getAsJsonObject().getAsJsonObject("variants").getAsJsonArray("types").get(0).getAsJsonObject().addProperty("stock", 0);
            }
        }
        continueToSummary(checkout);
        pay(checkout, R.id.cashOnCollectBtn, 0);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.cartReorderItems);
        assertEquals(1, items.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.proceedButton).performClick();
        assertEquals(CheckoutSuccessActivity.class.getName(), awaitNext(checkout).getComponent().getClassName());
        assertEquals(1, orders().get(0).getAsJsonArray("purchaseEntries").size());
    }

    @Test
    public void aPaymentMethodWithoutAPaymentStepIsRefused() {
        details().getAsJsonArray("paymentProviders").get(1).getAsJsonObject().addProperty("paymentProvider", "nmi");
        CheckoutActivity checkout = openCheckout();
        continueToSummary(checkout);
        pay(checkout, 0, 1);
        awaitDialog("This payment method is not supported in the app.");
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }
}
