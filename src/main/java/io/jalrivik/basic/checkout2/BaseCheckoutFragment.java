/*
 * Builds the delivery form in onCreateView and then keeps its state in fields. Click listeners and
 * text watchers that receive this fragment change that state through the package-private methods.
 * Delivery areas and world-wide delivery take separate paths through one address dialog:
 * saveAddress for areas and submitAddress for world wide. Both end in applyAddress, which may
 * first fetch quotations through Retrofit and RxJava before setAddress stores the address.
 * setAddress and the quotation dialog both call notifyDeliveryInfo, which hands the activity a
 * fresh DeliveryInfoRequest. The many getters expose the same few views and values under several
 * names.
 */
package io.jalrivik.basic.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.event.CurbsideNotesEvent;
import io.jalrivik.basic.common.event.MandatoryTypesEvent;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.AddressTemplate;
import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;
import io.jalrivik.basic.rest.domain.DeliveryLocation;
import io.jalrivik.basic.rest.domain.DeliverySettings;
import io.jalrivik.basic.rest.domain.DeliverySupportedAreaType;
import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;
import io.jalrivik.basic.rest.request.DeliveryInfoRequest;
import io.jalrivik.basic.rest.request.DeliverySupportedArea;
import io.jalrivik.basic.util.helper.BusinessDeliveryChangeType;
import io.jalrivik.basic.util.helper.BusinessDeliveryHourHelper;
import io.jalrivik.basic.util.helper.BusinessDeliveryLocationHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.greenrobot.eventbus.EventBus;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The details tab of checkout. As it stands it is the delivery tab: collector name, the delivery
 * address (picked from the business's delivery areas, or typed with country, state, suburb and
 * postal code when it delivers world wide), the delivery quotation where one is needed, the
 * delivery time, comments and the business's checkout fields. Every change of address or
 * quotation is reported to the activity as a CheckoutListener. The pick-up and reservation tabs
 * extend it with their own views.
 */
public class BaseCheckoutFragment extends Fragment {

    /**
     * The hosting activity must implement this. notifyDeliveryInfo casts the activity to it, so
     * any other host gets a ClassCastException on the first address or quotation change.
     */
    public interface CheckoutListener {
        void updateDeliveryInfo(DeliveryInfoRequest deliveryInfoRequest);
    }

    /**
     * Retrofit call for quotations: the business id fills the path and the address goes as the
     * request body. The Single emits the list once or fails.
     */
    interface DeliveryApi {
        @POST("business/{businessId}/delivery/quotations")
        Single<List<DeliveryChargesQuotation>> getQuotations(@Path("businessId") String businessId, @Body DeliveryLocation address);
    }

    /**
     * A country as offered in the world-wide dialog: the two-letter ISO code sent with the
     * address, and the display name shown to the user.
     */
    @Getter
    @AllArgsConstructor
    static class Country {
        private final String code;
        private final String name;
    }

    /**
     * Set from getActivity() at the start of onCreateView; every later step that needs a context
     * uses this field.
     */
    Activity activity;
    String collectionMethod;
    BusinessInfo checkoutSettings;
    DeliverySettings deliveryConfig;
    /**
     * Built from the delivery areas; supplies the state list for the business's own country.
     */
    BusinessDeliveryLocationHelper locationHelper;
    BusinessDeliveryHourHelper deliveryTimeHelper;
    /**
     * Wraps a Realm created in onCreateView through RealmProvider.
     */
    BusinessCacheHelper postalCodeStore;
    /**
     * The last address accepted by setAddress, or null until one is saved.
     * handleAddressFieldsClick refills the dialog from it.
     */
    DeliveryLocation currentAddress;
    /**
     * Delivery area id taken from the postal code picked. It is reset to null when a new state is
     * picked and sent with every DeliveryInfoRequest.
     */
    String deliveryArea;
    /**
     * The state last picked in the area dialog; a postal-code pick matches areas on both this
     * state and the code.
     */
    String selectedState;
    /**
     * Preselected in createAddressDialog when the business's country code is among the ISO codes,
     * otherwise null until picked. submitAddress refuses to proceed while it is null.
     */
    Country selectedCountry;
    /**
     * Maps a country code to its state names. Only the business's own country is filled, and only
     * when delivery areas exist.
     */
    Map<String, List> statesByCountry = new HashMap<>();
    /**
     * Suburb names for the current country; emptied when another country is picked.
     */
    List suburbs = new ArrayList<>();
    /**
     * Holds PostalCodeCache rows, which collectSuburbs reads by casting.
     */
    List postalCodeMatches = new ArrayList<>();
    /**
     * Maps a field label to the text entered for it, as kept by updateDynamicField.
     */
    Map<String, String> dynamicFieldValues = new HashMap<>();
    boolean orderSubmitted;

