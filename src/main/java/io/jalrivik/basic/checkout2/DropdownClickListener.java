/*
 * Click listener bound to one dynamic dropdown field: it holds the field's information and its
 * value view and hands both to the owning fragment's picker.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;

/**
 * Opens the options of a dynamic dropdown field; the choice is written into valueView.
 */
class DropdownClickListener implements View.OnClickListener {
    final AdditionalInfoFragment owner;
    final BusinessSpecialInformation information;
    final TextView valueView;

    DropdownClickListener(AdditionalInfoFragment owner, BusinessSpecialInformation information, TextView valueView) {
        this.owner = owner;
        this.information = information;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        // Label and options are read from the information object when the click happens, not when
        // the listener is built, and the picker used is showDeliveryLocationPicker whatever the
        // field is.
        owner.showDeliveryLocationPicker(information.getLabel(), valueView, information.getOptions());
    }
}
