/*
 * Forwards each navigation drawer item selection to MainActivity.onDrawerItemSelected.
 */
package io.jalrivik.basic.activity;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

class MainNavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    MainNavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        activity.onDrawerItemSelected(item);
        // Returning true marks the item as handled, so the navigation view shows it as the
        // selected item.
        return true;
    }
}
