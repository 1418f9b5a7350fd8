/*
 * Places the order on click. It marks the parent as submitted, shows panels one and three and
 * hides two and four, builds a payment request and its headers, and starts a SubmitOrderTask with
 * the progress bar and the five customer edit texts.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import io.jalrivik.basic.checkout.SubmitOrderTask;
import io.jalrivik.basic.common.PaymentRequestBuilder;

class PlaceOrderClickListener implements View.OnClickListener {
    final BaseCheckoutFragment parent;
    final LinearLayout panelOne;
    final LinearLayout panelThree;
    final LinearLayout panelFour;
    final LinearLayout panelTwo;
    final ProgressBar progressBar;
    final EditText nameEdit;
    final EditText emailEdit;
    final EditText phoneEdit;
    final EditText addressEdit;
    final EditText postcodeEdit;

    PlaceOrderClickListener(BaseCheckoutFragment parent, LinearLayout panelOne, LinearLayout panelTwo, LinearLayout panelThree, LinearLayout panelFour, ProgressBar progressBar, EditText nameEdit, EditText emailEdit, EditText phoneEdit, EditText addressEdit, EditText postcodeEdit) {
        this.parent = parent;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.progressBar = progressBar;
        this.nameEdit = nameEdit;
        this.emailEdit = emailEdit;
        this.phoneEdit = phoneEdit;
        this.addressEdit = addressEdit;
        this.postcodeEdit = postcodeEdit;
    }


    @Override
    public void onClick(View v) {
        // A new builder is made from the parent's context on every click.
        PaymentRequestBuilder paymentRequestBuilder = new PaymentRequestBuilder(parent.getContext());
        // Set before the task starts, so the parent already counts the order as submitted while
        // the request runs, whatever its outcome.
        parent.orderSubmitted = true;
        panelOne.setVisibility(View.VISIBLE);
        panelTwo.setVisibility(View.GONE);
        panelThree.setVisibility(View.VISIBLE);
        panelFour.setVisibility(View.GONE);
        // The task gets the request and headers built just above, and nothing is kept on this
        // listener.
        SubmitOrderTask submitOrderTask = new SubmitOrderTask(paymentRequestBuilder.buildRequest(), paymentRequestBuilder.buildRequestHeaders(),
                parent.getContext(), progressBar, nameEdit,
                emailEdit, phoneEdit, addressEdit, postcodeEdit);
        submitOrderTask.execute("");
    }
}
