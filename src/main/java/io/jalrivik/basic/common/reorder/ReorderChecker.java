/*
 * Compares a cart line saved earlier with the backend's re-order check of it. toCartItem finds the
 * saved line for a checked item, and unitPrice and latestPrice price the old and new versions.
 * hasChanges combines them to decide whether the user needs to see a difference. Everything is
 * static and reads the cart through CartHelper on each call.
 */
package io.jalrivik.basic.common.reorder;

import android.app.Activity;
import android.content.Context;

import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.reorder.CartAddonReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonSubTypesReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonTypeReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;

/**
 * Prices of a checked cart line: what the stored line costs and what it costs now.
 */
public final class ReorderChecker {

    private ReorderChecker() {
    }

    /** The stored cart line the checked item was made from (same product and variant). */
    public static CartItem toCartItem(CartReOrderItem item, Context context) {
        for (CartItem cartItem : CartHelper.getItems(context)) {
            // Redeemed lines are skipped. The first line whose product id matches and whose
            // variant SKU equals the item's old SKU wins, and null is returned when none does.
            if (!cartItem.isRedeemedItem() && cartItem.getProductId().equals(item.getProductId())
                    && cartItem.getVariant().getTypeSku().equals(item.getVariants().getTypes().getSku().getOld())) {
                return cartItem;
            }
        }
        return null;
    }

    /** One unit of the line: variant plus add-ons. */
    public static double unitPrice(CartItem cartItem) {
        double price = cartItem.getVariant().getPrice();
        for (CartItemAddon addon : cartItem.getAddons()) {
            price += addon.getPrice();
        }
        return price;
    }

    /** The line at today's prices: quantity times the new variant and add-on prices. */
    public static double latestPrice(CartReOrderItem item) {
        // For example, a new variant price of 5.0, add-on subtypes at 0.5 and 1.0, and quantity 2
        // give 2 × 6.5 = 13.0.
        double price = item.getVariants().getTypes().getPrice().getNewPrice();
        for (CartAddonReOrderItem addon : item.getAddons()) {
            for (CartAddonTypeReOrderItem type : addon.getTypes()) {
                for (CartAddonSubTypesReOrderItem subType : type.getSubtypes()) {
                    price += subType.getPrice().getNewPrice();
                }
            }
        }
        return item.getQuantity() * price;
    }

    /** Whether the user must be told: the product is gone, or the line costs something else now. */
    public static boolean hasChanges(CartReOrderItem item, Activity activity) {
        if (item.getStatus() == CartReOrderStatus.REMOVED) {
            return true;
        }
        CartItem cartItem = toCartItem(item, activity);
        // A line that can't be found counts as unchanged. Otherwise, a saved line of 2 at 6.0
        // (12.0) against a latest price of 13.0 reports a change.
        return cartItem != null && cartItem.getQuantity() * unitPrice(cartItem) != latestPrice(item);
    }
}
