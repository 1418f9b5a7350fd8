/*
 * Keeps the shopping cart as a Gson JSON list of CartItem in the app's shared preferences, with a
 * separate JSON object of CartAdditionalInfo. Each method that changes the cart reads the whole
 * list through getItems, changes it in memory and writes the whole list back with a synchronous
 * commit, so that stored string is the state every method shares. Cart lines are matched by
 * product id, variant type SKU and addon SKUs, and the index lookups skip redeemed reward lines.
 * Other methods price lines as (variant price + addon prices) × quantity, pick duration-group
 * prices for the current time, fill cart summary views and merge reward items fetched from the
 * server into the cart.
 */
package io.jalrivik.basic.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalrivik.basic.adapter.CartLine;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.listener.CartItemChangeListener;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.cache.DurationGroup;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.response.ProductDetailResponse;
import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.task.checkout.rewards.RewardsFetchTask;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.jalrivik.utils.calc.pricing.Duration;
import io.jalrivik.utils.calc.pricing.DurationUtil;
import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CartHelper {
    /**
     * Preference keys inside the AppUtils.PREFS_NAME file: the cart list is stored under this key
     * and the additional info under the next, so each can be overwritten without touching the
     * other.
     */
    private static String CART_ITEMS_PREF = "CART_ITEMS_PREF_1.0";
    private static String CART_ITEMS_ADDITIONAL_INFO_PREF = "CART_ITEMS_ADDITIONAL_INFO_PREF_1.0";

    public static void addItem(Context context, CartItem cartItem) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        ArrayList<CartItem> currentCartItems = getItems(context);
        int index;
        // Redeemed items are always appended as their own line; only the index lookup runs for the
        // rest, and short-circuiting means it is skipped for redeemed items.
        if (cartItem.isRedeemedItem() || (index = getEqualProductIndex(context, cartItem, currentCartItems)) < 0) {
            currentCartItems.add(cartItem);
        } else {
            // On a match, the incoming item takes the summed quantity and replaces the stored
            // object, so its other fields (note, variant price) win. For example, a stored
            // quantity of 2 plus an added 3 leaves one line with quantity 5.
            int initVal = currentCartItems.get(index).getQuantity();
            cartItem.setQuantity(initVal + cartItem.getQuantity());
            currentCartItems.set(index, cartItem);

        }
        Gson gson = new Gson();
        String jsonItems = gson.toJson(currentCartItems);
        editor.putString(CART_ITEMS_PREF, jsonItems);
        editor.commit();
    }


    /**
     * Builds a one-unit line with no addons and at most the first image. The variant is not set
     * here, and addItem, the totals and the checkout mapping all read getVariant(), so callers
     * must set it before the item is stored.
     */
    public static CartItem convertProductDetailResponseToCartItem(ProductDetailResponse productDetailResponse, String currency) {
        CartItem cartItem = new CartItem();
        cartItem.setProductId(productDetailResponse.getProductId());
        cartItem.setAddons(new ArrayList<>());
        cartItem.setProductName(productDetailResponse.getName());
        cartItem.setCurrency(currency);
        if (productDetailResponse.getImages() != null && productDetailResponse.getImages().size() > 0) {
            cartItem.setImage(productDetailResponse.getImages().get(0));
        }
        cartItem.setQuantity(1);
        return cartItem;
    }

    public static CartAdditionalInfo getCartAdditionalInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        // An empty default means nothing was saved, and the method then returns null rather than
        // an empty object.
        String jsonPrefItems = preferences.getString(CART_ITEMS_ADDITIONAL_INFO_PREF, "");
        if (!jsonPrefItems.isEmpty()) {
            Gson gson = new Gson();
            Type listType = new TypeToken<CartAdditionalInfo>() {
            }.getType();
            CartAdditionalInfo additionalInfo = gson.fromJson(jsonPrefItems, listType);
            return additionalInfo;
        }
        return null;
    }

    /**
     * Starts from the variant's base price and replaces it with a duration-group price only when a
     * duration that matches the current time in the given time zone has a priced group.
     */
    public static double getDurationGroupPrice(ProductVariantTypeCache productVariantTypeCache, ArrayList<Duration> businessDurations, String timeZone) {
        DurationUtil durationUtil = new DurationUtil();
        double basePrice = productVariantTypeCache.getPrice().getAmount();
        double price = basePrice;
        if (businessDurations != null) {
            List<Duration> matchingDurations = durationUtil.getBestMatchingPriceGroup(businessDurations, new Date(), timeZone);

            if (matchingDurations != null && !matchingDurations.isEmpty()) {
                RealmList<DurationGroup> durationGroups = productVariantTypeCache.getDurationGroupPrices();
                if (durationGroups != null) {
                    // A duration is kept once for each group whose id equals its own, ignoring
                    // case, so a duration listed in two groups is added twice. That does not
                    // change which duration is chosen.
                    List<Duration> pricedDurations = new ArrayList<>();
                    for (Duration duration : matchingDurations) {
                        for (DurationGroup durationGroup : durationGroups) {
                            if (duration.getId().equalsIgnoreCase(durationGroup.getGroupId())) {
                                pricedDurations.add(duration);
                            }
                        }
                    }

                    if (!pricedDurations.isEmpty()) {
                        // Sorts ascending, so the lowest priority number wins. For example,
                        // matching durations A (priority 2) and B (priority 1) that are both
                        // priced give B's group price.
                        Collections.sort(pricedDurations, (first, second) -> first.getPriority() - second.getPriority());
                        for (DurationGroup durationGroup : durationGroups) {
                            // The first group whose id matches the chosen duration supplies the
                            // price; if no duration had a priced group, the base price is
                            // returned.
                            if (pricedDurations.get(0).getId().equalsIgnoreCase(durationGroup.getGroupId())) {
                                price = durationGroup.getPrice();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return price;
    }

    /**
     * The result is true when getDisabledGroups() is null or empty. Otherwise it is true only if a
     * duration matching the current time has its id in that list, ignoring case. With a non-empty
     * list and null businessDurations the result is false.
     */
    public static boolean getDurationGroupVisibility(ProductVariantTypeCache productVariantTypeCache, ArrayList<Duration> businessDurations, String timeZone) {
        boolean displayState = true;
        DurationUtil durationUtil = new DurationUtil();
        RealmList<DurationGroup> durationGroups = productVariantTypeCache.getDisabledGroups();
        if (durationGroups != null && !durationGroups.isEmpty()) {
            displayState = false;
        }
        if (businessDurations != null) {
            List<Duration> matchingDurations = durationUtil.getBestMatchingPriceGroup(businessDurations, new Date(), timeZone);
            if (matchingDurations != null) {
                for (Duration duration : matchingDurations) {
                    if (durationGroups != null && !durationGroups.isEmpty()) {
                        for (DurationGroup durationGroup : durationGroups) {
                            if (duration.getId().equalsIgnoreCase(durationGroup.getGroupId())) {
                                displayState = true;
                            }
                        }
                    }
                    // Stops at the first matching duration once the state has turned true; later
                    // durations cannot set it back to false.
                    if (displayState) {
                        break;
                    }
                }
            }
        }
        return displayState;
    }

    /**
     * Builds a key of "productId-typeSku" followed by the addon SKUs. Only the addon part is
     * sorted, so the product entry stays first. Lists are compared through toString(), which makes
     * addon order irrelevant but addon counts significant. For example, [P-S, A, B] matches a
     * stored line with addons B then A, but not one with A, A, B. Redeemed lines are skipped, and
     * the first match is returned; -1 means none matched.
     */
    private static int getEqualProductIndex(Context context, CartItem item, List<CartItem> cartItems) {
        ArrayList<String> selectedItemSkus = new ArrayList<>();
        // Index 0 holds the product and variant, so the sort below covers only the addon entries.
        // getVariant() must be non-null on the new item and on every stored line.
        selectedItemSkus.add(item.getProductId() + "-" + item.getVariant().getTypeSku());
        for (CartItemAddon addon : item.getAddons()) {
            selectedItemSkus.add(addon.getAddonSku());
        }
        // sort the addon list of selected item
        Collections.sort(selectedItemSkus.subList(1, selectedItemSkus.size()));
        for (int i = 0; i < cartItems.size(); i++) {
            ArrayList<String> currentItemSkus = new ArrayList<>();
            currentItemSkus.add(cartItems.get(i).getProductId() + "-" + cartItems.get(i).getVariant().getTypeSku());
            for (CartItemAddon addon : cartItems.get(i).getAddons()) {
                currentItemSkus.add(addon.getAddonSku());
            }

            // sort the addon list of current item in the list
            Collections.sort(currentItemSkus.subList(1, currentItemSkus.size()));
            if (!cartItems.get(i).isRedeemedItem() && currentItemSkus.toString().equals(selectedItemSkus.toString())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * getting index of the updated item if its already existing in the cart items
     */
    private static int getEqualProductIndex(String productId, String variantSku, List<CartItemAddon> addOnsToAdd, List<CartItem> currentCartItems) {
        int index;
        int equalProductIndex = -1;
        for (index = 0; index < currentCartItems.size(); index++) {
            CartItem currentItem = currentCartItems.get(index);
            if (!currentItem.isRedeemedItem()) {//Only when the items are not redeemed
                if (variantSku != null) {
                    if (addOnsToAdd != null) {
                        if (currentItem.getProductId().equals(productId) && currentItem.getVariant().getTypeSku().equals(variantSku) && isAddAddonsInSelectedCartItem(currentItem.getAddons(), addOnsToAdd)) {
                            equalProductIndex = index;
                        }
                    } else if (currentItem.getProductId().equals(productId) && currentItem.getVariant().getTypeSku().equals(variantSku)) {
                        equalProductIndex = index;
                    }
                } else if (currentItem.getProductId().equals(productId)) {
                    equalProductIndex = index;
                }
            }
        }
        return equalProductIndex;
    }

    /**
     * Sums quantities, not lines. For example, lines with quantities 2 and 3 give 5.
     */
    public static int getItemCount(Context context) {
        List<CartItem> cartItems = getItems(context);
        int count = 0;
        for (CartItem item : cartItems) {
            count += (item.getQuantity());
        }
        return count;
    }

    public static ArrayList<CartItem> getItems(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        // The "[]" default makes a fresh install yield an empty list. Each call deserializes new
        // objects, so edits to the returned list persist only once written back, for example
        // through updateListOfCartItems.
        String jsonPrefItems = preferences.getString(CART_ITEMS_PREF, "[]");
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<CartItem>>() {
        }.getType();
        ArrayList<CartItem> prefItems = gson.fromJson(jsonPrefItems, listType);
        return prefItems;
    }

    /**
     * Unit price is the variant price plus every addon price, multiplied by quantity, with no tax
     * or rounding. For example, 5.00 with addons 1.00 and 0.50 at quantity 2 gives 13.00.
     */
    public static double getTotal(Context context) {
        List<CartItem> cartItems = getItems(context);
        double total = 0;
        for (CartItem item : cartItems) {
            double itemPrice = item.getVariant().getPrice();
            for (CartItemAddon addOn : item.getAddons()) {
                itemPrice += (addOn.getPrice());
            }
            total += (itemPrice * item.getQuantity());
        }
        return total;
    }

    public static List<CheckoutItem> getUpdatedCheckoutItems(Context context) {
        List<CheckoutItem> checkoutItems = new ArrayList<>();
        List<CartItem> cartItems = getItems(context);
        for (CartItem cartItem : cartItems) {
            CheckoutItem item = new CheckoutItem();
            item.setProductId(cartItem.getProductId());
            item.setQuantity(cartItem.getQuantity());
            // The checkout variant id is the variant's type SKU; the "None" check below is exact
            // and case-sensitive.
            item.setVariantId(cartItem.getVariant().getTypeSku());
            item.setNote(cartItem.getNote());
            List<String> addOnSkusList = new ArrayList<>();
            for (CartItemAddon addon : cartItem.getAddons()) {
                // Addon Sku should be added only when its name is not None
                if (!addon.getName().equals("None")) {
                    addOnSkusList.add(addon.getAddonSku());
                }
            }
            item.setAddOnSubTypeIds(addOnSkusList);
            checkoutItems.add(item);
        }
        return checkoutItems;
    }

    /**
     * check if existing list holds exactly the given addons, in any order
     */
    private static boolean isAddAddonsInSelectedCartItem(List<CartItemAddon> cartItemAddons, List<CartItemAddon> addOnsToAdd) {
        List<String> cartAddonSkus = new ArrayList<>();
        List<String> selectedAddonSkus = new ArrayList<>();
        for (CartItemAddon cartAddOn : cartItemAddons) {
            cartAddonSkus.add(cartAddOn.getAddonSku());
        }
        for (CartItemAddon selectedAddOn : addOnsToAdd) {
            selectedAddonSkus.add(selectedAddOn.getAddonSku());
        }
        Collections.sort(cartAddonSkus);
        Collections.sort(selectedAddonSkus);
        return cartAddonSkus.equals(selectedAddonSkus);
    }

    public static ArrayList<CartItem> removeItem(Context context, String productId, String variantSku, List<CartItemAddon> addOnsTodelete) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        ArrayList<CartItem> currentCartItems = getItems(context);
        // At most one line is removed, the last match. The list is written back even when nothing
        // matched.
        int equalProductIndex = getEqualProductIndex(productId, variantSku, addOnsTodelete, currentCartItems);
        // remove item only if its existing in the list
        if (equalProductIndex != -1)
            currentCartItems.remove(equalProductIndex);
        Gson gson = new Gson();
        String jsonItems = gson.toJson(currentCartItems);
        editor.putString(CART_ITEMS_PREF, jsonItems);
        editor.commit();
        return currentCartItems;
    }

    /**
     * update quantity and note of the matching item in the cart
     */
    public static ArrayList<CartItem> updateItem(Context context, String productId, String variantSku, List<CartItemAddon> addOnsSkuList, int quantity, String note) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        ArrayList<CartItem> currentCartItems = getItems(context);
        // The quantity is stored as given; zero or negative values are not checked, and a
        // zero-quantity line stays in the cart.
        int equalProductIndex = getEqualProductIndex(productId, variantSku, addOnsSkuList, currentCartItems);
        // update item only if its existing in the list
        if (equalProductIndex == -1) {
            // No write happens on a miss; the freshly read list is returned unchanged.
            return currentCartItems;
        }
        CartItem cartItem = currentCartItems.get(equalProductIndex);
        cartItem.setQuantity(quantity);
        cartItem.setNote(note);
        currentCartItems.set(equalProductIndex, cartItem);
        Gson gson = new Gson();
        String jsonItems = gson.toJson(currentCartItems);
        editor.putString(CART_ITEMS_PREF, jsonItems);
        editor.commit();
        return currentCartItems;
    }

    /**
     * Overwrites the whole stored cart with the given list; an empty list stores "[]".
     */
    public static void updateListOfCartItems(Context context, ArrayList<CartItem> currentCartItems) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String jsonItems = gson.toJson(currentCartItems);
        editor.putString(CART_ITEMS_PREF, jsonItems);
        editor.commit();
    }

    public static void renderCartView(Context context, View rootView, ArrayList<CartItem> cartItems) {

        // All three views must exist in rootView. The loading layout is hidden on both branches
        // below.
        final FrameLayout cartContent = (FrameLayout) rootView.findViewById(R.id.cartContent);
        final LinearLayout myCartEmpty = (LinearLayout) rootView.findViewById(R.id.myCartEmpty);
        final LinearLayout loadCart = (LinearLayout) rootView.findViewById(R.id.fetchingCartLayout);
        myCartEmpty.setVisibility(View.GONE);
        cartContent.setVisibility(View.GONE);
        // dont show cart if its empty
        if (!cartItems.isEmpty()) {
            myCartEmpty.setVisibility(View.GONE);
            cartContent.setVisibility(View.VISIBLE);
            loadCart.setVisibility(View.GONE);
            // Only a non-empty list reaches the summary, so the cartItems.get(0) call inside it
            // always has an element.
            CartHelper.setCartItemInfoView(context, rootView, cartItems);
        } else {
            cartContent.setVisibility(View.GONE);
            myCartEmpty.setVisibility(View.VISIBLE);
            loadCart.setVisibility(View.GONE);
        }
    }

    public static void setCartItemInfoView(Context context, View rootView, ArrayList<CartItem> cartItems) {

        TextView cartItemCountText = (TextView) rootView.findViewById(R.id.cartItemCountText);
        TextView cartTotalText = (TextView) rootView.findViewById(R.id.cartTotalText);

        if (BusinessHelper.OrderHeadConfigs.isCartPriceDisabled(context))
            cartTotalText.setVisibility(View.GONE);

        // Totals come from the list passed in, not from storage, using the same formula as
        // getTotal. The total is still computed and set when its view is hidden.
        double total = 0;
        int itemCount = 0;
        for (CartItem item : cartItems) {
            itemCount += item.getQuantity();
            double itemPrice = item.getVariant().getPrice();
            for (CartItemAddon addOn : item.getAddons()) {
                itemPrice += (addOn.getPrice());

            }

            total += (itemPrice * item.getQuantity());
        }
        // The singular text is used only for exactly one line with quantity 1. One line with
        // quantity 3 uses the plural format with 3.
        cartItemCountText.setText(cartItems.size() == 1 && cartItems.get(0).getQuantity() == 1 ? rootView.getResources().getString(R.string.product_screen_item_in_cart_text) : String.format(rootView.getResources().getString(R.string.product_screen_items_in_cart_text), itemCount));
        cartTotalText.setText(AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(total))));
    }


    /**
     * Modifies the given list in place so that only redeemed lines remain, and returns that same
     * list. One remove event is logged per dropped line when Google Analytics is enabled.
     */
    public static ArrayList<CartItem> removeNonRedeemableCartItems(ArrayList<CartItem> cartItems, FirebaseAnalytics mFirebaseAnalytics, Context context){

        ArrayList<CartItem> nonRedeemableCartItems = new ArrayList<>();
        for(CartItem cartItem : cartItems){
            if(!cartItem.isRedeemedItem()){
                nonRedeemableCartItems.add(cartItem);
            }
        }

        cartItems.removeAll(nonRedeemableCartItems);
        if(BusinessHelper.isGoogleAnalyticsEnabled(context)){
            sendClearCartEventToAnalytics(mFirebaseAnalytics, nonRedeemableCartItems);
        }

        return cartItems;
    }

    private static void sendClearCartEventToAnalytics(FirebaseAnalytics mFirebaseAnalytics, ArrayList<CartItem> cartItems){
        for(CartItem cartItem : cartItems){
                Bundle params = new Bundle();

                params.putString(FirebaseAnalytics.Param.ITEM_ID, cartItem.getProductId());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItem.getProductName());

                String variant;
                // A base variant, compared ignoring case, is reported under the product name;
                // otherwise the variant type name is used.
                if(cartItem.getVariant().getTypeName().equalsIgnoreCase("[base]"))
                    variant = cartItem.getProductName();
                else
                    variant = cartItem.getVariant().getTypeName();

                params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, variant);

                // Unit price including addons, sent under the plain key "price"; quantity is sent
                // separately.
                double itemPrice = cartItem.getVariant().getPrice();

                for(CartItemAddon cartItemAddon : cartItem.getAddons()){
                    itemPrice+=cartItemAddon.getPrice();
                }

                params.putDouble("price", itemPrice);

                params.putString(FirebaseAnalytics.Param.CURRENCY, cartItem.getCurrency());
                params.putLong(FirebaseAnalytics.Param.QUANTITY, cartItem.getQuantity());

                Bundle bundle_item = new Bundle();

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params);
        }
    }

    public static void resetCart(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores an empty JSON array rather than removing the key. The additional-info entry is
        // left untouched.
        editor.putString(CART_ITEMS_PREF, "[]");
        editor.commit();
    }


    public static void setCartAdditionalInfo(Context context, CartAdditionalInfo cartAdditionalInfo) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Replaces the previously stored additional info.
        String jsonItems = gson.toJson(cartAdditionalInfo);
        editor.putString(CART_ITEMS_ADDITIONAL_INFO_PREF, jsonItems);
        editor.commit();
    }

    public static ArrayList<CartItem> removeRedeemableCartItems(ArrayList<CartItem> cartItems){

        ArrayList<CartItem> redeemableCartItems = new ArrayList<>();
        for(CartItem cartItem : cartItems){
            if(cartItem.isRedeemedItem()){
                redeemableCartItems.add(cartItem);
            }
        }
        // An empty input returns a new empty list instead of the argument; otherwise the argument
        // itself loses its redeemed lines and is returned.
        if(cartItems.size() == 0){
            cartItems = new ArrayList<CartItem>();
        }else{
            cartItems.removeAll(redeemableCartItems);
        }

        return cartItems;
    }

    /**
     * The context is cast to Activity for the fetch task, the reward helper and the error message,
     * so it must be one. This method only shows the loading layout; the cart arrives later through
     * the listener.
     */
    public static void updateCartViewWithRedeemableItem(Context mContext, View rootView, ArrayList<CartItem> cartItems, CartItemChangeListener onCartItemChangeListener) {
        final FrameLayout cartContent = (FrameLayout) rootView.findViewById(R.id.cartContent);
        final LinearLayout myCartEmpty = (LinearLayout) rootView.findViewById(R.id.myCartEmpty);
        LinearLayout loadCartLayout = (LinearLayout) rootView.findViewById(R.id.fetchingCartLayout);
        myCartEmpty.setVisibility(View.GONE);
        cartContent.setVisibility(View.GONE);
        loadCartLayout.setVisibility(View.VISIBLE);

        RewardsFetchTask rewardsFetchTask = new RewardsFetchTask((Activity) mContext, AppUtils.getAuthToken(mContext), AppUtils.getBusinessId(mContext), new TaskCallback() {
            @Override
            public void onTaskCompleted(Object response) {
                // Any response that is not a RewardsResponse is treated as a failure and only a
                // message is shown.
                if(response instanceof RewardsResponse) {
                    RewardsResponse rewardsResponse = (RewardsResponse) response;

                    RewardsHelper rewardsHelper = new RewardsHelper((Activity) mContext);

                    ArrayList<CartItem> redeemedCartItems = rewardsHelper.convertRewardResponseToCart(rewardsResponse);

                    onCartItemChangeListener.onCartItemsChanged(updateLocalCartIfRewardItemIsNotPresent(cartItems, redeemedCartItems, mContext));
                }else{
                    AppUtils.showMessage("Oops! Error Occurred while getting your reward items, please try again", (Activity)mContext);
                }
            }
        });

        rewardsFetchTask.execute("");
    }

    /**
     * Modifies cartItems directly, because processedCartItemList is the same list. Stored redeemed
     * lines are dropped first and then replaced by the server's reward items, so local and server
     * rewards do not mix.
     */
    private static ArrayList<CartItem> updateLocalCartIfRewardItemIsNotPresent(ArrayList<CartItem> cartItems, ArrayList<CartItem> rewardItems, Context context){
        ArrayList<CartItem> processedCartItemList = cartItems;
        removeRedeemableCartItems(processedCartItemList);
        if(rewardItems.size() == 0){
            updateListOfCartItems(context, processedCartItemList);
        }else{
            for(CartItem rewardItem : rewardItems){
                boolean exists = false;
                for(CartItem localCartItem : processedCartItemList){
                    // Lines with a null reservation id never match. Since redeemed lines were just
                    // removed, a reward item is skipped only if a remaining line or an earlier
                    // reward item in this loop shares its id, ignoring case. For example, local
                    // [A, R1 redeemed] and rewards [R1, R2] give [A, R1, R2].
                    if(localCartItem.getReservationId()!=null && localCartItem.getReservationId().equalsIgnoreCase(rewardItem.getReservationId()) ){
                        exists = true;
                    }
                }

                if(processedCartItemList.size() == 0 || !exists) {
                    processedCartItemList.add(rewardItem);
                }

                // The cart is written once per reward item, so storage holds the partial list
                // after each step.
                updateListOfCartItems(context, processedCartItemList);
            }
        }
        return processedCartItemList;
    }

    /**
     * Builds display rows. The name gets " - typeName" appended unless the variant label is
     * exactly "[base]". The price is the unit price including addons.
     */
    public List<CartLine> getProductsList(List<CartItem> cartItems) {
        List<CartLine> productList = new ArrayList<>();
        CartLine cartLine;
        for (CartItem cartItem : cartItems) {
            cartLine = new CartLine();
            String productName = cartItem.getVariant().getLabel().equals("[base]") ? cartItem.getProductName() : cartItem.getProductName() + " - " + cartItem.getVariant().getTypeName();
            cartLine.setName(productName);
            cartLine.setQuantity(cartItem.getQuantity());
            cartLine.setCurrency(cartItem.getCurrency());
            double price = cartItem.getVariant().getPrice();
            String addons = "";
            for (CartItemAddon addon : cartItem.getAddons()) {
                price = price + addon.getPrice();

                if (!addon.getName().equals("None"))
                    addons += ((addon.getSubTypeName().equals("[x1]")) ? addon.getLabel() + " - " + addon.getName() : String.format("%s - %s (%s)", addon.getLabel(), addon.getName(), addon.getSubTypeName())) + "\n";
            }
            cartLine.setDescription(addons.trim());
            cartLine.setPrice(price);
            productList.add(cartLine);
        }
        return productList;
    }

}
