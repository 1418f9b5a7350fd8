/*
 * Drives one order submission across the AsyncTask steps. onPreExecute reads the form on the UI
 * thread and writes it into the request. doInBackground posts the request with the caller's
 * headers. onPostExecute clears the form or reports the failure. The five fields are kept in a
 * fixed array in constructor order, and both ends depend on that order. The request is changed in
 * place, so the caller's instance carries the collection info and comments afterwards.
 */
package io.jalrivik.basic.checkout;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.PurchaseCollectionInfo;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.io.IOException;
import java.util.Map;

/**
 * Places an order from the entry form: the name is the collector's, the other details go with the
 * comments. A placed order empties the cart and the form.
 */
public class SubmitOrderTask extends AsyncTask<String, Void, Object> {

    private final CheckoutRequest request;
    private final Map<String, String> headers;
    private final Context context;
    private final ProgressBar progressBar;
    private final EditText[] fields;

    public SubmitOrderTask(CheckoutRequest request, Map<String, String> headers, Context context, ProgressBar progressBar,
                           EditText nameEdit, EditText emailEdit, EditText phoneEdit, EditText addressEdit, EditText postcodeEdit) {
        this.request = request;
        this.headers = headers;
        this.context = context;
        this.progressBar = progressBar;
        this.fields = new EditText[]{nameEdit, emailEdit, phoneEdit, addressEdit, postcodeEdit};
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        PurchaseCollectionInfo collectionInfo = new PurchaseCollectionInfo();
        // Field texts are read here, on the UI thread, because views must not be touched from
        // doInBackground.
        collectionInfo.setCollectorName(fields[0].getText().toString());
        request.setCollectionInfo(collectionInfo);
        request.setAdditionalComments(String.format("%s, %s, %s %s", fields[1].getText(), fields[2].getText(),
                fields[3].getText(), fields[4].getText()));
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // Passing a Map selects the postObject overload that sends the caller's headers.
            return new RestClient(context).postObject(String.format("/business/%s/purchases", AppUtils.getBusinessId(context)),
                    headers, request, CheckoutResponse.class);
        } catch (IOException e) {
            Log.e("SubmitOrderTask", "Error occurred while placing the order", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        progressBar.setVisibility(View.GONE);
        if (response instanceof CheckoutResponse) {
            // Only a CheckoutResponse clears the cart and the fields; on failure the entries stay
            // for another try.
            CartHelper.resetCart(context);
            for (EditText field : fields) {
                field.setText("");
            }
        } else {
            // An ErrorResponse shows its own message; anything else, including null from an
            // IOException, shows the network error.
            Toast.makeText(context, response instanceof ErrorResponse ? ((ErrorResponse) response).getMessage()
                    : context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }
}
