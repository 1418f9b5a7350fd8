/*
 * Backs the cart list, where each row shows a cart item's name, image, variant and addon summary,
 * note, subtotal, and unit price times quantity. Redeemed items get a reduced row that only offers
 * removal. Row buttons get RemoveItemClickListener and EditCartItemClickListener instances bound
 * to this adapter and the row's item. Removals and updates go through CartHelper, which returns
 * the whole new cart: the adapter refills its list in place, redraws the cart view and only then
 * notifies the list.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartItemAdapter extends BaseAdapter {

    Context context;
    /**
     * Cart screen view passed to CartHelper.renderCartView after every change, so the rest of the
     * screen is redrawn from the new cart.
     */
    View cartView;
    /**
     * This is the list object the caller passed in, not a copy. Removals and updates clear and
     * refill it, so the caller's reference sees the new contents too.
     */
    ArrayList<CartItem> items;
    LayoutInflater inflater;
    BusinessCacheHelper repository;
    BusinessInfo businessInfo;
    private io.realm.Realm realm;

    private FirebaseAnalytics analytics;

    public CartItemAdapter(Context context, ArrayList<CartItem> items, View cartView) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.cartView = cartView;

        // Read once here, and used by hideGroupOwnerArea for every row.
        this.businessInfo = BusinessHelper.getBusinessInfo(this.context);
        this.realm = RealmProvider.createRealm(context);
        this.repository = new BusinessCacheHelper(realm);
    }

    private View.OnClickListener createRemoveClickListener(View view, CartItem item) {
        return new RemoveItemClickListener(this, item);
    }

    private View.OnClickListener createEditClickListener(View view, CartItem item) {
        return new EditCartItemClickListener(this, item);
    }

    /**
     * The summary starts with the variant type name and a space, unless the variant label is
     * "[base]". It then adds textResource formatted with the number of addons not named "None", so
     * textResource needs one integer placeholder. Example: type "Large" with two real addons and
     * "%d add-ons" gives "Large 2 add-ons". A base variant whose addons are all "None" gives an
     * empty string.
     */
    private String buildAddonSummary(CartItem item, String textResource) {
        String text = "";
        String variantName = "";

        if (!item.getVariant().getLabel().equals("[base]")) {
            variantName = item.getVariant().getTypeName() + " ";
        }

        int count = 0;
        for (CartItemAddon addOn : item.getAddons()) {
            if (!addOn.getName().equals("None")) {
                count++;
            }
        }

        if (count > 0) {
            text = variantName + String.format(textResource, count);
        } else {
            text = variantName;
        }

        return text;
    }

    /**
     * Builds a price breakdown. The first row is for the item itself, and it is added only when
     * the addon list is not empty, even if every addon is "None". It uses the product name for a
     * "[base]" variant, else "label - typeName". Then comes one row per addon not named "None",
     * reading "label - name", with " (subType)" added unless the subtype is "[x1]". All rows take
     * the cart item's currency, and an item with no addons yields an empty list.
     */
    List<AddOnItem> buildPriceRows(final CartItem item) {
        List<AddOnItem> rows = new ArrayList<>();

        if (!item.getAddons().isEmpty()) {
            AddOnItem mainItemRow = new AddOnItem();
            mainItemRow.setName(item.getVariant().getLabel().equals("[base]")
                    ? item.getProductName()
                    : item.getVariant().getLabel() + " - " + item.getVariant().getTypeName());
            mainItemRow.setPrice(item.getVariant().getPrice());
            mainItemRow.setCurrency(item.getCurrency());

            rows.add(mainItemRow);
        }

        for (CartItemAddon addOn : item.getAddons()) {
            if (!addOn.getName().equals("None")) {
                String addOnName = addOn.getSubTypeName().equals("[x1]")
                        ? addOn.getLabel() + " - " + addOn.getName()
                        : String.format("%s - %s (%s)", addOn.getLabel(), addOn.getName(), addOn.getSubTypeName());
                AddOnItem addOnRow = new AddOnItem();
                addOnRow.setName(addOnName);
                addOnRow.setPrice(addOn.getPrice());
                addOnRow.setCurrency(item.getCurrency());
                rows.add(addOnRow);
            }
        }

        return rows;
    }

    /**
     * Casts the context to Activity, so the adapter must have been built with an Activity context
     * or this throws ClassCastException. The header is hidden, and the OK button only dismisses
     * the dialog.
     */
    final void showInvalidQuantityDialog() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder((Activity) this.context);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View parent = inflater.inflate(R.layout.common_message_dialog_box, null);
        builder.setView(parent);

        final AlertDialog alertDialog = builder.create();

        TextView messageText = parent.findViewById(R.id.commonDialogMessegeText);
        LinearLayout dialogBoxHeader = parent.findViewById(R.id.dialogBoxHeader);
        Button dialogOkBtn = parent.findViewById(R.id.dialogBoxDoneBtn);
        dialogOkBtn.setText(R.string.purchase_disabled_alert_ok_button_label);

        dialogBoxHeader.setVisibility(View.GONE);

        messageText.setText(context.getApplicationContext().getString(R.string.product_screen_add2cart_invalid_quantity));

        dialogOkBtn.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    private void hideGroupOwnerArea(final View view) {

        if (!businessInfo.isGroupOrderingEnabled()) {
            view.findViewById(R.id.groupOrderOwnerListArea).setVisibility(View.GONE);
        }
    }

    /**
     * Sends a remove_from_cart analytics event with the item's id, name, variant, currency,
     * quantity and total price. The variant is the product name when the variant type name is
     * "[base]" (case ignored), else the type name. The price is computeUnitPrice times quantity: a
     * 4.00 variant with a 1.50 addon and quantity 2 gives 11.0.
     */
    private void logRemoveFromCart(final CartItem cartItem, View view) {
        analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cartItem.getProductId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cartItem.getProductName());

        String variantName = cartItem.getVariant().getTypeName().equalsIgnoreCase("[base]") ?
                cartItem.getProductName() : cartItem.getVariant().getTypeName();
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, variantName);

        double price = Double.parseDouble(String.valueOf(computeUnitPrice(cartItem) * cartItem.getQuantity()));
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, cartItem.getCurrency());
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, cartItem.getQuantity());

        analytics.logEvent("remove_from_cart", bundle);
    }

    /**
     * CartHelper.removeItem returns the full remaining cart. Its contents replace this adapter's
     * list in place before the cart view is redrawn, and notifyDataSetChanged comes last so the
     * list reads the refreshed data.
     */
    final void removeCartItem(final String productId, final String sku, final List<CartItemAddon> items) {
        ArrayList<CartItem> cartItems = CartHelper.removeItem(context, productId, sku, items);
        this.items.clear();
        this.items.addAll(cartItems);

        CartHelper.renderCartView(context, cartView, cartItems);
        notifyDataSetChanged();
    }

    /**
     * Follows the same refill, redraw and notify order as removeCartItem, with the new quantity
     * and note passed to CartHelper.updateItem.
     */
    final void updateCartItem(final String productId, final String sku, final List<CartItemAddon> items, int qty, final String note) {
        ArrayList<CartItem> cartItems = CartHelper.updateItem(context, productId, sku, items, qty, note);
        this.items.clear();
        this.items.addAll(cartItems);

        CartHelper.renderCartView(context, cartView, cartItems);
        notifyDataSetChanged();
    }

    /**
     * The unit price is the variant price plus every addon price, including addons named "None".
     * Example: 4.00 with addons 1.00 and 0.50 gives 5.50; with no addons it is just the variant
     * price.
     */
    final double computeUnitPrice(final CartItem cartItem) {
        double price = cartItem.getVariant().getPrice();

        for (CartItemAddon addon : cartItem.getAddons()) {
            price += addon.getPrice();
        }

        return price;
    }

    // Replaces every cart entry of the same product with the given item, or drops them when the product was removed
    public void replaceItemsByProduct(CartItem cartItem, CartReOrderStatus status) {
        // Matching is by product id only, and the given item is queued once per match, so two old
        // entries of the product leave two references to it. Changes are collected first and
        // applied after the loop, since removing while iterating would throw
        // ConcurrentModificationException. Replacements go to the end of the list, and the list
        // view is not notified here.
        Iterator<CartItem> iterator = this.items.iterator();
        List<CartItem> removeList = new ArrayList<>();
        List<CartItem> addList = new ArrayList<>();

        while (iterator.hasNext()) {
            CartItem item = iterator.next();

            if (cartItem.getProductId().equals(item.getProductId())) {
                if (status.name().equals(CartReOrderStatus.REMOVED.name())) {
                    removeList.add(item);
                } else {
                    removeList.add(item);
                    addList.add(cartItem);
                }
            }
        }

        this.items.removeAll(removeList);
        this.items.addAll(addList);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CartItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView may still hold another item's state, so the code below sets text,
        // visibility and listeners in both the redeemed and the normal branch.
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.cart_item_v2, parent, false);
        }
        CartItem cartItem = getItem(position);

        TextView cartProductName = view.findViewById(R.id.cartProductName);
        TextView cartProductAddOnDetails = view.findViewById(R.id.cartProductAddOnDetails);
        TextView cartProductNoteDetails = view.findViewById(R.id.itemNoteDetails);
        TextView cartProductSubTotal = view.findViewById(R.id.cartProductSubTotal);

        boolean priceDisabled = BusinessHelper.OrderHeadConfigs.isCartPriceDisabled(context);
        if (priceDisabled) {
            cartProductSubTotal.setVisibility(View.GONE);
        }

        TextView cartItemUnitPrice = view.findViewById(R.id.cartItemUnitPrice);
        TextView redeemedLabel = view.findViewById(R.id.redeemedLabel);

        ImageView cartImage = view.findViewById(R.id.cartProductImage);
        LinearLayout cartItemRemove = view.findViewById(R.id.cartItemRemove);
        LinearLayout cartItemEdit = view.findViewById(R.id.cartItemEdit);

        hideGroupOwnerArea(view);

        String addOnDetails = buildAddonSummary(cartItem, view.getResources().getString(R.string.cart_screen_addon_details_text));
        cartProductAddOnDetails.setText(addOnDetails);

        // Only a null note hides the line; an empty note still shows it.
        if (cartItem.getNote() != null) {
            cartProductNoteDetails.setVisibility(View.VISIBLE);
            cartProductNoteDetails.setText(cartItem.getNote());
        } else {
            cartProductNoteDetails.setVisibility(View.GONE);
        }

        // The subtotal is quantity times unit price, e.g. 3 x 5.50 = 16.5, then formatted and
        // given the currency by AppUtils.
        String subTotal = String.valueOf(cartItem.getQuantity() * computeUnitPrice(cartItem));
        subTotal = AppUtils.formatPrice(subTotal);
        cartProductSubTotal.setText(AppUtils.withCurrency(context, subTotal));

        String unitPriceString = String.valueOf(computeUnitPrice(cartItem));
        unitPriceString = AppUtils.formatPrice(unitPriceString);

        // With no image URL the drawable is cleared, so a recycled row does not keep the previous
        // item's picture.
        if (cartItem.getImage() != null && !cartItem.getImage().isEmpty()) {
            Log.d("CategoryList", "Loading Image for URL [" + cartItem.getImage() + "]");
            ImageLoader.loadImage(context, cartItem.getImage(), cartImage);
        } else {
            Log.d("CategoryList", "Invalid Image for [" + cartItem.getProductId() + "]");
            cartImage.setImageDrawable(null);
        }

        // Redeemed items hide the unit price, addon details and edit button, keep only the remove
        // button and drop the row click.
        if (cartItem.isRedeemedItem()) {

            cartItemUnitPrice.setVisibility(View.GONE);
            cartProductAddOnDetails.setVisibility(View.GONE);
            cartProductName.setText(cartItem.getProductName());

            cartItemEdit.setVisibility(View.GONE);
            cartItemRemove.setOnClickListener(createRemoveClickListener(view, cartItem));
            view.setOnClickListener(null);
            redeemedLabel.setVisibility(View.VISIBLE);
        } else {
            cartItemUnitPrice.setVisibility(View.VISIBLE);

            // When prices are disabled only the quantity is shown. Otherwise the text is the unit
            // price with currency, then " x ", then the quantity.
            String unitPriceAndQuantity = !priceDisabled
                    ? AppUtils.withCurrency(context, unitPriceString) + " x " + cartItem.getQuantity() : "" + cartItem.getQuantity();
            cartItemUnitPrice.setText(unitPriceAndQuantity);

            cartProductAddOnDetails.setVisibility(View.VISIBLE);
            cartProductName.setText(cartItem.getProductName());

            cartItemEdit.setVisibility(View.VISIBLE);
            redeemedLabel.setVisibility(View.GONE);

            cartItemRemove.setOnClickListener(createRemoveClickListener(view, cartItem));
            cartItemEdit.setOnClickListener(createEditClickListener(view, cartItem));
            view.setOnClickListener(createEditClickListener(view, cartItem));
        }

        return view;
    }
}
