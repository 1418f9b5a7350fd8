package io.jalrivik.basic.adapter;

import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;

/**
 * Opens the options dialog for one special-information entry, passing its label, the value view
 * and its options.
 */
class SpecialInfoClickListener implements View.OnClickListener {

    final CallStoreListener owner;
    final BusinessSpecialInformation information;
    final TextView valueView;

    SpecialInfoClickListener(CallStoreListener owner, BusinessSpecialInformation information, TextView valueView) {
        this.owner = owner;
        this.information = information;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.showOptionsDialog(
                information.getLabel(), valueView, information.getOptions()
        );
    }
}
