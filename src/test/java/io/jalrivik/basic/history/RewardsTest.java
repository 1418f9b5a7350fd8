/*
 * Tests the rewards screen against the test backend: stamp cards, redeeming a reward into the
 * cart, redeeming later, and adding stamps from an order placed in the store. Orders placed
 * through order() earn the stamps, so each test sets up its cards by how many orders it places
 * before opening the screen. The card, redeem and choose helpers force a layout on the
 * RecyclerViews, because their item views exist only after a layout pass. Results are checked in
 * the card views, in the cart through CartHelper, in the backend's reservations and in the dialogs
 * shown.
 */
package io.jalrivik.basic.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;

import io.jalrivik.backend.HistoryRoutes;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.category.CartFragment;
import io.jalrivik.basic.category.PreOrderFragment;
import io.jalrivik.basic.category.RewardsFragment;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Rewards: stamp cards, redeem, redeem later and forgotten stamps (a reward line taken out of the cart: CartTest). */
public class RewardsTest extends HistoryBase {

    @Test
    public void stampCardsShowTheStampsOfTheOrders() {
        signIn("ana@example.com", "coffee123");
        for (int i = 0; i < 4; i++) {
            order(1, null);
        }
        // Places a fifth order and also files that order under another store for the same user.
        // The asserted 3 + 2 stamps equal the five checkout orders.
        backend.orders.add("jalrivik-demo-brooklyn", "ana@example.com", order(1, null));
        MainActivity main = home();
        assertTrue(select(main, R.id.nav_my_rewards) instanceof RewardsFragment);
        assertEquals("My Rewards", main.getTitle().toString());
        // The full card comes first, with its redeem button. The partly filled card comes second,
        // without one.
        assertEquals("3 of 3 stamps", text(card(main, 0), R.id.stampCardStamps));
        assertTrue(card(main, 0).findViewById(R.id.stampCardRedeemButton).isShown());
        assertEquals("2 of 3 stamps", text(card(main, 1), R.id.stampCardStamps));
        assertFalse(card(main, 1).findViewById(R.id.stampCardRedeemButton).isShown());
        assertEquals("Coffee Card", text(card(main, 1), R.id.stampCardCampaignName));
        // The entry for adding stamps by hand stays hidden here.
        assertFalse(visible(main, R.id.manualRewardsAdding));
    }

