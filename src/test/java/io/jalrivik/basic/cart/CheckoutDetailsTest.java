package io.jalrivik.basic.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.checkout2.AdditionalInfoFragment;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.junit.Test;

/** Checkout from the cart: the gate, the order type, and the pick-up, delivery and reservation tabs. */
public class CheckoutDetailsTest extends CartBase {

    @Test
    public void checkoutOffersTheOrderTypesTheBusinessEnables() {
        MainActivity main = checkout(latte());
        assertTrue(dialog().findViewById(R.id.pickUpButton).isShown());
        assertTrue(dialog().findViewById(R.id.deliverButton).isShown());
        assertTrue(dialog().findViewById(R.id.reservationButton).isShown());
        assertEquals("120 Clermont St, New York, NY 10013", ((TextView) dialog().findViewById(R.id.storeAddress)).getText().toString());
        CheckoutActivity checkout = choose(main, R.id.pickUpButton);
        assertEquals("PICK_UP", checkout.getIntent().getStringExtra("ORDER_COLLECTION_METHOD_INTENT"));
        tab(checkout, AdditionalInfoFragment.class);
    }

    @Test
    public void aPickUpOrderAsksForItsRequiredFieldAndCarriesTheFields() {
        details().getAsJsonArray("dynamicFields").get(0).getAsJsonObject().addProperty("mandatory", true);
        CheckoutActivity checkout = choose(checkout(latte()), R.id.pickUpButton);
        AdditionalInfoFragment pickup = tab(checkout, AdditionalInfoFragment.class);
        assertEquals("Ana", ((TextView) pickup.getView().findViewById(R.id.orderCollectorName)).getText().toString());
        pickTomorrowAt(pickup.getView().findViewById(R.id.orderReadyTime), 12, 30);
        assertTrue(((TextView) pickup.getView().findViewById(R.id.orderReadyTime)).getText().toString().endsWith(" 12:30 PM"));

        click(checkout, R.id.continueCheckoutButton);
        EditText car = pickup.getView().findViewById(25);
        assertEquals("Required", String.valueOf(car.getError()));
        assertEquals(0, ((ViewPager) checkout.findViewById(R.id.viewPager)).getCurrentItem());

        car.setText("Blue sedan");
        ((EditText) pickup.getView().findViewById(R.id.additionalComments)).setText("At the side door");
        click(checkout, R.id.continueCheckoutButton);
        settle();
        assertEquals(1, ((ViewPager) checkout.findViewById(R.id.viewPager)).getCurrentItem());
        placeCashOrder(checkout);
        JsonObject order = lastOrder();
        assertEquals("PICK_UP", order.get("collectionMethod").getAsString());
        assertEquals("Blue sedan", order.getAsJsonObject("dynamicFields").get("Car make and colour").getAsString());
        assertEquals("At the side door", order.get("additionalComments").getAsString());
        assertEquals("Ana", order.getAsJsonObject("collectionInfo").get("collectorName").getAsString());
    }
}
