/*
 * Lists reorder check results and shows, for each item, why it changed: the product is no longer
 * available, or its price went up or down. Rows with no message are hidden. Tapping a row's remove
 * icon marks it selected and opens a confirmation dialog, whose remove button drops the item from
 * this list and from the cart. setItems must be called before the list is shown, and setCartView
 * and setCartAdapter before any removal, since removeCartItem redraws that view and notifies that
 * adapter.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.common.reorder.ReorderChecker;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.List;

public class ReorderItemAdapter extends RecyclerView.Adapter<ReorderItemAdapter.ReorderViewHolder> {

    /**
     * Package-private so RemoveReorderItemListener can remove the confirmed item from it directly.
     */
    List<CartReOrderItem> items;
    private CartItemAdapter cartAdapter;
    private View cartView;
    private Context context;

    public ReorderItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Used for items with addons. The old price is quantity times ReorderChecker.unitPrice of the
     * item converted to a cart item; the new one is ReorderChecker.latestPrice. Both are formatted
     * with currency and put into the decreased or increased string along with the old name, and
     * equal prices give an empty string. Example: an old 2 x 5.00 = 10.00 against a new 12.00
     * picks the increased text.
     */
    private String buildPriceChangeMessage(final CartReOrderItem reOrderItem) {
        CartItem cartItem = ReorderChecker.toCartItem(reOrderItem, context);
        String message = "";
        String fmtDollarOldPrice = "";
        String fmtDollarNewPrice = "";

        double oldPrice = cartItem.getQuantity() * ReorderChecker.unitPrice(cartItem);
        double newPrice = ReorderChecker.latestPrice(reOrderItem);
        String oldPriceString = String.valueOf(oldPrice);
        String newPriceString = String.valueOf(newPrice);

        fmtDollarOldPrice = AppUtils.withCurrency(context, AppUtils.formatPrice(oldPriceString));
        fmtDollarNewPrice = AppUtils.withCurrency(context, AppUtils.formatPrice(newPriceString));

        if (oldPrice > newPrice) {
            message = String.format(context.getString(R.string.card_re_order_product_price_decreased),
                    reOrderItem.getName().getOld(), fmtDollarOldPrice, fmtDollarNewPrice);
        } else if (oldPrice < newPrice) {
            message = String.format(context.getString(R.string.card_re_order_product_price_increased),
                    reOrderItem.getName().getOld(), fmtDollarOldPrice, fmtDollarNewPrice);
        }
        return message;
    }

    /**
     * Compares only the variant's old and new price strings, parsed with Double.valueOf, so a
     * non-numeric value throws NumberFormatException. If the two are equal, the passed-in text
     * comes back unchanged.
     */
    private String buildPriceChangeText(CartReOrderItem item, String text, String productName) {
        String fmtDollarOldPrice = "";
        String fmtDollarNewPrice = "";
        double oldPrice = Double.valueOf(item.getVariants().getTypes().getPrice().getOldPrice());
        double newPrice = Double.valueOf(item.getVariants().getTypes().getPrice().getNewPrice());
        String oldPriceString = String.valueOf(oldPrice);
        String newPriceString = String.valueOf(newPrice);

        fmtDollarOldPrice = AppUtils.withCurrency(context, AppUtils.formatPrice(oldPriceString));
        fmtDollarNewPrice = AppUtils.withCurrency(context, AppUtils.formatPrice(newPriceString));

        if (oldPrice > newPrice) {
            text = String.format(context.getString(R.string.card_re_order_product_price_decreased), productName, fmtDollarOldPrice, fmtDollarNewPrice);
        } else if (newPrice > oldPrice) {
            text = String.format(context.getString(R.string.card_re_order_product_price_increased), productName, fmtDollarOldPrice, fmtDollarNewPrice);
        }

        return text;
    }

    /**
     * Passes no addon list to CartHelper.removeItem, then redraws the cart view and notifies the
     * cart adapter; both must have been set.
     */
    final void removeCartItem(final String productId, final String sku) {
        ArrayList<CartItem> cartItems = CartHelper.removeItem(context, productId, sku, null);
        CartHelper.renderCartView(context, cartView, cartItems);
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * A REMOVED status gives the not-available text. Otherwise the variant price text is built
     * first when a price exists. For items with addons, the addon-aware message then replaces it,
     * even when that message is empty.
     */
    private String buildStatusMessage(CartReOrderItem reOrderItem) {
        String message = "";
        String productName = reOrderItem.getName().getOld();

        if (reOrderItem.getStatus().name().equals(CartReOrderStatus.REMOVED.name())) {
            message = String.format(context.getString(R.string.card_re_order_product_not_available), productName);
        } else {
            if (reOrderItem.getVariants().getTypes().getPrice() != null) {
                message = buildPriceChangeText(reOrderItem, message, productName);
            }

            if (reOrderItem.getAddons() != null && reOrderItem.getAddons().size() > 0) {
                message = buildPriceChangeMessage(reOrderItem);
            }
        }

        return message;
    }

    final void showRemoveDialog(final CartReOrderItem item) {
        AlertDialog.Builder removeMessageBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.remove_from_cart_dialog_box, null);

        removeMessageBuilder.setView(parent);
        final AlertDialog removeMessageDialog = removeMessageBuilder.create();

        ImageView dialogCloseIcon = parent.findViewById(R.id.removeItemDialogClose);
        TextView productNameTitle = parent.findViewById(R.id.dialogTitle);
        TextView dialogRemoveMessage = parent.findViewById(R.id.removeItemMessage);
        Button removeItemButton = parent.findViewById(R.id.removeItemButton);

        productNameTitle.setText(item.getName().getOld());
        // The layout's own message text is used as the format, so it needs one %s for the product
        // name.
        String messageFormat = dialogRemoveMessage.getText().toString();
        String productName = item.getName().getOld();
        dialogRemoveMessage.setText(String.format(messageFormat, productName));

        dialogCloseIcon.setOnClickListener(new DismissDialogListener(this, removeMessageDialog));

        removeItemButton.setOnClickListener(new RemoveReorderItemListener(this, item, removeMessageDialog));

        removeMessageDialog.show();
    }

    public void setCartView(View view) {
        this.cartView = view;
    }

    public void setCartAdapter(CartItemAdapter cartAdapter) {
        this.cartAdapter = cartAdapter;
    }

    @Override
    public void onBindViewHolder(ReorderViewHolder holder, int position) {

        CartReOrderItem item = items.get(position);
        String imageLocation = item.getImage();
        if (imageLocation != null && !imageLocation.equals("")) {
            ImageLoader.loadImage(context, imageLocation, holder.reorderImage);
        }

        // Listeners are created on every bind, so a recycled holder points at its current item.
        String message = buildStatusMessage(item);

        holder.removeIcon.setOnClickListener(new ReorderSelectListener(this, holder, item));

        holder.selectedIcon.setOnClickListener(new ReorderDeselectListener(this, holder));

        // Items without any change message are hidden
        if (message != "") {
            holder.itemView.setVisibility(View.VISIBLE);
            // The message text is parsed as HTML before display.
            holder.changedMessage.setText(Html.fromHtml(message));
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the given list by reference; nothing is notified here.
     */
    public void setItems(List<CartReOrderItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ReorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_reorder_item, null);
        return new ReorderViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class ReorderViewHolder extends RecyclerView.ViewHolder {
        ImageView reorderImage;
        ImageView selectedIcon;
        ImageView removeIcon;
        TextView changedMessage;

        public ReorderViewHolder(View view) {
            super(view);

            this.reorderImage = view.findViewById(R.id.cartReorderImage);
            this.selectedIcon = view.findViewById(R.id.selectedItem);
            this.removeIcon = view.findViewById(R.id.selectToRemoveItem);
            this.changedMessage = view.findViewById(R.id.cartChangedMessage);
        }
    }
}
