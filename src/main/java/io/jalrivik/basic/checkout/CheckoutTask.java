/*
 * Runs the checkout entry flow of the cart screen as an AsyncTask. onPreExecute swaps the checkout
 * button for a progress area, doInBackground fetches the business details over REST, and
 * onPostExecute stores them and picks the next step. Control then passes through a chain of
 * checks: purchasing allowed, mobile and email verification, a comparison of cart items against
 * cached products that may open a reorder dialog, and a minimum app version. After those checks
 * the user chooses pick up, delivery or dine in, and CheckoutActivity starts with that choice. The
 * Activity, cart view and cart adapter are shared with the reorder dialog, and the businessInfo
 * field set in onPostExecute is read later by the reorder check.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.EmailVerificationActivity;
import io.jalrivik.basic.activity.MobileNumberVerificationActivity;
import io.jalrivik.basic.adapter.CartItemAdapter;
import io.jalrivik.basic.adapter.ReorderItemAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.common.reorder.ReorderChecker;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.DeliverySettings;
import io.jalrivik.basic.rest.domain.DeliverySupportedAreaType;
import io.jalrivik.basic.rest.domain.PickupOption;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.PickupMethodSubType;
import io.jalrivik.basic.util.helper.reorder.CartAddonReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonSubTypesReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonTypeReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;
import io.jalrivik.basic.util.helper.reorder.flow.ProductBasicDetailsReOrderHandler;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Task to open checkout section
 */
public class CheckoutTask extends AsyncTask<String, Activity, Object> implements AdapterView.OnItemClickListener {
    private static final String TAG = "CheckoutTask";

    /**
     * Cart view that is redrawn through CartHelper.renderCartView after any item is removed or
     * restored during reorder handling; it is also handed to the reorder dialog's adapter.
     */
    private View cartView;
    /**
     * Adapter of the visible cart list; reorder handling marks its rows as REMOVED or MODIFIED by
     * product, and it is shared with the reorder dialog.
     */
    private CartItemAdapter cartAdapter;
    /**
     * Set in onPostExecute from the fetched response and read by reorderItemsFor for duration
     * price groups and the timezone, so the reorder check can run only after a successful fetch.
     */
    private BusinessInfo businessInfo;
    /**
     * Progress and button areas are bound in bindViews before the background work starts; every
     * routing method toggles them, so bindViews must have run first.
     */
    LinearLayout progressArea;
    LinearLayout checkoutBtnArea;
    private TextView checkoutText;
    io.realm.Realm realm;
    /**
     * Holds the last collection method chosen in the order type dialog, as the enum name passed to
     * openCheckout.
     */
    String collectionMethod;

    /**
     * Host screen used for views, dialogs, preferences and starting the next activity; all UI work
     * goes through it on the main thread.
     */
    Activity activity;


    /**
     * Cache lookup used to load the ProductCache rows for the cart's product ids when checking for
     * changes since the items were added.
     */
    BusinessCacheHelper cartRepository;

    /**
     * Takes the screen and the cart objects it renders; no network or UI work happens until the
     * task is executed.
     */
    public CheckoutTask(Activity activity, BusinessCacheHelper cartRepository, CartItemAdapter cartAdapter, View cartView) {
        this.activity = activity;
        this.cartRepository = cartRepository;
        this.cartAdapter = cartAdapter;
        this.cartView = cartView;
    }

    /**
     * Builds a new list with every redeemed item dropped, keeping the original order and leaving
     * the input list unchanged; an empty input gives an empty list.
     */
    private ArrayList<CartItem> withoutRedeemed(ArrayList<CartItem> cartItems) {
        ArrayList<CartItem> notRedeemed = new ArrayList<>();
        for (CartItem cartItem : cartItems) {
            if (!cartItem.isRedeemedItem()) {
                notRedeemed.add(cartItem);
            }
        }
        return notRedeemed;
    }


    /**
     * Pairs each cart item with its cached product by product id. Each item is first stored with
     * null, so an item whose product is not cached stays mapped to null and is later treated as
     * removed. If several caches share the id, the last one seen wins.
     */
    private Map<CartItem, ProductCache> mapProductCaches(io.realm.RealmResults<ProductCache> productCaches, ArrayList<CartItem> cartItems) {
        Map<CartItem, ProductCache> cartItemProductCache = new HashMap<>();

        for (CartItem cartItem : cartItems) {
            cartItemProductCache.put(cartItem, null);
            for (ProductCache productCache : productCaches) {
                if (cartItem.getProductId().equals(productCache.getProductId())) {
                    cartItemProductCache.remove(cartItem);
                    cartItemProductCache.put(cartItem, productCache);
                }
            }
        }
        return cartItemProductCache;
    }



    final void initRealm() {
        realm = RealmProvider.createRealm(activity);
        realm.executeTransactionAsync(
                //transaction
                transactionRealm -> {
                }, () -> {
                    //success
                }, error -> {
                    //failure
                });
    }

