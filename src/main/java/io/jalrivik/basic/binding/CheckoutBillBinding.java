/*
 * Connects a checkout bill layout to its binding. Static tables map view IDs and one included
 * layout to slots in the array that mapBindings fills from the inflated root. The private
 * constructor casts each slot to its view type and passes it by position to
 * CheckoutBillBindingBase. invalidateAll, hasPendingBindings and executeBindings each handle this
 * binding's own dirty flags and then pass on to the included promo-code binding. No data variables
 * are bound, so a rebind clears the flags and runs the include, and nothing more.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class CheckoutBillBinding extends CheckoutBillBindingBase {

    /**
     * The size 37 matches the bindings array length given to mapBindings, which covers slots 0 to
     * 36.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(37);

    static {
        // the promo code template is included inside the view at index 1
        sIncludes.setIncludes(1, new String[]{"checkout_promo_code_template"}, new int[]{2}, new int[]{R.layout
                .checkout_promo_code_template});
    }

    /**
     * Maps each view ID to its slot in the bindings array. Every entry here lies between 3 and 36:
     * slot 0 is the root, slot 1 is the container of the include and slot 2 holds the included
     * binding itself.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentView, 3);
        sViewsWithIds.put(R.id.groupOrderAmountSummary, 4);
        sViewsWithIds.put(R.id.orderItems, 5);
        sViewsWithIds.put(R.id.orderSubTotal, 6);
        sViewsWithIds.put(R.id.deliveryChargeArea, 7);
        sViewsWithIds.put(R.id.deliveryChargeHeader, 8);
        sViewsWithIds.put(R.id.deliveryChargeAmount, 9);
        sViewsWithIds.put(R.id.shippingChargeArea, 10);
        sViewsWithIds.put(R.id.shippingChargeHeader, 11);
        sViewsWithIds.put(R.id.shippingChargeAmount, 12);
        sViewsWithIds.put(R.id.taxArea, 13);
        sViewsWithIds.put(R.id.taxText, 14);
        sViewsWithIds.put(R.id.taxAmount, 15);
        sViewsWithIds.put(R.id.serviceChargeArea, 16);
        sViewsWithIds.put(R.id.serviceChargeText, 17);
        sViewsWithIds.put(R.id.serviceChargeAmount, 18);
        sViewsWithIds.put(R.id.discountView, 19);
        sViewsWithIds.put(R.id.discountText, 20);
        sViewsWithIds.put(R.id.discountAmount, 21);
        sViewsWithIds.put(R.id.tipSelectionView, 22);
        sViewsWithIds.put(R.id.tipCaptionText, 23);
        sViewsWithIds.put(R.id.tipSelectionControls, 24);
        sViewsWithIds.put(R.id.changeTipAmountBtn, 25);
        sViewsWithIds.put(R.id.tipAmountTxt, 26);
        sViewsWithIds.put(R.id.addTipAmountBtn, 27);
        sViewsWithIds.put(R.id.promoDiscountView, 28);
        sViewsWithIds.put(R.id.promoDiscountText, 29);
        sViewsWithIds.put(R.id.promoDiscountAmount, 30);
        sViewsWithIds.put(R.id.grandTotalAmount, 31);
        sViewsWithIds.put(R.id.loadingRetryView, 32);
        sViewsWithIds.put(R.id.progressBar, 33);
        sViewsWithIds.put(R.id.loadingImageView, 34);
        sViewsWithIds.put(R.id.checkoutLoadingText, 35);
        sViewsWithIds.put(R.id.checkoutBillRetryBtn, 36);
    }

    private final ScrollView mRoot;

    /**
     * Starts with all bits set, so the binding reads as pending even before the constructor's
     * invalidateAll replaces the value.
     */
    private long mDirtyFlags = -1L;

    public CheckoutBillBinding(DataBindingComponent bindingComponent, View root) {
        // For example, mapBindings puts the view with ID tipAmountTxt into slot 26, and the
        // private constructor casts it to TextView and passes it as the base's tipAmountText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private CheckoutBillBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Each cast must
        // match the view's real type in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 1, (Button) bindings[27], (Button) bindings[25], (Button) bindings[36], (TextView) bindings[35], (LinearLayout) bindings[3], (TextView) bindings[9], (LinearLayout) bindings[7], (TextView) bindings[8], (TextView) bindings[21], (TextView) bindings[20], (LinearLayout) bindings[19], (TextView) bindings[31], (LinearLayout) bindings[4], (ImageView) bindings[34], (LinearLayout) bindings[32], (ListView) bindings[5], (TextView) bindings[6], (ProgressBar) bindings[33], (PromoCodeBindingBase) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[30], (TextView) bindings[29], (LinearLayout) bindings[28], (TextView) bindings[18], (LinearLayout) bindings[16], (TextView) bindings[17], (TextView) bindings[12], (LinearLayout) bindings[10], (TextView) bindings[11], (TextView) bindings[15], (LinearLayout) bindings[13], (TextView) bindings[14], (TextView) bindings[26], (TextView) bindings[23], (LinearLayout) bindings[24], (LinearLayout) bindings[22]);
        this.mRoot = (ScrollView) bindings[0];
        // Slot 1 has no ID entry, so it is matched by its tag. The root tag and that tag are
        // cleared once mapping is done, and setRootTag then stores this binding on the root view.
        this.mRoot.setTag(null);
        this.promoCodeArea.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings true; executeBindings does not test
            // single bits.
            mDirtyFlags = 0x2L;
        }
        // The include is invalidated before requestRebind, so the scheduled pass finds it dirty
        // and runs it again through executeBindingsOn.
        this.promoCodeInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending means that either this binding's own flags or the included binding still have
        // work to do.
        if (promoCodeInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the clear happen under the same lock as invalidateAll, so an invalidation
        // cannot slip in between them and be wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings as part of this pass; no view of this
        // layout is written here.
        executeBindingsOn(this.promoCodeInclude);
    }
}
