/*
 * Sends each edit of one dynamic field back to the adapter as it happens, so the stored curbside
 * notes stay in step with the text on screen.
 */
package io.jalrivik.basic.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

class DynamicFieldWatcher implements TextWatcher {

    final CallStoreListener owner;
    final ViewGroup group;
    final EditText field;

    DynamicFieldWatcher(CallStoreListener owner, ViewGroup group, EditText field) {
        this.owner = owner;
        this.group = group;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, deletions included, and passes the field's id and full current
        // text together with the adapter's note view ids and the business's dynamic field
        // definitions.
        owner.adapter.saveCurbsideNotes(
                owner.adapter.noteViewIds, owner.adapter.businessInfo.getDynamicFields(),
                group, field.getId(), s.toString()
        );
    }
}
