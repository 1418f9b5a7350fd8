/*
 * Forwards a click on the address area to the checkout fragment's handleAddressFieldsClick,
 * passing the address input fields and their companion views that were captured when the listener
 * was built.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Address field click listener
 */
class AddressFieldsClickListener implements View.OnClickListener {

    /**
     * The fragment that does the work; the listener keeps no state of its own beyond these
     * references.
     */
    final BaseCheckoutFragment fragment;
    final EditText addressLine1Field;
    final EditText addressLine2Field;
    final EditText cityField;
    final TextView cityView;
    final EditText stateField;
    final TextView stateView;
    final TextView zipCodeView;
    final EditText zipCodeField;


    AddressFieldsClickListener(BaseCheckoutFragment checkoutFragment,
                               EditText addressLine1Field, EditText addressLine2Field,
                               EditText cityField, TextView cityView, EditText stateField,
                               TextView stateView, TextView zipCodeView, EditText zipCodeField) {
        this.fragment = checkoutFragment;
        this.addressLine1Field = addressLine1Field;
        this.addressLine2Field = addressLine2Field;
        this.cityField = cityField;
        this.cityView = cityView;
        this.stateField = stateField;
        this.stateView = stateView;
        this.zipCodeView = zipCodeView;
        this.zipCodeField = zipCodeField;
    }

    @Override
    public void onClick(View view) {
        // Arguments go in the same order the constructor received them, except that zipCodeView
        // comes before zipCodeField here.
        fragment.handleAddressFieldsClick(addressLine1Field, addressLine2Field, cityField, cityView,
                stateField, stateView, zipCodeView, zipCodeField);
    }
}
