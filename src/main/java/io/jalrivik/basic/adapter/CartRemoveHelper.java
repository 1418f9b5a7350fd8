package io.jalrivik.basic.adapter;

import android.app.Dialog;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Confirms a removal. A plain line goes from the stored cart at once; a redeemed reward line is
 * first released on the backend, then RemoveItemTaskCallback drops the lines of its reservation.
 */
class CartRemoveHelper implements View.OnClickListener {

    interface Api {
        @DELETE("business/{businessId}/rewards/reservations/{reservationId}")
        Completable releaseReservation(@Path("businessId") String businessId,
                @Header("Authorization") String authorization, @Path("reservationId") String reservationId);
    }

    final AddOnDialogController listener;
    final View contentView;
    final View loadingView;
    final Dialog dialog;

    CartRemoveHelper(AddOnDialogController listener, View contentView, View loadingView, Dialog dialog) {
        this.listener = listener;
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!listener.item.isRedeemedItem()) {
            listener.owner.removeCartItem(listener.item.getProductId(), listener.item.getVariant().getTypeSku(),
                    listener.item.getAddons());
            dialog.dismiss();
            return;
        }
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        RemoveItemTaskCallback callback = new RemoveItemTaskCallback(this);
        RestClient.retrofit(listener.owner.context).create(Api.class)
                .releaseReservation(AppUtils.getBusinessId(listener.owner.context),
                        RestClient.authorization(AppUtils.getAuthToken(listener.owner.context)),
                        listener.item.getReservationId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.onTaskCompleted(null),
                        error -> callback.onTaskCompleted(new ErrorResponse()));
    }
}
