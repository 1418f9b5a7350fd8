/*
 * Refreshes a dynamic checkout field after each edit. It calls the parent's updateDynamicField
 * with the shared value map, the configured dynamic fields, the field's view and the edit text's
 * id.
 */
package io.jalrivik.basic.checkout2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

class FieldChangeWatcher implements TextWatcher {
    final BaseCheckoutFragment parent;
    final View view;
    final EditText editText;

    FieldChangeWatcher(BaseCheckoutFragment parent, View view, EditText editText) {
        this.parent = parent;
        this.view = view;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextWatcher callbacks also fire on programmatic setText, so filling the field from code
        // updates the values too. The id tells the parent which field changed.
        parent.updateDynamicField(parent.dynamicFieldValues, parent.checkoutSettings.getDynamicFields(), view, editText.getId());
    }
}
