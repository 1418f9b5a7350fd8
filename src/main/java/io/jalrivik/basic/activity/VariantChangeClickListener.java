/*
 * Opens a chooser that lists the activity's visible variant types by name. On a pick, it records
 * the type as the cart variant and updates the dialog's name, SKU and price texts. The names array
 * and the pick both index visibleVariantTypes, so that list must not change while the chooser is
 * open.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.cache.ProductVariantCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Lets the customer pick another visible variant. The pick becomes the cart variant (at its
 * promotional price while that is valid, as in rebuildCartItems) and the dialog prices follow.
 */
class VariantChangeClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final ProductVariantCache variant;
    final TextView skuText;
    final Resources resources;
    final boolean includeTax;
    final TextView nameText;
    final TextView priceText;
    final Dialog dialog;

    VariantChangeClickListener(ProductDetailActivity activity, ProductVariantCache variant, TextView skuText, Resources resources, boolean includeTax, TextView nameText, TextView priceText, Dialog dialog) {
        this.activity = activity;
        this.variant = variant;
        this.skuText = skuText;
        this.resources = resources;
        this.includeTax = includeTax;
        this.nameText = nameText;
        this.priceText = priceText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty visibleVariantTypes gives a chooser with a title and no items.
        String[] names = new String[activity.visibleVariantTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.visibleVariantTypes.get(i).getName();
        }
        // The variant's name is filled into the string resource's format placeholder to make the
        // title.
        new AlertDialog.Builder(activity)
                .setTitle(String.format(resources.getString(R.string.product_screen_add2cart_type_choose_prefix), variant.getName()))
                .setItems(names, (chooser, which) -> selectVariant(activity.visibleVariantTypes.get(which)))
                .show();
    }

    private void selectVariant(ProductVariantTypeCache type) {
        CartItemVariant cartItemVariant = new CartItemVariant();
        cartItemVariant.setLabel(variant.getName());
        cartItemVariant.setTypeName(type.getName());
        cartItemVariant.setTypeSku(type.getSku());
        cartItemVariant.setPrice(type.getPromotionalPrice() != null && CommonHelper.validatePromoPeriod(type.getPromotionalPrice()) ? type.getPromotionalPrice().getAmount() : type.getPrice().getAmount());
        activity.setCartVariant(cartItemVariant);

        nameText.setText(type.getName());
        skuText.setText(type.getSku());
        // The shown price is built from the type's regular amount, run through getTaxIncludedPrice
        // with the product's tax percentage and the includeTax flag, then formatted and given the
        // currency.
        double variantPrice = CommonHelper.getTaxIncludedPrice(type.getPrice().getAmount(), activity.productSummary.getTaxPercentage(), includeTax);
        priceText.setText(AppUtils.withCurrency(activity, AppUtils.formatPrice(String.valueOf(variantPrice))));
        // This call comes last, after setCartVariant, so the dialog totals read the new pick.
        activity.refreshDialogPrices(dialog);
    }
}
