/*
 * Pays with one saved card. On tap it dismisses the adapter's dialog and puts the card id into a
 * CardOnFileRequest. It then runs a CardOnFilePaymentTask with the adapter's activity, the amount
 * and total texts, the progress views and the card's gateway provider id.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

import io.jalrivik.basic.rest.request.CardOnFileRequest;
import io.jalrivik.basic.rest.response.CardOnFileItem;
import io.jalrivik.basic.checkout.CardOnFilePaymentTask;

class CardOnFileClickListener implements View.OnClickListener {

    final CardOnFileItem card;

    final CardOnFileAdapter adapter;

    CardOnFileClickListener(CardOnFileAdapter adapter, CardOnFileItem card) {

        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View view) {

        // The dialog is closed first, before the request is built and the task runs.
        adapter.dialog.dismiss();

        CardOnFileRequest cardOnFileRequest = new CardOnFileRequest();

        cardOnFileRequest.setCardId(card.getCardId());

        CardOnFilePaymentTask cardOnFilePaymentTask = new CardOnFilePaymentTask(adapter.activity, cardOnFileRequest,
                adapter.amountText, adapter.totalText, adapter.progressLayout,
                adapter.statusText, card.getGatewayProviderId());

        cardOnFilePaymentTask.execute("");
    }

}
