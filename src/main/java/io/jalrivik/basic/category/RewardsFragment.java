/*
 * Shows the user's rewards behind an auth-token check and keeps a floating cart button badge up to
 * date. With a non-empty token, onCreateView shows the fetching layout and starts
 * RewardsFetchTask, whose RewardsFetchCallback later hides it and calls showRewardsList. Otherwise
 * onCreateView opens sign-in. StampCardAdapter gets a CartChangeCallback, so its cart updates call
 * refreshCartBadge, which onResume also calls.
 */
package io.jalrivik.basic.category;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.binding.RewardsBindingBase;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.BusinessFeatureChecker;
import io.jalrivik.basic.common.BusinessFeatureFlag;
import io.jalrivik.basic.reward.stamp.StampCardAdapter;
import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.task.checkout.rewards.RewardsFetchTask;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class RewardsFragment extends Fragment {
    /**
     * The badge views of this instance's view, set by its onCreateView.
     */
    private FloatingActionButton cartFab;
    private TextView cartCountView;
    String authToken;
    /**
     * Starts as "$" and is replaced in onCreateView before any adapter is built, so the adapters
     * use the business's own symbol.
     */
    String currencySymbol = "$";
    RewardsBindingBase binding;
    private BusinessFeatureChecker featureChecker = new BusinessFeatureChecker();

    /**
     * The response is reshaped by RewardsHelper before the adapter gets it, and each call installs
     * a new adapter.
     */
    final void showRewardsList(RecyclerView recyclerView, RewardsResponse rewardsResponse) {
        recyclerView.setAdapter(new StampCardAdapter(new RewardsHelper(getActivity()).prepRewardsResponseForViewPagerList(rewardsResponse), getActivity(), this.currencySymbol, new CartChangeCallback(this)));
    }

    public static RewardsFragment newInstance() {
        return new RewardsFragment();
    }

    private void openSignIn() {
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        // Tells SignInActivity that it was opened from the rewards screen.
        intent.putExtra("SIGN_IN_ACTIVITY_FRAG_INTENT", AppUtils.SignInTarget.MY_REWARDS.toString());
        startActivity(intent);
    }

    /**
     * Does nothing before onCreateView sets cartFab. A count of 0 hides the button and its badge;
     * a count such as 2 shows the button with "2".
     */
    final void refreshCartBadge() {
        if (cartFab != null) {
            int itemCount = CartHelper.getItemCount(getContext());
            if (itemCount == 0) {
                cartFab.setVisibility(View.GONE);
                cartCountView.setVisibility(View.GONE);
                return;
            }
            cartFab.setVisibility(View.VISIBLE);
            cartCountView.setText(String.valueOf(itemCount));
            cartCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.currencySymbol = AppUtils.getCurrencySymbol(getContext());
        this.binding = DataBindingUtil.inflate(inflater, R.layout.my_rewards_main_view, container, false);
        this.authToken = AppUtils.getAuthToken(getActivity());
        if (!this.authToken.isEmpty()) {
            this.binding.contentLayout.setVisibility(View.GONE);
            this.binding.fetchingRewardsLayout.setVisibility(View.VISIBLE);
            // The manual rewards layout is shown only when the REWARDS_MANUAL_AUTO_SYNC_ENABLED
            // flag is on for the current business info.
            if (this.featureChecker.isEnabled(BusinessFeatureFlag.REWARDS_MANUAL_AUTO_SYNC_ENABLED, BusinessHelper.getBusinessInfo(getActivity()))) {
                this.binding.manualRewardsAddingLayout.setVisibility(View.VISIBLE);
            } else {
                this.binding.manualRewardsAddingLayout.setVisibility(View.GONE);
            }
            this.binding.forgotRewardRedeemBtn.setOnClickListener(new ForgotRewardClickListener(this));
            // The callback updates binding when the task finishes, so binding must already be
            // inflated, which it is at this point.
            new RewardsFetchTask(getActivity(), this.authToken, AppUtils.getBusinessId(getActivity()), new RewardsFetchCallback(this)).execute("");
        } else {
            openSignIn();
        }
        // The badge views are bound on both branches, so refreshCartBadge works even after sign-in
        // was opened.
        cartFab = (FloatingActionButton) this.binding.getRoot().findViewById(R.id.cartActionFab);
        cartCountView = (TextView) this.binding.getRoot().findViewById(R.id.cartItemCount);
        cartFab.setOnClickListener(new RewardsCartClickListener(this));
        return this.binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_my_rewards);
        refreshCartBadge();
    }
}
