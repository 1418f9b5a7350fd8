/*
 * Takes the user from a product's detail screen to the group ordering part of MainActivity.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;

/**
 * Opens the group ordering screen, where the group's members are edited.
 */
class GroupOrderEditListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final GroupOrderInfo groupOrder;

    GroupOrderEditListener(ProductDetailActivity activity, GroupOrderInfo groupOrder) {
        this.activity = activity;
        this.groupOrder = groupOrder;
    }

    @Override
    public void onClick(View v) {
        Intent mainActivityIntent = new Intent(activity, MainActivity.class);
        // The target travels as the enum's string in MAIN_ACTIVITY_FRAG_INTENT. This screen is not
        // finished, so Back returns to the product.
        mainActivityIntent.putExtra("MAIN_ACTIVITY_FRAG_INTENT", AppUtils.SignInTarget.GROUP_ORDERING.toString());
        activity.startActivity(mainActivityIntent);
    }
}
