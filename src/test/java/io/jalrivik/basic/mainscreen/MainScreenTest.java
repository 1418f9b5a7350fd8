/*
 * Tests the main activity's drawer, the launch extras that choose its first screen, store
 * switching for a multi-store business, the offline banner, the incomplete-payment reminder, the
 * settings screen and the language change. Most tests reach the screen through
 * MainScreenBase.home(). Some build MainActivity straight from an intent to control its extras.
 * The network tests change the shadowed ConnectivityManager and broadcast a connectivity change,
 * so the activity's receiver re-checks while the test waits in settle(). Payment state is stored
 * in the app's shared preferences before the reconnect that should act on it.
 */
package io.jalrivik.basic.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import io.jalrivik.basic.SettingsShadow;
import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.InCompletePaymentsActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.category.AppSettingsFragment;
import io.jalrivik.basic.category.CartFragment;
import io.jalrivik.basic.category.GroupOrderingFragment;
import io.jalrivik.basic.category.MerchantViewFragment;
import io.jalrivik.basic.category.NotificationsFragment;
import io.jalrivik.basic.category.PurchaseHistoryFragment;
import io.jalrivik.basic.category.RewardsFragment;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.fragment.LanguageFragment;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen: drawer, launch targets, store change, offline banner, settings and language. */
public class MainScreenTest extends MainScreenBase {

    @Test
    public void theDrawerShowsWhatTheUserMayOpenAndOpensIt() {
        // As a guest, only the items open to everyone are visible, and the sign-out item is
        // relabelled to leave guest mode.
        MainActivity guest = home();
        assertEquals("Hello, Guest", text(guest, R.id.userNameText));
        assertTrue(menu(guest).findItem(R.id.nav_my_cart).isVisible());
        assertFalse(menu(guest).findItem(R.id.nav_my_purchases).isVisible());
        assertFalse(menu(guest).findItem(R.id.nav_my_rewards).isVisible());
        assertFalse(menu(guest).findItem(R.id.nav_group_ordering).isVisible());
        assertEquals("Leave guest mode", menu(guest).findItem(R.id.nav_sign_out).getTitle().toString());
        assertTrue(select(guest, R.id.nav_app_settings) instanceof AppSettingsFragment);
        assertEquals("Settings", guest.getTitle().toString());
        // Signing out as a guest returns to the starter activity.
        select(guest, R.id.nav_sign_out);
        assertEquals(StarterActivity.class.getName(), awaitNext(guest).getComponent().getClassName());

        signIn("ana@example.com", "coffee123");
        // After sign-in the same drawer greets the user by name and shows the account-only items.
        MainActivity ana = home();
        assertEquals("Hello, Ana", text(ana, R.id.userNameText));
        assertTrue(menu(ana).findItem(R.id.nav_my_rewards).isVisible());
        assertEquals("Sign out", menu(ana).findItem(R.id.nav_sign_out).getTitle().toString());
        assertTrue(select(ana, R.id.nav_my_purchases) instanceof PurchaseHistoryFragment);
    }

    @Test
    public void aMerchantLinkOpensItsPageInTheApp() {
        // The link config is a JSON string holding an array of label, icon and URL entries, added
        // to the store-front configs before the screen loads them.
        JsonObject link = new JsonObject();
        link.addProperty("name", "SideNav.Merchant.Configurations");
        link.addProperty("value", "[{\"sideNavLabel\": \"Our story\", \"iconName\": \"social_link_icon\", \"url\": \"https://www.example.com/story\"}]");
        details().getAsJsonObject("storeFrontConfigurations").getAsJsonArray("configs").add(link);
        MainActivity main = home();
        // The merchant link's drawer item is reached by a fixed item id, and selecting it places a
        // web page fragment.
        assertEquals("Our story", menu(main).findItem(111).getTitle().toString());
        MerchantViewFragment page = (MerchantViewFragment) select(main, 111);
        // The shadowed WebView records the URL it was asked to load.
        assertEquals("https://www.example.com/story", shadowOf((WebView) page.getView().findViewById(R.id.merchatView)).getLastLoadedUrl());
        assertEquals("Our story", main.getTitle().toString());
    }

