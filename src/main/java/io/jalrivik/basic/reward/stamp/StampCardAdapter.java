/*
 * Binds each stamp card to a row and drives the redeem flow from it. Every bind gives a row's
 * buttons fresh listeners, each holding this adapter, the card and the holder, so a click handler
 * can update exactly that row. The redeem path opens showRewardSelection, which lists the card's
 * reward items and hands the caller's listener to the confirm handler. buildReserveStampRequest
 * then turns the selection into a request. The context, callback and selection fields are
 * package-private and shared with those listeners.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import io.jalrivik.basic.adapter.rewards.CartUpdateListener;
import io.jalrivik.basic.binding.RewardSelectionDialogBinding;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stamp cards: stamps collected, and for a full card the redeem button; a reserved
 * card's reward is in the cart, and can be put back for later.
 */
public class StampCardAdapter extends RecyclerView.Adapter<StampCardAdapter.StampCardViewHolder> {
    /**
     * Passed in as an Activity; ConfirmRedeemLaterListener casts it back to Activity.
     */
    final Context context;
    final List<StampCardView> stampCards;
    /**
     * Told after a redeem-later release has changed the cart.
     */
    final CartUpdateListener redeemCallback;
    /**
     * The selection that buildReserveStampRequest reads; it starts empty.
     */
    ArrayList<RewardCartItem> selectedRewardCartItems = new ArrayList<>();
    /** The reward items offered for the card being redeemed. */
    List<RewardCartItem> reserveOptions = new ArrayList<>();

    public StampCardAdapter(List<StampCardView> stampCards, Activity activity, String currencySymbol, CartUpdateListener redeemCallback) {
        this.stampCards = stampCards;
        this.context = activity;
        this.redeemCallback = redeemCallback;
    }

    @Override
    public StampCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StampCardViewHolder(LayoutInflater.from(context).inflate(R.layout.stamp_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StampCardViewHolder holder, int position) {
        StampCardView stampCardView = stampCards.get(position);
        holder.campaignName.setText(stampCardView.getCampaignName());
        holder.stampsText.setText(context.getString(R.string.stamp_card_stamps, stampCardView.getStamps(), stampCardView.getStampsRequired()));
        // Rows are recycled, so every bind resets all three views; the progress layout is always
        // hidden here.
        holder.progressLayout.setVisibility(View.GONE);
        // COMPLETED shows the redeem button and RESERVE shows the redeemed layout with its
        // redeem-later button; any other status hides both.
        holder.redeemButton.setVisibility(stampCardView.getStatus() == StampCardView.Status.COMPLETED ? View.VISIBLE : View.GONE);
        holder.redeemedLayout.setVisibility(stampCardView.getStatus() == StampCardView.Status.RESERVE ? View.VISIBLE : View.GONE);
        // New listeners on every bind keep a recycled row from acting on the card it showed
        // before.
        holder.redeemButton.setOnClickListener(new RedeemClickListener(this, stampCardView, holder));
        holder.redeemLaterButton.setOnClickListener(new RedeemLaterClickListener(this, holder, stampCardView));
    }

    @Override
    public int getItemCount() {
        return stampCards.size();
    }

    /** The dialog to pick the reward of a full card; confirming asks the listener to reserve it. */
    void showRewardSelection(StampCardView stampCardView, OnReserveRequestListener listener) {
        // Inflated with a null parent, because the dialog has no parent view yet.
        RewardSelectionDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.reward_selection_dialog, null, false);
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since a window's features are fixed once its content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // Replaces the shared reserveOptions with this card's items, so the field reflects the
        // dialog opened last.
        reserveOptions = stampCardView.getRewardItems();
        // A fresh list per dialog, handed to both the item listener and the confirm handler.
        ArrayList<RewardCartItem> picked = new ArrayList<>();
        binding.selectionList.setLayoutManager(new LinearLayoutManager(context));
        binding.selectionList.setAdapter(new RewardItemAdapter(reserveOptions, new RewardItemListener(this, picked)));
        binding.rewardSelectionCompleteBtn.setOnClickListener(new SelectRewardClickListener(this, picked, listener, stampCardView, dialog));
        binding.addToCartCloseImage.setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    /** The request for the card with the selected items that are among its options. */
    ReserveStampRequest buildReserveStampRequest(String stampCardId, List<RewardCartItem> options) {
        // Keeps only selected items that appear among options, compared with List.contains and so
        // with RewardCartItem's equals. For example, with A and B selected and options B and C,
        // only B's reward item id is sent. A selection holding B twice sends its id twice, and an
        // empty selection sends an empty list.
        List<String> rewardItemIds = new ArrayList<>();
        for (RewardCartItem item : selectedRewardCartItems) {
            if (options.contains(item)) {
                rewardItemIds.add(item.getRewardItemId());
            }
        }
        ReserveStampRequest request = new ReserveStampRequest();
        request.setStampCardId(stampCardId);
        request.setRewardItemIds(rewardItemIds);
        return request;
    }

    /**
     * Looks up every view once per inflated row, so binding only sets values.
     */
    static class StampCardViewHolder extends RecyclerView.ViewHolder {
        final TextView campaignName;
        final TextView stampsText;
        final View redeemButton;
        final View progressLayout;
        final TextView progressText;
        final View redeemedLayout;
        final View redeemLaterButton;

        StampCardViewHolder(View itemView) {
            super(itemView);
            campaignName = itemView.findViewById(R.id.stampCardCampaignName);
            stampsText = itemView.findViewById(R.id.stampCardStamps);
            redeemButton = itemView.findViewById(R.id.stampCardRedeemButton);
            progressLayout = itemView.findViewById(R.id.stampCardProgressLayout);
            progressText = itemView.findViewById(R.id.stampCardProgressText);
            redeemedLayout = itemView.findViewById(R.id.stampCardRedeemedLayout);
            redeemLaterButton = itemView.findViewById(R.id.stampCardRedeemLaterButton);
        }
    }
}
