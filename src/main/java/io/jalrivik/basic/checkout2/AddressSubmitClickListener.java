package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Hands the typed address and suburb to submitAddress, together with the parent's suburb, city,
 * state and country fields and the postcode view.
 */
class AddressSubmitClickListener implements View.OnClickListener {
    final EditText addressEdit;
    final EditText suburbEdit;
    final BaseCheckoutFragment parent;
    final TextView postcodeView;

    AddressSubmitClickListener(BaseCheckoutFragment parent, EditText addressEdit, EditText suburbEdit, TextView postcodeView) {
        this.parent = parent;
        this.addressEdit = addressEdit;
        this.suburbEdit = suburbEdit;
        this.postcodeView = postcodeView;
    }

    @Override
    public void onClick(View v) {
        parent.submitAddress(addressEdit, suburbEdit, parent.suburbView, parent.cityField, parent.stateView, postcodeView, parent.countryField);
    }
}
