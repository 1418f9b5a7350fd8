/*
 * Fetches the business details for the device's timezone in the background and, on the UI thread,
 * writes them into three text views found in the given view. The caller's address list is appended
 * to, not replaced, so addresses it already held appear above the fetched one, one per line. Any
 * result other than a BusinessInfoResponse, including a failed request, shows the default error
 * and leaves the views untouched.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the business's details and fills the contact screen: address, phone numbers, e-mail.
 */
public class ContactUsLoadTask extends AsyncTask<String, Void, Object> {

    private final Activity activity;
    private final View view;
    private final ArrayList<String> addresses;

    public ContactUsLoadTask(Activity activity, View view, ArrayList<String> addresses) {
        this.activity = activity;
        this.view = view;
        this.addresses = addresses;
    }

    @Override
    protected Object doInBackground(String... params) {
        String endpoint = "/business/" + AppUtils.getBusinessId(activity) + "/details?timezone=" + AppUtils.getTimezone();
        try {
            return new RestClient(activity).getObject(endpoint, BusinessInfoResponse.class);
        } catch (IOException e) {
            Log.e("ContactUsLoadTask", "Details request failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!(result instanceof BusinessInfoResponse)) {
            AppUtils.showDefaultError(activity);
            return;
        }
        BusinessInfoResponse details = (BusinessInfoResponse) result;
        // The list belongs to the caller, so running the task twice on the same list adds the
        // fetched address twice.
        addresses.add(details.getAddress());
        ((TextView) view.findViewById(R.id.contactAddress)).setText(TextUtils.join("\n", addresses));
        // Contact numbers may be absent; without them the numbers view keeps its previous text
        // while address and e-mail are still set.
        if (details.getContactNumbers() != null) {
            ((TextView) view.findViewById(R.id.contactNumbers)).setText(TextUtils.join("\n", details.getContactNumbers()));
        }
        ((TextView) view.findViewById(R.id.contactEmail)).setText(details.getEmail());
    }
}
