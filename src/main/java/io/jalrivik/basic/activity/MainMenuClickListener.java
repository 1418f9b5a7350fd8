package io.jalrivik.basic.activity;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openStoreActivity();
    }
}
