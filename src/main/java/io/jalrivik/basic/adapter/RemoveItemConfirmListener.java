/*
 * Remove-button handler of the remove-item dialog. A line that is not a redeemed reward is removed
 * through the adapter by product id, variant type SKU and add-ons, and the dialog closes. For a
 * redeemed line, the dialog's content is hidden and its progress view shown. ReleaseStampTask then
 * runs with the line's reservation id, and the dialog stays open for the callback to finish the
 * removal.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.task.async.rewards.ReleaseStampTask;

/**
 * Confirms a removal. A plain line goes from the stored cart at once; a redeemed reward line is
 * first released on the backend, then RemoveItemTaskCallback drops the lines of its reservation.
 */
class RemoveItemConfirmListener implements View.OnClickListener {

    final RemoveItemClickListener listener;
    final View contentView;
    final View loadingView;
    final Dialog dialog;

    RemoveItemConfirmListener(RemoveItemClickListener listener, View contentView, View loadingView, Dialog dialog) {
        this.listener = listener;
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The three keys passed below must match those of the stored line, or nothing is removed.
        if (!listener.item.isRedeemedItem()) {
            listener.owner.removeCartItem(listener.item.getProductId(), listener.item.getVariant().getTypeSku(),
                    listener.item.getAddons());
            dialog.dismiss();
            return;
        }
        // The dialog is not dismissed on this path; it keeps showing progress until the task
        // reports back.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The adapter's context must be an Activity, or this cast throws.
        new ReleaseStampTask(AppUtils.getAuthToken(listener.owner.context), (Activity) listener.owner.context,
                listener.item.getReservationId(), new RemoveItemTaskCallback(this)).execute("");
    }
}
