/*
 * Exposes ten views of the rewards screen as public final fields: content, empty and loading
 * containers, a message image with two texts, a progress indicator, a button and a list. The
 * constructor stores each argument by position and gives the component, root and local field count
 * to ViewDataBinding.
 */
package io.jalrivik.basic.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.jalrivik.basic.util.widget.RalewayTextView;

public abstract class RewardsBindingBase extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final LinearLayout emptyRewardsLayout;
    public final LinearLayout fetchingRewardsLayout;
    public final Button forgotRewardRedeemBtn;
    public final LinearLayout manualRewardsAddingLayout;
    public final ImageView messageImage;
    /**
     * Typed as RalewayTextView, so the mapped view must be that class or a subclass, or the
     * subclass's cast fails.
     */
    public final RalewayTextView messageMainText;
    public final TextView messageSubText;
    public final ProgressBar progressCircle;
    public final RecyclerView rewardsViewPagerRecyclerView;

    protected RewardsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout contentLayout, LinearLayout emptyRewardsLayout, LinearLayout
            fetchingRewardsLayout, Button forgotRewardRedeemBtn, LinearLayout
                                         manualRewardsAddingLayout, ImageView messageImage, RalewayTextView
                                         messageMainText, TextView messageSubText, ProgressBar progressCircle,
                                 RecyclerView rewardsViewPagerRecyclerView) {
        // The Object argument must be a DataBindingComponent or null, or the cast throws
        // ClassCastException.
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.emptyRewardsLayout = emptyRewardsLayout;
        this.fetchingRewardsLayout = fetchingRewardsLayout;
        this.forgotRewardRedeemBtn = forgotRewardRedeemBtn;
        this.manualRewardsAddingLayout = manualRewardsAddingLayout;
        this.messageImage = messageImage;
        this.messageMainText = messageMainText;
        this.messageSubText = messageSubText;
        this.progressCircle = progressCircle;
        this.rewardsViewPagerRecyclerView = rewardsViewPagerRecyclerView;
    }
}
