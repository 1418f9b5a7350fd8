/*
 * Takes checkout from the cart to a placed order against the test backend, editing the backend's
 * business details to steer each case. Pressing checkout runs a gate of checks and, when it
 * passes, shows an order-type dialog. Choosing a type starts CheckoutActivity, whose ViewPager
 * shows the details tab on page 0 and the order review on page 1. Placed orders are read back with
 * lastOrder(), so each test checks both what the screens showed and what the order carried.
 */
package io.jalrivik.basic.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.jalrivik.backend.HistoryRoutes;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.EmailVerificationActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.MobileNumberVerificationActivity;
import io.jalrivik.basic.checkout2.AdditionalInfoFragment;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Checkout from the cart: the gate, the order type, and the pick-up, delivery and reservation tabs. */
public class CheckoutDetailsTest extends CartBase {

    @Test
    public void checkoutOffersTheOrderTypesTheBusinessEnables() {
        // checkout() seeds the cart and presses checkout, leaving the order-type dialog on top.
        MainActivity main = checkout(latte());
        assertTrue(dialog().findViewById(R.id.pickUpButton).isShown());
        assertTrue(dialog().findViewById(R.id.deliverButton).isShown());
        assertTrue(dialog().findViewById(R.id.reservationButton).isShown());
        assertEquals("120 Clermont St, New York, NY 10013", ((TextView) dialog().findViewById(R.id.storeAddress)).getText().toString());
        CheckoutActivity checkout = choose(main, R.id.pickUpButton);
        // The chosen type reaches CheckoutActivity as an intent extra.
        assertEquals("PICK_UP", checkout.getIntent().getStringExtra("ORDER_COLLECTION_METHOD_INTENT"));
        tab(checkout, AdditionalInfoFragment.class);
    }

