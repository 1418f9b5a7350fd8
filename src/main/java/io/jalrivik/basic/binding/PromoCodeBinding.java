/*
 * Maps the promo-code layout onto PromoCodeBindingBase, the type that CheckoutBillBinding holds as
 * its include. mapBindings fills a 10-slot array from the root. Slots 1 to 9 are cast and passed
 * by position, and slot 0 is the root LinearLayout. The dirty flag only tracks that a rebind was
 * asked for; executeBindings clears it and writes to no view.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class PromoCodeBinding extends PromoCodeBindingBase {

    /**
     * Null because this layout includes nothing.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.promo_code_sub_header, 1);
        sViewsWithIds.put(R.id.promoCode, 2);
        sViewsWithIds.put(R.id.promoCodeSuccessValue, 3);
        sViewsWithIds.put(R.id.applyPromoCode, 4);
        sViewsWithIds.put(R.id.progressArea, 5);
        sViewsWithIds.put(R.id.checkoutProcessingText, 6);
        sViewsWithIds.put(R.id.promoDiscountArea, 7);
        sViewsWithIds.put(R.id.addonSelected, 8);
        sViewsWithIds.put(R.id.promoDiscountValue, 9);
    }
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public PromoCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PromoCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. For example, addonSelected in slot 8 is cast to
        // ImageView and passed first, while applyPromoCode in slot 4 is cast to TextView, not
        // Button.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (TextView) bindings[4], (TextView) bindings[6], (LinearLayout) bindings[5], (EditText) bindings[2], (TextView) bindings[1], (TextView) bindings[3], (LinearLayout) bindings[7], (TextView) bindings[9]);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // When an instance of this class is the checkout bill's include, the parent's
            // invalidateAll calls this method, and the parent's pass later runs executeBindings
            // here.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock keeps a concurrent invalidateAll from being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
