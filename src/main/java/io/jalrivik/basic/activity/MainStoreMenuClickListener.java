/*
 * Click handler that asks MainActivity to open its store screen through openStoreActivity.
 */
package io.jalrivik.basic.activity;

import android.view.View;

class MainStoreMenuClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainStoreMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openStoreActivity();
    }
}
