/*
 * Receives the rewards fetch result for RewardsFragment and switches its bound layouts. A
 * RewardsResponse with at least one campaign shows the content and fills the recycler view; one
 * with no campaigns shows the empty layout. Any other result keeps the fetching layout but
 * replaces its spinner with an error image and texts.
 */
package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.checkout.TaskCallback;

class RewardsFetchCallback implements TaskCallback {
    final RewardsFragment fragment;

    RewardsFetchCallback(RewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskCompleted(Object result) {
        if (result instanceof RewardsResponse) {
            RewardsResponse rewardsResponse = (RewardsResponse) result;
            if (rewardsResponse.getCampaigns().size() > 0) {
                this.fragment.binding.contentLayout.setVisibility(View.VISIBLE);
                this.fragment.binding.fetchingRewardsLayout.setVisibility(View.GONE);
                this.fragment.showRewardsList(this.fragment.binding.rewardsViewPagerRecyclerView, rewardsResponse);
                return;
            }
            this.fragment.binding.emptyRewardsLayout.setVisibility(View.VISIBLE);
            this.fragment.binding.fetchingRewardsLayout.setVisibility(View.GONE);
            return;
        }
        // Reached for null or non-RewardsResponse results; fetchingRewardsLayout stays visible,
        // and only its spinner is swapped for the message.
        this.fragment.binding.progressCircle.setVisibility(View.GONE);
        this.fragment.binding.messageImage.setVisibility(View.VISIBLE);
        this.fragment.binding.messageMainText.setText("Oops! There was a problem while fetching your rewards.");
        this.fragment.binding.messageSubText.setText("Please try again in while");
    }
}
