/*
 * Abstract data-binding holder for the promo code views. The constructor receives the layout's
 * views in a fixed order and keeps six of them in public final fields for the code that reads
 * them. No binding variables are declared, so setVariable always reports the id as unknown, and
 * field changes never mark the binding for a rebind.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for the promo code binding. The fields carry the names the order summary reads, each for
 * the layout view passed in the same place (applyPromoCode is applyPromoCodeBtn, promoCode is
 * promoCodeInput, progressArea is promoCodeProgress, promoDiscountArea is promoCodeAppliedView,
 * promoCodeSuccessValue is appliedPromoCodeText, promoDiscountValue is promoDiscountContent).
 */
public abstract class PromoCodeBindingBase extends ViewDataBinding {
    public final TextView applyPromoCodeBtn;
    public final EditText promoCodeInput;
    public final LinearLayout promoCodeProgress;
    public final LinearLayout promoCodeAppliedView;
    public final TextView appliedPromoCodeText;
    public final TextView promoDiscountContent;

    /**
     * The argument order must match what the generated subclass passes. Swapping two views of the
     * same type would still compile but would put the wrong view into a field.
     */
    protected PromoCodeBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                   ImageView addonSelected, TextView applyPromoCode, TextView checkoutProcessingText,
                                   LinearLayout progressArea, EditText promoCode, TextView promoCodeSubHeader,
                                   TextView promoCodeSuccessValue, LinearLayout promoDiscountArea, TextView promoDiscountValue) {
        // The binding component, root and local field count go to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.applyPromoCodeBtn = applyPromoCode;
        this.promoCodeInput = promoCode;
        this.promoCodeProgress = progressArea;
        this.promoCodeAppliedView = promoDiscountArea;
        this.appliedPromoCodeText = promoCodeSuccessValue;
        this.promoDiscountContent = promoDiscountValue;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // false tells the binding framework that this variable id is not one of the layout's.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // false means no observed field change ever marks the binding dirty.
        return false;
    }
}
