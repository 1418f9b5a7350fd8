/*
 * Drives the cart screen end to end through CartBase's helpers: open the home activity, seed the
 * cart, show the CartFragment, then tap rows and dialogs and check both the rendered rows and what
 * CartHelper stored. Each step re-reads dialog(), because a tap can put a new dialog on top of the
 * one before. The reward tests sign in and reserve a reward on the test backend first, so the cart
 * holds a redeemed line. Removing such a line goes through the backend and finishes later, which
 * is why those tests wait with idleUntil.
 */
package io.jalrivik.basic.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.backend.HistoryRoutes;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.category.CartFragment;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** The cart screen: its lines and totals, quantity and note changes, removal, clearing, and checkout. */
public class CartTest extends CartBase {

    @Test
    public void theCartShowsItsLinesWithAddOnsNotesAndTotals() {
        MainActivity main = home();
        add(latte(), croissants());
        CartFragment cart = cart(main);
        assertEquals(2, rows(cart).getAdapter().getCount());
        assertEquals("Caffe Latte", rowText(cart, 0, R.id.cartProductName));
        // The detail line names the variant and counts the add-ons rather than listing them.
        assertEquals("Large + 2 add-ons", rowText(cart, 0, R.id.cartProductAddOnDetails));
        // The unit price is the variant plus its add-ons, 4.50 + 0.80 + 0.60 = 5.90, followed by
        // the quantity.
        assertEquals("$5.90 x 1", rowText(cart, 0, R.id.cartItemUnitPrice));
        assertEquals("Warm, please", rowText(cart, 1, R.id.itemNoteDetails));
        assertEquals("$5.50", rowText(cart, 1, R.id.cartProductSubTotal));
        // The count sums quantities, latte 1 plus croissants 2, not the two rows.
        assertEquals("3 items in your cart", text(main, R.id.cartItemCountText));
        assertEquals("$11.40", text(main, R.id.cartTotalText));
        assertTrue(visible(main, R.id.cartContent));
    }

    @Test
    public void aQuantityChangedInTheEditDialogIsStoredAndZeroRemovesTheLine() {
        MainActivity main = home();
        add(latte(), croissants());
        CartFragment cart = cart(main);
        tapRow(cart, 0, R.id.cartItemEdit);
        Dialog edit = dialog();
        tap(edit, R.id.editCartPlusQuantity);
        // The dialog's subtotal follows the plus tap at once, before the save button: quantity 2 ×
        // 5.90 = 11.80.
        assertEquals("$11.80", ((TextView) edit.findViewById(R.id.editCartSubTotal)).getText().toString());
        tap(edit, R.id.editCartBtn);
        assertEquals(2, CartHelper.getItems(context).get(0).getQuantity());
        // The stored quantity and the screen total change together: 11.80 + 5.50 = 17.30.
        assertEquals("$17.30", text(main, R.id.cartTotalText));

        tapRow(cart, 1, R.id.cartItemEdit);
        ((EditText) dialog().findViewById(R.id.editCartQuantity)).setText("0");
        // Saving a quantity of zero removes the croissant line rather than storing it, leaving
        // only the latte's 11.80.
        tap(dialog(), R.id.editCartBtn);
        assertEquals(1, CartHelper.getItems(context).size());
        assertEquals(1, rows(cart).getAdapter().getCount());
        assertEquals("$11.80", text(main, R.id.cartTotalText));
    }

