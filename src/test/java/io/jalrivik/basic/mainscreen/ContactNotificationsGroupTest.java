/*
 * Checks the main activity's contact screen, its notifications screen with the message and topic
 * tabs, and its group-ordering screen, all driven through Robolectric. Each test first sets up the
 * fake backend, by editing business details, signing in or sending messages. It then reaches the
 * main screen through home() or start(), taps views and checks titles, list adapters, toasts and
 * the next started intent. The private tab helper finds one child fragment inside the
 * notifications screen. addMember types a name before it taps the add button, so the name is set
 * when the click handler reads it. Group order state is read back through GroupOrderHelper, and
 * the tests expect it to outlast leaving and reopening the screen.
 */
package io.jalrivik.basic.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.jalrivik.backend.MainScreenRoutes;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.category.NotificationsFragment;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.fragment.notification.NotificationsTabFragment;
import io.jalrivik.basic.fragment.notification.TopicsTabFragment;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Contact us, notification messages and topics, and group ordering. */
public class ContactNotificationsGroupTest extends MainScreenBase {

    @Test
    public void contactUsShowsTheBusinessAndOpensItsLinks() {
        // No sign-in happens first, so home() goes through the starter screen as a guest.
        MainActivity main = home();
        select(main, R.id.nav_contact_us);
        assertEquals("Contact us", main.getTitle().toString());
        assertEquals("120 Clermont St, New York, NY 10013", text(main, R.id.contactAddress));
        assertEquals("+12125550147", text(main, R.id.contactNumbers));
        assertEquals("hello@clermontstreetcafe.example", text(main, R.id.contactEmail));
        // Each link button should start an activity whose intent data is the link, and awaitNext
        // reads that intent from the main activity.
        click(main, R.id.findUsFacebook);
        assertEquals("https://www.facebook.com/clermontstreetcafe", awaitNext(main).getDataString());
        click(main, R.id.findUsTwitter);
        assertEquals("https://twitter.com/clermontcafe", awaitNext(main).getDataString());
        // The brand link comes from a string resource, so the expected value is read from the same
        // resource rather than written out.
        click(main, R.id.jalrivikBrandText);
        assertEquals(main.getString(R.string.jalrivik_web_link), awaitNext(main).getDataString());
    }

