/*
 * Turns server errors about insufficient stock into display rows. Each PRODUCT_STOCK_INSUFFICIENT
 * error's correlation id names a product and a variant; the product is looked up in the business
 * cache given to the constructor, and a CartStockItem gets its name, first image and a formatted
 * price with tax added when the business is tax-inclusive. Errors of other types are ignored.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.response.ErrorMessage;
import io.jalrivik.basic.util.helper.dao.CartStockItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CartStockHelper {

    private BusinessCacheHelper businessCacheHelper;

    public CartStockHelper(BusinessCacheHelper businessCacheHelper) {
        this.businessCacheHelper = businessCacheHelper;
    }

    private CartStockItem getCartStockItem(String productId, String variantId, ProductCache productCache, Context context) {
        CartStockItem cartStockItem = new CartStockItem();
        cartStockItem.setProductId(productId);
        cartStockItem.setVariantId(variantId);
        // A product no longer in the cache is listed by its ids alone.
        if (productCache == null || !productCache.isValid()) {
            return cartStockItem;
        }

        // Only the first image is used.
        if (productCache.isValid() && productCache.getImages().size() > 0) {
           cartStockItem.setImageUrl(productCache.getImages().get(0).getVal());
        }
        double basePrice = 0;
        // The base price stays 0 when no variant SKU matches, and the last matching variant wins.
        // A promotional price is used only while its period is current.
        for (ProductVariantTypeCache variantTypeCache : productCache.getVariants().getTypes()) {
            if (variantTypeCache.getSku().equals(variantId)) {
                basePrice = (variantTypeCache.getPromotionalPrice() != null && CommonHelper.validatePromoPeriod(variantTypeCache.getPromotionalPrice())) ? variantTypeCache.getPromotionalPrice().getAmount() : variantTypeCache.getPrice().getAmount();
            }
        }
        cartStockItem.setPrice(AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(getTaxIncludedPrice(productCache, basePrice, context)))));
        cartStockItem.setProductName(productCache.getName());
        return cartStockItem;
    }

    private double getTaxIncludedPrice(ProductCache productCache, double basePrice, Context context) {
                /*Set the price considering the tax*/
        boolean taxInclusive = BusinessHelper.isBusinessTaxInclusive(context);
        return CommonHelper.getTaxIncludedPrice(basePrice, productCache.getTaxPercentage(), taxInclusive);
    }

    public List<CartStockItem> getCartStockItems(Context context, List<ErrorMessage> errorMessages) {
        List<CartStockItem> cartStockItems = new ArrayList<>();
         /*Collect the items with insufficient stock*/
        for (ErrorMessage stockError : errorMessages) {
            if (stockError.getType().equals(ErrorMessage.ErrorMessageType.PRODUCT_STOCK_INSUFFICIENT)) {
                // The id is split on a literal "|", since an unquoted pipe is regex alternation.
                // It must have at least two parts: product id, then variant id.
                String[] correlationIds = stockError.getCorrelationId().split(Pattern.quote("|"));
                String productId = correlationIds[0];
                String variantId = correlationIds[1];
                ProductCache productCache = businessCacheHelper.findProductById(productId);
                CartStockItem cartStockItem = getCartStockItem(productId, variantId, productCache, context);
                cartStockItems.add(cartStockItem);
            }
        }

        return cartStockItems;
    }

}