    @Test
    public void aQuantityThatIsNoNumberKeepsTheLineAndSaysSo() {
        MainActivity main = home();
        add(latte());
        CartFragment cart = cart(main);
        tapRow(cart, 0, R.id.cartItemEdit);
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.editCartQuantity)).setText("");
        // An empty quantity is refused: a message dialog opens over the edit dialog, which stays
        // open, and the stored quantity stays 1.
        tap(edit, R.id.editCartBtn);
        assertEquals("Please enter a valid quantity.", ((TextView) dialog().findViewById(R.id.commonDialogMessegeText)).getText().toString());
        assertTrue(edit.isShowing());
        assertEquals(1, CartHelper.getItems(context).get(0).getQuantity());
    }

    @Test
    public void aNoteAddedInTheEditDialogIsStoredWithTheLine() {
        MainActivity main = home();
        add(latte());
        CartFragment cart = cart(main);
        tapRow(cart, 0, R.id.cartItemEdit);
        Dialog edit = dialog();
        assertTrue(edit.findViewById(R.id.add2CartItemNoteLayout).isShown());
        tap(edit, R.id.add2CartAddItemNoteBtn);
        Dialog note = dialog();
        ((EditText) note.findViewById(R.id.add2CartItemNote)).setText("Extra hot");
        tap(note, R.id.add2CartUpdateNoteBtn);
        // Once a note exists, the button's label switches from adding a note to editing it.
        assertEquals("Edit note", ((TextView) edit.findViewById(R.id.add2CartAddItemNoteBtn)).getText().toString());
        tap(edit, R.id.editCartBtn);
        assertEquals("Extra hot", CartHelper.getItems(context).get(0).getNote());
        assertEquals("Extra hot", rowText(cart, 0, R.id.itemNoteDetails));
    }

    @Test
    public void aRemovedLineLeavesTheCartAndAnEmptyCartSaysSo() {
        MainActivity main = home();
        add(croissants());
        CartFragment cart = cart(main);
        tapRow(cart, 0, R.id.cartItemRemove);
        // Removal first asks for confirmation, naming the product.
        assertEquals("Remove Butter Croissant from your cart?", ((TextView) dialog().findViewById(R.id.removeItemMessage)).getText().toString());
        tap(dialog(), R.id.removeItemButton);
        assertTrue(CartHelper.getItems(context).isEmpty());
        assertTrue(visible(main, R.id.myCartEmpty));
        assertFalse(visible(main, R.id.cartContent));
    }

    @Test
    public void aPlainLineIsRemovedApartFromTheSameItemWithAddOns() {
        MainActivity main = home();
        // The plain Large latte and latte() share product and SKU and differ only in add-ons.
        // Removing row 0 must leave the line with both add-ons, so removal matches on the add-on
        // list too.
        add(line("p-latte", "Caffe Latte", variant("Size", "Large", "LAT-L", 4.5), 1), latte());
        CartFragment cart = cart(main);
        tapRow(cart, 0, R.id.cartItemRemove);
        tap(dialog(), R.id.removeItemButton);
        List<CartItem> items = CartHelper.getItems(context);
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).getAddons().size());
    }

    @Test
    public void aRewardLineIsMergedFromTheBackendAndItsRemovalReleasesIt() throws Exception {
        signIn("ana@example.com", "coffee123");
        String reserveId = reserveReward();
        MainActivity main = home();
        add(croissants());
        CartFragment cart = cart(main);
        // Only croissants were added, yet there are two rows: the reserved reward appears as a
        // Coffee Card line carrying the reservation id.
        assertEquals(2, rows(cart).getAdapter().getCount());
        assertEquals("Coffee Card", rowText(cart, 1, R.id.cartProductName));
        assertEquals(reserveId, CartHelper.getItems(context).get(1).getReservationId());

        tapRow(cart, 1, R.id.cartItemRemove);
        tap(dialog(), R.id.removeItemButton);
        // Removing a reward line releases its reservation on the backend, and the local list
        // shrinks only after that call returns. The test waits for that, then checks that the
        // reservation is gone and the dialog closed.
        idleUntil(() -> CartHelper.getItems(context).size() == 1);
        assertFalse(backend.area(HistoryRoutes.class).reservations.containsKey(reserveId));
        assertEquals(1, rows(cart).getAdapter().getCount());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aRewardLineTheBackendCannotReleaseStays() throws Exception {
        signIn("ana@example.com", "coffee123");
        reserveReward();
        MainActivity main = home();
        CartFragment cart = cart(main);
        // Dropping every reservation makes the release call fail for this line.
        backend.area(HistoryRoutes.class).reservations.clear();
        tapRow(cart, 0, R.id.cartItemRemove);
        Dialog remove = dialog();
        tap(remove, R.id.removeItemButton);
        // Waits until the error dialog has replaced the remove dialog on top.
        idleUntil(() -> dialog() != remove);
        assertEquals("Error Occurred while removing your product", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // On failure the remove dialog stays open and the line stays in the cart.
        assertTrue(remove.isShowing());
        assertEquals(1, CartHelper.getItems(context).size());
    }

    @Test
    public void clearingTheCartKeepsTheRewardLines() throws Exception {
        signIn("ana@example.com", "coffee123");
        reserveReward();
        MainActivity main = home();
        add(latte(), croissants());
        CartFragment cart = cart(main);
        assertEquals(3, rows(cart).getAdapter().getCount());
        // Reset comes from the options menu and is confirmed with the same button as a single
        // removal; only the redeemed line survives.
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset_cart));
        tap(dialog(), R.id.removeItemButton);
        List<CartItem> items = CartHelper.getItems(context);
        assertEquals(1, items.size());
        assertTrue(items.get(0).isRedeemedItem());
        assertEquals(1, rows(cart).getAdapter().getCount());
    }

    @Test
    public void checkoutSendsAGuestToSignInFirst() {
        MainActivity main = home();
        add(latte());
        cart(main);
        click(main, R.id.checkoutBtnArea);
        Intent signIn = awaitNext(main);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("CART", signIn.getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT"));
        // A guest is sent to sign-in with the CART extra, and the home activity finishes behind
        // it.
        assertTrue(main.isFinishing());
    }
}
