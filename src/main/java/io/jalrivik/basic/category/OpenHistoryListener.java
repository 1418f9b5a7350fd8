/*
 * When clicked, replaces the main content area with a new PurchaseHistoryFragment and sets the
 * title. The activity is reached through the ongoing-orders task's owner fragment.
 */
package io.jalrivik.basic.category;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class OpenHistoryListener implements View.OnClickListener {

    final CategoryListFragment.OngoingOrdersTask ordersTask;

    OpenHistoryListener(CategoryListFragment.OngoingOrdersTask ordersTask) {

        this.ordersTask = ordersTask;
    }

    @Override
    public void onClick(View v) {

        FragmentActivity activity = ordersTask.owner.getActivity();

        activity.getIntent().getStringExtra("ORDER_TRX_ID_INTENT");

        PurchaseHistoryFragment historyFragment = PurchaseHistoryFragment.newInstance();
        FragmentTransaction transaction = ordersTask.owner.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content_layout, historyFragment);
        // The back stack entry, named by an empty string, lets Back return to the content that was
        // replaced.
        transaction.addToBackStack("");
        transaction.commit();
        // commit only schedules the transaction, so the title changes before the history fragment
        // is actually shown.
        ordersTask.owner.getActivity().setTitle("Purchase History");
    }
}