    /**
     * Replaced whole by each successful quotation request; positions in the quotation dialog index
     * into it.
     */
    private List<DeliveryChargesQuotation> quotations = new ArrayList<>();
    /**
     * Null until the user picks from the dialog, and cleared again when a new address brings new
     * quotations.
     */
    private DeliveryChargesQuotation selectedQuotation;
    private EditText collectorNameField;
    private EditText commentsField;
    private TextView addressView;
    private TextView quotationView;
    TextView deliveryTimeView;

    private AlertDialog addressDialog;
    /**
     * stateView, suburbView, cityField and countryField point into the address dialog's layout,
     * not the tab's, and are assigned in createAddressDialog.
     */
    TextView stateView;
    TextView suburbView;
    EditText cityField;
    EditText countryField;
    private TextView errorView;
    private LinearLayout errorLayout;
    private TextView warningView;
    private LinearLayout warningLayout;
    private Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checkout_fragment_delivery, container, false);
        activity = getActivity();
        // The fragment must be created with arguments. The collection method is set before
        // BusinessDeliveryHourHelper, which is built from it.
        setCollectionMethod(getArguments().getString("ORDER_COLLECTION_METHOD_INTENT"));
        checkoutSettings = BusinessHelper.getBusinessInfo(activity);
        deliveryConfig = checkoutSettings.getDeliverySettings();
        // getDeliverySupportedAreas() is used here and at the emptiness check below, so it must
        // not be null.
        locationHelper = new BusinessDeliveryLocationHelper(deliveryConfig.getDeliverySupportedAreas());
        deliveryTimeHelper = new BusinessDeliveryHourHelper(checkoutSettings, collectionMethod, activity);
        postalCodeStore = new BusinessCacheHelper(RealmProvider.createRealm(activity));
        // With no delivery areas, no state list is preloaded for the business's country.
        if (!deliveryConfig.getDeliverySupportedAreas().isEmpty()) {
            statesByCountry.put(checkoutSettings.getCountry(), locationHelper.getStateList());
        }

        collectorNameField = view.findViewById(R.id.orderCollectorName);
        commentsField = view.findViewById(R.id.additionalComments);
        addressView = view.findViewById(R.id.deliveryAddress);
        quotationView = view.findViewById(R.id.deliveryQuotation);
        deliveryTimeView = view.findViewById(R.id.orderReadyTime);
        // A second chooser view; it and the time view open the same picker and write the time into
        // the time view.
        TextView timeChooseView = view.findViewById(R.id.orderTimeChoose);

        CheckoutAdditionalDateTimeHelper timeHelper = new CheckoutAdditionalDateTimeHelper(activity, collectionMethod,
                deliveryTimeView, collectorNameField, commentsField);
        timeHelper.configureNoteHint();
        // The maximum delivery time in minutes, passed both to the suggested time and to the
        // picker.
        int deliveryMinutes = deliveryConfig.getMaxDeliveryTimeInMinutes();
        // When choosing a time is off, the row is hidden and the time view gets a time suggested
        // from the maximum delivery minutes. The click listeners below are still attached.
        if (BusinessHelper.isDeliveryTimeDisabled(activity)) {
            view.findViewById(R.id.orderPickupTime).setVisibility(View.GONE);
            deliveryTimeView.setText(deliveryTimeHelper.getSuggestedDeliveryTime(deliveryMinutes));
        }
        deliveryTimeView.setOnClickListener(v -> timeHelper.showDateTimePicker(deliveryMinutes, null, null, deliveryTimeView, timeChooseView));
        timeChooseView.setOnClickListener(v -> timeHelper.showDateTimePicker(deliveryMinutes, null, null, deliveryTimeView, timeChooseView));

        // The row shows for world-wide delivery or when the quotation check is on, the same test
        // that decides whether applyAddress requests quotations.
        view.findViewById(R.id.deliveryQuotationLayout).setVisibility(isQuotationNeeded() ? View.VISIBLE : View.GONE);
        quotationView.setOnClickListener(v -> showQuotationDialog());
        // Must come after addressView is found, because createAddressDialog attaches the
        // dialog-opening listener to it.
        createAddressDialog(inflater);
        addDynamicFields(inflater, view);
        return view;
    }

    /**
     * Compares the setting's text with the enum's name, so getDeliverySupportRange() must not be
     * null.
     */
    private boolean isWorldWide() {
        return deliveryConfig.getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name());
    }

    private boolean isQuotationNeeded() {
        return isWorldWide() || deliveryConfig.isDeliveryQuotationCheckEnabled();
    }

    /**
     * One dialog for the address, kept for the tab's lifetime so its fields hold what was typed.
     * With delivery areas, state and postal code are picked from the areas; world wide they are
     * typed or picked from the bundled states and the stored postal codes.
     */
    private void createAddressDialog(LayoutInflater inflater) {
        // Inflated with a null root because the dialog, not a parent view, hosts the layout.
        View dialogView = inflater.inflate(R.layout.checkout_delivery_address_dialog, null);
        addressDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        EditText line1 = dialogView.findViewById(R.id.addressLine1);
        EditText line2 = dialogView.findViewById(R.id.addressLine2);
        EditText stateField = dialogView.findViewById(R.id.addressState);
        EditText zipCodeField = dialogView.findViewById(R.id.addressZipCode);
        LinearLayout zipCodeLayout = dialogView.findViewById(R.id.zipCodeLayout);
        TextView zipDescription = dialogView.findViewById(R.id.zipDescription);
        // The state field is also kept as stateView so the pick listeners and saveAddress can
        // reach it.
        stateView = stateField;
        cityField = dialogView.findViewById(R.id.addressCity);
        countryField = dialogView.findViewById(R.id.addressCountry);
        suburbView = dialogView.findViewById(R.id.addressSuburb);
        errorView = dialogView.findViewById(R.id.addressError);
        errorLayout = dialogView.findViewById(R.id.addressErrorLayout);
        warningView = dialogView.findViewById(R.id.addressWarning);
        warningLayout = dialogView.findViewById(R.id.addressWarningLayout);
        saveButton = dialogView.findViewById(R.id.saveAddressButton);
        dialogView.findViewById(R.id.dialogCloseBtn).setOnClickListener(new DismissDialogClickListener(this, addressDialog));

        // World wide: country, state and suburb are picked from dialogs, and every change to the
        // postal code goes to PostalCodeTextWatcher.
        if (isWorldWide()) {
            List<Country> countries = new ArrayList<>();
            // Each ISO code becomes a Country named in the device's default language. For example,
            // if the business country is AU, that entry is preselected and its name written to the
            // country field.
            for (String code : Locale.getISOCountries()) {
                countries.add(new Country(code, new Locale("", code).getDisplayCountry()));
                if (code.equals(checkoutSettings.getCountry())) {
                    // The entry just added is the match, hence the last index.
                    selectedCountry = countries.get(countries.size() - 1);
                    countryField.setText(selectedCountry.getName());
                }
            }
            countryField.setOnClickListener(new CountryPickClickListener(this, countryField, countries));
            stateField.setOnClickListener(new StatePickClickListener(this));
            suburbView.setOnClickListener(new SuburbPickClickListener(this));
            zipCodeField.addTextChangedListener(new PostalCodeTextWatcher(this));
            saveButton.setOnClickListener(new AddressSubmitClickListener(this, line1, line2, zipCodeField));
        } else {
            countryField.setVisibility(View.GONE);
            suburbView.setVisibility(View.GONE);
            zipCodeLayout.setVisibility(View.GONE);
            zipCodeField.setFocusable(false);
            cityField.setFocusable(false);
            stateField.setOnClickListener(new StateSelectClickListener(this, stateField, cityField, zipCodeField, zipCodeLayout, zipDescription));
            zipCodeField.setOnClickListener(new ZipCodeSelectClickListener(this, zipCodeField, cityField, zipCodeLayout, zipDescription));
            saveButton.setOnClickListener(new AddressSaveClickListener(this, line1, line2, cityField, cityField, stateField,
                    stateField, zipCodeField, checkoutSettings.getAddressTemplate(), deliveryConfig.getDeliverySupportRange(),
                    addressDialog, errorView, errorLayout, warningView, warningLayout, saveButton));
        }
        // Attached in both modes; tapping the address summary opens the dialog.
        addressView.setOnClickListener(new AddressFieldsClickListener(this, line1, line2, cityField, cityField, stateField,
                stateField, zipCodeField, zipCodeField));
    }

    /**
     * The business's text fields shown at checkout, as on the pick-up tab: input ids are the
     * field's order + 20, required ones are posted as MandatoryTypesEvent, values as
     * CurbsideNotesEvent.
     */
    private void addDynamicFields(LayoutInflater inflater, View view) {
        // Without fields, no MandatoryTypesEvent is posted either.
        if (checkoutSettings.getDynamicFields() == null) {
            return;
        }
        LinearLayout specialNotesView = view.findViewById(R.id.specialNotesView);
        Map<String, String> mandatoryTypes = new HashMap<>();
        for (BusinessSpecialInformation field : checkoutSettings.getDynamicFields()) {
            // Only fields whose channel contains MOBILE_ORDER_AHEAD, shown AT_CHECKOUT and of type
            // TEXT_INPUT become inputs; all others are skipped.
            if (field.getChannel().contains("MOBILE_ORDER_AHEAD") && field.getAppearance().equals("AT_CHECKOUT")
                    && field.getUiType().equals("TEXT_INPUT")) {
                LinearLayout fieldView = (LinearLayout) inflater.inflate(R.layout.special_notes_text_view, specialNotesView, false);
                ((TextView) fieldView.getChildAt(0)).setText(field.getLabel());
                // The row layout must have the label at child 0 and the input at child 1.
                EditText input = (EditText) fieldView.getChildAt(1);
                // The order must be integer text. For example, order "3" gives id 23, which
                // updateDynamicField maps back to the field; two fields with the same order end up
                // with the same id.
                input.setId(Integer.parseInt(field.getOrder()) + 20);
                input.setHint(field.getHint());
                input.addTextChangedListener(new FieldChangeWatcher(this, view, input));
                if (field.isMandatory()) {
                    // Keyed by the input's id as text, e.g. "23".
                    mandatoryTypes.put(String.valueOf(input.getId()), field.getUiType());
                }
                specialNotesView.addView(fieldView);
                specialNotesView.setVisibility(View.VISIBLE);
            }
        }
        // Posted once after all rows are added, even when the map is empty.
        EventBus.getDefault().post(new MandatoryTypesEvent(mandatoryTypes));
    }

    /**
     * Stores the text of the input with that id under its field's label and posts all values.
     */
    final void updateDynamicField(Map<String, String> values, List<BusinessSpecialInformation> fields, View view, int viewId) {
        for (BusinessSpecialInformation field : fields) {
            // Compares order + 20 with the view id, both as text, which is the same test as
            // comparing the integers; the first matching field wins.
            if (String.valueOf(Integer.parseInt(field.getOrder()) + 20).equals(String.valueOf(viewId))) {
                values.put(field.getLabel(), String.valueOf(((EditText) view.findViewById(viewId)).getText()));
                // The whole map is posted each time, so subscribers get every value entered so
                // far, not just the change.
                EventBus.getDefault().post(new CurbsideNotesEvent(values));
                return;
            }
        }
    }

    /**
     * Opens the address dialog showing the saved address; edits left unsaved last time are
     * dropped.
     */
    final void handleAddressFieldsClick(EditText line1, EditText line2, EditText cityField, TextView cityView,
                                        EditText stateField, TextView stateView, TextView zipCodeView, EditText zipCodeField) {
        // Before any save, the dialog keeps whatever was last typed in it.
        if (currentAddress != null) {
            line1.setText(currentAddress.getAddressLine1());
            line2.setText(currentAddress.getAddressLine2());
            cityField.setText(currentAddress.getCity());
            stateField.setText(currentAddress.getState());
            zipCodeField.setText(currentAddress.getPostalCode());
        }
        // Messages from the previous attempt are hidden each time the dialog opens.
        errorLayout.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        addressDialog.show();
    }

    /**
     * Delivery-area address: line 1, state and postal code are required; the area comes from the
     * postal code picked.
     */
    final void saveAddress(EditText line1, EditText line2, EditText cityField, TextView cityView, EditText stateField,
                           TextView stateView, EditText zipCodeField, AddressTemplate addressTemplate, String addressType,
                           DeliveryLocation current, AlertDialog dialog, TextView errorView, LinearLayout errorLayout,
                           TextView warningView, LinearLayout warningLayout, Button saveButton) {
        errorLayout.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        if (line1.getText().toString().trim().isEmpty() || stateView.getText().toString().isEmpty()
                || zipCodeField.getText().toString().isEmpty()) {
            errorView.setText(R.string.checkout_address_incomplete);
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        DeliveryLocation address = new DeliveryLocation();
        address.setAddressLine1(line1.getText().toString().trim());
        address.setAddressLine2(line2.getText().toString().trim());
        // The city is the locality written by the postal-code pick.
        address.setCity(cityView.getText().toString());
        address.setState(stateView.getText().toString());
        address.setPostalCode(zipCodeField.getText().toString());
        // Area addresses always carry the business's own country.
        address.setCountry(checkoutSettings.getCountry());
        // An address equal to current only closes the dialog, so no new quotation request is made
        // and the existing quotation choice stays.
        if (address.equals(current)) {
            dialog.dismiss();
            return;
        }
        // The quotation test repeats isQuotationNeeded, with the range taken from addressType.
        applyAddress(address, addressType.equals(DeliverySupportedAreaType.WORLD_WIDE.name()) || deliveryConfig.isDeliveryQuotationCheckEnabled(),
                dialog, warningView, warningLayout, saveButton);
    }

    /**
     * World-wide address: line 1, postal code and country are required.
     */
    final void submitAddress(EditText line1, EditText line2, TextView suburbView, EditText cityField,
                             TextView stateView, TextView postcodeView, EditText countryField) {
        errorLayout.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        // The country is required through selectedCountry, not the field's text; state, suburb and
        // city may be empty.
        if (line1.getText().toString().trim().isEmpty() || postcodeView.getText().toString().isEmpty()
                || selectedCountry == null) {
            errorView.setText(R.string.checkout_address_incomplete);
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        DeliveryLocation address = new DeliveryLocation();
        address.setAddressLine1(line1.getText().toString().trim());
        address.setAddressLine2(line2.getText().toString().trim());
        address.setSuburb(suburbView.getText().toString());
        address.setCity(cityField.getText().toString().trim());
        address.setState(stateView.getText().toString());
        address.setPostalCode(postcodeView.getText().toString());
        // The ISO code is sent, not the displayed name.
        address.setCountry(selectedCountry.getCode());
        // World-wide addresses are always quoted.
        applyAddress(address, true, addressDialog, warningView, warningLayout, saveButton);
    }

    /**
     * Takes the address, after asking the backend for its delivery quotations where one is needed;
     * an address the backend cannot quote stays in the dialog with its message.
     */
    private void applyAddress(DeliveryLocation address, boolean quotationNeeded, AlertDialog dialog,
                              TextView warningView, LinearLayout warningLayout, Button saveButton) {
        // Without a quotation request the address is taken at once, and the earlier quotations and
        // choice are left as they were.
        if (!quotationNeeded) {
            setAddress(address);
            dialog.dismiss();
            return;
        }
        // Stays disabled until the request ends, so a second tap cannot send another request.
        saveButton.setEnabled(false);
        RestClient.retrofit(activity).create(DeliveryApi.class)
                .getQuotations(AppUtils.getBusinessId(activity), address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // observeOn brings this callback to the main thread, so views can be changed
                    // here.
                    saveButton.setEnabled(true);
                    quotations = result;
                    // The old quotations belonged to the previous address, so the choice and its
                    // text are cleared before setAddress reports the change with no quotation.
                    selectedQuotation = null;
                    quotationView.setText("");
                    setAddress(address);
                    dialog.dismiss();
                }, error -> {
                    // On failure the address is not taken: currentAddress and the quotations keep
                    // their values, and the dialog stays open with the message shown as a warning.
                    saveButton.setEnabled(true);
                    warningView.setText(ApiException.from(error, activity).getDisplayMessage());
                    warningLayout.setVisibility(View.VISIBLE);
                });
    }

    private void setAddress(DeliveryLocation address) {
        currentAddress = address;
        StringBuilder text = new StringBuilder(address.getAddressLine1());
        for (String part : new String[]{address.getAddressLine2(), address.getSuburb(), address.getCity(), address.getState(), address.getPostalCode()}) {
            if (part != null && !part.isEmpty()) {
                text.append(", ").append(part);
            }
        }
        addressView.setText(text);
        // Clears any validation error previously shown on the summary.
        addressView.setError(null);
        notifyDeliveryInfo();
    }

    private void showQuotationDialog() {
        // Names are built in list order, so the picked index maps straight back to quotations.
        // With no quotations the dialog has no items.
        String[] names = new String[quotations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = quotationText(quotations.get(i));
        }
        new AlertDialog.Builder(activity).setTitle(R.string.checkout_select_delivery_quotation).setItems(names, (dialog, which) -> {
            selectedQuotation = quotations.get(which);
            quotationView.setText(names[which]);
            quotationView.setError(null);
            // The choice is reported at once, together with the current address and area.
            notifyDeliveryInfo();
        }).show();
    }

    private String quotationText(DeliveryChargesQuotation quotation) {
        // Example: a quotation named Express gives "Express - " followed by the amount as
        // AppUtils.formatAmount renders it.
        return quotation.getDisplayName() + " - " + AppUtils.formatAmount(activity, quotation.getAmount());
    }

    /**
     * Builds a new request from the current state on every call, reading the name from its field
     * at that moment, so the activity always receives the latest name, address, area and
     * quotation.
     */
    private void notifyDeliveryInfo() {
        ((CheckoutListener) activity).updateDeliveryInfo(DeliveryInfoRequest.builder()
                .collectorName(getCollectorName())
                .deliveryAddress(currentAddress)
                .deliveryArea(deliveryArea)
                .acceptedDeliveryChargeQuotation(selectedQuotation)
                .build());
    }

    /**
     * The items must be Country objects. A pick clears the state, the suburb text and the suburb
     * list, since those belonged to the previous country.
     */
    final void showCountryDialog(View v, String title, TextView view, List countries, TextView stateView) {
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Country) countries.get(i)).getName();
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(names, (dialog, which) -> {
            selectedCountry = (Country) countries.get(which);
            view.setText(names[which]);
            stateView.setText("");
            clearSuburb();
            suburbs.clear();
        }).show();
    }

    /**
     * The list must hold only Strings, or toArray into a String[] fails. A pick writes only the
     * text and leaves selectedState unchanged.
     */
    final void showStateDialog(String title, TextView view, List states) {
        String[] names = (String[]) states.toArray(new String[0]);
        new AlertDialog.Builder(activity).setTitle(title).setItems(names, (dialog, which) -> view.setText(names[which])).show();
    }

    /**
     * Picks go through onSuburbSelected, which also clears a suburb error.
     */
    final void showSuburbDialog(String title, TextView view, List suburbs) {
        String[] names = (String[]) suburbs.toArray(new String[0]);
        new AlertDialog.Builder(activity).setTitle(title).setItems(names, (dialog, which) -> onSuburbSelected(names[which])).show();
    }

    /**
     * A state picked resets the postal code and area under it; a postal code picked sets the
     * delivery area, whose locality becomes the city.
     */
    final void showAddressSelectionDialog(View v, String title, TextView view, List<String> items, String changeType,
                                          TextView cityView, TextView zipCodeView, LinearLayout zipCodeLayout,
                                          TextView zipDescriptionView) {
        String[] names = items.toArray(new String[0]);
        new AlertDialog.Builder(activity).setTitle(title).setItems(names, (dialog, which) -> {
            view.setText(names[which]);
            // CHANGE_STATE resets everything that depends on the state and shows the postal-code
            // row; any other changeType is handled as a postal-code pick.
            if (changeType.equals(BusinessDeliveryChangeType.CHANGE_STATE.name())) {
                selectedState = names[which];
                deliveryArea = null;
                zipCodeView.setText("");
                cityView.setText("");
                zipDescriptionView.setText("");
                zipCodeLayout.setVisibility(View.VISIBLE);
            } else {
                // Finds the area for the selected state and the picked code. If several match, the
                // last one wins; if none does, deliveryArea keeps its value, which is null right
                // after a state pick.
                for (DeliverySupportedArea area : deliveryConfig.getDeliverySupportedAreas()) {
                    if (area.getState().equals(selectedState) && area.getPostalCode().equals(names[which])) {
                        deliveryArea = area.getDeliveryAreaId();
                        cityView.setText(area.getLocality());
                        // The locality is inserted into the description string through
                        // String.format.
                        zipDescriptionView.setText(String.format(getString(R.string.checkout_delivery_area_description), area.getLocality()));
                    }
                }
            }
        }).show();
    }

    /**
     * One suburb per stored postal-code match, in match order, with duplicates kept.
     */
    final List<String> collectSuburbs() {
        List<String> names = new ArrayList<>();
        for (Object match : postalCodeMatches) {
            names.add(((PostalCodeCache) match).getSuburb());
        }
        return names;
    }

    final void onSuburbSelected(String suburb) {
        suburbView.setText(suburb);
        suburbView.setError(null);
    }

    final void clearSuburb() {
        suburbView.setText("");
    }

    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    public String getComments() {
        return String.valueOf(commentsField.getText());
    }

    public String getCollectorName() {
        return String.valueOf(collectorNameField.getText());
    }

    /**
     * getCollectorNameText, getCollectorNameValue and getOrderPickerName all return the same
     * collector-name text.
     */
    public String getCollectorNameText() {
        return getCollectorName();
    }

    public String getCollectorNameValue() {
        return getCollectorName();
    }

    public TextView getCollectorNameView() {
        return collectorNameField;
    }

    public TextView getReadyTimeView() {
        return deliveryTimeView;
    }

    /**
     * "yyyy-MM-dd h:mm a", as the time dialog writes it.
     */
    public String getReadyTimeText() {
        return String.valueOf(deliveryTimeView.getText());
    }

    public DeliveryLocation getDeliveryAddress() {
        return currentAddress;
    }

    public DeliveryChargesQuotation getDeliveryQuotation() {
        return selectedQuotation;
    }

    public String getDeliveryArea() {
        return deliveryArea;
    }

    public String getOrderPickerName() {
        return getCollectorName();
    }

    /**
     * Same text as getReadyTimeText.
     */
    public String getSelectedTime() {
        return getReadyTimeText();
    }

    public String getAdditionalComments() {
        return getComments();
    }

    /**
     * getOrderPickerNameField and getNameField both return the collector-name view.
     */
    public TextView getOrderPickerNameField() {
        return getCollectorNameView();
    }

    public TextView getNameField() {
        return getCollectorNameView();
    }

    /**
     * No tab keeps a phone number of its own; the collector's name field is the contact field.
     */
    public TextView getMobileNumberField() {
        return getCollectorNameView();
    }

    public TextView getTimeField() {
        return getReadyTimeView();
    }

    /**
     * The tab's address summary, which setAddress fills and whose error it clears.
     */
    public TextView getDeliveryLocationField() {
        return addressView;
    }

    /**
     * Empty until a quotation is picked, and emptied again when a new address is quoted.
     */
    public TextView getQuotationField() {
        return quotationView;
    }
}