    @Test
    public void aClosedCheckoutNoLongerTakesTheFieldsEvents() {
        MainActivity main = checkout(latte());
        tap(dialog(), R.id.pickUpButton);
        // The activity is built by hand from the started intent, so the test holds its controller
        // and can run it through destroy.
        ActivityController<CheckoutActivity> closed = Robolectric.buildActivity(CheckoutActivity.class, awaitNext(main)).setup();
        settle();
        closed.pause().stop().destroy();
        // After destroy the activity must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }

    @Test
    public void aPickUpOrderAsksForItsRequiredFieldAndCarriesTheFields() {
        // Making the first dynamic field mandatory produces the Required error on the field looked
        // up by id 25 below, whose text later reaches the order under that field's name.
        details().getAsJsonArray("dynamicFields").get(0).getAsJsonObject().addProperty("mandatory", true);
        // Gives the first catalogue product a tax, so the review shows a tax amount.
        backend.business.getAsJsonObject("catalogue").getAsJsonArray("products").get(0).getAsJsonObject().addProperty("taxPercentage", 10);
        CheckoutActivity checkout = choose(checkout(latte(), croissants()), R.id.pickUpButton);
        AdditionalInfoFragment pickup = tab(checkout, AdditionalInfoFragment.class);
        // The collector name comes prefilled on the pick-up tab.
        assertEquals("Ana", ((TextView) pickup.getView().findViewById(R.id.orderCollectorName)).getText().toString());
        pickTomorrowAt(pickup.getView().findViewById(R.id.orderReadyTime), 12, 30);
        assertTrue(((TextView) pickup.getView().findViewById(R.id.orderReadyTime)).getText().toString().endsWith(" 12:30 PM"));

        // With the mandatory field empty, continuing marks the field and keeps the pager on page
        // 0.
        click(checkout, R.id.continueCheckoutButton);
        EditText car = pickup.getView().findViewById(25);
        assertEquals("Required", String.valueOf(car.getError()));
        assertEquals(0, ((ViewPager) checkout.findViewById(R.id.viewPager)).getCurrentItem());

        car.setText("Blue sedan");
        ((EditText) pickup.getView().findViewById(R.id.additionalComments)).setText("At the side door");
        click(checkout, R.id.continueCheckoutButton);
        settle();
        // Once the field is filled, continuing moves to the review page.
        assertEquals(1, ((ViewPager) checkout.findViewById(R.id.viewPager)).getCurrentItem());
        ListView lines = checkout.findViewById(R.id.orderItems);
        // Each review row lists the variant and then the add-ons; the croissant row's details are
        // empty.
        assertEquals("Large, Oat milk, Extra shot", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.entryDetails)).getText().toString());
        assertEquals("", ((TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.entryDetails)).getText().toString());
        assertEquals("+ $1.08", text(checkout, R.id.taxAmount));
        // After placeCashOrder, the order the backend received carries the collection method, the
        // dynamic field under its name, the comments and the collector.
        placeCashOrder(checkout);
        JsonObject order = lastOrder();
        assertEquals("PICK_UP", order.get("collectionMethod").getAsString());
        assertEquals("Blue sedan", order.getAsJsonObject("dynamicFields").get("Car make and colour").getAsString());
        assertEquals("At the side door", order.get("additionalComments").getAsString());
        assertEquals("Ana", order.getAsJsonObject("collectionInfo").get("collectorName").getAsString());
    }

    @Test
    public void theGateStopsAtDisabledPurchasingAnOutdatedAppAnExpiredSubscriptionAndNoConnection() {
        MainActivity main = checkout(latte());
        // The order-type dialog is closed first, so the gate's message dialog is the one read
        // next.
        tap(dialog(), R.id.orderTypeDialogClose);
        // The business details change between presses, so each press meets the next check in turn:
        // paused purchasing, then a raised minimum app version, then an expired subscription, then
        // a stopped backend.
        details().addProperty("purchaseAllowed", false);
        click(main, R.id.checkoutBtnArea);
        settle();
        assertEquals("Online ordering is paused right now.", message());
        details().addProperty("purchaseAllowed", true);
        details().getAsJsonObject("clientAppStatuses").getAsJsonObject("android").addProperty("minimumVersion", "300");
        click(main, R.id.checkoutBtnArea);
        settle();
        assertTrue(dialog().findViewById(R.id.updateAppOnCheckoutButton).isShown());
        details().addProperty("subscriptionExpired", true);
        click(main, R.id.checkoutBtnArea);
        settle();
        assertEquals("Jalrivik is not taking orders at the moment. Please call +12125550147.", message());
        // The checkout button stays visible after a refusal, ready for another press.
        assertTrue(visible(main, R.id.checkoutBtnArea));
        // With the backend stopped, the gate reports being offline.
        backend.stop();
        click(main, R.id.checkoutBtnArea);
        settle();
        assertEquals("You are offline. Connect to the internet to check out.", message());
    }

    @Test
    public void changedPricesAndGoneItemsAreShownBeforeCheckoutAndApplied() {
        CartItem oldLatte = latte();
        // The cart keeps the latte variant at 4.0 while the catalogue has 4.5, so the line's price
        // 4.0 + 0.8 + 0.6 = 5.40 becomes 5.90.
        oldLatte.getVariant().setPrice(4.0);
        CartItem gone = line("p-gone", "Gone Scone", variant("[base]", "[base]", "GON-1", 2.0), 1);
        // Three lines need a change, so the reorder dialog opens before the order-type dialog. The
        // muffin counts as one of the three, though its message is not checked.
        MainActivity main = checkout(oldLatte, line("p-gone-muffin", "Blueberry Muffin", variant("[base]", "[base]", "MUF-1", 3.0), 1), gone);
        Dialog reorder = dialog();
        RecyclerView changes = reorder.findViewById(R.id.cartReorderItems);
        // The RecyclerView creates no child rows until it is measured and laid out, and change()
        // searches only laid-out children.
        changes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        changes.layout(0, 0, 1080, 1920);
        assertEquals(3, changes.getAdapter().getItemCount());
        assertEquals("The price of Caffe Latte went up from $5.40 to $5.90.", change(changes, "Latte").getText().toString());
        assertEquals("Gone Scone is no longer available.", change(changes, "Scone").getText().toString());
        ((View) change(changes, "Scone").getParent()).findViewById(R.id.selectToRemoveItem).performClick();
        assertEquals("Remove Gone Scone from your cart?", message(R.id.removeItemMessage));
        tap(dialog(), R.id.removeItemButton);
        // Removing the scone drops its change and its cart line together.
        assertEquals(2, changes.getAdapter().getItemCount());
        assertEquals(2, CartHelper.getItems(context).size());

        // Proceeding applies the remaining changes: the muffin leaves the cart, the latte takes
        // the catalogue price of 4.5, and the order-type dialog follows.
        tap(reorder, R.id.proceedButton);
        settle();
        List<CartItem> items = CartHelper.getItems(context);
        assertEquals(1, items.size());
        assertEquals(4.5, items.get(0).getVariant().getPrice(), 0.001);
        assertTrue(dialog().findViewById(R.id.pickUpButton).isShown());
    }

    /**
     * Searches the laid-out rows for a change message that mentions the product, failing the test
     * with that product named when none does.
     */
    private static TextView change(RecyclerView changes, String product) {
        for (int i = 0; i < changes.getChildCount(); i++) {
            TextView message = changes.getChildAt(i).findViewById(R.id.cartChangedMessage);
            if (message.getText().toString().contains(product)) {
                return message;
            }
        }
        throw new AssertionError("no change for " + product);
    }

    private static String message() {
        return message(R.id.commonDialogMessegeText);
    }

    /**
     * Reads a text view from the dialog that dialog() returns at the time of the call.
     */
    private static String message(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void aPickUpOptionChosenReachesTheOrder() {
        // Adds a storefront config listing two pick-up subtypes, both enabled for order ahead,
        // each with an English title and post-checkout instructions.
        JsonObject subTypes = new JsonObject();
        subTypes.addProperty("name", "PickUp.CollectionMethodSubTypes.Supported");
        subTypes.addProperty("value", "[{\"type\": \"CURBSIDE\", \"availability\": {\"enabledForOrderAhead\": true}, \"data\": {\"messages\": {\"en\": {\"title\": \"curbside pickup\", \"postCheckoutInstructions\": \"Park in bay 3\"}}}},"
                + " {\"type\": \"IN_STORE_TO_GO\", \"availability\": {\"enabledForOrderAhead\": true}, \"data\": {\"messages\": {\"en\": {\"title\": \"to go\", \"postCheckoutInstructions\": \"Ask at the counter\"}}}}]");
        details().getAsJsonObject("storeFrontConfigurations").getAsJsonArray("configs").add(subTypes);
        MainActivity main = checkout(latte());
        // The order-type dialog lists the subtype titles with their first letters capitalised.
        assertEquals("Available Options: Curbside Pickup,  To Go", message(R.id.testText));
        tap(dialog(), R.id.pickUpButton);
        ListView options = dialog().findViewById(R.id.list);
        assertEquals(2, options.getAdapter().getCount());
        // Picking the first subtype goes on to checkout with it as an intent extra, and it reaches
        // the order as pickupMethodSubtype.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        CheckoutActivity checkout = start(CheckoutActivity.class, awaitNext(main));
        assertEquals("CURBSIDE", checkout.getIntent().getStringExtra("ORDER_PICKUP_METHOD_INTENT"));
        pickTomorrowAt(tab(checkout, AdditionalInfoFragment.class).getView().findViewById(R.id.orderReadyTime), 12, 0);
        click(checkout, R.id.continueCheckoutButton);
        settle();
        placeCashOrder(checkout);
        assertEquals("CURBSIDE", lastOrder().get("pickupMethodSubtype").getAsString());
    }

    @Test
    public void aCartWithARedeemedRewardChecksOutAndTheRewardGoesWithTheOrder() throws Exception {
        signIn("ana@example.com", "coffee123");
        String reserveId = reserveReward();
        CheckoutActivity checkout = choose(checkoutSignedIn(latte()), R.id.pickUpButton);
        pickTomorrowAt(tab(checkout, AdditionalInfoFragment.class).getView().findViewById(R.id.orderReadyTime), 12, 0);
        click(checkout, R.id.continueCheckoutButton);
        settle();
        placeCashOrder(checkout);
        // Placing the order marks the reservation redeemed on the backend, and the order lists the
        // reward with its purchase entry.
        assertTrue(backend.area(HistoryRoutes.class).reservations.get(reserveId).redeemed);
        JsonObject reward = lastOrder().getAsJsonArray("rewards").get(0).getAsJsonObject();
        // The entry names the product with its variant in brackets.
        assertEquals("Caffe Latte (Small)", reward.getAsJsonArray("purchaseEntries").get(0).getAsJsonObject().get("productName").getAsString());
    }

    @Test
    public void aTimeAlreadyPassedOrOutsideOpenHoursIsRefused() {
        CheckoutActivity checkout = choose(checkout(latte()), R.id.pickUpButton);
        TextView readyTime = tab(checkout, AdditionalInfoFragment.class).getView().findViewById(R.id.orderReadyTime);
        readyTime.performClick();
        Dialog days = dialog();
        tap(days, R.id.customTimeBtn);
        TimePicker picker = dialog().findViewById(R.id.customTimePicker);
        // Midnight today has already passed, so this custom time is refused.
        picker.setHour(0);
        picker.setMinute(0);
        tap(dialog(), R.id.customTimeConfirm);
        assertEquals("That time has already passed.", message(android.R.id.message));
        // Confirming without an accepted time is refused too, and the ready-time field stays
        // empty.
        tap(days, R.id.setOrderReadyTimeBtn);
        assertEquals("Please choose a date and a time.", message(android.R.id.message));
        assertEquals("", readyTime.getText().toString());
        // Tomorrow at 23:30 lies in the future but outside the open hours.
        chooseTomorrow(days);
        tap(days, R.id.customTimeBtn);
        picker = dialog().findViewById(R.id.customTimePicker);
        picker.setHour(23);
        picker.setMinute(30);
        tap(dialog(), R.id.customTimeConfirm);
        assertEquals("The store is closed at that time.", message(android.R.id.message));
        assertEquals("", readyTime.getText().toString());
    }

    @Test
    public void withOrderThrottlingTheTimeIsASlotOfTheOpenHours() {
        JsonObject throttling = new JsonObject();
        throttling.addProperty("id", "Jalrivik-Order-Throttling");
        // Adding the throttling plugin to the summary swaps the time picker for a picker of slots.
        details().getAsJsonArray("pluginSummary").add(throttling);
        CheckoutActivity checkout = choose(checkout(latte()), R.id.pickUpButton);
        TextView readyTime = tab(checkout, AdditionalInfoFragment.class).getView().findViewById(R.id.orderReadyTime);
        readyTime.performClick();
        Dialog days = dialog();
        chooseTomorrow(days);
        tap(days, R.id.customTimeBtn);
        Dialog custom = dialog();
        NumberPicker slots = custom.findViewById(R.id.customNumberPicker);
        assertTrue(slots.isShown());
        assertFalse(custom.findViewById(R.id.customTimePicker).isShown());
        // The expected first slot is chosen from today's weekday: 08:00 AM on Friday or Saturday,
        // otherwise 07:00 AM.
        String opening = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? "08:00 AM" : "07:00 AM";
        assertEquals(opening, slots.getDisplayedValues()[0]);
        // Slots are 15 minutes apart, so index 8 is two hours after opening: 07:00 gives 9:00 and
        // 08:00 gives 10:00.
        slots.setValue(8);
        tap(custom, R.id.customTimeConfirm);
        assertTrue(readyTime.getText().toString().endsWith(opening.equals("07:00 AM") ? " 9:00 AM" : " 10:00 AM"));
        click(checkout, R.id.continueCheckoutButton);
        settle();
        // Repeating the order at the same slot fills it, and the refusal shows in the message
        // dialog.
        for (int i = 0; i < 3; i++) {
            placeCashOrder(checkout);
        }
        assertEquals("All order slots for that time are full. Please choose another time.", message());
    }

    @Test
    public void anUnverifiedNumberOrEmailIsVerifiedBeforeCheckout() {
        // With both verifications on and this user unverified, the mobile number is checked first.
        details().addProperty("consumerMsisdnVerificationEnabled", true);
        details().addProperty("consumerEmailVerificationEnabled", true);
        signIn("ben@example.com", "latte456");
        MainActivity main = checkoutSignedIn(latte());
        Intent verify = awaitNext(main);
        assertEquals(MobileNumberVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("MOBILE_VERIFICATION_PURCHASE_SEND", verify.getStringExtra("MOBILE_VERIFICATION_PURCHASE_SEND"));
        // Turning mobile verification off makes the next press reach email verification.
        details().addProperty("consumerMsisdnVerificationEnabled", false);
        click(main, R.id.checkoutBtnArea);
        settle();
        verify = awaitNext(main);
        assertEquals(EmailVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("EMAIL_VERIFICATION_FROM_CHECKOUT", verify.getStringExtra("EMAIL_VERIFICATION_TRIGGER_POINT"));
    }
}
