/*
 * Runs the main screen: a toolbar with a drawer toggle, a navigation drawer, and a content area
 * (main_content_layout) whose fragment is swapped with replace transactions. onCreate injects
 * dependencies, reads the launch extras, commits the category list, lets openInitialFragment
 * replace it, and may then replace it again for the cart or notifications extras. Drawer item
 * visibility is set once, in onCreate, from business info, signed-in accounts and resource flags.
 * Between onResume and onPause the activity is the app's connectivity listener and shows or hides
 * a network error banner.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.component.MainComponent;
import io.jalrivik.basic.category.AppSettingsFragment;
import io.jalrivik.basic.category.CartFragment;
import io.jalrivik.basic.category.CategoryListFragment;
import io.jalrivik.basic.category.ContactUsFragment;
import io.jalrivik.basic.category.FavouritesFragment;
import io.jalrivik.basic.category.GroupOrderingFragment;
import io.jalrivik.basic.category.MerchantViewFragment;
import io.jalrivik.basic.category.NotificationsFragment;
import io.jalrivik.basic.category.PreOrderFragment;
import io.jalrivik.basic.category.PurchaseHistoryFragment;
import io.jalrivik.basic.category.RewardsFragment;
import io.jalrivik.basic.rest.domain.MerchantConfiguration;
import io.jalrivik.basic.session.SessionManager;
import io.jalrivik.basic.util.broadcastReceiver.ConnectivityReceiver;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

public class MainActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener {

    /**
     * Set by showFragment, openInitialFragment, openMerchantSetting and onDrawerItemSelected;
     * openPreOrderFragment, openNotificationFragment and openMyCartFragment show their fragment
     * without changing it.
     */
    public Fragment currentFragment;
    /**
     * Read by redirectOnSessionCheck to choose between the sign-out screen and the starter screen.
     */
    SessionManager session;
    // Injector for the class
    MainComponent injector;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Bound in initHomeFragment, which onCreate calls before onResume can reach
     * updateNetworkErrorView.
     */
    private LinearLayout networkErrorLayout;
    private BusinessInfo businessInfo;

    /**
     * Set to true once the incomplete-payments screen has been opened, so later reconnects in this
     * activity instance don't open it again.
     */
    private boolean incompletePaymentsShown = false;

    /**
     * Replaces the content fragment and adds the change to the back stack under an empty name, so
     * Back returns to the previous fragment. The drawer item then supplies the toolbar title, is
     * checked, and the drawer closes. Callers already assign currentFragment, and it is assigned
     * here again.
     */
    private void showFragment(final Fragment fragment, final MenuItem item) {
        currentFragment = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_content_layout, currentFragment);
        fragmentTransaction.addToBackStack("");
        fragmentTransaction.commit();

        setTitle(item.getTitle());
        item.setChecked(true);
        drawerLayout.closeDrawers();

    }

    /**
     * Appends one drawer item per merchant configuration. All of them go in group 0 with id 111,
     * and their order values run upward from 5. For example, three configurations get orders 5, 6
     * and 7. A null or empty list adds nothing.
     */
    private void addMerchantMenuItems(Menu menu) {
        List<MerchantConfiguration> configurations = AppUtils.getMerchantConfigurations(getApplicationContext());

        if (configurations != null && configurations.size() > 0) {
            int order = 5;
            for (MerchantConfiguration item : configurations) {
                // Looks the icon up by name among this package's drawables. getIdentifier returns
                // 0 when no drawable has that name.
                int res = getApplicationContext().getResources().getIdentifier(item.getIconName(), "drawable", getApplicationContext().getPackageName());
                // Because every merchant item shares id 111, onDrawerItemSelected cannot tell them
                // apart by id. openMerchantSetting finds the URL by the item's title instead.
                menu.add(0, 111, order, item.getSideNavLabel())
                        .setIcon(res)
                        .setCheckable(true)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                order = order + 1;
            }
        }
    }

    /**
     * Picks the first screen from the launch extras, and later checks override earlier ones. A GCM
     * message id wins over an order transaction id, which wins over the sign-in target and the
     * verification flags. With none of them set, the category list opens. The drawer icon is
     * tinted with app_bar_text_color before it is set as the home indicator.
     */
    private void openInitialFragment(String orderTrxId, String mainFragmentName, String mobileVerficationPurchaseSend, String emailVerificationTriggerPoint,
                                     long gcmMessageId) {

        Drawable topLeftDrawableCompat = getResources().getDrawable(R.drawable.ic_drawer);
        topLeftDrawableCompat.setColorFilter(getResources().getColor(R.color.app_bar_text_color), PorterDuff.Mode.SRC_ATOP);

        // The three cart branches only enable the home button and leave its indicator alone. Every
        // other branch sets the tinted drawer icon.
        if (mainFragmentName != null && mainFragmentName.equals(AppUtils.SignInTarget.CART.toString())) {
            currentFragment = CartFragment.newInstance();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else if (mainFragmentName != null && mainFragmentName.equals(AppUtils.SignInTarget.PURCHASE_HISTORY.toString())) {
            currentFragment = PurchaseHistoryFragment.newInstance();
            getSupportActionBar().setHomeAsUpIndicator(topLeftDrawableCompat);
        } else if (mainFragmentName != null && mainFragmentName.equals(AppUtils.SignInTarget.MY_REWARDS.toString())) {
            currentFragment = RewardsFragment.newInstance();
            getSupportActionBar().setHomeAsUpIndicator(topLeftDrawableCompat);
        } else if (mainFragmentName != null && mainFragmentName.equals(AppUtils.SignInTarget.GROUP_ORDERING.toString())) {
            currentFragment = GroupOrderingFragment.newInstance();
            getSupportActionBar().setHomeAsUpIndicator(topLeftDrawableCompat);
        } else if (mobileVerficationPurchaseSend != null && mobileVerficationPurchaseSend.equals("MOBILE_VERIFICATION_PURCHASE_SEND")) {
            currentFragment = CartFragment.newInstance();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else if (emailVerificationTriggerPoint != null && emailVerificationTriggerPoint.equals("EMAIL_VERIFICATION_FROM_CHECKOUT")) {
            currentFragment = CartFragment.newInstance();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(topLeftDrawableCompat);
            currentFragment = CategoryListFragment.newInstance();

        }

        // An order transaction id overrides whatever the branches above chose. The purchase
        // history fragment receives the id as its ORDER_TRX_ID_INTENT argument.
        if (orderTrxId != null) {
            currentFragment = PurchaseHistoryFragment.newInstance();
            getSupportActionBar().setHomeAsUpIndicator(topLeftDrawableCompat);
            Bundle trxBundle = new Bundle();
            trxBundle.putString("ORDER_TRX_ID_INTENT", orderTrxId);
            currentFragment.setArguments(trxBundle);
        }

        // -1 is the default onCreate passes when the GCM_MESSAGE_ID extra is absent. If both an
        // order id and a message id arrive, the purchase history fragment built above is dropped,
        // and only NotificationsFragment with GCM_MESSAGE_ID is shown.
        if (gcmMessageId != -1) {
            currentFragment = NotificationsFragment.newInstance();
            getSupportActionBar().setHomeAsUpIndicator(topLeftDrawableCompat);
            Bundle gcmMessageBundle = new Bundle();
            gcmMessageBundle.putLong("GCM_MESSAGE_ID", gcmMessageId);
            currentFragment.setArguments(gcmMessageBundle);
        }

        // This replaces the category list that initHomeFragment committed. It is not added to the
        // back stack, so Back does not return to that list.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content_layout, currentFragment);
        transaction.commit();


    }

    /**
     * Returns the URL of the configuration whose side-nav label equals the title. If several
     * labels match, the last one wins. With no match it returns an empty string.
     */
    private String getMerchantUrl(String title) {
        String url = "";
        List<MerchantConfiguration> merchantConfigurationList = AppUtils.getMerchantConfigurations(getApplicationContext());
        for (MerchantConfiguration item : merchantConfigurationList) {
            if (item.getSideNavLabel().equals(title)) {
                url = item.getUrl();
            }
        }
        return url;
    }
    // This method will update the visibility of menu item
    // based on the biz settings
    private void updateMenuVisibility(Menu menu) {

        // Group ordering checks biz for null. The purchases, cart and sign-out checks below call
        // biz directly.
        BusinessInfo biz = BusinessHelper.getBusinessInfo(this);
        // Resource flags decide on their own whether the contact-us and app-settings items are
        // shown.
        boolean contactUsRequired = getResources().getBoolean(R.bool.contact_us_required);
        boolean appSettingsRequired = getResources().getBoolean(R.bool.app_settings_required);

        addMerchantMenuItems(menu);

        MenuItem appSettings = menu.findItem(R.id.nav_app_settings);
        MenuItem myCart = menu.findItem(R.id.nav_my_cart);
        MenuItem myPurchases = menu.findItem(R.id.nav_my_purchases);
        MenuItem myRewards = menu.findItem(R.id.nav_my_rewards);
        MenuItem groupOrdering = menu.findItem(R.id.nav_group_ordering);
        MenuItem contactUs = menu.findItem(R.id.nav_contact_us);
        MenuItem signOut = menu.findItem(R.id.nav_sign_out);


        MenuItem notificationMenuItem = menu.findItem(R.id.action_notification);

        // Group ordering needs the business to enable it and at least one signed-in account.
        if (biz != null && biz.isGroupOrderingEnabled() && !AppUtils.getSignedInAccounts(this).isEmpty()) {
            groupOrdering.setVisible(true);
        } else {
            groupOrdering.setVisible(false);
        }

        // Rewards appear only for a stamp-card business with a signed-in account.
        if (BusinessHelper.isStampCartEnabledBusiness(this) && !AppUtils.getSignedInAccounts(this).isEmpty()) {
            myRewards.setVisible(true);
        } else {
            myRewards.setVisible(false);
        }
        // Purchases need both purchasing allowed and a signed-in account. The cart below needs
        // only purchasing allowed, so a guest can see the cart but not purchase history.
        if (biz.isPurchasingAllowed() && !AppUtils.getSignedInAccounts(this).isEmpty()) {
            myPurchases.setVisible(true);
        } else {
            myPurchases.setVisible(false);
        }

        if (appSettingsRequired) {
            appSettings.setVisible(true);
        } else {
            appSettings.setVisible(false);
        }

        if (biz.isPurchasingAllowed()) {
            myCart.setVisible(true);
        } else {
            myCart.setVisible(false);
        }

        // When consumer accounts are created automatically, sign-out is hidden. Otherwise it is
        // shown, and retitled as a guest logout when no account is signed in.
        if (biz.isAutoConsumerAccountCreationEnabled()) {
            signOut.setVisible(false);
        } else {
            signOut.setVisible(true);
            if (AppUtils.getSignedInAccounts(this).isEmpty()) {
                signOut.setTitle(R.string.title_guest_logout);
            }
        }

        if (contactUsRequired) {
            contactUs.setVisible(true);
        } else {
            contactUs.setVisible(false);
        }


    }

    /**
     * Opens MerchantViewFragment with the URL looked up by the item's label and the label as its
     * title. Unlike showFragment, this does not use the back stack and does not change the toolbar
     * title.
     */
    private void openMerchantSetting(MenuItem item) {
        currentFragment = MerchantViewFragment.newInstance();
        Bundle urlBundle = new Bundle();
        String label = item.getTitle().toString();
        urlBundle.putString("MERCHANT_SETTING_URL", getMerchantUrl(label));
        urlBundle.putString("MERCHANT_SETTING_TITLE", label);
        currentFragment.setArguments(urlBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content_layout, currentFragment);
        transaction.commit();
        item.setChecked(true);
        drawerLayout.closeDrawers();
    }

    private void updateNetworkErrorView(boolean isConnected) {
        if (isConnected) {
            networkErrorLayout.setVisibility(View.GONE);
            // Runs only on a connected state. Pending incomplete payments open
            // InCompletePaymentsActivity once. For example, two reconnects with pending payments
            // open it only on the first.
            if (AppUtils.getIncompletePayments(getApplicationContext()).size() > 0 && !incompletePaymentsShown) {
                Intent intent = new Intent(this, InCompletePaymentsActivity.class);
                startActivity(intent);
                incompletePaymentsShown = true;
            }
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a single store the hint is hidden. Otherwise its action view shows the store name and
     * gets a MainStoreMenuClickListener.
     */
    private void updateStoreHint(Menu menu) {
        boolean hasMultipleStores = AppUtils.hasMultipleStores(getApplicationContext());
        MenuItem storeHint = menu.findItem(R.id.storeHint);
        if (!hasMultipleStores) {
            storeHint.setVisible(false);
        } else {
            bindStoreHint(storeHint);
        }
    }

    /**
     * The menu item's action view must contain storeMenu and storeName. A null menu item binds
     * nothing.
     */
    private void bindStoreHint(MenuItem storeHintMenu) {
        if (storeHintMenu != null) {
            LinearLayout storeMenu = (LinearLayout) storeHintMenu.getActionView().findViewById(R.id.storeMenu);
            TextView storeName = (TextView) storeHintMenu.getActionView().findViewById(R.id.storeName);
            storeName.setText(AppUtils.getStoreName(getApplicationContext()));
            storeMenu.setOnClickListener(new MainStoreMenuClickListener(this));
        }
    }

    private void openSignOut() {
        Intent startIntent = new Intent(getBaseContext(), SignOutActivity.class);
        // The flags are distinct bits, so adding them equals OR-ing them. Together they clear the
        // current task and start the target as its only activity.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
    }

    private void openStarter() {
        Intent startIntent = new Intent(getBaseContext(), StarterActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
    }

    /**
     * A logged-in session goes to the sign-out screen and anything else goes to the starter
     * screen. In both cases this activity finishes.
     */
    private void redirectOnSessionCheck() {
        if (session.isLoggedIn()) {
            openSignOut();
        } else {
            openStarter();
        }
        finish();
    }

    /**
     * Commits the category list as the first content and binds the network error banner.
     * openInitialFragment replaces the list straight after.
     */
    private void initHomeFragment() {
        CategoryListFragment homeView = CategoryListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content_layout, homeView);
        transaction.commit();
        networkErrorLayout = (LinearLayout) findViewById(R.id.networkErrorView);
    }

    /**
     * Every fragment case goes through showFragment, so it is back-stacked and titled from the
     * item. Sign-out leaves the activity, and id 111 marks the merchant items. Any unlisted id
     * opens the cart. onOptionsItemSelected also routes the notification action here.
     */
    public void onDrawerItemSelected(MenuItem item) {
        // Handles side menu navigation click event
        switch (item.getItemId()) {
            case R.id.nav_my_cart:
                currentFragment = CartFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.nav_my_purchases:
                currentFragment = PurchaseHistoryFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.nav_home:
                currentFragment = CategoryListFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.nav_my_rewards:
                currentFragment = RewardsFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.nav_favourites:
                currentFragment = FavouritesFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.nav_app_settings:
                currentFragment = AppSettingsFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.nav_contact_us:
                currentFragment = ContactUsFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.nav_sign_out:
                redirectOnSessionCheck();
                break;
            case 111:
                openMerchantSetting(item);
                break;
            case R.id.nav_group_ordering:
                currentFragment = GroupOrderingFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            case R.id.action_notification:
                currentFragment = NotificationsFragment.newInstance();
                showFragment(currentFragment, item);
                break;
            default:
                currentFragment = CartFragment.newInstance();
                showFragment(currentFragment, item);
        }
    }

    // Event handler for connectivity changes
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        updateNetworkErrorView(isConnected);
    }

    // Event handler for pre-order item click
    public void openPreOrderFragment() {
        Log.d("MainActivity", "Onclick openPreOrderFragment >> ");
        Fragment fragment = new PreOrderFragment();
        fragment.onAttach(getParent());

        Log.d("MainActivity", "Begin preOrderFragment >> ");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added to the back stack, so Back returns to the screen shown before the pre-order list.
        transaction.addToBackStack("");
        transaction.replace(R.id.main_content_layout, fragment);
        transaction.commit();

    }

    // Event handler for notification item click
    public void openNotificationFragment() {
        Log.d("MainActivity", "Onclick Notification Fragment >> ");
        Fragment fragment = NotificationsFragment.newInstance();
        fragment.onAttach(getParent());

        // Unlike the pre-order and cart openers, this transaction is not added to the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content_layout, fragment);
        transaction.commit();

    }

    // Event handler for my cart item click
    public void openMyCartFragment() {
        Log.d("MainActivity", "Onclick openPreOrderFragment >> ");
        Fragment fragment = CartFragment.newInstance();

        fragment.onAttach(getParent());

        Log.d("MainActivity", "Begin preOrderFragment >> ");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Back-stacked like the pre-order screen, so Back returns to whatever onCreate showed
        // before it.
        transaction.addToBackStack("");
        transaction.replace(R.id.main_content_layout, fragment);
        transaction.commit();
    }

    public void openStoreActivity() {
        Log.d("MainActivity", "Open Store Activity >>");

        Intent intent = new Intent(this, BusinessStoresActivity.class);
        // Passes the currently chosen store id so the store list can start from it.
        intent.putExtra("STORE_ACTIVITY_FRAG_INTENT", AppUtils.getChosenStoreId(getApplicationContext()));
        startActivity(intent);
    }

    public void restartActivity() {
        // Reuses the launching intent, so the same extras choose the initial screen again after
        // the restart.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        /**
         * Create injector builder add inject this
         */
        injector = ((JalrivikApp) getApplicationContext()).appComponent.mainComponentBuilder().build();
        injector.inject(this);

        // Injection has already run by this point, before the base class's onCreate.
        super.onCreate(savedInstanceState);

        businessInfo = BusinessHelper.getBusinessInfo(this);

        // Render the view
        setContentView(R.layout.activity_main_v2);

        // Whether there is an activity intent available for opening fragment, then
        // open particular fragment
        String orderTrxIdExtras = getIntent().getStringExtra("ORDER_TRX_ID_INTENT");
        String mainFragmentSignInName = getIntent().getStringExtra("MAIN_ACTIVITY_FRAG_INTENT");
        String mobileVerificationPurchaseSendTrigger = getIntent().getStringExtra("MOBILE_VERIFICATION_PURCHASE_SEND");
        String emailVerificationTriggerPoint = getIntent().getStringExtra("EMAIL_VERIFICATION_TRIGGER_POINT");

        // extras values for opening NotificationActivity and MyCartActivity fragment
        String notificationExtra = getIntent().getStringExtra("SHOW_NOTIFICATIONS");
        String myCartExtras = getIntent().getStringExtra("SHOW_MY_CART");
        // -1 stands for "no message id" and is what openInitialFragment tests for.
        long gcmMessageId = getIntent().getLongExtra("GCM_MESSAGE_ID", -1);
        Log.d("MainActivity", String.valueOf(gcmMessageId));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // syncState makes the toggle's icon match the drawer's current open or closed state.
        final ActionBarDrawerToggle drawer = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawer);
        drawer.syncState();

        // initHomeFragment has to run before anything shows the network banner, because it binds
        // networkErrorLayout.
        initHomeFragment();

        openInitialFragment(orderTrxIdExtras, mainFragmentSignInName, mobileVerificationPurchaseSendTrigger, emailVerificationTriggerPoint, gcmMessageId);

        //----------------Opening NotificationActivity and MyCartActivity fragment START--------------------//
        if (myCartExtras != null && myCartExtras.equals("SHOW_MY_CART")) {
            openMyCartFragment();
        }

        if (notificationExtra != null && notificationExtra.equals("SHOW_NOTIFICATIONS")) {
            openNotificationFragment();
        }
        //----------------Opening NotificationActivity and MyCartActivity fragment END--------------------//


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        ImageView navigationHeaderImage = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.navigation_header_image);
        ImageView navigationItemIcon = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.navigation_app_icon);
        TextView userNameText = (TextView) navigationView.getHeaderView(0).findViewById(R.id.userNameText);
        TextView appNameText = (TextView) navigationView.getHeaderView(0).findViewById(R.id.appNameText);

        // A missing session account shows the guest caption in place of a first name.
        String userName = AppUtils.getSessionAccount(this) != null
                ? AppUtils.getSessionAccount(this).getFirstName()
                : getString(R.string.sidenav_guest_caption);

        userNameText.setText(String.format(getString(R.string.sidenav_top_user_name),
                userName));
        appNameText.setText(String.format(getString(R.string.sidenav_top_app_name),
                getString(R.string.app_name)));

        ImageLoader.loadImage(this, R.drawable.starter_screen_bg, navigationHeaderImage);

        Menu navigationMenu = navigationView.getMenu();
        // Merchant items are added and visibility is set only here. Later sign-in changes are not
        // reflected until the activity is created again, for example through restartActivity.
        updateMenuVisibility(navigationMenu);
        navigationView.setNavigationItemSelectedListener(new MainNavigationItemListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_multistore_main, menu);
        // The store hint needs the inflated menu, so it is configured after inflation.
        updateStoreHint(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuItemSelected = item.getItemId();

        switch (menuItemSelected) {

            // The store hint opens the store list. The notification action reuses drawer
            // navigation, so it is back-stacked and titled like a drawer item.
            case R.id.storeHint:
                openStoreActivity();
                break;
            case R.id.action_notification:
                onDrawerItemSelected(item);
                break;

            // The home button is consumed here and returns true without any further action.
            case android.R.id.home:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set again in onResume.
        JalrivikApp.getInstance().setConnectivityListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JalrivikApp.getInstance().setConnectivityListener(this);
        // Refreshes the banner right away, because connectivity changes during the pause were not
        // delivered while the listener was null.
        updateNetworkErrorView(ConnectivityReceiver.isConnected());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
