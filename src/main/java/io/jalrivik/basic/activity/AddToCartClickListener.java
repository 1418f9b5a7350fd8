/*
 * ProductDetailActivity builds this listener for the add-to-cart dialog's button. On a click it
 * reads the current selections back from the activity and from the dialog's views, assembles a
 * CartItem and hands it to CartHelper. After the add, the cart animation, the optional analytics
 * and the cart summary update run in that order, and then the dialog closes.
 */
package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Collections;

/**
 * Adds the configured item to the cart once every add-on has its minimum of selections: the
 * variant, add-ons, quantity, note and group member chosen in the dialog. The cart bar follows and
 * the dialog closes.
 */
class AddToCartClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final ProductCache product;
    final Dialog dialog;

    AddToCartClickListener(ProductDetailActivity activity, ProductCache product, Dialog dialog) {
        this.activity = activity;
        this.product = product;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When validation fails nothing is added and the dialog stays open.
        if (!activity.validateAllAddons(activity.getCartAddons(), product)) {
            return;
        }
        // Read once and used both for the item and for the analytics events below, so both report
        // the same number.
        int quantity = activity.getQuantity(dialog);
        CartItem cartItem = new CartItem();
        cartItem.setProductId(product.getProductId());
        cartItem.setProductName(product.getName());
        cartItem.setQuantity(quantity);
        cartItem.setVariant(activity.getCartVariant());
        cartItem.setAddons(activity.getCartAddons());
        // Only the first image is kept. A product without images leaves the item's image unset.
        if (!product.getImages().isEmpty()) {
            cartItem.setImage(product.getImages().get(0).getVal());
        }
        cartItem.setCurrency(activity.getBusinessInfo().getCurrency().getSymbol());
        // The owner is recorded only while the dialog's group-order section is visible. It is
        // stored as a one-element list holding the text shown in itemOwnerNames.
        if (dialog.findViewById(R.id.add2CartGroupOrderView).getVisibility() == View.VISIBLE) {
            cartItem.setOwners(Collections.singletonList(((TextView) dialog.findViewById(R.id.itemOwnerNames)).getText().toString()));
        }
        String note = activity.getSpecialInstructions(dialog);
        // A blank note is stored as null, so an item without instructions carries no empty note.
        cartItem.setNote(note.isEmpty() ? null : note);
        CartHelper.addItem(activity, cartItem);
        ProductsActivity.showCartAddAnimation();

        if (BusinessHelper.isGoogleAnalyticsEnabled(activity)) {
            activity.logAddToCartAnalytics(product, quantity);
        }
        if (BusinessHelper.isFacebookAnalyticsEnabled(activity)) {
            activity.logAddToCartFacebookEvent(product, quantity);
        }
        // The summary is refreshed before dismissing, so the bar already shows the new item when
        // the dialog goes.
        activity.updateCartSummary();
        dialog.dismiss();
    }
}
