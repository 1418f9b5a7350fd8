/*
 * Maps a sign-out layout onto SignOutBindingBase. mapBindings fills a 4-slot array from the root,
 * slots 1 to 3 are cast and passed by position, and slot 0 is the root ConstraintLayout. The dirty
 * flag only records that a rebind was asked for; executeBindings clears it and writes to no view.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.jalrivik.basic.util.widget.RalewayTextView;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class SignOutBinding extends SignOutBindingBase {

    /**
     * Null because this layout includes nothing.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sign_out_screen_background, 1);
        sViewsWithIds.put(R.id.linearLayout2, 2);
        sViewsWithIds.put(R.id.signoutMessageTextView, 3);
    }
    private final ConstraintLayout mRoot;

    private long mDirtyFlags = -1L;

    public SignOutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SignOutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is not slot order: linearLayout2 in slot 2 goes first as a LinearLayout,
        // and sign_out_screen_background in slot 1 is cast to ImageView.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (ImageView) bindings[1], (RalewayTextView) bindings[3]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // A non-zero value keeps hasPendingBindings true until the next pass.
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
        // Reading and clearing under one lock keeps a concurrent invalidateAll from being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
