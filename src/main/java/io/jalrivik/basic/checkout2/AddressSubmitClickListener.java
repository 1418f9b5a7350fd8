package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Hands the typed address lines to submitAddress, together with the parent's suburb, city,
 * state and country fields and the postcode view.
 */
class AddressSubmitClickListener implements View.OnClickListener {
    final EditText line1;
    final EditText line2;
    final BaseCheckoutFragment parent;
    final TextView postcodeView;

    AddressSubmitClickListener(BaseCheckoutFragment parent, EditText line1, EditText line2, TextView postcodeView) {
        this.parent = parent;
        this.line1 = line1;
        this.line2 = line2;
        this.postcodeView = postcodeView;
    }

    @Override
    public void onClick(View v) {
        parent.submitAddress(line1, line2, parent.suburbView, parent.cityField, parent.stateView, postcodeView, parent.countryField);
    }
}
