/*
 * Configures products in the add-to-cart dialog of the product detail activity and checks what
 * lands in the cart. ProductTestBase supplies the fake catalogue, and its helpers open products,
 * show the dialog, tap views and list rows, and read text. Tests change a product's JSON before
 * opening it so the dialog is built from the changed data. The cart is read back through
 * CartHelper, and the detail screen's cart summary is checked after each add.
 */
package io.jalrivik.basic.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Configuring a product and adding it to the cart. */
public class AddToCartTest extends ProductTestBase {

    @Test
    public void aConfiguredProductIsAddedToTheCart() {
        ProductDetailActivity detail = open("Caffe Latte");
        Dialog dialog = addToCart(detail);
        // A new dialog starts on the first variant at that variant's price.
        assertEquals("Small", text(dialog, R.id.add2CartCurrentVariantName));
        assertEquals("$3.50", text(dialog, R.id.add2CartUnitPrice));

        tap(dialog, R.id.add2CartChangeVariantBtn);
        // Picks the second variant from the variant chooser list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // Tapping add-on row 1 selects the extra shot.
        tapRow(dialog, R.id.add2CartAddonList, 1);
        tap(dialog, R.id.add2CartPlusQuantity);
        assertEquals("Large", text(dialog, R.id.add2CartCurrentVariantName));
        // With the large variant and the extra shot the unit price is $5.30. After one plus tap
        // the quantity is 2, so the subtotal is 2 × $5.30 = $10.60.
        assertEquals("$5.30", text(dialog, R.id.add2CartUnitPrice));
        assertEquals("$10.60", text(dialog, R.id.add2CartSubTotal));

        tap(dialog, R.id.add2CartAddItemNoteBtn);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) note.findViewById(R.id.add2CartItemNote)).setText("No foam");
        note.findViewById(R.id.add2CartUpdateNoteBtn).performClick();
        // Once a note is saved, the note button changes to an edit label.
        assertEquals("Edit note", text(dialog, R.id.add2CartAddItemNoteBtn));
        tap(dialog, R.id.add2CartBtn);

        List<CartItem> cart = CartHelper.getItems(detail);
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getQuantity());
        assertEquals("LAT-L", cart.get(0).getVariant().getTypeSku());
        // The milk add-on is stored first even though only row 1 was tapped, so the first add-on
        // starts selected.
        assertEquals("MLK-WHOLE", cart.get(0).getAddons().get(0).getAddonSku());
        assertEquals("EXT-SHOT", cart.get(0).getAddons().get(1).getAddonSku());
        assertEquals("No foam", cart.get(0).getNote());
        assertFalse(dialog.isShowing());
        assertEquals("2 items in your cart", text(detail, R.id.cartItemCountText));
        assertEquals("$10.60", text(detail, R.id.cartTotalText));
    }

    @Test
    public void aProductWithoutVariantsOrAddOnsAddsTheSameLineAgain() {
        MainActivity main = home();
        ((RecyclerView) main.findViewById(R.id.categories)).getChildAt(0).performClick();
        ActivityController<ProductsActivity> coffee = Robolectric.buildActivity(ProductsActivity.class, awaitNext(main)).setup();
        settle();
        ((RecyclerView) coffee.get().findViewById(R.id.products)).getChildAt(1).performClick();
        // The products activity is paused before the detail starts, so it can be resumed at the
        // end.
        ProductDetailActivity detail = follow(coffee.pause().get(), ProductDetailActivity.class);
        Dialog dialog = addToCart(detail);
        // With no variants or add-ons, their sections in the dialog are hidden.
        assertFalse(dialog.findViewById(R.id.add2CartMultiVariantLayout).isShown());
        assertFalse(dialog.findViewById(R.id.add2CartAddonList).isShown());
        tap(dialog, R.id.add2CartBtn);
        // Adding the same plain product again merges into one line, which ends up with two units
        // and a $5.50 total.
        tap(addToCart(detail), R.id.add2CartBtn);

        assertEquals(1, CartHelper.getItems(detail).size());
        assertEquals("2 items in your cart", text(detail, R.id.cartItemCountText));
        assertEquals("$5.50", text(detail, R.id.cartTotalText));
        // Resuming the products activity animates its cart button.
        assertNotNull(coffee.resume().get().findViewById(R.id.cartActionFab).getAnimation());
    }

    @Test
    public void anAddOnBelowItsMinimumStopsTheAdd() {
        ProductDetailActivity detail = open("Caffe Latte");
        Dialog dialog = addToCart(detail);
        // Tapping the preselected milk row deselects it, which drops milk below its minimum of
        // one.
        tapRow(dialog, R.id.add2CartAddonList, 0);
        tap(dialog, R.id.add2CartBtn);

        // The add is refused with a toast, the dialog stays open and the cart stays empty.
        assertEquals("At least 1 item(s) should be selected for Milk", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(CartHelper.getItems(detail).isEmpty());
    }

    @Test
    public void anAddOnOfSeveralTypesIsChosenThroughItsTypeAndSubTypeChoosers() {
        // Adds a Syrup add-on that needs one to two choices. Vanilla has two subtypes and Caramel
        // has one.
        product("p-latte").getAsJsonArray("addOns").add(json("{'name': 'Syrup', 'minSelectionsRequired': 1, 'maxSelectionsAllowed': 2, 'types': ["
                + "{'name': 'Vanilla', 'subTypes': [{'name': 'Regular', 'sku': 'VAN-R', 'price': {'amount': 0.5}}, {'name': 'Sugar-free', 'sku': 'VAN-SF', 'price': {'amount': 0.6}}]},"
                + "{'name': 'Caramel', 'subTypes': [{'name': 'Caramel', 'sku': 'CAR', 'price': {'amount': 0.5}}]}]}"));
        ProductDetailActivity detail = open("Caffe Latte");
        Dialog dialog = addToCart(detail);
        // Row 2 is the new Syrup add-on, after milk and the extra shot, and tapping it opens its
        // type chooser.
        tapRow(dialog, R.id.add2CartAddonList, 2);
        Dialog types = ShadowDialog.getLatestDialog();
        assertEquals("Please select minimum 1 item(s) from below", text(types, R.id.minimumItemTextView));
        // Done with nothing chosen is refused, and the chooser stays open.
        tap(types, R.id.dialogBoxDoneBtn);
        assertEquals("At least 1 item(s) should be selected for Syrup", ShadowToast.getTextOfLatestToast());
        assertTrue(types.isShowing());

        // Choosing a type with several subtypes opens a subtype chooser, where the sugar-free one
        // is picked.
        tapRow(types, R.id.addOnList, 0);
        Dialog subTypes = ShadowDialog.getLatestDialog();
        tapRow(subTypes, R.id.addOnSubTypesList, 1);
        ListView addOns = (ListView) dialog.findViewById(R.id.add2CartAddonList);
        // The row is built from the adapter to check the label the add-on list shows for the
        // choice.
        View syrup = addOns.getAdapter().getView(2, null, addOns);
        assertEquals(View.VISIBLE, syrup.findViewById(R.id.selectedAddOnWrapper).getVisibility());
        assertEquals("Vanilla (Sugar-free)", ((TextView) syrup.findViewById(R.id.add2CartCurrentAddOnName)).getText().toString().trim());
        tap(subTypes, R.id.dialogBoxDoneBtn);
        // Caramel is then chosen as the second syrup, within the maximum of two.
        tapRow(types, R.id.addOnList, 1);
        tap(types, R.id.dialogBoxDoneBtn);
        assertFalse(types.isShowing());
        // The unit price is the small latte's $3.50 plus sugar-free vanilla at $0.60 and caramel
        // at $0.50, which gives $4.60.
        assertEquals("$4.60", text(dialog, R.id.add2CartUnitPrice));

        tap(dialog, R.id.add2CartBtn);
        // The line holds milk, vanilla and caramel, with vanilla stored second.
        assertEquals(3, CartHelper.getItems(detail).get(0).getAddons().size());
        assertEquals("VAN-SF", CartHelper.getItems(detail).get(0).getAddons().get(1).getAddonSku());
    }

    @Test
    public void theQuantityStaysAtLeastOneAndTypedTextIsPriced() {
        ProductDetailActivity detail = open("Americano");
        Dialog dialog = addToCart(detail);
        // The minus button will not go below 1.
        tap(dialog, R.id.add2CartMinusQuantity);
        assertEquals("1", text(dialog, R.id.add2CartQuantity));
        EditText quantity = (EditText) dialog.findViewById(R.id.add2CartQuantity);
        // Typing 0 is reset to 1.
        quantity.setText("0");
        assertEquals("1", text(dialog, R.id.add2CartQuantity));
        quantity.setText("3");
        // A typed 3 is priced as 3 × $2.75 = $8.25.
        assertEquals("$8.25", text(dialog, R.id.add2CartSubTotal));
        quantity.setText("x");
        // Text that is not a number is priced as a single unit, $2.75.
        assertEquals("$2.75", text(dialog, R.id.add2CartSubTotal));
    }

    @Test
    public void theItemGoesToTheActiveGroupMemberAndNotesFollowTheProduct() {
        backend.business.getAsJsonObject("details").addProperty("groupOrderingEnabled", true);
        // This additionalInfo entry turns off customer notes for the product, so the note section
        // is hidden.
        product("p-americano").add("additionalInfo", json("[{'name': 'LineItem.CustomerNotes.Disabled', 'description': 'true'}]"));
        ProductDetailActivity detail = open("Americano");
        GroupOrderHelper.addMember(detail, "Sam");
        GroupOrderHelper.addMember(detail, "Lee");
        // Once the order is active, the first member added is the active member.
        GroupOrderHelper.activateOrder(detail);
        Dialog dialog = addToCart(detail);

        assertFalse(dialog.findViewById(R.id.add2CartItemNoteLayout).isShown());
        // The owner badge shows the first letter of the active member's name.
        assertEquals("S", text(dialog, R.id.itemOwnerSign));
        tap(dialog, R.id.add2CartBtn);
        // The cart line records the active member as its owner.
        assertEquals("Sam", CartHelper.getItems(detail).get(0).getOwners().get(0));
    }
}
