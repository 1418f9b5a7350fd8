/*
 * Opens the fragment's address selection dialog for choosing a state. The state list is fetched
 * from the fragment's location helper on every click, so it reflects the helper's current data.
 * The dialog is tagged with the CHANGE_STATE change type, and the city, zip code, zip layout and
 * zip description views are handed along with the state view.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.BusinessDeliveryChangeType;

import java.util.List;

/**
 * This class will be used to call state select
 */
class StateSelectClickListener implements View.OnClickListener {

    final BaseCheckoutFragment fragment;
    final TextView zipCodeView;
    final TextView stateView;
    final LinearLayout zipCodeLayout;
    final TextView cityView;
    final TextView zipDescriptionView;

    StateSelectClickListener(BaseCheckoutFragment checkoutFragment, TextView stateView,
                             TextView cityView, TextView zipCodeView, LinearLayout zipCodeLayout,
                             TextView zipDescriptionView) {
        this.fragment = checkoutFragment;
        this.stateView = stateView;
        this.cityView = cityView;
        this.zipCodeView = zipCodeView;
        this.zipCodeLayout = zipCodeLayout;
        this.zipDescriptionView = zipDescriptionView;
    }

    @Override
    public void onClick(View view) {
        List<String> states = fragment.locationHelper.getStateList();
        // stateView is the view the selection goes into; the other views are passed through to
        // showAddressSelectionDialog unchanged.
        fragment.showAddressSelectionDialog(view, "Select State", stateView, states,
                BusinessDeliveryChangeType.CHANGE_STATE.name(), cityView, zipCodeView,
                zipCodeLayout, zipDescriptionView);
    }
}
