/*
 * setBusinessInfo must come before validate, because a matched variant's price is looked up
 * through the business's duration groups and timezone. validate copies the cart line into a new
 * item and assumes the variant is gone. It then searches the catalogue variants and, on a match,
 * sets the new price and the status. Next it walks every catalogue add-on, type and sub-type
 * against every cart add-on, recording matches and counting them. Last, the count decides whether
 * any cart add-on vanished.
 */
package io.jalrivik.basic.util.helper.reorder.flow;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.reorder.CartAddonReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonSubTypesReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonTypeReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderPrice;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a cart line against its product in the local catalogue: REMOVED when its variant or one
 * of its add-ons is no longer offered, MODIFIED when a price changed (the variant's price is the
 * one of the business's current duration group), else UNMODIFIED.
 */
public class ProductBasicDetailsReOrderHandler {
    /**
     * Read by validate only when a variant matches; if setBusinessInfo was never called, that
     * match throws a NullPointerException.
     */
    private BusinessInfo businessInfo;

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public CartReOrderItem validate(ProductCache productCache, CartItem cartItem) {
        CartReOrderItem item = new CartReOrderItem();
        item.setProductId(cartItem.getProductId());
        item.setImage(cartItem.getImage());
        item.setQuantity(cartItem.getQuantity());
        // Pairs the cart's name with the catalogue's current name; a rename alone never changes
        // the status, since name is not checked.
        item.setName(new CartReOrderChangedItem(cartItem.getProductName(), productCache.getName()));
        String sku = cartItem.getVariant().getTypeSku();
        double oldPrice = cartItem.getVariant().getPrice();
        // Default as if the variant were gone: the updated sku is null and the new price equals
        // the old. The loop below replaces this and the status when it finds a match.
        item.setVariants(new CartReOrderItem.Variants(new CartReOrderItem.VariantType(new CartReOrderChangedItem(sku, null), new CartReOrderPrice(oldPrice, oldPrice))));
        item.setStatus(CartReOrderStatus.REMOVED);
        if (productCache.getVariants() != null) {
            for (ProductVariantTypeCache type : productCache.getVariants().getTypes()) {
                // Variant skus match ignoring case, while add-on skus below match exactly. If
                // several types match, the last one found wins.
                if (type.getSku().equalsIgnoreCase(sku)) {
                    // Example: a cart price of 4.50 and a group price of 4.00 give MODIFIED, while
                    // equal prices give UNMODIFIED. The comparison below is exact double equality.
                    double newPrice = CartHelper.getDurationGroupPrice(type, businessInfo.getDurationBasePriceGroups(), businessInfo.getTimezoneId());
                    item.setVariants(new CartReOrderItem.Variants(new CartReOrderItem.VariantType(new CartReOrderChangedItem(sku, type.getSku()), new CartReOrderPrice(oldPrice, newPrice))));
                    item.setStatus(oldPrice == newPrice ? CartReOrderStatus.UNMODIFIED : CartReOrderStatus.MODIFIED);
                }
            }
        }
        List<CartAddonReOrderItem> addons = new ArrayList<>();
        // Rises once for each pair of a catalogue sub-type and a cart add-on whose skus are equal.
        int matched = 0;
        // A product without add-ons yields an empty list; any add-on on the cart line then stays
        // unmatched, and the line ends up REMOVED.
        for (ProductAddOnCache addOn : productCache.getAddOns() == null ? new ArrayList<ProductAddOnCache>() : productCache.getAddOns()) {
            List<CartAddonTypeReOrderItem> types = new ArrayList<>();
            for (ProductAddOnTypeCache type : addOn.getTypes()) {
                List<CartAddonSubTypesReOrderItem> subtypes = new ArrayList<>();
                for (ProductAddOnSubTypeCache subType : type.getSubTypes()) {
                    // Each sub-type is tested against every cart add-on, so the output follows
                    // catalogue order, not cart order.
                    for (CartItemAddon cartAddon : cartItem.getAddons()) {
                        if (subType.getSku().equals(cartAddon.getAddonSku())) {
                            subtypes.add(new CartAddonSubTypesReOrderItem(new CartReOrderChangedItem(cartAddon.getAddonSku(), subType.getSku()),
                                    new CartReOrderPrice(cartAddon.getPrice(), subType.getPrice().getAmount())));
                            matched++;
                            // Only lifts UNMODIFIED to MODIFIED. A line already REMOVED because
                            // its variant was not found stays REMOVED, whatever the add-on prices.
                            if (item.getStatus() == CartReOrderStatus.UNMODIFIED && cartAddon.getPrice() != subType.getPrice().getAmount()) {
                                item.setStatus(CartReOrderStatus.MODIFIED);
                            }
                        }
                    }
                }
                // Types and add-on groups are added even with no matched sub-types, so the result
                // mirrors the whole catalogue add-on tree.
                types.add(new CartAddonTypeReOrderItem(type.getName(), subtypes));
            }
            addons.add(new CartAddonReOrderItem(addOn.getName(), types));
        }
        item.setAddons(addons);
        // Example: a cart line with 3 add-ons, of which 2 are found, gives matched 2 < 3, so the
        // line becomes REMOVED even if its variant and prices match.
        if (matched < cartItem.getAddons().size()) {
            item.setStatus(CartReOrderStatus.REMOVED);
        }
        return item;
    }
}
