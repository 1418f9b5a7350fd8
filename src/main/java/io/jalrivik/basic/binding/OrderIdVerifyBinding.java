/*
 * Maps an order-ID verification layout onto OrderIdVerifyBindingBase. mapBindings fills an 11-slot
 * array from the root using the ID table. The private constructor casts slots 1 to 10 and passes
 * them in the base's parameter order, and slot 0 becomes the root RelativeLayout. With no
 * includes, variables or observable fields, the dirty flag only records that a rebind was asked
 * for, and executeBindings clears it without touching a view.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.util.widget.RalewayTextView;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class OrderIdVerifyBinding extends OrderIdVerifyBindingBase {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.fetchingLayout, 2);
        sViewsWithIds.put(R.id.messageImage, 3);
        sViewsWithIds.put(R.id.progressCircle, 4);
        sViewsWithIds.put(R.id.messageMainText, 5);
        sViewsWithIds.put(R.id.messageSubText, 6);
        sViewsWithIds.put(R.id.linearLayout, 7);
        sViewsWithIds.put(R.id.orderIdValue, 8);
        sViewsWithIds.put(R.id.difficultToFindOrderID, 9);
        sViewsWithIds.put(R.id.verifyOrderIdForLoyalty, 10);
    }

    private final RelativeLayout mRoot;

    private long mDirtyFlags = -1L;

    public OrderIdVerifyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private OrderIdVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. For example, difficultToFindOrderID is mapped to
        // slot 9, which is cast to LinearLayout and passed second as difficultToFindOrderIdArea; a
        // wrong cast throws ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LinearLayout) bindings[9], (LinearLayout) bindings[2], (LinearLayout) bindings[7], (ImageView) bindings[3], (RalewayTextView) bindings[5], (TextView) bindings[6], (EditText) bindings[8],
                (ProgressBar) bindings[4],
                (Button) bindings[10]);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings clears it.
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
        // The read and the clear share one lock, so a concurrent invalidateAll either lands before
        // the clear or leaves a new non-zero value after it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed change ever asks for a rebind.
        return false;
    }
}