    /**
     * Hides the progress area, then sends the user to mobile verification, else to email
     * verification, else on to the cart checks. Mobile verification is checked first, so when both
     * are required and missing only the mobile screen opens. Email state defaults to false when
     * nothing is stored.
     */
    private void routeCheckout(BusinessInfo businessInfo) {
        progressArea.setVisibility(View.GONE);
        checkoutBtnArea.setVisibility(View.VISIBLE);
        boolean msisdnVerified = AppUtils.isMobileNumberVerified(activity);
        boolean emailVerified = AppUtils.getEmailVerified(activity).orElse(false);

        if (businessInfo.isConsumerMsisdnVerificationEnabled() && !msisdnVerified) {
            Intent mobileVerificationIntent = new Intent(activity, MobileNumberVerificationActivity.class);
            mobileVerificationIntent.putExtra("MOBILE_VERIFICATION_PURCHASE_SEND", "MOBILE_VERIFICATION_PURCHASE_SEND");
            activity.startActivity(mobileVerificationIntent);
        } else if (businessInfo.isConsumerEmailVerificationEnabled() && !emailVerified) {
            Intent emailVerificationIntent = new Intent(activity, EmailVerificationActivity.class);
            emailVerificationIntent.putExtra("EMAIL_VERIFICATION_TRIGGER_POINT", "EMAIL_VERIFICATION_FROM_CHECKOUT");
            activity.startActivity(emailVerificationIntent);
        } else {
            proceedWithCart(businessInfo);
        }
    }

    /**
     * Chooses the collection step from the three flags. With neither pickup nor delivery a message
     * is shown, even if reservation is on. Any two supported methods open the order type dialog.
     * Pickup alone opens the pickup options. Delivery alone, with the business not supporting
     * pickup, goes straight to checkout as DELIVER. For example, pickup=true, delivery=false,
     * reservation=false reaches the third branch.
     */
    private void routeCollectionMethod(BusinessInfo businessInfo, boolean supportsPickup, boolean supportsDelivery, boolean supportsReservation) {
        if (!supportsDelivery && !supportsPickup) {
            AppUtils.showMessage(activity.getString(R.string.business_not_suuported_delivery_pickup), activity);
        } else if ((supportsPickup && supportsDelivery) || (supportsPickup && supportsReservation) || (supportsReservation && supportsDelivery)) {
            showOrderTypeDialog(supportsReservation, businessInfo);
        } else if (supportsPickup && !supportsDelivery) {
            showPickUpOptions(false, businessInfo);
        } else if (!businessInfo.isPickUpSupported() && supportsDelivery) {
            openCheckout(CollectionMethod.DELIVER.toString());
        }

    }

    /**
     * Removes the item from the stored cart by product id and addons, with null for the variant
     * SKU, unlike restoreItems which passes the item's SKU. It then redraws the cart and marks the
     * adapter rows for that product as REMOVED.
     */
    private void removeCartItem(CartItem removedItem) {
        ArrayList<CartItem> updatedItems = CartHelper.removeItem(activity, removedItem.getProductId(), null, removedItem.getAddons());
        CartHelper.renderCartView(activity, cartView, updatedItems);
        cartAdapter.replaceItemsByProduct(removedItem, CartReOrderStatus.REMOVED);
    }

