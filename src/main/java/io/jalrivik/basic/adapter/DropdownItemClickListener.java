package io.jalrivik.basic.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import io.jalrivik.basic.rest.domain.DynamicUiDropdown;

import java.util.List;

/**
 * Stores the picked dropdown entry on the owner, shows its value, and saves it to the curbside
 * notes keyed by the text view's id. Then it closes the dialog.
 */
class DropdownItemClickListener implements AdapterView.OnItemClickListener {

  final PurchaseHistoryAdapter owner;
  final List<DynamicUiDropdown> items;
  final TextView valueView;
  final android.support.v7.app.AlertDialog dialog;

  DropdownItemClickListener(PurchaseHistoryAdapter purchaseHistoryAdapter, List<DynamicUiDropdown> items,
      TextView valueView, android.support.v7.app.AlertDialog dialog) {
    this.owner = purchaseHistoryAdapter;
    this.items = items;
    this.valueView = valueView;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    DynamicUiDropdown selectedItem = items.get(position);
    owner.selectedDropdown = selectedItem;
    valueView.setText(selectedItem.getValue());

    owner.saveCurbsideNotes(owner.noteViewIds, owner.businessInfo.getDynamicFields(), owner.curbsideNotesFields, valueView.getId(),
        selectedItem.getValue());

    dialog.dismiss();
  }
}
