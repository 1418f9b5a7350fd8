/*
 * Lists the types of one add-on in the add-on dialog and shows which sub-type is picked for each.
 * The selections map, keyed by type name and holding a sub-type SKU, is the shared state. getView
 * reads it on every bind, so setSelections or the caller's own edits change what the next bind
 * shows. Rows appear only after setAddOnCache supplies a cache that reports itself valid. The
 * context must be a ProductDetailActivity, since getView casts it.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;
import java.util.Map;

public class AddonTypeAdapter extends BaseAdapter {
    List<ProductAddOnTypeCache> addOnTypes;
    Context context;
    /**
     * Maps a type name to its chosen sub-type SKU; a type with no entry counts as unpicked.
     */
    Map<String, String> selections;
    private ProductAddOnCache addOnCache;
    /**
     * Read once in the constructor, so a change to that setting shows only in a newly built
     * adapter.
     */
    private boolean priceHidden;
    LayoutInflater inflater;

    public AddonTypeAdapter(Context context, List<ProductAddOnTypeCache> addonTypes, Map<String, String> selections) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addOnTypes = addonTypes;
        this.selections = selections;
        this.priceHidden = BusinessHelper.OrderHeadConfigs.isProductDetailPagePriceDisabled(this.context);
    }

    /**
     * Linear scan that returns the first sub-type whose SKU equals skuId, or null when none
     * matches or the list is empty.
     */
    public ProductAddOnSubTypeCache findSubType(List<ProductAddOnSubTypeCache> subTypes, String skuId) {
        ProductAddOnSubTypeCache selectedSubType = null;
        for (ProductAddOnSubTypeCache each : subTypes) {
            if (each.getSku().equals(skuId)) {
                selectedSubType = each;
                break;
            }
        }

        return selectedSubType;
    }

    public Map<String, String> getSelections() {
        return selections;
    }

    public void setAddOnCache(ProductAddOnCache addOnCache) {
        this.addOnCache = addOnCache;
    }

    public void setSelections(Map<String, String> selections) {
        this.selections = selections;
    }

    /**
     * Zero rows until setAddOnCache gives a valid cache, whatever addOnTypes holds.
     */
    public int getCount() {
        if (addOnCache != null && addOnCache.isValid()) {
            return addOnTypes.size();
        } else {
            return 0;
        }
    }

    public ProductAddOnTypeCache getItem(int position) {
        return addOnTypes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup vg) {
        if (v == null) {

            v = this.inflater.inflate(R.layout.add_2_cart_addon_dialog_item, vg, false);
        }

        ProductAddOnTypeCache addOnType = getItem(position);
        // Runs on each bind, before any view is filled.
        AppUtils.loadSettings(this.context);
        ProductDetailActivity activity = (ProductDetailActivity) this.context;

        TextView addOnTypeName = v.findViewById(R.id.addonTypeName);
        TextView addOnTypePrice = v.findViewById(R.id.addonTypePrice);
        TextView addOnSubTypeName = v.findViewById(R.id.addOnSubTypeName);
        TextView addOnSubTypePrice = v.findViewById(R.id.addOnSubTypeNamePrice);
        if (priceHidden) {
            addOnSubTypePrice.setVisibility(View.GONE);
        }
        ImageView selectedImageView = v.findViewById(R.id.addonSelected);
        ImageView unselectedImageView = v.findViewById(R.id.addonUnselected);
        // Looked up by type name, so two types with the same name share one selection.
        String selectedSubTypeId = selections.get(addOnType.getName());
        LinearLayout selectedSubTypeWrapper = v.findViewById(R.id.selectedAddOnSubTypeWrapper);
        LinearLayout changeButton = v.findViewById(R.id.add2CartChangeAddOnBtn);
        LinearLayout radioButtonWrapper = v.findViewById(R.id.radioButtonWrapper);


        addOnTypeName.setText(addOnType.getName());

        // With several sub-types, the selection shows as a name and price under a change button,
        // and the radio and type price are hidden.
        if (addOnType.getSubTypes().size() > 1) {
            radioButtonWrapper.setVisibility(View.GONE);
            addOnTypePrice.setVisibility(View.GONE);
            changeButton.setVisibility(View.VISIBLE);
            // When there is an entry, the SKU is resolved against this type's sub-types to get the
            // name and amount. For example, a sub-type priced 1.25 gives "1.25" for formatting.
            if (selectedSubTypeId != null) {
                ProductAddOnSubTypeCache selectedSubType = findSubType(addOnType.getSubTypes(), selectedSubTypeId);
                selectedSubTypeWrapper.setVisibility(View.VISIBLE);
                String addOnSubPriceString = AppUtils.formatPrice(String.valueOf(selectedSubType.getPrice().getAmount()));

                addOnSubTypePrice.setText(AppUtils.withCurrency(context, addOnSubPriceString));
                if (priceHidden) {
                    addOnSubTypePrice.setVisibility(View.GONE);
                }
                addOnSubTypeName.setText(selectedSubType.getName());
            } else {
                selectedSubTypeWrapper.setVisibility(View.GONE);
            }
        } else {
            // With a single sub-type, the radio mark and type price are shown, and the change
            // button and selected wrapper are hidden.
            radioButtonWrapper.setVisibility(View.VISIBLE);
            if (priceHidden) {
                addOnTypePrice.setVisibility(View.GONE);
            } else {
                addOnTypePrice.setVisibility(View.VISIBLE);
            }
            changeButton.setVisibility(View.GONE);
            selectedSubTypeWrapper.setVisibility(View.GONE);
            ProductAddOnSubTypeCache selectedSubType;
            // The price comes from the selected sub-type when there is a selection, otherwise from
            // the first sub-type, so the row shows a price either way.
            if (selectedSubTypeId != null) {
                selectedSubType = findSubType(addOnType.getSubTypes(), selectedSubTypeId);
                selectedImageView.setVisibility(View.VISIBLE);
                unselectedImageView.setVisibility(View.GONE);
            } else {
                selectedImageView.setVisibility(View.GONE);
                unselectedImageView.setVisibility(View.VISIBLE);
                selectedSubType = addOnType.getSubTypes().get(0);
            }
            String addOnSubPriceString = AppUtils.formatPrice(String.valueOf(selectedSubType.getPrice().getAmount()));
            addOnTypePrice.setText(AppUtils.withCurrency(context, addOnSubPriceString));
        }

        return v;
    }
}