    /**
     * Looks across every addon type and sub type of the reorder entry for a sub type whose updated
     * SKU equals this addon's SKU, and copies that sub type's new price onto the addon. Types
     * without sub types are skipped. If several sub types match, the last one visited sets the
     * price.
     */
    private void applyAddonPrice(CartReOrderItem cartReOrderItem, CartItemAddon cartItemAddon) {
        for (CartAddonReOrderItem cartAddonReOrderItem : cartReOrderItem.getAddons()) {
            for (CartAddonTypeReOrderItem typeReOrderItem : cartAddonReOrderItem.getTypes()) {
                if (typeReOrderItem.getSubtypes().size() > 0) {
                    for (CartAddonSubTypesReOrderItem subTypesReOrderItem : typeReOrderItem.getSubtypes()) {
                        if (cartItemAddon.getAddonSku().equals(subTypesReOrderItem.getSku().getUpdated())) {
                            cartItemAddon.setPrice(subTypesReOrderItem.getPrice().getNewPrice());
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the reorder entry's addon prices to each addon of one cart item, mutating those
     * addon objects in place.
     */
    private void applyAddonPrices(CartReOrderItem cartReOrderItem, List<CartItemAddon> addons) {
        for (CartItemAddon cartItemAddon : addons) {
            applyAddonPrice(cartReOrderItem, cartItemAddon);
        }
    }

    /**
     * Starts CheckoutActivity with the chosen collection method as an extra; the caller decides
     * whether that is the enum name or its toString value.
     */
    private void openCheckout(String orderCollectionMethod) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("ORDER_COLLECTION_METHOD_INTENT", orderCollectionMethod);
        activity.startActivity(intent);
    }


    /**
     * Shows the changed or removed items in a list. Proceed first applies the changes to the
     * stored cart and then resumes the flow at the app version check, recomputing the delivery
     * flag from businessInfo. If every listed item is removed, only a message is shown and
     * checkout does not continue. Cancel and close only dismiss the dialog.
     */
    private void showReorderDialog(List<CartReOrderItem> items, BusinessInfo businessInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.cart_reorder_dialog, null);
        builder.setView(v);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.cartReorderItems);
        Button proceedButton = (Button) v.findViewById(R.id.proceedButton);
        ImageView dialogClose = (ImageView) v.findViewById(R.id.dialogCloseBtn);
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        ReorderItemAdapter reorderItemAdapter = new ReorderItemAdapter(activity);
        reorderItemAdapter.setItems(items);
        reorderItemAdapter.setCartAdapter(cartAdapter);
        reorderItemAdapter.setCartView(cartView);
        recyclerView.setAdapter(reorderItemAdapter);
        AlertDialog reorderDialog = builder.create();
        cancelButton.setOnClickListener(view -> reorderDialog.dismiss());
        proceedButton.setOnClickListener(view -> {
            if (!allItemsRemoved(items)) {
                applyReorderChanges(items);
                checkAppVersion(businessInfo, businessInfo.isPickUpSupported(), isDeliveryAvailable(businessInfo), businessInfo.isReservationEnabled());
                reorderDialog.dismiss();
            } else {
                AppUtils.showMessage(activity.getString(R.string.reorder_all_items_removed), activity);
                reorderDialog.dismiss();
            }
        });
        dialogClose.setOnClickListener(view -> reorderDialog.dismiss());
        reorderDialog.show();
    }

    /**
     * True when every entry has REMOVED status. An empty list also returns true because both
     * counts are zero, but proceedWithCart only opens the dialog with at least one entry.
     */
    private boolean allItemsRemoved(List<CartReOrderItem> items) {
        int itemCount = items.size();
        int removedCount = 0;
        for (CartReOrderItem item : items) {
            if (item.getStatus().equals(CartReOrderStatus.REMOVED)) {
                removedCount++;
            }
        }
        return itemCount == removedCount;
    }

    /**
     * Builds a REMOVED entry for a cart item with no usable cached product. Only the image,
     * product id, variant SKU and name are filled, each as the previous value with a null updated
     * value.
     */
    private void addRemovedItem(List<CartReOrderItem> result, CartItem cartItem) {
        CartReOrderItem reorderItem = new CartReOrderItem();
        reorderItem.setStatus(CartReOrderStatus.REMOVED);
        reorderItem.setImage(cartItem.getImage());
        reorderItem.setProductId(cartItem.getProductId());
        reorderItem.setVariants(new CartReOrderItem.Variants(new CartReOrderItem.VariantType(new CartReOrderChangedItem(cartItem.getVariant().getTypeSku(), null), null)));
        CartReOrderChangedItem removedReOrderChangedItem = new CartReOrderChangedItem(cartItem.getProductName(), null);
        reorderItem.setName(removedReOrderChangedItem);
        result.add(reorderItem);
    }

    /**
     * For a REMOVED entry, the item is taken out of the cart at once. Otherwise the item is queued
     * for restoreItems, and its addon and variant prices are overwritten with the new prices from
     * the entry before it is re-added.
     */
    private void applyReorderItem(List<CartItem> result, CartReOrderItem reorder, CartItem resultItem) {

        if (reorder.getStatus().name().equals(CartReOrderStatus.REMOVED.name())) {
            removeCartItem(resultItem);
        } else {
            CartItemVariant variant = resultItem.getVariant();
            List<CartItemAddon> addons = resultItem.getAddons();
            result.add(resultItem);
            applyAddonPrices(reorder, addons);
            variant.setPrice(reorder.getVariants().getTypes().getPrice().getNewPrice());
            resultItem.setVariant(variant);
        }
    }

    /**
     * Lets the user pick pick up, delivery or reservation. Dismissing the dialog in any way puts
     * the checkout button back. The sub type line lists the titles of the pickup sub types that
     * are enabled for ordering ahead. Whether pick up opens the options dialog depends on
     * hasPickupOptions computed below.
     */
    private void showOrderTypeDialog(boolean supportsReservation, BusinessInfo businessInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.order_type_dialog_box, null);
        builder.setView(v);
        AlertDialog orderOptionDialog = builder.create();
        orderOptionDialog.setOnDismissListener(dialog -> {
            progressArea.setVisibility(View.GONE);
            checkoutBtnArea.setVisibility(View.VISIBLE);
        });
        ImageView dialogClose = (ImageView) v.findViewById(R.id.orderTypeDialogClose);
        LinearLayout pickUpButton = (LinearLayout) v.findViewById(R.id.pickUpButton);
        LinearLayout deliverButton = (LinearLayout) v.findViewById(R.id.deliverButton);
        LinearLayout reservationButton = (LinearLayout) v.findViewById(R.id.reservationButton);
        TextView storeName = (TextView) v.findViewById(R.id.storeName);
        TextView storeAdress = (TextView) v.findViewById(R.id.storeAddress);
        TextView subTypes = (TextView) v.findViewById((R.id.testText));
        if (supportsReservation) {
            reservationButton.setVisibility(View.VISIBLE);
        } else {
            reservationButton.setVisibility(View.GONE);
        }
        storeName.setText(AppUtils.getStoreName(activity));
        storeAdress.setText(AppUtils.getStoreAddress(activity));
        boolean hasPickupOptions = false;
        StringBuilder text = new StringBuilder();
        text.append("Available Options: ");
        // Any language setting other than English, compared ignoring case, selects the "es"
        // message key.
        String subTypeMessageLang = AppUtils.getLanguage(activity).equalsIgnoreCase("English") ? "en" : "es";
        // The lambda below cannot assign a local variable, so the parsed array is held in an
        // AtomicReference. It starts as an empty array so the length checks work when no matching
        // config exists.
        AtomicReference<AtomicReferenceArray<PickupMethodSubType>> pickupMethodSubTypes = new AtomicReference<>(new AtomicReferenceArray<PickupMethodSubType>(0));
        if (businessInfo.getStoreFrontConfigurations().getConfigs() != null) {
            // Each config named for the supported pickup sub types is parsed from JSON with Gson;
            // if more than one matches, the last one replaces the earlier ones.
            com.annimon.stream.Stream.of(businessInfo.getStoreFrontConfigurations().getConfigs()).forEach(configItem -> {
                if (configItem.getName().equalsIgnoreCase("PickUp.CollectionMethodSubTypes.Supported")) {
                    Gson gson = new Gson();
                    pickupMethodSubTypes.set(new AtomicReferenceArray<>(gson.fromJson(configItem.getValue(), PickupMethodSubType[].class)));
                }
            });


            // Each sub type overwrites hasPickupOptions, so the flag ends up reflecting the last
            // entry in the array. A true value sends the pick up button to the options dialog. A
            // false value hides the sub type text and checks out as PICK_UP directly.
            if (pickupMethodSubTypes.get().length() > 0) {
                // only the last sub type decides whether the pick up options are shown
                for (int arrayIndex = 0; arrayIndex < pickupMethodSubTypes.get().length(); arrayIndex++) {
                    if (!pickupMethodSubTypes.get().get(arrayIndex).getType().equalsIgnoreCase("NONE")) {
                        hasPickupOptions = true;
                        // Only sub types enabled for ordering ahead contribute a title; a disabled
                        // one still sets hasPickupOptions to true when its type is not NONE.
                        if (pickupMethodSubTypes.get().get(arrayIndex).getAvailability().isEnabledForOrderAhead()) {
                            // Only the message whose key matches the chosen language code,
                            // ignoring case, is used, and its title is title-cased.
                            for (Map.Entry<String, PickupMethodSubType.MessageData> entry : pickupMethodSubTypes.get().get(arrayIndex).getData().getMessages().entrySet()) {
                                String subTypeTitleKey = entry.getKey();
                                if (subTypeTitleKey.equalsIgnoreCase(subTypeMessageLang)) {
                                    PickupMethodSubType.MessageData subtypeMessage = entry.getValue();
                                    String subTypeTitle = toTitleCase(subtypeMessage.getTitle());
                                    text.append(subTypeTitle);
                                    // A separator follows each title unless it comes from the last
                                    // array index. For example, en titles "curbside pickup" and
                                    // "to go" give "Available Options: Curbside Pickup,  To Go".
                                    if ((pickupMethodSubTypes.get().length() - 1) > arrayIndex) {
                                        text.append(",  ");
                                    }
                                }
                            }
                        }
                    } else {
                        hasPickupOptions = false;
                    }
                }
                // The text is set only when at least one sub type was parsed; with none,
                // hasPickupOptions stays false and the line is hidden below.
                subTypes.setText(new StringBuilder(text));
            }
        }

        dialogClose.setOnClickListener(view -> orderOptionDialog.dismiss());

        if (hasPickupOptions) {
            // With pickup options, pick up opens the options dialog; without them it checks out as
            // PICK_UP at once, using the enum name.
            pickUpButton.setOnClickListener(view -> showPickUpOptions(supportsReservation, businessInfo));
        } else {
            subTypes.setVisibility(View.GONE);
            pickUpButton.setOnClickListener(view -> {
                collectionMethod = CollectionMethod.PICK_UP.name();
                openCheckout(collectionMethod);
            });
        }
        deliverButton.setOnClickListener(view -> {
            collectionMethod = CollectionMethod.DELIVER.name();
            openCheckout(collectionMethod);
        });
        reservationButton.setOnClickListener(view -> {
            // Reservation maps to the DINE_IN collection method.
            collectionMethod = CollectionMethod.DINE_IN.name();
            openCheckout(collectionMethod);
        });
        orderOptionDialog.show();
    }

    /**
     * Returns the product ids in cart order, with one slot per item; a null id is copied as null.
     */
    private String[] productIds(List<CartItem> cartItems) {
        String[] ids = new String[cartItems.size()];
        for (int i = 0; i < cartItems.size(); i++) {
            ids[i] = cartItems.get(i).getProductId();

        }
        return ids;
    }

    /**
     * Capitalises the first letter of each space-separated word and lowercases the rest. A space
     * is appended after each word until the built length equals the input length. For example,
     * "CURB side" gives "Curb", then length 4 is not 9 so a space is added, then "Side" reaches 9
     * and no space follows, giving "Curb Side". Null input returns null.
     */
    private static String toTitleCase(String input) {
        if (input == null) return null;

        StringBuilder titleCase = new StringBuilder(input.length());
        String[] words = input.split(" ");
        for (String word : words) {
            if (!word.isEmpty()) {
                titleCase.append(Character.toUpperCase(word.charAt(0)));
                titleCase.append(word.substring(1).toLowerCase());
            }
            if (titleCase.length() != input.length()) {
                titleCase.append(" ");
            }
        }
        return titleCase.toString();
    }

    /**
     * Compares each cart item with its cached product. An item with no cache, or whose variant
     * fails the duration price group check, becomes a REMOVED entry. Otherwise the handler
     * validates it, and the entry is kept only when its status is not UNMODIFIED and
     * ReorderChecker reports changes. The result follows HashMap iteration order, not cart order.
     */
    private List<CartReOrderItem> reorderItemsFor(ArrayList<CartItem> cartItems) {
        io.realm.RealmResults<ProductCache> products = cartRepository.findProductsByIds(productIds(cartItems));
        Map<CartItem, ProductCache> map = mapProductCaches(products, cartItems);
        ProductBasicDetailsReOrderHandler productBasicDetailsReOrderHandler = new ProductBasicDetailsReOrderHandler();
        productBasicDetailsReOrderHandler.setBusinessInfo(businessInfo);
        List<CartReOrderItem> cartReOrderItems = new ArrayList<>();
        for (CartItem cartItem : map.keySet()) {
            ProductCache productCache = map.get(cartItem);
            // Defaults to true, so an item whose variant SKU matches no cached variant type is not
            // removed by this check.
            boolean isVariantInDurationBasePriceGroup = true;
            if (productCache != null && productCache.getVariants() != null) {
                for (ProductVariantTypeCache productVariantTypeCache : productCache.getVariants().getTypes()) {
                    if (productVariantTypeCache.getSku().equalsIgnoreCase(cartItem.getVariant().getTypeSku())) {
                        // Only the first variant type whose SKU matches, ignoring case, is checked
                        // against the business's duration price groups in its timezone.
                        isVariantInDurationBasePriceGroup = CartHelper.getDurationGroupVisibility(productVariantTypeCache, businessInfo.getDurationBasePriceGroups(), businessInfo.getTimezoneId());
                        break;
                    }
                }
            }
            if (productCache == null || !isVariantInDurationBasePriceGroup) {
                addRemovedItem(cartReOrderItems, cartItem);
            } else {
                CartReOrderItem reorderItem = productBasicDetailsReOrderHandler.validate(productCache, cartItem);
                boolean isChanged = ReorderChecker.hasChanges(reorderItem, activity);
                if (!reorderItem.getStatus().name().equals(CartReOrderStatus.UNMODIFIED.name()) && isChanged) {
                    cartReOrderItems.add(reorderItem);
                }
            }

        }
        return cartReOrderItems;
    }

    /**
     * Shows the subscription expired text with the app name. When stored business info exists, it
     * appends a second sentence with that business's first contact number.
     */
    private void showSubscriptionExpired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.common_message_dialog_box, null);
        builder.setView(v);
        AlertDialog subscriptionExpiredDialog = builder.create();
        TextView textMessage = (TextView) v.findViewById(R.id.commonDialogMessegeText);
        LinearLayout dialogBoxHeader = (LinearLayout) v.findViewById(R.id.dialogBoxHeader);
        Button doneButton = (Button) v.findViewById(R.id.dialogBoxDoneBtn);
        dialogBoxHeader.setVisibility(View.GONE);
        String message = String.format(activity.getString(R.string.standalone_starter_screen_error_subscription_expired_1), activity.getString(R.string.app_name));
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(activity);
        if (businessInfo != null) {
            message = message + String.format(activity.getString(R.string.standalone_starter_screen_error_subscription_expired_2), businessInfo.getContactNumbers().get(0));
        }
        textMessage.setText(message);
        doneButton.setOnClickListener(view -> {
            subscriptionExpiredDialog.dismiss();
        });
        subscriptionExpiredDialog.show();
    }

