/*
 * Maps the reward selection dialog layout onto RewardSelectionDialogBindingBase. mapBindings fills
 * a 6-slot array from the root. Slots 1 to 5 are cast and passed in the base's parameter order,
 * and slot 0 is kept as the root RelativeLayout. No variables or observable fields exist, so
 * invalidation only sets a flag that executeBindings clears.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class RewardSelectionDialogBinding extends RewardSelectionDialogBindingBase {

    /**
     * Null because the dialog layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialogBoxHeader, 1);
        sViewsWithIds.put(R.id.dialogTitle, 2);
        sViewsWithIds.put(R.id.add2CartDialogClose, 3);
        sViewsWithIds.put(R.id.selectionList, 4);
        sViewsWithIds.put(R.id.rewardSelectionCompleteBtn, 5);
    }

    private final RelativeLayout mRoot;

    private long mDirtyFlags = -1L;

    public RewardSelectionDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RewardSelectionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, add2CartDialogClose is mapped to slot 3, cast to ImageView and passed first
        // as addToCartCloseImage; selectionList in slot 4 becomes the RecyclerView passed last.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (LinearLayout) bindings[1], (TextView) bindings[2],
                (Button) bindings[5], (RecyclerView) bindings[4]);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A non-zero value keeps hasPendingBindings true until the next pass.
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
        // The read and the clear happen under one lock, so an invalidation cannot fall between
        // them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since none is declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed change asks for a rebind.
        return false;
    }
}
