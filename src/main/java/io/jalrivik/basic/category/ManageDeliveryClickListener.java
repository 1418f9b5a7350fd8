/*
 * Click handler for the delivery address row that shows a short toast with the
 * feature_not_available string.
 */
package io.jalrivik.basic.category;

import android.view.View;
import android.widget.Toast;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Delivery addresses have no screen of their own yet: the row says so.
 */
class ManageDeliveryClickListener implements View.OnClickListener {

    final AppSettingsFragment owner;

    ManageDeliveryClickListener(AppSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The fragment's context is read when the row is clicked, not when the listener is built.
        Toast.makeText(owner.getContext(), R.string.feature_not_available, Toast.LENGTH_SHORT).show();
    }
}
