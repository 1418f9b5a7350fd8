/*
 * Shows the cart as a list, offers a menu action that resets the cart, and sends checkout
 * analytics events. onCreateView loads the items through CartHelper into the cartItems list, hands
 * that list to CartItemAdapter, and opens a Realm that onDestroyView closes. onResume reloads the
 * items into the same list and redraws. The two logging methods read cartItems, and
 * logInitiateCheckout also reads businessInfo, so both need onCreateView to have run first. The
 * click and dialog listeners get this fragment and call back into it.
 */
package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.Stream;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.jalrivik.basic.adapter.CartItemAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.FacebookEventHelper;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.rest.domain.FacebookProductItem;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment {

    View rootView;
    /**
     * The list object passed to CartItemAdapter in onCreateView; onResume refills this same object
     * rather than assigning a new one.
     */
    ArrayList<CartItem> cartItems;
    FirebaseAnalytics analytics;
    CartItemAdapter cartAdapter;
    private ListView cartListView;
    private TextView taxView;
    private TextView checkoutButtonText;
    private LinearLayout checkoutArea;
    private Realm realm;
    /**
     * Wraps the Realm opened in onCreateView, so it is usable only until onDestroyView closes that
     * Realm.
     */
    BusinessCacheHelper cartRealmDao;
    private AppEventsLogger facebookLogger;
    private BusinessInfo businessInfo;

    /**
     * The value sent with the initiate-checkout event. Each item price is the unit price built in
     * logInitiateCheckout, so it is multiplied by the item's quantity here.
     */
    private double computeTotalValue(final List<FacebookProductItem> productItems) {
        // productItems must not be empty, because reduce then yields an empty Optional and get()
        // throws. Example: a unit price of 4.50 with quantity 2 and a unit price of 3.00 with
        // quantity 1 give 9.00 + 3.00 = 12.00.
        return Stream.of(productItems).map(item -> item.getItemPrice() * item.getQuantity()).reduce((total, lineValue) -> total + lineValue).get();
    }

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    /**
     * Sends one Facebook initiated-checkout event for the whole cart, carrying per-product unit
     * prices and the cart's total value.
     */
    final void logInitiateCheckout() {
        List<FacebookProductItem> fbCartItems = Stream.of(cartItems)
                .map(item -> {
                    // The unit price is the variant price plus every addon price, not multiplied
                    // by quantity; for example, 5.00 with addons of 0.50 and 1.00 gives 6.50.
                    double unitPrice = item.getVariant().getPrice();
                    for (CartItemAddon addon : item.getAddons()) {
                        unitPrice += addon.getPrice() ;
                    }
                    return new FacebookProductItem(item.getProductId(), item.getQuantity(), unitPrice);
                }).toList();
        Bundle params = new Bundle();
        params.putString("fb_content_type", "product_group");
        params.putString("fb_content", FacebookEventHelper.formatProductList(fbCartItems));
        params.putString("fb_currency", businessInfo.getCurrency().getCode());
        // This counts cart lines, not units: two lines with quantities 3 and 1 send "2".
        params.putString("fb_num_items", String.valueOf(cartItems.size()));
        params.putString("fb_payment_info_available", String.valueOf(0));
        Log.d("MyCartFragment", String.format("Logging initiate checkout facebook event %s", params));
        // The event's value is the quantity-weighted total from computeTotalValue, while
        // fb_content keeps the unit prices.
        facebookLogger.logEvent(AppEventsConstants.
                EVENT_NAME_INITIATED_CHECKOUT, computeTotalValue(fbCartItems), params);
    }

    /**
     * Builds the reset-cart confirmation from the remove-item dialog layout, reusing it with
     * reset-cart texts. The close icon dismisses the dialog and the remove button clears the cart
     * through ClearCartClickListener.
     */
    private void showResetCartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.remove_from_cart_dialog_box, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        final ImageView dismiss = (ImageView) dialogView.findViewById(R.id.removeItemDialogClose);
        final TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
        final TextView dialogMessage = (TextView) dialogView.findViewById(R.id.removeItemMessage);
        final Button removeButton = (Button) dialogView.findViewById(R.id.removeItemButton);

        dialogTitle.setText(getString(R.string.cart_screen_reset_cart_title));
        dialogMessage.setText(getString(R.string.cart_screen_reset_cart_message));

        dismiss.setOnClickListener(new CartDialogDismissListener(this, dialog));
        removeButton.setOnClickListener(new ClearCartClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Unlike logInitiateCheckout, sends one Firebase BEGIN_CHECKOUT event per cart line, each
     * carrying that line's id, name, variant, unit price, currency and quantity.
     */
    final void logBeginCheckout() {
        analytics = FirebaseAnalytics.getInstance(getActivity());
        for (CartItem item : cartItems) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductId());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getProductName());
            // A variant whose type name is "[base]" (any case) is reported under the product name;
            // any other variant is reported under its own type name.
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, (item.getVariant().getTypeName().equalsIgnoreCase("[base]")) ? item.getProductName() : item.getVariant().getTypeName());
            double unitPrice = item.getVariant().getPrice();
            for ( CartItemAddon addon : item.getAddons() ) {
                unitPrice += addon.getPrice();
            }
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, unitPrice);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, item.getCurrency());
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, item.getQuantity());

            ArrayList<Bundle> data = new ArrayList<Bundle>();
            data.add(bundle);

            new Bundle().putParcelableArrayList("item", data);
            // Only the per-item bundle is sent, so a cart with three lines produces three events.
            analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first removes items already in it, so that only the reset-cart menu
        // remains.
        menu.clear();
        inflater.inflate(R.menu.actionbar_actions_reset_cart, menu);

        // Hide the reset option when the cart is empty
        ArrayList<CartItem> cartItems = CartHelper.getItems(getActivity());
        // The cart is read again here instead of using the field, because this can run before
        // onCreateView has filled it.
        if(cartItems.size() == 0) {
            MenuItem resetCartMenuItem = menu.findItem(R.id.action_reset_cart);
            if (resetCartMenuItem != null) {
                resetCartMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MyCartFragment", "OnCreateView MyCartFragment");

        facebookLogger = AppEventsLogger.newLogger(getActivity());

        //hide keyboard
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        // A Realm is created on every view creation and handed to the cache helper; onDestroyView
        // closes it.
        realm = RealmProvider.createRealm(getActivity());
        cartRealmDao = new BusinessCacheHelper(realm);

        rootView = inflater.inflate(R.layout.cart_list_v2, container, false);
        cartListView = (ListView) rootView.findViewById(R.id.cartItemList);
        taxView = (TextView) rootView.findViewById(R.id.taxView);
        checkoutButtonText = (TextView) rootView.findViewById(R.id.cartCheckOutBtnText);
        checkoutButtonText.setText(BusinessHelper.OrderHeadConfigs.getCartCheckoutButtonText(getContext()));

        setHasOptionsMenu(true);

        businessInfo = BusinessHelper.getBusinessInfo(getActivity());
        // Only an exact tax percentage of 0 hides the tax row; any other value leaves it visible.
        if (businessInfo.getTaxPercentage() == 0) {
            taxView.setVisibility(View.GONE);
        }

        // renderCartView works on the freshly inflated rootView, so it must run after the inflate
        // above.
        cartItems = CartHelper.getItems(getActivity());
        CartHelper.renderCartView(getActivity(), rootView, cartItems);

        cartAdapter = new CartItemAdapter(getActivity(), cartItems, rootView);
        cartListView.setAdapter(cartAdapter);

        checkoutArea = (LinearLayout) rootView.findViewById(R.id.checkoutBtnArea);
        checkoutArea.setClickable(true);
        // The listener gets this fragment, so a click can reach cartItems and the logging methods.
        checkoutArea.setOnClickListener(new CheckoutClickListener(this));

        // Redeemable reward items are added only when the business has the stamp-cart feature and
        // the stored auth token is non-empty; CartItemsChangedListener passes later changes back
        // to this fragment.
        if (BusinessHelper.isStampCartEnabledBusiness(getContext())) {
            String authToken = AppUtils.getAuthToken(getContext());
            if (!authToken.isEmpty()) {
                CartHelper.updateCartViewWithRedeemableItem(getContext(), rootView, cartItems, new CartItemsChangedListener(this));
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with createRealm in onCreateView; each view creation opens a new Realm and each
        // view destruction closes it.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id) {
            // The reset action opens the confirmation dialog instead of clearing the cart
            // directly.
            case R.id.action_reset_cart:
                showResetCartDialog();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        getActivity().setTitle(R.string.title_pre_order);

        ArrayList<CartItem> cartItems = CartHelper.getItems(getActivity());
        // Clearing and refilling keeps the same list object that the adapter was given, and
        // notifyDataSetChanged then makes the list view redraw.
        this.cartItems.clear();
        this.cartItems.addAll(cartItems);
        CartHelper.renderCartView(getActivity(), rootView, cartItems);

        cartAdapter.notifyDataSetChanged();
        // Clickability is restored on every resume, whatever state the checkout area was left in.
        checkoutArea.setClickable(true);

        super.onResume();
    }
}
