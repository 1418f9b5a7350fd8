/*
 * Handles a tap on a business row. It finds the business at the holder's current adapter position
 * and hands it to the adapter's callback. It then builds an IntentBuilder aimed at MainActivity
 * from the adapter's labels and header and footer settings. Finally it runs an IntentLaunchTask
 * with the adapter's context, Realm and cache-date helper. The callback always runs before the
 * launch task is created.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.common.IntentBuilder;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.checkout.IntentLaunchTask;

class BusinessClickListener implements View.OnClickListener {

    final BusinessAdapter adapter;

    final BusinessAdapter.BusinessViewHolder holder;

    BusinessClickListener(BusinessAdapter.BusinessViewHolder holder, BusinessAdapter adapter) {

        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Header options, the footer layout and the header label are set only when a header layout
     * exists. A footer or label set on its own is not forwarded.
     */
    private IntentBuilder buildIntentBuilder() {

        IntentBuilder intentBuilder = new IntentBuilder();

        intentBuilder.setContext(adapter.context);

        intentBuilder.setTargetClass(MainActivity.class);

        if (adapter.labels != null) {
            intentBuilder.setLabels(adapter.labels);
        }

        if (adapter.headerLayout != null) {

            intentBuilder.setHeaderLayout(adapter.headerLayout);

            intentBuilder.setHeaderEnabled(true);

            intentBuilder.setFooterLayout(adapter.footerLayout);

            intentBuilder.setHeaderLabel(adapter.headerLabel);
        }

        return intentBuilder;
    }

    @Override
    public void onClick(View view) {

        // The position is read at tap time, so the business matches the row's current place in the
        // list.
        BusinessInfoResponse selectedBusiness = adapter.businesses.get(holder.getAdapterPosition());

        adapter.clickCallback.accept(selectedBusiness);

        IntentBuilder intentBuilder = buildIntentBuilder();

        IntentLaunchTask intentLaunchTask = new IntentLaunchTask(adapter.context, adapter.realm, adapter.cacheDateHelper, intentBuilder);

        intentLaunchTask.execute("");
    }

}