    @Test
    public void aNotificationOpensTheMessagesOnTheOneItNames() {
        signIn("ana@example.com", "coffee123");
        // backend.sessions maps the auth token that signIn stored to the account name, which the
        // backend routes key their data by.
        String account = backend.sessions.get(AppUtils.getAuthToken(context));
        backend.area(MainScreenRoutes.class).send(account, "Fresh croissants", "Out of the oven now.");
        // send returns the new message's id, and the activity is later opened on the second
        // message by that id.
        long second = backend.area(MainScreenRoutes.class).send(account, "Your order", "It is ready.");
        launch();
        // The GCM_MESSAGE_ID extra makes the activity open on the notifications screen instead of
        // home.
        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class).putExtra("GCM_MESSAGE_ID", second));
        assertEquals("Notifications", main.getTitle().toString());
        // Without the topics plugin the tab layout stays hidden, so only the messages tab exists.
        assertFalse(visible(main, R.id.messagesTabLayout));
        ListView messages = list(tab(main, NotificationsTabFragment.class));
        assertEquals(2, messages.getAdapter().getCount());
        // Both messages are listed, and the row for the id in the extra, the second one sent, is
        // the checked row.
        assertEquals(1, messages.getCheckedItemPosition());
    }

    @Test
    public void aGuestIsToldMessagesNeedSigningIn() {
        MainActivity main = home();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        // The menu action only queues the fragment change, so settle() must run before the
        // fragment is looked up.
        settle();
        Fragment messages = tab(main, NotificationsTabFragment.class);
        // A guest has no session, so the empty view shows the sign-in prompt instead of messages.
        assertEquals("Sign-in required", ((TextView) messages.getView().findViewById(R.id.notificationEmptyView)).getText().toString());
    }

    @Test
    public void withTheTopicsPluginTopicsAreSubscribedAndUnsubscribed() {
        // A plugin summary entry with this id turns on the topics tab, and it is added before
        // signIn and home() so the app reads it when it loads the business.
        JsonObject plugin = new JsonObject();
        plugin.addProperty("id", "Jalrivik-Notification-Topics");
        details().getAsJsonArray("pluginSummary").add(plugin);
        signIn("ana@example.com", "coffee123");
        String account = backend.sessions.get(AppUtils.getAuthToken(context));
        MainActivity main = home();
        select(main, R.id.action_notification);
        // With the plugin, the tab layout shows both the messages tab and the topics tab.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.messagesTabLayout)).getTabCount());
        ListView topics = list(tab(main, TopicsTabFragment.class));
        assertEquals(2, topics.getAdapter().getCount());
        // Tapping row 0 subscribes the account, and the backend then lists the "offers" topic for
        // it.
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        settle();
        assertTrue(backend.area(MainScreenRoutes.class).subscriptions.get(account).contains("offers"));
        // A second tap on the same row undoes the subscription, so the row acts as a toggle.
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        settle();
        assertFalse(backend.area(MainScreenRoutes.class).subscriptions.get(account).contains("offers"));
        assertFalse(topics.isItemChecked(0));
    }

    /**
     * Fails unless the main content is the notifications screen, then returns the first child
     * fragment of the requested type. It throws AssertionError naming the type when none is
     * present, so a missing tab fails the test with a clear message.
     */
    private Fragment tab(MainActivity main, Class<? extends Fragment> type) {
        Fragment screen = fragment(main, R.id.main_content_layout);
        assertTrue(screen instanceof NotificationsFragment);
        for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(Fragment tab) {
        // Both the messages tab and the topics tab keep their rows in a view with the same
        // notificationList id.
        return (ListView) tab.getView().findViewById(R.id.notificationList);
    }

    @Test
    public void aGroupOrderNeedsNamedMembersAndAtLeastTwoToStart() {
        // The flag is set before sign-in and home() so the drawer shows the group ordering item
        // for a signed-in user.
        details().addProperty("groupOrderingEnabled", true);
        signIn("ana@example.com", "coffee123");
        MainActivity main = home();
        assertTrue(menu(main).findItem(R.id.nav_group_ordering).isVisible());
        select(main, R.id.nav_group_ordering);
        // A name made only of spaces is rejected with a toast and adds no member.
        addMember(main, "  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        addMember(main, "Ana");
        // Starting with only one member is refused.
        click(main, R.id.startGroupOrderButton);
        assertEquals("Add at least two members to start a group order", ShadowToast.getTextOfLatestToast());
        addMember(main, "Ben");
        addMember(main, "Cy");
        assertEquals(3, ((ListView) main.findViewById(R.id.groupOrderMemberList)).getAdapter().getCount());
        click(main, R.id.startGroupOrderButton);
        assertEquals("Group order started", ShadowToast.getTextOfLatestToast());
        // A successful start restarts the main activity, and the group order is then stored as
        // active with the first added member active.
        assertEquals(MainActivity.class.getName(), awaitNext(main).getComponent().getClassName());
        GroupOrderInfo order = GroupOrderHelper.getGroupOrderInfo(main);
        assertTrue(order.isActive());
        assertEquals(3, order.getMembers().size());
        assertEquals("Ana", order.getActiveMember());

        // Reopening the screen during an active order hides the start button and offers stop.
        select(main, R.id.nav_group_ordering);
        assertFalse(visible(main, R.id.startGroupOrderButton));
        click(main, R.id.stopGroupOrderButton);
        // Stopping clears the stored group order, so the helper then returns null.
        assertNull(GroupOrderHelper.getGroupOrderInfo(main));
    }

    @Test
    public void aStoredGroupOrderNotYetStartedComesBackOnceAndCanStart() {
        details().addProperty("groupOrderingEnabled", true);
        signIn("ana@example.com", "coffee123");
        MainActivity main = home();
        select(main, R.id.nav_group_ordering);
        addMember(main, "Ana");
        addMember(main, "Ben");
        select(main, R.id.nav_home);
        // After switching to home, the back press returns to the group ordering screen, which
        // rebuilds its member list from the stored order.
        main.onBackPressed();
        settle();
        assertEquals(2, ((ListView) main.findViewById(R.id.groupOrderMemberList)).getAdapter().getCount());
        assertTrue(visible(main, R.id.startGroupOrderButton));
        click(main, R.id.startGroupOrderButton);
        assertEquals("Group order started", ShadowToast.getTextOfLatestToast());
    }

    private static void addMember(MainActivity main, String name) {
        ((EditText) main.findViewById(R.id.newMemberEditText)).setText(name);
        click(main, R.id.addOrderGroupMemberButton);
    }

    @Test
    public void aGuestIsSentToSignInForGroupOrdering() {
        MainActivity main = home();
        // The drawer item is hidden for a guest, but running its action still reaches the handler,
        // which sends the guest to sign in.
        assertFalse(menu(main).findItem(R.id.nav_group_ordering).isVisible());
        select(main, R.id.nav_group_ordering);
        Intent signIn = awaitNext(main);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The extra names the screen to return to after sign-in.
        assertEquals("GROUP_ORDERING", signIn.getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT"));
    }
}
