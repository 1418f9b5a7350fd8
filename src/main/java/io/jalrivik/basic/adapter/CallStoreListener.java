/*
 * Builds the curbside notes dialog each time the button is tapped, and posts the customer-arrived
 * call for the purchase. While building, it records into shared adapter fields: the field
 * container, the map from note id to view id, and the labels of mandatory notes. Watchers and
 * click listeners on the fields then fill the adapter's notes and filled labels. The send button
 * compares the two label sets, and only on success runs CustomerArrivedTask, which posts
 * adapter.curbsideNotes in the background and reports on the main thread.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * The curbside "I'm here" button: a dialog with the business's curbside notes (text or a choice of
 * options); sending tells the store the customer has arrived, with the notes, once every required
 * note has a value.
 */
class CallStoreListener implements View.OnClickListener {

    final PurchaseHistoryAdapter adapter;
    final PurchaseHistory purchase;

    CallStoreListener(PurchaseHistoryAdapter adapter, PurchaseHistory purchase) {
        this.adapter = adapter;
        this.purchase = purchase;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is later cast to Activity for messages, so it must be an Activity.
        final Dialog dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.curbside_notes_dialog);
        LinearLayout fields = dialog.findViewById(R.id.curbsideNotesFields);
        adapter.curbsideNotesFields = fields;
        // Each note's value view gets the id 1, 2, ...; saveCurbsideNotes finds it by that id.
        int viewId = 1;
        // A null field list yields a dialog with only its fixed close and send buttons.
        if (adapter.businessInfo.getDynamicFields() != null) {
            for (BusinessSpecialInformation information : adapter.businessInfo.getDynamicFields()) {
                // Both conditions must hold. A field for another channel or appearance is skipped
                // and uses up no view id.
                if (!information.getChannel().contains("MOBILE_ORDER_AHEAD") || !information.getAppearance().equals("CURBSIDE_NOTES")) {
                    continue;
                }
                TextView label = new TextView(adapter.context);
                label.setText(information.getLabel());
                fields.addView(label);
                // Any uiType other than TEXT_INPUT becomes a plain TextView that the user taps to
                // choose a value instead of typing one.
                TextView field = information.getUiType().equals("TEXT_INPUT") ? new EditText(adapter.context) : new TextView(adapter.context);
                field.setId(viewId);
                field.setHint(information.getHint());
                fields.addView(field);
                // View ids are stored as strings. For example, the second note shown gets view id
                // 2 and the map entry (its id, "2").
                adapter.noteViewIds.put(information.getId(), String.valueOf(viewId++));
                if (information.isMandatory()) {
                    adapter.mandatoryLabels.add(information.getLabel());
                }
                if (field instanceof EditText) {
                    field.addTextChangedListener(new DynamicFieldWatcher(this, fields, (EditText) field));
                } else {
                    field.setBackgroundResource(android.R.drawable.btn_dropdown);
                    field.setOnClickListener(new SpecialInfoClickListener(this, information, field));
                }
            }
        }
        dialog.findViewById(R.id.curbsideNotesClose).setOnClickListener(new ClearAndDismissListener(this, dialog));
        dialog.findViewById(R.id.curbsideNotesSend).setOnClickListener(view -> {
            // Passes once every mandatory label is among the filled ones; with no mandatory notes,
            // it always passes.
            if (adapter.filledMandatoryLabels.containsAll(adapter.mandatoryLabels)) {
                // The empty-string argument is never read by doInBackground.
                new CustomerArrivedTask(dialog).execute("");
            } else {
                AppUtils.showMessage(adapter.context.getString(R.string.curbside_notes_required), (Activity) adapter.context);
            }
        });
        dialog.show();
    }

    /** Sends the "customer arrived" notice with the curbside notes for the purchase. */
    class CustomerArrivedTask extends AsyncTask<String, Void, Object> {
        final Dialog dialog;

        CustomerArrivedTask(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                // The body is adapter.curbsideNotes as it stands when the task runs, and the
                // response is read as a plain Object.
                return new RestClient(adapter.context).postObject("/business/" + AppUtils.getBusinessId(adapter.context)
                        + "/purchases/" + purchase.getTransactionId() + "/customer-arrived", AppUtils.getAuthToken(adapter.context), adapter.curbsideNotes, Object.class);
            } catch (Exception e) {
                Log.d("CallStoreListener", e.getMessage(), e);
                // Any failure becomes an ErrorResponse, so onPostExecute can tell it apart from a
                // success.
                return new ErrorResponse();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof ErrorResponse) {
                AppUtils.showMessage(adapter.context.getString(R.string.internal_error), (Activity) adapter.context);
                // On failure the dialog stays open, keeping the entered notes for another send.
                return;
            }
            dialog.dismiss();
            AppUtils.showMessage(adapter.context.getString(R.string.curbside_notes_sent), (Activity) adapter.context);
        }
    }
}