    @Test
    public void noStampsShowTheEmptyViewAFailedFetchItsMessageAndAGuestSignsIn() {
        signIn("ana@example.com", "coffee123");
        MainActivity main = home();
        select(main, R.id.nav_my_rewards);
        assertTrue(visible(main, R.id.emptyRewardsLayout));
        // Invalidates the session, so fetching the rewards again fails and shows the fetch error
        // message.
        backend.sessions.clear();
        select(main, R.id.nav_my_rewards);
        assertEquals("Oops! There was a problem while fetching your rewards.", text(main, R.id.messageMainText));

        // Signs out locally, so home() takes the guest path. The MY_REWARDS target is passed on to
        // sign-in.
        AppUtils.clearSession(context);
        MainActivity guest = home("MAIN_ACTIVITY_FRAG_INTENT", "MY_REWARDS");
        Intent signIn = awaitNext(guest);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("MY_REWARDS", signIn.getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT"));
    }

    @Test
    public void aRedeemedRewardIsAFreeLineInTheCart() {
        MainActivity main = rewardsWithAFullCard();
        Dialog selection = redeem(main);
        // Confirming before a reward is picked is refused with a prompt, and the dialog stays
        // open.
        selection.findViewById(R.id.rewardSelectionCompleteBtn).performClick();
        awaitDialog("Please select a reward product to proceed");
        choose(selection);
        awaitDialog("Your reward was redeemed \n Successfully");
        List<CartItem> cart = CartHelper.getItems(context);
        assertEquals(1, cart.size());
        assertTrue(cart.get(0).isRedeemedItem());
        assertEquals("Coffee Card", cart.get(0).getProductName());
        // The redeemed line is free and carries a reservation that the backend holds.
        assertEquals(0, cart.get(0).getVariant().getPrice(), 0);
        assertTrue(backend.area(HistoryRoutes.class).reservations.containsKey(cart.get(0).getReservationId()));
        assertTrue(card(main, 0).findViewById(R.id.stampCardRedeemedLayout).isShown());

        // button1 is the positive button of the success dialog, and it leads to the cart.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        assertTrue(fragment(main, R.id.main_content_layout) instanceof CartFragment);
    }

    @Test
    public void aRedeemTheBackendRefusesOrNeverAnswersCanBeTriedAgain() throws Exception {
        MainActivity main = rewardsWithAFullCard();
        // Reserves the card's reward beforehand, so the app's own redeem is refused.
        reserve("free-americano");
        choose(redeem(main));
        awaitDialog("Error Occured While Redeeming the reward, Please try again later");
        // After the refusal the card returns to its redeemable state, with the progress view
        // hidden.
        assertTrue(card(main, 0).findViewById(R.id.stampCardRedeemButton).isShown());
        assertFalse(card(main, 0).findViewById(R.id.stampCardProgressLayout).isShown());
        // With the backend stopped the redeem gets no answer. The card must still become
        // redeemable again, and nothing is added to the cart.
        backend.stop();
        choose(redeem(main));
        idleUntil(() -> card(main, 0).findViewById(R.id.stampCardRedeemButton).isShown());
        assertTrue(CartHelper.getItems(context).isEmpty());
    }

    @Test
    public void aRewardRedeemedLaterGoesBackToItsCard() {
        MainActivity main = rewardsWithAFullCard();
        choose(redeem(main));
        awaitDialog("Your reward was redeemed \n Successfully");
        // button2, the negative button of the success dialog, stays on the rewards screen instead
        // of opening the cart.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        card(main, 0).findViewById(R.id.stampCardRedeemLaterButton).performClick();
        awaitDialog("Do you want to redeem this reward later? Don't worry, your reward will be available for redeeming right here");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Confirming redeem later removes the reward line from the cart and releases its
        // reservation on the backend, so the card can be redeemed again.
        idleUntil(() -> CartHelper.getItems(context).isEmpty());
        assertTrue(backend.area(HistoryRoutes.class).reservations.isEmpty());
        assertTrue(card(main, 0).findViewById(R.id.stampCardRedeemButton).isShown());
        assertFalse(card(main, 0).findViewById(R.id.stampCardRedeemedLayout).isShown());
    }

    @Test
    public void stampsOfAnOrderPlacedInTheStoreAreAddedByItsId() {
        // This store configuration makes the screen offer adding stamps by order id.
        details().getAsJsonObject("storeFrontConfigurations").getAsJsonArray("configs")
                .add(new JsonParser().parse("{'name': 'Rewards.Manual.Auto.Sync.Enabled', 'value': 'true'}"));
        // An order placed in the store with no user attached. Only its transaction id can link it
        // to the signed-in user.
        backend.orders.add("jalrivik-demo", null, new JsonParser().parse(
                "{'transactionId': 'store-0042', 'purchaseStatus': 'COMPLETED'}").getAsJsonObject());
        signIn("ana@example.com", "coffee123");
        order(1, null);
        order(1, null);
        MainActivity main = home();
        select(main, R.id.nav_my_rewards);
        // The two app orders give 2 stamps. The store order is added to the card only through its
        // id below.
        assertEquals("2 of 3 stamps", text(card(main, 0), R.id.stampCardStamps));
        click(main, R.id.forgotRewardRedeem);
        settle();
        assertTrue(fragment(main, R.id.main_content_layout) instanceof PreOrderFragment);
        assertEquals("Add missing stamps", main.getTitle().toString());
        ((EditText) main.findViewById(R.id.orderIdValue)).setText("store-0099");
        click(main, R.id.verifyOrderIdForLoyalty);
        settle();
        assertEquals("We couldn't add stamps for this order.", text(main, R.id.messageMainText));
        ((EditText) main.findViewById(R.id.orderIdValue)).setText("store-0042");
        click(main, R.id.verifyOrderIdForLoyalty);
        awaitDialog("The order's stamps were added to your cards.");
        settle();
        assertTrue(fragment(main, R.id.main_content_layout) instanceof RewardsFragment);
        // The store order's stamp completes the card: 2 + 1 makes 3 of 3.
        assertEquals("3 of 3 stamps", text(card(main, 0), R.id.stampCardStamps));
    }

    @Test
    public void aRewardsScreenBackInFrontShowsTheRewardAnotherPutInTheCart() {
        signIn("ana@example.com", "coffee123");
        for (int i = 0; i < 3; i++) {
            order(1, null);
        }
        launch();
        // A first main screen already showing rewards is set up and then paused, standing for a
        // screen left in the background.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("MAIN_ACTIVITY_FRAG_INTENT", "MY_REWARDS")).setup().pause();
        MainActivity second = home();
        select(second, R.id.nav_my_rewards);
        choose(redeem(second));
        awaitDialog("Your reward was redeemed \n Successfully");
        // When resumed, the first screen must show the reward the second screen put in the cart,
        // with the cart button visible and a count of 1.
        first.resume();
        assertTrue(visible(first.get(), R.id.cartActionFab));
        assertEquals("1", text(first.get().findViewById(R.id.main_content_layout), R.id.cartItemCount));
    }

    /** A signed-in user with three orders, on the rewards screen: one full card. */
    private MainActivity rewardsWithAFullCard() {
        signIn("ana@example.com", "coffee123");
        for (int i = 0; i < 3; i++) {
            order(1, null);
        }
        MainActivity main = home();
        select(main, R.id.nav_my_rewards);
        return main;
    }

    /** Taps the first card's redeem button, and returns the reward selection dialog. */
    private static Dialog redeem(MainActivity main) {
        // The dialog is read right after the click, so the click must open it synchronously.
        card(main, 0).findViewById(R.id.stampCardRedeemButton).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the first reward of the selection dialog and confirms it. */
    private void choose(Dialog selection) {
        RecyclerView items = selection.findViewById(R.id.selectionList);
        // Lays out the selection list first, so that child 0 exists to be clicked.
        layout(items);
        items.getChildAt(0).performClick();
        selection.findViewById(R.id.rewardSelectionCompleteBtn).performClick();
        settle();
    }

    /**
     * Returns the item view of the card at the given adapter position. A position with no view
     * holder after layout gives a null pointer exception.
     */
    private static View card(MainActivity main, int position) {
        RecyclerView cards = main.findViewById(R.id.rewardsViewpagerRecylerView);
        layout(cards);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View view) {
        // Measures at exactly 1080 px wide and at most 1920 px high, then lays out at the measured
        // height, so the RecyclerView binds its visible items.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
