package io.jalrivik.basic.adapter;

import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;

/**
 * Opens the options dialog for one special-information entry, passing its label, the label view
 * and its options.
 */
class SpecialInfoClickListener implements View.OnClickListener {

    final CallStoreListener owner;
    final BusinessSpecialInformation information;
    final TextView labelView;

    SpecialInfoClickListener(CallStoreListener owner, BusinessSpecialInformation information, TextView labelView) {
        this.owner = owner;
        this.information = information;
        this.labelView = labelView;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.showOptionsDialog(
                information.getLabel(), labelView, information.getOptions()
        );
    }
}
