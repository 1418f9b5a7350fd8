/*
 * Handles a tap on an option in the location dialog opened by
 * AdditionalInfoFragment.showDeliveryLocationPicker.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import io.jalrivik.basic.rest.domain.DynamicUiDropdown;

import java.util.List;

class DeliveryLocationItemClickListener implements AdapterView.OnItemClickListener {
    private final AdditionalInfoFragment owner;
    private final List dropdowns;
    private final TextView selectedView;
    private final AlertDialog dialog;

    DeliveryLocationItemClickListener(
        AdditionalInfoFragment owner,
        List dropdowns,
        TextView selectedView,
        AlertDialog dialog
    ) {
        this.owner = owner;
        this.dropdowns = dropdowns;
        this.selectedView = selectedView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The raw list holds DynamicUiDropdown items, and position indexes it directly because the
        // adapter was built from the same list.
        DynamicUiDropdown dropdown = (DynamicUiDropdown) dropdowns.get(position);
        owner.selectedDropdown = dropdown;
        // The text is set before postSpecialInformation because that method reads the value back
        // from the view with this id; the dialog closes only afterwards.
        selectedView.setText(dropdown.getValue());
        owner.postSpecialInformation(
            owner.viewIdByInfoId,
            owner.businessInfo.getDynamicFields(),
            owner.rootView,
            selectedView.getId()
        );
        dialog.dismiss();
    }
}
