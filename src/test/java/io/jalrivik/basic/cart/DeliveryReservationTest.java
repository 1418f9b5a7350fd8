/*
 * Checks the two other collection tabs of checkout: delivery, to an address in a delivery area or
 * anywhere with a priced quotation, and a table reservation by area and party size. Each test
 * fills in its tab's dialogs, picks a time tomorrow, continues and places a cash order, then reads
 * the order the backend recorded. dialog() returns the newest dialog. The address dialog is
 * therefore kept in a local before the pickers it opens replace it as the newest.
 */
package io.jalrivik.basic.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.checkout2.BaseCheckoutFragment;
import io.jalrivik.basic.checkout2.ReservationNotesFragment;
import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.junit.Test;

/** The delivery tab (delivery areas, world wide with a quotation) and the reservation tab. */
public class DeliveryReservationTest extends CartBase {

    @Test
    public void aDeliveryToANewAddressInADeliveryAreaIsPlacedWithItsArea() {
        CheckoutActivity checkout = choose(checkout(latte()), R.id.deliverButton);
        BaseCheckoutFragment delivery = tab(checkout, BaseCheckoutFragment.class);
        // The collector name is already filled in when the delivery tab opens.
        assertEquals("Ana", ((TextView) delivery.getView().findViewById(R.id.orderCollectorName)).getText().toString());
        delivery.getView().findViewById(R.id.deliveryAddress).performClick();
        Dialog address = dialog();
        ((EditText) address.findViewById(R.id.addressLine1)).setText("1 Mercer St");
        tap(address, R.id.addressState);
        // choose(text) picks the row with that text from the picker that is showing.
        choose("New York");
        tap(address, R.id.addressZipCode);
        choose("10013");
        // The zip code is matched to a delivery area, and the dialog names that area.
        assertEquals("We deliver to Manhattan", ((TextView) address.findViewById(R.id.zipDescription)).getText().toString());
        tap(address, R.id.saveAddressButton);
        assertFalse(address.isShowing());
        assertEquals("1 Mercer St, Manhattan, New York, 10013", ((TextView) delivery.getView().findViewById(R.id.deliveryAddress)).getText().toString());
        assertEquals("area-manhattan", delivery.getDeliveryArea());

        pickTomorrowAt(delivery.getView().findViewById(R.id.orderReadyTime), 12, 0);
        click(checkout, R.id.continueCheckoutButton);
        settle();
        placeCashOrder(checkout);
        JsonObject order = lastOrder();
        assertEquals("DELIVER", order.get("collectionMethod").getAsString());
        assertEquals("area-manhattan", order.getAsJsonObject("deliveryInfo").get("deliveryArea").getAsString());
        assertEquals("1 Mercer St", order.getAsJsonObject("deliveryInfo").getAsJsonObject("deliveryAddress").get("addressLine1").getAsString());
        // The area's delivery charge of 3.50 is added to the order.
        assertEquals(3.5, order.getAsJsonObject("deliveryCharge").get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void aWorldWideDeliveryTakesTheSuburbOfTheStoredPostalCodeAndTheQuotationChosen() {
        // WORLD_WIDE swaps the delivery areas for a country and a quotation chosen at checkout.
        details().getAsJsonObject("deliverySettings").addProperty("deliverySupportRange", "WORLD_WIDE");
        CheckoutActivity checkout = choose(checkout(latte()), R.id.deliverButton);
        PostalCodeCache louvre = new PostalCodeCache();
        louvre.setPostalCode(75001);
        louvre.setCountry("FR");
        louvre.setSuburb("Louvre");
        // Stores a postal code for France in the local cache, where the suburb is looked up.
        RealmProvider.createRealm(context).executeTransaction(realm -> realm.copyToRealm(louvre));
        BaseCheckoutFragment delivery = tab(checkout, BaseCheckoutFragment.class);
        delivery.getView().findViewById(R.id.deliveryAddress).performClick();
        Dialog address = dialog();
        assertEquals("United States", ((TextView) address.findViewById(R.id.addressCountry)).getText().toString());
        ((EditText) address.findViewById(R.id.addressZipCode)).setText("10013-1234");
        // No US postal code is stored, so the suburb stays empty for 10013-1234.
        assertEquals("", ((TextView) address.findViewById(R.id.addressSuburb)).getText().toString());
        tap(address, R.id.addressCountry);
        choose("France");
        ((EditText) address.findViewById(R.id.addressLine1)).setText("10 Rue de Rivoli");
        ((EditText) address.findViewById(R.id.addressZipCode)).setText("75001");
        // Once the country is France and the zip is 75001, the cached entry fills in Louvre.
        assertEquals("Louvre", ((TextView) address.findViewById(R.id.addressSuburb)).getText().toString());
        ((EditText) address.findViewById(R.id.addressCity)).setText("Paris");
        tap(address, R.id.saveAddressButton);
        settle();
        assertFalse(address.isShowing());

        click(checkout, R.id.continueCheckoutButton);
        // Without a chosen quotation, continuing marks the quotation field and goes no further.
        assertEquals("Choose a delivery option", String.valueOf(((TextView) delivery.getView().findViewById(R.id.deliveryQuotation)).getError()));
        delivery.getView().findViewById(R.id.deliveryQuotation).performClick();
        choose("Standard delivery - $15.00");
        pickTomorrowAt(delivery.getView().findViewById(R.id.orderReadyTime), 12, 0);
        click(checkout, R.id.continueCheckoutButton);
        settle();
        placeCashOrder(checkout);
        JsonObject info = lastOrder().getAsJsonObject("deliveryInfo");
        // The chosen quotation's 15.00 is saved as the accepted delivery charge.
        assertEquals(15.0, info.getAsJsonObject("acceptedDeliveryChargeQuotation").get("amount").getAsDouble(), 0.001);
        assertEquals("FR", info.getAsJsonObject("deliveryAddress").get("country").getAsString());
        assertEquals("Louvre", info.getAsJsonObject("deliveryAddress").get("suburb").getAsString());
    }

    @Test
    public void aTableIsReservedForAnAreaAndPartySize() {
        CheckoutActivity checkout = choose(checkout(latte()), R.id.reservationButton);
        // The reservation button opens checkout with the DINE_IN collection method.
        assertEquals("DINE_IN", checkout.getIntent().getStringExtra("ORDER_COLLECTION_METHOD_INTENT"));
        ReservationNotesFragment reservation = tab(checkout, ReservationNotesFragment.class);
        reservation.getView().findViewById(R.id.chooseDineInArea).performClick();
        Dialog areas = dialog();
        android.widget.ListView list = areas.findViewById(R.id.dineInAreaList);
        // Clicks area row 1, which is the Courtyard row; the tab's label later shows that name.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Dialog seats = dialog();
        tap(seats, R.id.selectDineArea);
        // Picking an area without a party size brings up this message on top of the seat dialog.
        assertEquals("Please choose how many people are coming.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        android.support.v7.widget.RecyclerView counts = seats.findViewById(R.id.dineInSizeSelectorView);
        // Lays out the seat-count list so that its rows exist for getChildAt.
        counts.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.AT_MOST));
        counts.layout(0, 0, 1080, 200);
        // Row 3 is the fourth seat count, and it gives "for 4 People" in the label.
        counts.getChildAt(3).findViewById(R.id.seatCount).performClick();
        tap(seats, R.id.selectDineArea);
        assertEquals("Courtyard for 4 People", ((TextView) reservation.getView().findViewById(R.id.chooseDineInArea)).getText().toString());

        pickTomorrowAt(reservation.getView().findViewById(R.id.orderReadyTime), 19, 0);
        click(checkout, R.id.continueCheckoutButton);
        settle();
        placeCashOrder(checkout);
        JsonObject order = lastOrder();
        assertEquals("DINE_IN", order.get("collectionMethod").getAsString());
        // The reservation's area and size reach the order as the start of its comments.
        assertTrue(order.get("additionalComments").getAsString().startsWith("Courtyard for 4 People"));
        // The 19:00 picked for the reservation is sent as the requested collection time.
        assertTrue(order.getAsJsonObject("collectionInfo").get("requestedCollectionTime").getAsString().contains("19:00"));
    }
}
