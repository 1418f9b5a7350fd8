/*
 * Holds public final references to 35 views of the checkout bill layout and to the included
 * promo-code binding, so screen code can reach them directly. The constructor stores only what a
 * subclass passes by position and registers the include as a contained binding; it searches the
 * view tree for nothing itself. No variables or observable fields are bound: setVariable and
 * onFieldChange both always return false, so data never marks this binding dirty.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class CheckoutBillBindingBase extends ViewDataBinding {
    /**
     * The three buttons are exposed for callers to attach listeners; none is set in this class.
     */
    public final Button addTipAmountBtn;
    public final Button changeTipAmountBtn;
    public final Button checkoutBillRetryBtn;
    public final TextView checkoutLoadingText;
    /**
     * Each field is assigned once in the constructor and never changes. It holds the view found
     * when the layout was mapped, or null if that slot was left empty.
     */
    public final LinearLayout contentView;
    public final TextView deliveryChargeAmount;
    public final LinearLayout deliveryChargeArea;
    public final TextView deliveryChargeHeader;
    public final TextView discountAmount;
    public final TextView discountText;
    public final LinearLayout discountView;
    public final TextView grandTotalAmount;
    public final LinearLayout groupOrderAmountSummary;
    public final ImageView loadingImageView;
    public final LinearLayout loadingRetryView;
    public final ListView orderItems;
    public final TextView orderSubTotal;
    public final ProgressBar progressBar;
    /**
     * A child binding rather than a view. It is fed from slot 2 of the subclass's bindings array
     * and keeps its own pending state, which the subclass checks and executes together with its
     * own.
     */
    public final PromoCodeBindingBase promoCodeInclude;
    public final LinearLayout promoCodeArea;
    public final TextView promoDiscountAmount;

    public final TextView promoDiscountText;
    public final LinearLayout promoDiscountView;
    public final TextView serviceChargeAmount;
    public final LinearLayout serviceChargeArea;
    public final TextView serviceChargeText;
    public final TextView shippingChargeAmount;
    public final LinearLayout shippingChargeArea;

    public final TextView shippingChargeHeader;
    public final TextView taxAmount;
    public final LinearLayout taxArea;
    public final TextView taxText;
    /**
     * Filled from the view whose ID is tipAmountTxt, which is slot 26 in the subclass's mapping.
     */
    public final TextView tipAmountText;
    public final TextView tipCaptionText;
    public final LinearLayout tipSelectionControls;
    public final LinearLayout tipSelectionView;

    /**
     * Many parameters share the types TextView and LinearLayout, so a swapped argument still
     * compiles but stores the wrong view in the field.
     */
    protected CheckoutBillBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , Button addTipAmountBtn, Button changeTipAmountBtn, Button checkoutBillRetryBtn, TextView
            checkoutLoadingText, LinearLayout contentView, TextView deliveryChargeAmount, LinearLayout
            deliveryChargeArea, TextView deliveryChargeHeader, TextView discountAmount, TextView
            discountText, LinearLayout discountView, TextView grandTotalAmount, LinearLayout
            groupOrderAmountSummary, ImageView loadingImageView, LinearLayout loadingRetryView, ListView
            orderItems, TextView orderSubTotal, ProgressBar progressBar, PromoCodeBindingBase
            promoCodeInclude, LinearLayout promoCodeArea, TextView promoDiscountAmount, TextView
            promoDiscountText, LinearLayout promoDiscountView, TextView serviceChargeAmount, LinearLayout
            serviceChargeArea, TextView serviceChargeText, TextView shippingChargeAmount, LinearLayout
            shippingChargeArea, TextView shippingChargeHeader, TextView taxAmount, LinearLayout taxArea,
                                      TextView taxText, TextView tipAmountText, TextView tipCaptionText, LinearLayout
                                     tipSelectionControls, LinearLayout tipSelectionView) {
        // The Object parameter is cast to DataBindingComponent. Any other type throws
        // ClassCastException, while null passes the cast.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.addTipAmountBtn = addTipAmountBtn;
        this.changeTipAmountBtn = changeTipAmountBtn;
        this.checkoutBillRetryBtn = checkoutBillRetryBtn;
        this.checkoutLoadingText = checkoutLoadingText;
        this.contentView = contentView;
        this.deliveryChargeAmount = deliveryChargeAmount;
        this.deliveryChargeArea = deliveryChargeArea;
        this.deliveryChargeHeader = deliveryChargeHeader;
        this.discountAmount = discountAmount;
        this.discountText = discountText;
        this.discountView = discountView;
        this.grandTotalAmount = grandTotalAmount;
        this.groupOrderAmountSummary = groupOrderAmountSummary;
        this.loadingImageView = loadingImageView;
        this.loadingRetryView = loadingRetryView;
        this.orderItems = orderItems;
        this.orderSubTotal = orderSubTotal;
        this.progressBar = progressBar;
        this.promoCodeInclude = promoCodeInclude;
        // Registering the include as contained links it to this binding, so the include's rebind
        // requests go through this binding instead of being scheduled on their own.
        setContainedBinding(this.promoCodeInclude);
        // The subclass passes slot 1 here, which is the container holding the promo code include.
        this.promoCodeArea = promoCodeArea;
        this.promoDiscountAmount = promoDiscountAmount;
        this.promoDiscountText = promoDiscountText;
        this.promoDiscountView = promoDiscountView;
        this.serviceChargeAmount = serviceChargeAmount;
        this.serviceChargeArea = serviceChargeArea;
        this.serviceChargeText = serviceChargeText;
        this.shippingChargeAmount = shippingChargeAmount;
        this.shippingChargeArea = shippingChargeArea;
        this.shippingChargeHeader = shippingChargeHeader;
        this.taxAmount = taxAmount;
        this.taxArea = taxArea;
        this.taxText = taxText;
        this.tipAmountText = tipAmountText;
        this.tipCaptionText = tipCaptionText;
        this.tipSelectionControls = tipSelectionControls;
        this.tipSelectionView = tipSelectionView;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables are declared, so every variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells ViewDataBinding that the reported change needs no rebind.
        return false;
    }

}
