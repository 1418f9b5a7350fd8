/*
 * On swipe-to-refresh, starts an IntentLaunchTask with the owner's context, Realm instance and
 * cache date helper, plus null and a single empty-string parameter.
 */
package io.jalrivik.basic.category;

import android.support.v4.widget.SwipeRefreshLayout;

import io.jalrivik.basic.checkout.IntentLaunchTask;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CategoryListFragment owner;

    RefreshListener(CategoryListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        new IntentLaunchTask(owner.getContext(), owner.realm, owner.cacheDateHelper, null).execute("");
    }
}
