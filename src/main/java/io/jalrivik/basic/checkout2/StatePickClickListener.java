/*
 * Opens the state picker for the selected country. It uses the states cached on the parent under
 * the country code, or else AppUtils.getStates. With no country selected the tap does nothing.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

import java.util.List;

import io.jalrivik.basic.common.AppUtils;

class StatePickClickListener implements View.OnClickListener {
    final BaseCheckoutFragment parent;

    StatePickClickListener(BaseCheckoutFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.selectedCountry != null) {
            List addressUnits;
            // Falls back to the bundled state list when none is cached for the country
            if (parent.statesByCountry.get(parent.selectedCountry.getCode()) == null) {
                // The fetched list is not stored in statesByCountry, so a country with no cached
                // entry is looked up again on every tap.
                addressUnits = AppUtils.getStates(parent.getContext(), parent.selectedCountry.getCode());
            } else {
                addressUnits = parent.statesByCountry.get(parent.selectedCountry.getCode());
            }
            parent.showStateDialog("Select State", parent.stateView, addressUnits);
        }
    }
}
