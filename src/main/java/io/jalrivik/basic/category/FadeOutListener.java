/*
 * Reacts to the end of a fade-out animation on the category list fragment. It hides the database
 * update progress view and re-enables adapter clicks. It also lifts touch blocking and redraws the
 * category list.
 */
package io.jalrivik.basic.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutListener extends AnimatorListenerAdapter {
    final CategoryListFragment owner;

    FadeOutListener(CategoryListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.dbUpdateProgress.setVisibility(View.GONE);
        owner.categoryAdapter.setClickEnabled(true);
        owner.setTouchBlocked(false);
        owner.categoryAdapter.notifyDataSetChanged();
    }
}