    /**
     * Continues to verification only when purchasing is allowed. Otherwise it shows the purchase
     * disabled dialog and restores the button area with the processing text hidden.
     */
    private void checkPurchasing(BusinessInfo businessInfo) {
        boolean isPurchasingAllowed = businessInfo.isPurchasingAllowed();
        if (isPurchasingAllowed) {
            routeCheckout(businessInfo);
        } else {
            showPurchaseDisabled();
            checkoutBtnArea.setVisibility(View.VISIBLE);
            checkoutText.setVisibility(View.GONE);
            progressArea.setVisibility(View.GONE);
        }
    }

    /**
     * Stops checkout with the update dialog when the business requires a higher Android version
     * than this build. For example, minimum "210" shows the dialog and "207" proceeds. A value
     * that is not an integer also shows the dialog, while a missing value skips the check.
     */
    final void checkAppVersion(BusinessInfo businessInfo, boolean supportsPickup, boolean supportsDelivery, boolean supportsReservation) {
        String minimumVersion = businessInfo.getClientAppStatuses() != null && businessInfo.getClientAppStatuses().getAndroid() != null
                ? businessInfo.getClientAppStatuses().getAndroid().getMinimumVersion() : null;
        if (minimumVersion != null) {
            try {
                // 207 is the version code of this build
                if (207 < Integer.parseInt(minimumVersion)) {
                    showUpdateAppDialog();
                } else {
                    routeCollectionMethod(businessInfo, supportsPickup, supportsDelivery, supportsReservation);
                }
            } catch (NumberFormatException e) {
                showUpdateAppDialog();
            }
        } else {
            routeCollectionMethod(businessInfo, supportsPickup, supportsDelivery, supportsReservation);
        }
    }

