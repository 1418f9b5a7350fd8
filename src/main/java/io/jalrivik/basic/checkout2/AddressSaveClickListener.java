/*
 * Saves the address from the dialog's fields through the checkout fragment, then, when delivery
 * time is disabled for the business, refreshes the fragment's delivery time text with a
 * suggestion. All views, the address template, the address type and the dialog are captured at
 * construction and handed to saveAddress unchanged.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.rest.domain.AddressTemplate;
import io.jalrivik.basic.util.helper.BusinessHelper;

/**
 * This click listener class will be used for save button click listener of address
 */
class AddressSaveClickListener implements View.OnClickListener {
    final String addressType;
    final EditText addressLine1Field;
    final BaseCheckoutFragment fragment;
    final EditText addressLine2Field;
    final EditText cityField;
    final TextView cityView;
    final EditText stateField;
    final TextView stateView;
    final EditText zipCodeField;
    final AddressTemplate addressTemplate;
    final AlertDialog dialog;
    final TextView errorView;
    final TextView warningMsgView;
    final LinearLayout warningMsgLayout;
    final LinearLayout errorLayout;
    final Button saveButton;

    AddressSaveClickListener(BaseCheckoutFragment checkoutFragment, EditText addressLine1Field,
                             EditText addressLine2Field, EditText cityField, TextView cityView,
                             EditText stateField, TextView stateView, EditText zipCodeField,
                             AddressTemplate addressTemplate, String addressType, AlertDialog alert,
                             TextView errorView, LinearLayout errorLayout,
                             TextView warningMsgView, LinearLayout warningMsgLayout,
                             Button saveButton) {
        this.fragment = checkoutFragment;
        this.addressLine1Field = addressLine1Field;
        this.addressLine2Field = addressLine2Field;
        this.cityField = cityField;
        this.cityView = cityView;
        this.stateField = stateField;
        this.stateView = stateView;
        this.zipCodeField = zipCodeField;
        this.addressTemplate = addressTemplate;
        this.addressType = addressType;
        this.dialog = alert;
        this.errorView = errorView;
        this.errorLayout = errorLayout;
        this.warningMsgView = warningMsgView;
        this.warningMsgLayout = warningMsgLayout;
        this.saveButton = saveButton;
    }

    @Override
    public void onClick(View view) {
        // fragment.currentAddress is read at click time rather than stored, so saveAddress gets
        // whatever address the fragment holds when the button is pressed.
        fragment.saveAddress(addressLine1Field, addressLine2Field, cityField, cityView, stateField,
                stateView, zipCodeField, addressTemplate, addressType, fragment.currentAddress, dialog,
                errorView, errorLayout, warningMsgView, warningMsgLayout, saveButton);
        // Runs only after saveAddress returns. The suggested delivery time is computed from the
        // configured maximum delivery time in minutes and written straight into deliveryTimeView.
        if (BusinessHelper.isDeliveryTimeDisabled(fragment.activity)) {
            fragment.deliveryTimeView.setText(fragment.deliveryTimeHelper.getSuggestedDeliveryTime(fragment.deliveryConfig.getMaxDeliveryTimeInMinutes()));
        }

    }
}