    @Test
    public void theLaunchExtrasPickTheFirstScreen() {
        signIn("ana@example.com", "coffee123");
        // The starter is launched once while signed in, and each activity below is then built
        // directly from its own intent.
        launch();
        // Pairs of MAIN_ACTIVITY_FRAG_INTENT values with the fragment class each should place
        // first, checked on a fresh activity per pair.
        Object[][] targets = {{"CART", CartFragment.class}, {"PURCHASE_HISTORY", PurchaseHistoryFragment.class},
                {"MY_REWARDS", RewardsFragment.class}, {"GROUP_ORDERING", GroupOrderingFragment.class}};
        for (Object[] target : targets) {
            MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class)
                    .putExtra("MAIN_ACTIVITY_FRAG_INTENT", (String) target[0]));
            assertEquals(target[1], fragment(main, R.id.main_content_layout).getClass());
        }
        // With both an order id and a message id, the notifications screen is chosen and receives
        // the message id as a fragment argument.
        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class)
                .putExtra("ORDER_TRX_ID_INTENT", "trx-1").putExtra("GCM_MESSAGE_ID", 7L));
        Fragment notifications = fragment(main, R.id.main_content_layout);
        assertTrue(notifications instanceof NotificationsFragment);
        assertEquals(7L, notifications.getArguments().getLong("GCM_MESSAGE_ID"));
        // The SHOW_MY_CART extra also opens the cart first.
        main = start(MainActivity.class, new Intent(context, MainActivity.class).putExtra("SHOW_MY_CART", "SHOW_MY_CART"));
        assertTrue(fragment(main, R.id.main_content_layout) instanceof CartFragment);
    }

    @Test
    public void aMultiStoreBusinessChangesStoreFromTheMainScreen() {
        // Overriding this boolean resource through SettingsShadow makes the starter send the user
        // to the store list instead of the main screen.
        SettingsShadow.values.put(R.bool.multi_store_enabled, true);
        StarterActivity starter = launch().get();
        click(starter, R.id.continueButton);
        BusinessStoresActivity stores = start(BusinessStoresActivity.class, awaitNext(starter));
        chooseStore(stores, 1);
        // Choosing a store saves its business id, so later screens load that store.
        assertEquals("jalrivik-demo-brooklyn", AppUtils.getBusinessId(context));
        MainActivity main = start(MainActivity.class, awaitNext(stores));
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals("Clermont Street Cafe - Brooklyn", ((android.widget.TextView) toolbar.getMenu().findItem(R.id.storeHint)
                .getActionView().findViewById(R.id.storeName)).getText().toString());
        // Tapping the store menu in the toolbar reopens the store list.
        toolbar.getMenu().findItem(R.id.storeHint).getActionView().findViewById(R.id.storeMenu).performClick();
        stores = start(BusinessStoresActivity.class, awaitNext(main));
        RecyclerView list = (RecyclerView) stores.findViewById(R.id.storeList);
        // The last-access tag marks the store chosen before, row 1, and not row 0.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lastAccessTag).isShown());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lastAccessTag).isShown());
        // The holder is bound to row 1 and then rebound to row 0. The tag must then be GONE, so
        // the adapter resets the tag when a holder is reused.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.lastAccessTag).getVisibility());
        // Choosing another store saves the new id and name and returns to the main activity.
        chooseStore(stores, 0);
        assertEquals("jalrivik-demo-downtown", AppUtils.getBusinessId(context));
        assertEquals("Clermont Street Cafe - Downtown", AppUtils.getStoreName(context));
        assertEquals(MainActivity.class.getName(), awaitNext(stores).getComponent().getClassName());
    }

    private void chooseStore(BusinessStoresActivity stores, int position) {
        RecyclerView list = (RecyclerView) stores.findViewById(R.id.storeList);
        // Both store tests expect exactly two stores in the list.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void offlineShowsTheBannerAndBackOnlineIncompletePaymentsAreShownOnce() {
        MainActivity main = home();
        assertFalse(visible(main, R.id.networkErrorView));
        setConnected(false);
        assertTrue(visible(main, R.id.networkErrorView));
        // A payment left incomplete, stored where AppUtils.getIncompletePayments reads it.
        context.getSharedPreferences(AppUtils.PREFS_NAME, 0).edit().putString("INCOMPLETE_PAYMENTS", "[\"trx-9\"]").commit();
        // Coming back online with an incomplete payment stored starts the incomplete payments
        // activity.
        setConnected(true);
        assertFalse(visible(main, R.id.networkErrorView));
        start(InCompletePaymentsActivity.class, awaitNext(main));
        // A second reconnect starts nothing more, because the reminder is shown only once.
        setConnected(true);
        assertNull(shadowOf(main).peekNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.incompletePaymentsMessage).contains("trx-9"));
        // Closing the dialog keeps the stored payment, unlike the exit button below.
        dialog.findViewById(R.id.incompletePaymentsClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppUtils.getIncompletePayments(context).size());
        InCompletePaymentsActivity payments = start(InCompletePaymentsActivity.class, new Intent(context, InCompletePaymentsActivity.class));
        // Exiting clears the stored incomplete payments and returns to the main activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.incompletePaymentsExit).performClick();
        assertTrue(AppUtils.getIncompletePayments(context).isEmpty());
        assertEquals(MainActivity.class.getName(), awaitNext(payments).getComponent().getClassName());
    }

    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the shadowed active network to wifi, either connected or disconnected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast makes the activity's connectivity receiver re-check, and settle() lets it
        // act before the test checks views.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheAccountVersionAndLanguageAndTheirRowsWork() {
        signIn("ana@example.com", "coffee123");
        MainActivity main = home();
        select(main, R.id.nav_app_settings);
        // The settings rows show the signed-in account's phone and email.
        assertEquals("+12125550101", text(main, R.id.contactNumber));
        assertEquals("ana@example.com", text(main, R.id.emailAddress));
        assertTrue(text(main, R.id.appVersionNumber).startsWith("Version "));
        assertEquals("English", text(main, R.id.selectedLanguage));
        click(main, R.id.manageDeliveryAddress);
        // Delivery address management only shows a not-available toast.
        assertEquals("This feature is not available yet", ShadowToast.getTextOfLatestToast());
        click(main, R.id.termConditionsView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(main, R.id.settingsLikeUsFaceBook);
        Intent page = awaitNext(main);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/clermontstreetcafe", page.getDataString());
        click(main, R.id.settingReportIssue);
        Dialog report = ShadowDialog.getLatestDialog();
        // Sending the issue report closes its dialog.
        report.findViewById(R.id.sendIssueReport).performClick();
        assertFalse(report.isShowing());

        // After the session is cleared the user is a guest again, and the account section is
        // hidden.
        AppUtils.clearSession(context);
        main = home();
        select(main, R.id.nav_app_settings);
        assertFalse(visible(main, R.id.accountSettingsLayout));
    }

    @Test
    public void choosingSpanishRestartsTheScreenInSpanish() {
        MainActivity main = home();
        select(main, R.id.nav_app_settings);
        click(main, R.id.changeLanguageLayout);
        settle();
        // The language picker is added as a fragment with this tag, and English is selected at
        // first.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ChangeLanguageFragment") instanceof LanguageFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.radioEnglish)).isChecked());
        // Choosing Spanish saves "es", finishes the activity and starts it again. The new activity
        // then shows Spanish drawer titles.
        click(main, R.id.radioSpanish);
        assertEquals("es", AppUtils.getSavedLanguage(context));
        assertEquals("Español", AppUtils.getLanguage(context));
        assertTrue(main.isFinishing());
        MainActivity restarted = start(MainActivity.class, awaitNext(main));
        assertEquals("Ajustes", menu(restarted).findItem(R.id.nav_app_settings).getTitle().toString());
    }
}
