/*
 * Abstract data-binding holder that keeps three sign-out layout views in public final fields. The
 * fields are set once, by the constructor, from the views the generated subclass passes in.
 */
package io.jalrivik.basic.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.jalrivik.basic.util.widget.RalewayTextView;

/**
 * Holds the sign-out screen's views. The layout declares no variables, so nothing is ever set or
 * observed.
 */
public abstract class SignOutBindingBase extends ViewDataBinding {

    public final LinearLayout linearLayout2;
    public final ImageView signOutScreenBackground;
    public final RalewayTextView signoutMessageTextView;

    /**
     * The parameter order must match the generated subclass's call, or the views would end up in
     * the wrong fields.
     */
    protected SignOutBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 LinearLayout linearLayout2, ImageView signOutScreenBackground,
                                 RalewayTextView signoutMessageTextView) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout2 = linearLayout2;
        this.signOutScreenBackground = signOutScreenBackground;
        this.signoutMessageTextView = signoutMessageTextView;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // false tells the framework that this variable id is not handled here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // false means no field change triggers a rebind.
        return false;
    }
}
