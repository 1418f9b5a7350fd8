/*
 * Exposes ten views of the order-ID verification layout as public final fields, each set once from
 * the constructor argument at the same position. Only ViewDataBinding receives the component, root
 * and local field count; this class binds no data of its own.
 */
package io.jalrivik.basic.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.jalrivik.basic.util.widget.RalewayTextView;

public abstract class OrderIdVerifyBindingBase extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final LinearLayout difficultToFindOrderIdArea;
    public final LinearLayout fetchingLayout;
    public final LinearLayout innerLinearLayout;
    public final ImageView messageImage;
    /**
     * Typed as RalewayTextView, so the view in this slot must be that class or a subclass of it; a
     * plain TextView would fail the cast in the subclass.
     */
    public final RalewayTextView messageMainText;
    public final TextView messageSubText;
    public final EditText orderIdValue;
    public final ProgressBar progressCircle;
    public final Button verifyOrderIdForLoyalty;

    protected OrderIdVerifyBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout contentLayout, LinearLayout difficultToFindOrderIdArea, LinearLayout
            fetchingLayout, LinearLayout innerLinearLayout, ImageView messageImage,
                                       RalewayTextView messageMainText, TextView messageSubText, EditText
                                               orderIdValue, ProgressBar progressCircle, Button verifyOrderIdForLoyalty) {
        // The Object argument must be a DataBindingComponent or null, or the cast throws
        // ClassCastException.
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.difficultToFindOrderIdArea = difficultToFindOrderIdArea;
        this.fetchingLayout = fetchingLayout;
        this.innerLinearLayout = innerLinearLayout;
        this.messageImage = messageImage;
        this.messageMainText = messageMainText;
        this.messageSubText = messageSubText;
        this.orderIdValue = orderIdValue;
        this.progressCircle = progressCircle;
        this.verifyOrderIdForLoyalty = verifyOrderIdForLoyalty;
    }
}