    /**
     * Builds one list row per sub type that is enabled for ordering ahead and has a message in the
     * chosen language. Each row maps the type name to an option and icon. With at least one row, a
     * dialog lists them and a tap is handled by onItemClick; with none, checkout opens directly as
     * PICK_UP.
     */
    final void showPickUpOptions(boolean hasReservation, BusinessInfo businessInfo) {
        String subTypeMessageLang = AppUtils.getLanguage(activity).equalsIgnoreCase("English") ? "en" : "es";
        AtomicReference<AtomicReferenceArray<PickupMethodSubType>> pickupMethodSubTypes = new AtomicReference<>(new AtomicReferenceArray<PickupMethodSubType>(0));
        if (businessInfo.getStoreFrontConfigurations().getConfigs() != null) {
            com.annimon.stream.Stream.of(businessInfo.getStoreFrontConfigurations().getConfigs()).forEach(configItem -> {
                if (configItem.getName().equalsIgnoreCase("PickUp.CollectionMethodSubTypes.Supported")) {
                    Gson gson = new Gson();
                    pickupMethodSubTypes.set(new AtomicReferenceArray<>(gson.fromJson(configItem.getValue(), PickupMethodSubType[].class)));
                }
            });
        }
        final ArrayList<PickupOptionItem> pickupOptions = new ArrayList<>();

        for (int arrayIndex = 0; arrayIndex < pickupMethodSubTypes.get().length(); arrayIndex++) {
            if (pickupMethodSubTypes.get().get(arrayIndex).getAvailability().isEnabledForOrderAhead()) {
                for (Map.Entry<String, PickupMethodSubType.MessageData> entry : pickupMethodSubTypes.get().get(arrayIndex).getData().getMessages().entrySet()) {
                    String subTypeTitleKey = entry.getKey();
                    if (subTypeTitleKey.equalsIgnoreCase(subTypeMessageLang)) {
                        PickupMethodSubType.MessageData subtypeMessage = entry.getValue();
                        int image;
                        PickupOption option;
                        // Type names are compared ignoring case with the PickupOption names. Any
                        // other type, including one not listed here, becomes DRIVE_THROUGH with
                        // the drive-in icon.
                        if (pickupMethodSubTypes.get().get(arrayIndex).getType().equalsIgnoreCase(PickupOption.CURBSIDE.toString())) {
                            image = R.drawable.curbside;
                            option = PickupOption.CURBSIDE;
                        } else if (pickupMethodSubTypes.get().get(arrayIndex).getType().equalsIgnoreCase(PickupOption.IN_STORE_DINE_IN.toString())) {
                            image = R.drawable.dine_in;
                            option = PickupOption.IN_STORE_DINE_IN;
                        } else if (pickupMethodSubTypes.get().get(arrayIndex).getType().equalsIgnoreCase(PickupOption.IN_STORE_TO_GO.toString())) {
                            image = R.drawable.to_go;
                            option = PickupOption.IN_STORE_TO_GO;
                        } else {
                            image = R.drawable.ic_drive_in;
                            option = PickupOption.DRIVE_THROUGH;
                        }

                        String typeName = option.toString();
                        String title = toTitleCase(subtypeMessage.getTitle());
                        // The icon is carried as the decimal string of the drawable resource id.
                        String icon = Integer.toString(image);
                        PickupOptionItem pickupOption = new PickupOptionItem(typeName, title, icon);
                        pickupOptions.add(pickupOption);
                    }
                }
            }
        }

        if (pickupOptions.size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.pick_up_options_dialog_box, null);
            TextView storeName = (TextView) v.findViewById(R.id.storeName);
            TextView storeAdress = (TextView) v.findViewById(R.id.storeAddress);
            storeName.setText(AppUtils.getStoreName(activity));
            storeAdress.setText(AppUtils.getStoreAddress(activity));
            builder.setView(v);
            AlertDialog orderOptionDialog = builder.create();
            // Closing this dialog in any way restores the checkout button area, as in the order
            // type dialog.
            orderOptionDialog.setOnDismissListener(dialog -> {
                progressArea.setVisibility(View.GONE);
                checkoutBtnArea.setVisibility(View.VISIBLE);
            });

            ImageView dialogClose = (ImageView) v.findViewById(R.id.orderDialogClose);
            LinearLayout pickUpButton = (LinearLayout) v.findViewById(R.id.pickUpButton);
            LinearLayout deliverButton = (LinearLayout) v.findViewById(R.id.deliverButton);


            RelativeLayout main_content_layout;
            ListView list;
            main_content_layout = (RelativeLayout) v.findViewById(R.id.main_content_layout);
            PickupOptionAdapter adapter = new PickupOptionAdapter(activity, pickupOptions);
            list = (ListView) v.findViewById(R.id.list);
            list.setAdapter(adapter);
            // Row taps are delivered to this task's onItemClick, which reads the PickupOptionItem
            // at the tapped position.
            list.setOnItemClickListener(this);

            dialogClose.setOnClickListener(view -> orderOptionDialog.dismiss());

            orderOptionDialog.show();
        } else {
            openCheckout(CollectionMethod.PICK_UP.toString());
        }
    }

    /**
     * With no delivery settings the result is false. A WORLD_WIDE range defers to the delivery
     * supported flag; any other range needs delivery supported plus at least one configured area.
     */
    private boolean isDeliveryAvailable(BusinessInfo businessInfo) {
        DeliverySettings deliverySettings = businessInfo.getDeliverySettings();
        if (deliverySettings != null) {
            if (businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())) {
                return businessInfo.isDeliverySupported();
            } else if (businessInfo.isDeliverySupported() && businessInfo.getDeliverySettings().getDeliverySupportedAreas().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shown when the fetch failed but a catalogue cache exists, telling the user there is no
     * connection.
     */
    private void showNoInternet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.common_message_dialog_box, null);
        builder.setView(v);
        AlertDialog noInternetDialog = builder.create();
        TextView textMessage = (TextView) v.findViewById(R.id.commonDialogMessegeText);
        LinearLayout dialogBoxHeader = (LinearLayout) v.findViewById(R.id.dialogBoxHeader);
        Button doneButton = (Button) v.findViewById(R.id.dialogBoxDoneBtn);
        dialogBoxHeader.setVisibility(View.GONE);
        String message = activity.getString(R.string.standalone_starter_screen_error_no_internet_connectivity);
        textMessage.setText(message);
        doneButton.setOnClickListener(view -> {
            noInternetDialog.dismiss();
        });
        noInternetDialog.show();
    }

    /**
     * Reads the cart, ignores redeemed items, and runs the reorder check on the rest. If anything
     * changed, the reorder dialog takes over and continues the flow on proceed. An empty cart, or
     * no changes, goes straight to the app version check with the flags computed here.
     */
    private void proceedWithCart(BusinessInfo businessInfo) {
        boolean supportsPickup = businessInfo.isPickUpSupported();
        boolean supportsDelivery = isDeliveryAvailable(businessInfo);
        boolean supportsReservation = businessInfo.isReservationEnabled();
        ArrayList<CartItem> cartItems = CartHelper.getItems(activity);
        cartItems = withoutRedeemed(cartItems);
        if (cartItems.size() > 0) {
            List<CartReOrderItem> reorderItems = reorderItemsFor(cartItems);
            if (reorderItems.size() > 0) {
                showReorderDialog(reorderItems, businessInfo);
                return;
            }
        }
        checkAppVersion(businessInfo, supportsPickup, supportsDelivery, supportsReservation);
    }

    /**
     * For each kept item, the old entry is removed by product, variant SKU and addons, and the
     * updated item is added back and drawn. The adapter rows for that product are marked MODIFIED,
     * and the list is refreshed once after the loop.
     */
    private void restoreItems(List<CartItem> restorables) {

        for (CartItem cartItem : restorables) {
            ArrayList<CartItem> updatedItems = CartHelper.removeItem(activity, cartItem.getProductId(), cartItem.getVariant().getTypeSku(), cartItem.getAddons());
            updatedItems.add(cartItem);
            CartHelper.addItem(activity, cartItem);
            CartHelper.renderCartView(activity, cartView, updatedItems);
            cartAdapter.replaceItemsByProduct(cartItem, CartReOrderStatus.MODIFIED);
        }
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the progress, button and processing text views on the activity, and switches the
     * screen to its processing state before any background work.
     */
    private void bindViews() {
        progressArea = (LinearLayout) activity.findViewById(R.id.progressCircleArea);
        checkoutBtnArea = (LinearLayout) activity.findViewById(R.id.checkoutBtnArea);
        checkoutText = (TextView) activity.findViewById(R.id.checkoutProcessingText);
        checkoutBtnArea.setVisibility(View.GONE);
        progressArea.setVisibility(View.VISIBLE);
        checkoutText.setText(activity.getString(R.string.pre_order_screen_initiate_checkout));
    }

    /**
     * Reads the stored cart again and applies each reorder entry to every cart item with the same
     * product id. Items with a null product id are skipped. Removals happen during the loop, and
     * kept items are rewritten together afterwards.
     */
    private void applyReorderChanges(List<CartReOrderItem> reorders) {
        ArrayList<CartItem> restorables = new ArrayList<>();
        List<CartItem> cartItems = CartHelper.getItems(activity);
        for (CartReOrderItem reorder : reorders) {
            for (CartItem resultItem : cartItems) {
                if (resultItem.getProductId() != null) {
                    if (resultItem.getProductId().equals(reorder.getProductId())) {
                        applyReorderItem(restorables, reorder, resultItem);
                    }
                }
            }
        }
        restoreItems(restorables);
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object object = null;
        try {

            String URL = "/business" + String.format("/%s/details", AppUtils.getBusinessId(activity)) + "?timezone=" + URLEncoder.encode(AppUtils.getTimezone(), "UTF-8");
            RestClient restClient = new RestClient(activity);
            object = restClient.getObject(URL, BusinessInfoResponse.class);
            Log.d(TAG, "Received Request [" + object + "]");
            realm = RealmProvider.createRealm(activity);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        return object;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("ORDER_COLLECTION_METHOD_INTENT", CollectionMethod.PICK_UP.toString());
        intent.putExtra("ORDER_PICKUP_METHOD_INTENT", ((PickupOptionItem) adapterView.getItemAtPosition(i)).getTypeName());
        activity.startActivity(intent);
    }

    @Override
    protected void onPostExecute(Object o) {
        if (o != null) {
            if (o instanceof BusinessInfoResponse) {
                BusinessInfoResponse businessInfoResponse = (BusinessInfoResponse) o;
                BusinessHelper.saveBusinessInfo(activity, businessInfoResponse);
                BusinessHelper.savePreferredBusinessInfo(activity, businessInfoResponse);
                businessInfo = BusinessHelper.toBusinessInfo(businessInfoResponse);
                checkPurchasing(businessInfo);
            } else if (o instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) o;
                if (errorResponse.getCode().equals("E2101")) {
                    AppUtils.showMessage(activity.getString(R.string.business_info_E2001), activity);
                } else if (errorResponse.getCode().equals("E2103") || errorResponse.getCode().equals("E2110")) {
                    showSubscriptionExpired();
                }

                progressArea.setVisibility(View.GONE);
                checkoutBtnArea.setVisibility(View.VISIBLE);
            }
        } else {
            // A separate realm is opened for this cache check and closed again before the views
            // are reset.
            io.realm.Realm cacheRealm = RealmProvider.createRealm(activity);
            BusinessCacheHelper businessCacheHelper = new BusinessCacheHelper(cacheRealm);
            if (businessCacheHelper.findAllBusinessCategories().size() > 0 && !AppUtils.getCatalogueCacheDate(activity).isEmpty() && BusinessHelper.getBusinessInfo(activity) != null) {
                showNoInternet();
            } else {
                AppUtils.showMessage(activity.getString(R.string.error_500), activity);
            }
            cacheRealm.close();
            progressArea.setVisibility(View.GONE);
            checkoutBtnArea.setVisibility(View.VISIBLE);
        }
        activity.runOnUiThread(() -> {

        });
    }

    @Override
    protected void onPreExecute() {
        bindViews();
    }

    /**
     * The message comes from the store front configuration for the application context, with a
     * custom done button label and no header.
     */
    private void showPurchaseDisabled() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.common_message_dialog_box, null);
        builder.setView(v);
        AlertDialog purchaseDisabledDialog = builder.create();
        TextView textMessage = (TextView) v.findViewById(R.id.commonDialogMessegeText);
        LinearLayout dialogBoxHeader = (LinearLayout) v.findViewById(R.id.dialogBoxHeader);
        Button doneButton = (Button) v.findViewById(R.id.dialogBoxDoneBtn);
        doneButton.setText(R.string.purchase_disabled_alert_ok_button_label);
        dialogBoxHeader.setVisibility(View.GONE);
        BusinessHelper.StoreFrontConfigs storeFrontConfigs = new BusinessHelper.StoreFrontConfigs();
        String message = storeFrontConfigs.getPurchaseDisabledMessage(activity.getApplicationContext());
        textMessage.setText(message);
        doneButton.setOnClickListener(view -> {
            purchaseDisabledDialog.dismiss();
        });
        purchaseDisabledDialog.show();
    }

    /**
     * The update button first tries the market URI for this package and falls back to the web
     * store page when no app can handle it. FLAG_ACTIVITY_NO_HISTORY keeps the store screen out of
     * the back stack once the user leaves it.
     */
    private void showUpdateAppDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.update_app_dialog_box, null);
        builder.setView(v);
        ImageView dialogClose = (ImageView) v.findViewById(R.id.updateAppDialogClose);
        Button updateAppButton = (Button) v.findViewById(R.id.updateAppOnCheckoutButton);
        TextView updateAppMessage = (TextView) v.findViewById(R.id.updateAppMessage);
        String message = activity.getString(R.string.app_update_message);
        message = String.format(message, activity.getString(R.string.app_name));
        updateAppMessage.setText(message);
        AlertDialog updateAppDialog = builder.create();
        dialogClose.setOnClickListener(view -> {
            updateAppDialog.dismiss();
        });
        updateAppButton.setOnClickListener(view -> {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }

        });
        updateAppDialog.show();
    }

}
