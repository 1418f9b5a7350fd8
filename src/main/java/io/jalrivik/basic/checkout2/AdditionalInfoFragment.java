/*
 * Builds the pickup checkout screen where the customer sets a ready time, a collector name, free
 * comments and any dynamic note fields the business defines. onCreateView inflates the layout and
 * reads the collection method from the fragment arguments. It hides parts of the screen according
 * to store config and feature flags, and adds one row per mobile-order-ahead dynamic field, with
 * numeric view ids derived from the field's order. A dropdown choice reaches
 * postSpecialInformation through DeliveryLocationItemClickListener, which gathers values by label
 * and posts them on the EventBus. Both time views open the same picker through
 * CheckoutAdditionalDateTimeHelper. The getters read views that onCreateView assigns, so they need
 * the view to exist first.
 */
package io.jalrivik.basic.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.adapter.DeliveryLocationAdapter;
import io.jalrivik.basic.common.BusinessFeatureChecker;
import io.jalrivik.basic.common.BusinessFeatureFlag;
import io.jalrivik.basic.common.TimeFormatter;
import io.jalrivik.basic.common.event.CurbsideNotesEvent;
import io.jalrivik.basic.common.event.MandatoryTypesEvent;
import io.jalrivik.basic.rest.domain.DynamicUiDropdown;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.BusinessOpenHourHelper;
import io.jalrivik.basic.util.helper.ButtonActionHandleHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AdditionalInfoFragment extends BaseCheckoutFragment {
    /**
     * Taken from getActivity() in onCreateView and used for the inflater, resources and package
     * name, so every method that reads it needs the view created first.
     */
    private Activity activity;
    /**
     * Set from the ORDER_COLLECTION_METHOD_INTENT argument in onCreateView.
     */
    private String collectionMethod;
    /**
     * Package-visible so ReadyTimeClickListener and TimeChooseClickListener can hand both time
     * views to the picker.
     */
    TextView readyTimeView;
    TextView timeChooseView;
    private EditText collectorNameInput;
    private EditText commentsInput;
    private LinearLayout additionalCommentsView;
    /**
     * Package-visible for the time click listeners, which call its double-tap handling after
     * opening the picker.
     */
    ButtonActionHandleHelper buttonActionHelper;
    private LinearLayout specialNotesView;
    private LinearLayout pickupTimeView;

    private BusinessOpenHourHelper openHourHelper;
    /**
     * Last option picked in the location dialog, set by DeliveryLocationItemClickListener.
     */
    DynamicUiDropdown selectedDropdown;
    private BusinessFeatureChecker featureChecker = new BusinessFeatureChecker();
    /**
     * Dynamic note values keyed by field label. A later value for the same label replaces the
     * earlier one, and each CurbsideNotesEvent is built from this whole map.
     */
    private Map<String, String> notesValues = new HashMap<>();
    /**
     * Maps a dynamic field id to the id string of its input or dropdown value view. For example, a
     * field with order "3" maps to "23" as a text input and to "33" as a dropdown.
     */
    Map<String, String> viewIdByInfoId = new HashMap<>();
    /**
     * Holds only mandatory fields, as view id string to ui type, for example "23" to TEXT_INPUT,
     * and is sent in MandatoryTypesEvent.
     */
    private Map<String, String> mandatoryTypeById = new HashMap<>();
    /**
     * rootView and businessInfo are kept so DeliveryLocationItemClickListener can call
     * postSpecialInformation with the fragment's views and dynamic fields.
     */
    View rootView;
    BusinessInfo businessInfo;
    private boolean enabled = true;

    /**
     * Finds the mobile-order-ahead field whose stored view id equals viewId and whose appearance
     * is PICKUP_NOTES or AT_CHECKOUT. It reads that view's text, stores it under the field label
     * and posts the map. Only the first match is used, and if nothing matches nothing is posted.
     * For example, a text input with order "3" is stored as "23", so viewId 23 reads the EditText
     * with id 23.
     */
    final void postSpecialInformation(Map<String, String> viewIdByInfoId, List<BusinessSpecialInformation> specialInfos, View pickupView, int viewId) {
        for (BusinessSpecialInformation spInfo : specialInfos) {
            // Fields for other channels never got a view in onCreateView, so they are skipped.
            if (!spInfo.getChannel().contains("MOBILE_ORDER_AHEAD")) {
                continue;
            }
            String fieldId = viewIdByInfoId.get(spInfo.getId());
            if (spInfo.getAppearance().equals("PICKUP_NOTES") && spInfo.getUiType().equals("TEXT_DROP_DOWN") && fieldId.equals(String.valueOf(viewId)) ||
                spInfo.getAppearance().equals("AT_CHECKOUT") && spInfo.getUiType().equals("TEXT_DROP_DOWN") && fieldId.equals(String.valueOf(viewId))) {
                // A dropdown shows its value in a plain TextView, so the text is read from there
                // and not from an EditText.
                TextView textid = pickupView.findViewById(getResources().getIdentifier(String.valueOf(viewId), "id", activity.getPackageName()));
                notesValues.put(spInfo.getLabel(), (String) textid.getText());
                EventBus.getDefault().post(new CurbsideNotesEvent(notesValues));
                break;
            } else if ((spInfo.getAppearance().equals("PICKUP_NOTES") && spInfo.getUiType().equals("TEXT_INPUT") && fieldId.equals(String.valueOf(viewId))) ||
                (spInfo.getAppearance().equals("AT_CHECKOUT") && spInfo.getUiType().equals("TEXT_INPUT") && fieldId.equals(String.valueOf(viewId)))) {
                // A text input's value is read from the EditText that was given id order + 20.
                EditText editText = pickupView.findViewById(getResources().getIdentifier(String.valueOf(viewId), "id", activity.getPackageName()));
                notesValues.put(spInfo.getLabel(), String.valueOf(editText.getText()));
                EventBus.getDefault().post(new CurbsideNotesEvent(notesValues));
                break;
            }
        }
    }

    /**
     * Opens a dialog that lists the dropdown options under the given title; the adapter also
     * receives the value view's current text. Picking an item is handled by
     * DeliveryLocationItemClickListener, which writes the value back into
     * pickupLocationNotesValue. The close icon only dismisses the dialog.
     */
    final void showDeliveryLocationPicker(String title, TextView pickupLocationNotesValue, List<DynamicUiDropdown> dynamicUiDropdowns) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = activity.getLayoutInflater();
        View mView = inflater.inflate(R.layout.activity_checkout_delivery_location_picker_dialog, null);
        mBuilder.setView(mView);
        // The dialog is created before the listeners are set because both of them dismiss this
        // instance.
        AlertDialog dialog = mBuilder.create();
        ListView deliveryLocationList = mView.findViewById(R.id.deliveryLocationList);
        ImageView dialogCloseButton = mView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitle = mView.findViewById(R.id.dialogTitle);
        DeliveryLocationAdapter deliveryLocationAdapter = new DeliveryLocationAdapter(activity, inflater, dynamicUiDropdowns, pickupLocationNotesValue.getText().toString());
        dialogTitle.setText(title);
        deliveryLocationList.setAdapter(deliveryLocationAdapter);
        deliveryLocationList.setOnItemClickListener(new DeliveryLocationItemClickListener(this, dynamicUiDropdowns, pickupLocationNotesValue, dialog));
        dialogCloseButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    /**
     * Reads the comment field's current text; this works only after onCreateView has assigned
     * commentsInput.
     */
    @Override
    public String getComments() {
        return String.valueOf(commentsInput.getText());
    }

    /**
     * Returns the field's text even when the name input is hidden by the picker-name config.
     */
    @Override
    public String getCollectorName() {
        return String.valueOf(collectorNameInput.getText());
    }

    @Override
    public String getCollectorNameText() { return String.valueOf(collectorNameInput.getText()); }

    @Override
    public TextView getCollectorNameView() {
        return collectorNameInput;
    }

    /**
     * When pickup time is disabled, this view holds the preparation time that onCreateView filled
     * in, not a user choice.
     */
    @Override
    public TextView getReadyTimeView() {
        return readyTimeView;
    }

    @Override
    public String getReadyTimeText() { return String.valueOf(readyTimeView.getText()); }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        View retView = inflater.inflate(
            R.layout.checkout_fragment_additional_notes_pickup,
            container,
            false
        );
        // activity must be set first, because everything below reaches resources, the inflater and
        // the package name through it.
        activity = getActivity();

        Bundle extras = getArguments();
        // Requires fragment arguments: without them getArguments() returns null and this line
        // throws.
        String orderCollectionMethod = extras.getString("ORDER_COLLECTION_METHOD_INTENT");

        setCollectionMethod(orderCollectionMethod);
        collectionMethod = orderCollectionMethod;
        buttonActionHelper = new ButtonActionHandleHelper();

        readyTimeView = retView.findViewById(R.id.orderReadyTime);
        timeChooseView = retView.findViewById(R.id.orderTimeChoose);

        TextView orderTitle = retView.findViewById(R.id.orderReadyTimeHeader);
        TextView orderCustomerTitle = retView.findViewById(R.id.orderCollectorNameTitleText);
        // Fills the caption's format placeholder with the word Order.
        orderTitle.setText(
            String.format(
                activity
                    .getResources()
                    .getString(
                        R.string.checkout_add_info_screen_time_caption
                    ),
                "Order"
            )
        );
        readyTimeView.setHint(
            activity
                .getResources()
                .getString(R.string.checkout_add_info_screen_instructions_order_pick_hint)
        );
        orderCustomerTitle.setText(
            getString(R.string.checkout_add_info_screen_customer_caption_pickup)
        );
        collectorNameInput = retView.findViewById(R.id.orderCollectorName);

        // With picker name disabled in store config, both the name input and its caption are
        // hidden.
        if (BusinessHelper.StoreFrontConfigs.isPickerNameDisabled(getContext())) {
            this.collectorNameInput.setVisibility(View.GONE);
            orderCustomerTitle.setVisibility(View.GONE);
        }

        commentsInput = retView.findViewById(R.id.additionalComments);
        specialNotesView = retView.findViewById(R.id.specialNotesView);
        pickupTimeView = retView.findViewById(R.id.orderPickupTime);

        rootView = retView;
        this.businessInfo = BusinessHelper.getBusinessInfo(activity);
        // The open-hour helper is tied to this collection method and later supplies the ready time
        // when time choice is disabled.
        openHourHelper = new BusinessOpenHourHelper(BusinessHelper.getBusinessInfo(activity), orderCollectionMethod, activity);

        // Dynamic fields are optional; with null no rows are added and specialNotesView keeps its
        // layout visibility.
        if (this.businessInfo.getDynamicFields() != null) {
            for (BusinessSpecialInformation spInfos : this.businessInfo.getDynamicFields()) {
                // The notes section is shown as soon as one field targets the mobile-order-ahead
                // channel.
                if (spInfos.getChannel().contains("MOBILE_ORDER_AHEAD")) {
                    specialNotesView.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // View ids come from the field order: title = order, input = order + 20,
            // dropdown value = order + 30, dropdown title = order + 40
            for (BusinessSpecialInformation spInfos : this.businessInfo.getDynamicFields()) {
                if (spInfos.getChannel().contains("MOBILE_ORDER_AHEAD")) {
                    // Only fields with the PICKUP_NOTES or AT_CHECKOUT appearance get a row; other
                    // appearances are skipped.
                    if (spInfos.getAppearance().equals("PICKUP_NOTES") || spInfos.getAppearance().equals("AT_CHECKOUT")) {
                        if (spInfos.getUiType().equals("TEXT_INPUT")) {
                            // In this row child 0 is the title and child 1 is the EditText; each
                            // gets its numeric id before the lookups below.
                            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.special_notes_text_view, null, false);
                            ((TextView) linearLayout.getChildAt(0)).setId(Integer.parseInt(spInfos.getOrder()));
                            // The row must be attached to specialNotesView before the retView
                            // lookups, which only search views already in the tree.
                            specialNotesView.addView(linearLayout);
                            TextView pickupNotesTitle = retView.findViewById(getResources().getIdentifier(spInfos.getOrder(), "id", activity.getPackageName()));
                            ((EditText) linearLayout.getChildAt(1)).setId(Integer.parseInt(spInfos.getOrder()) + 20);
                            EditText pickupNotesEditText = retView.findViewById(getResources().getIdentifier(String.valueOf(Integer.parseInt(spInfos.getOrder()) + 20), "id", activity.getPackageName()));
                            // Records the input's view id so postSpecialInformation can match a
                            // view id back to this field.
                            viewIdByInfoId.put(spInfos.getId(), String.valueOf(Integer.parseInt(spInfos.getOrder()) + 20));
                            CharSequence mandatoryText;
                            // Mandatory fields show the bare label and are recorded for
                            // MandatoryTypesEvent; optional ones get a grey italic (Optional)
                            // suffix.
                            if (spInfos.isMandatory()) {
                                mandatoryText = spInfos.getLabel();
                                mandatoryTypeById.put(String.valueOf(Integer.parseInt(spInfos.getOrder()) + 20), spInfos.getUiType());
                            } else {
                                SpannableString spannableString = new SpannableString(spInfos.getLabel());
                                mandatoryText = Html.fromHtml(spannableString + "<font color='#c5c5c5'><i> (Optional)</i></font>");
                            }
                            pickupNotesTitle.setText(mandatoryText);
                            // Each input gets its own NoteTextWatcher bound to this fragment, the
                            // root view and that EditText.
                            pickupNotesEditText.addTextChangedListener(new NoteTextWatcher(this, retView, pickupNotesEditText));
                            pickupNotesEditText.setHint(spInfos.getHint());
                        }
                        if (spInfos.getUiType().equals("TEXT_DROP_DOWN")) {
                            // In the dropdown row, child 0 is the title and child 1 is a
                            // RelativeLayout whose first child shows the chosen value. Here the
                            // row is attached before the ids are set and looked up.
                            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.special_notes_dropdown_view, null, false);
                            specialNotesView.addView(linearLayout);
                            ((TextView) linearLayout.getChildAt(0)).setId(Integer.parseInt(spInfos.getOrder()) + 40);
                            TextView pickupNotesTitle = retView.findViewById(getResources().getIdentifier(String.valueOf(Integer.parseInt(spInfos.getOrder()) + 40), "id", activity.getPackageName()));
                            pickupNotesTitle.setText(spInfos.getLabel());
                            ((TextView) ((RelativeLayout) linearLayout.getChildAt(1)).getChildAt(0)).setId(Integer.parseInt(spInfos.getOrder()) + 30);
                            ((TextView) ((RelativeLayout) linearLayout.getChildAt(1)).getChildAt(0)).setHint(spInfos.getHint());
                            TextView pickupLocationNotesValue = retView.findViewById(getResources().getIdentifier(String.valueOf(Integer.parseInt(spInfos.getOrder()) + 30), "id", activity.getPackageName()));
                            // Stored under the value view id, which
                            // DeliveryLocationItemClickListener later passes back as viewId.
                            viewIdByInfoId.put(spInfos.getId(), String.valueOf(Integer.parseInt(spInfos.getOrder()) + 30));
                            CharSequence mandatoryText;
                            if (spInfos.isMandatory()) {
                                mandatoryText = spInfos.getLabel();
                                mandatoryTypeById.put(String.valueOf(Integer.parseInt(spInfos.getOrder()) + 30), spInfos.getUiType());
                            } else {
                                SpannableString spannableString = new SpannableString(spInfos.getLabel());
                                mandatoryText = Html.fromHtml(spannableString + "<font color='#c5c5c5'><i> (Optional)</i></font>");
                            }
                            pickupNotesTitle.setText(mandatoryText);
                            // Taps on the value view go to a DropdownClickListener for this field.
                            pickupLocationNotesValue.setOnClickListener(new DropdownClickListener(this, spInfos, pickupLocationNotesValue));
                        }
                    }
                }
                // Both statements run once for every dynamic field, including skipped ones, so the
                // final MandatoryTypesEvent is built after all mandatory fields are recorded.
                rootView = retView;
                EventBus.getDefault().post(new MandatoryTypesEvent(mandatoryTypeById));
            }
        }

        additionalCommentsView = retView.findViewById(R.id.additionalCommentsView);
        // A single helper instance serves both time listeners and receives the time, name and
        // comment views; its note hint is set once before any listener is wired.
        CheckoutAdditionalDateTimeHelper helper =
            new CheckoutAdditionalDateTimeHelper(
                activity,
                orderCollectionMethod,
                readyTimeView,
                collectorNameInput,
                commentsInput
            );
        helper.configureNoteHint();
        // The minimum preparation time from the pickup settings drives the pre-filled ready time,
        // the suggestion message and the picker's checks.
        final int preparationMinutes = BusinessHelper
            .getBusinessInfo(activity)
            .getPickUpSetting()
            .getMinimumOrderPreparationTimeInMinutes();

        if (
            featureChecker.isEnabled(
                BusinessFeatureFlag.PICKUP_NOTES_DISABLED,
                BusinessHelper.getBusinessInfo(activity)
            )
        ) {
            // Hides the free-text comments block; getComments still reads commentsInput.
            additionalCommentsView.setVisibility(View.GONE);
        }
        if (
            featureChecker.isEnabled(
                BusinessFeatureFlag.PICKUP_TIME_DISABLED,
                BusinessHelper.getBusinessInfo(activity)
            )
        ) {
            // With time choice disabled, the ready time is filled from the open-hour helper, so a
            // value is present without the picker.
            pickupTimeView.setVisibility(View.GONE);
            readyTimeView.setText(openHourHelper.getPreparationTime(preparationMinutes));
        }

        // The message the picker shows is built from the preparation time as rendered by
        // TimeFormatter.
        String suggestedTimeMessage = String.format(
            activity
                .getResources()
                .getString(R.string.checkout_add_info_screen_time_dialogbox_order_preparation_time),
            TimeFormatter.formatMinutes(preparationMinutes)
        );

        // Both time views open the same picker with the same minutes and message.
        readyTimeView.setOnClickListener(
            new ReadyTimeClickListener(this, helper, preparationMinutes, suggestedTimeMessage)
        );

        timeChooseView.setOnClickListener(
            new TimeChooseClickListener(this, helper, preparationMinutes, suggestedTimeMessage)
        );

        return retView;
    }
}
