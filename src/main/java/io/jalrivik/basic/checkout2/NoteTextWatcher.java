/*
 * Watches one dynamic text field of AdditionalInfoFragment and, once each edit has been applied,
 * asks the fragment to post its special information again.
 */
package io.jalrivik.basic.checkout2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * After every edit of a dynamic text field, posts the field values again.
 */
class NoteTextWatcher implements TextWatcher {
    final AdditionalInfoFragment owner;
    final View rootView;
    final EditText editText;

    NoteTextWatcher(AdditionalInfoFragment owner, View rootView, EditText editText) {
        this.owner = owner;
        this.rootView = rootView;
        this.editText = editText;
    }

    /**
     * Only the after-change callback does any work; the two earlier ones are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All dynamic fields are posted, not just this one, using the fragment's view-id map and
        // the root view to find them; this field's id is passed along, so every keystroke causes
        // one post.
        owner.postSpecialInformation(owner.viewIdByInfoId, owner.businessInfo.getDynamicFields(), rootView, editText.getId());
    }
}
