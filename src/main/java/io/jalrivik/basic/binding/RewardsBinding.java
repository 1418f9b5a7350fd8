/*
 * Maps a rewards screen layout onto RewardsBindingBase. mapBindings fills an 11-slot array from
 * the root using the ID table. The private constructor casts slots 1 to 10 and passes them in the
 * base's parameter order, and slot 0 is the root RelativeLayout. There are no includes, variables
 * or observable fields, so the dirty flag only records a requested rebind, which executeBindings
 * clears.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.util.widget.RalewayTextView;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class RewardsBinding extends RewardsBindingBase {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.manualRewardsAdding, 2);
        sViewsWithIds.put(R.id.forgotRewardRedeem, 3);
        sViewsWithIds.put(R.id.rewardsViewpagerRecylerView, 4);
        sViewsWithIds.put(R.id.fetchingRewardsLayout, 5);
        sViewsWithIds.put(R.id.messageImage, 6);
        sViewsWithIds.put(R.id.progressCircle, 7);
        sViewsWithIds.put(R.id.messageMainText, 8);
        sViewsWithIds.put(R.id.messageSubText, 9);
        sViewsWithIds.put(R.id.emptyRewardsLayout, 10);
    }

    private final RelativeLayout mRoot;

    private long mDirtyFlags = -1L;

    public RewardsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RewardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. forgotRewardRedeem in slot 3 is cast to Button
        // and passed fourth as forgotRewardRedeemBtn, and rewardsViewpagerRecylerView in slot 4
        // becomes the last argument, rewardsViewPagerRecyclerView.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LinearLayout) bindings[10], (LinearLayout) bindings[5], (Button) bindings[3], (LinearLayout) bindings[2], (ImageView) bindings[6], (RalewayTextView) bindings[8], (TextView) bindings[9], (ProgressBar) bindings[7],
                (RecyclerView) bindings[4]);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Any non-zero value keeps hasPendingBindings true until executeBindings clears it.
        synchronized (this) {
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
        // No observed change asks for a rebind.
        return false;
    }
}
