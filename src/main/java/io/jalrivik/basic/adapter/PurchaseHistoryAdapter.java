/*
 * Lists a customer's past purchases, one row per order, and opens a detail dialog for a chosen
 * order. getView binds each row and hides rows for null or TEMPORARY purchases. Listener objects
 * built with this adapter and a purchase start the dialog and its actions. showDetailDialog fills
 * in the totals, tax, discounts, tracking link and curbside arrival section, and reads the
 * businessInfo field that getView refreshes, so a row must be bound before the dialog opens.
 * addItemsToCart turns past order items back into cart items, using the product cache in a Realm
 * opened by the constructor. saveCurbsideNotes gathers curbside note input into adapter-wide
 * collections and posts them on the EventBus.
 */
package io.jalrivik.basic.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.DateFormats;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.common.event.CurbsideNotesEvent;
import io.jalrivik.basic.rest.domain.AdditionalInfo;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.DynamicEntries;
import io.jalrivik.basic.rest.domain.DynamicUiDropdown;
import io.jalrivik.basic.rest.domain.NotificationManagementEntry;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.domain.PickupOption;
import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.rest.domain.PurchaseHistoryReward;
import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.domain.PurchaseOrderItemAddon;
import io.jalrivik.basic.rest.domain.TaxTypes;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.PurchaseHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Suppresses the lint check on log tags over 23 characters; the tag used in formatDate and
 * splitDate is longer than that.
 */
@SuppressLint("LongLogTag")
public class PurchaseHistoryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The list is held, not copied, and getCount reads its size on each call. Changes made by the
     * caller show up only after the usual BaseAdapter refresh.
     */
    List<PurchaseHistory> purchases;
    /**
     * Transaction id of an order whose detail dialog should open on its own when its row is first
     * bound. getView sets it to null after that one use, and null means no order is highlighted.
     */
    String highlightTrxId;

    /**
     * These view fields are reassigned on every getView call, so they only point at the views of
     * the row bound last. Nothing may rely on them referring to a particular row.
     */
    LinearLayout orderItemArea;
    View itemView;
    TextView trxIdText,orderTypeText;
    TextView priceText,monthText,dayText;
    TextView yearText,statusText;
    TextView itemsText;
    View curbsideNotesFields;
    LinearLayout completedStatusArea;
    /**
     * Opened in the constructor and kept for the adapter's whole life. Its only reader is
     * productCacheStore.
     */
    private io.realm.Realm realm;
    private BusinessCacheHelper productCacheStore;
    DynamicUiDropdown selectedDropdown;
    Map<String,String> noteViewIds = new HashMap<>();
    Map<String,String> specialNoteKeys = new HashMap<>();
    List<String> mandatoryLabels = new ArrayList<>();
    /**
     * Labels of mandatory curbside notes that currently hold a value, kept up to date by
     * saveCurbsideNotes across all calls.
     */
    List<String> filledMandatoryLabels = new ArrayList<>();
    /**
     * Curbside notes are keyed by label, so two entries with the same label share one slot. This
     * map and filledMandatoryLabels live for the whole adapter, not for one dialog.
     */
    Map<String,String> curbsideNotes = new HashMap<>();
    /**
     * Set in getView and read by showDetailDialog for delivery providers, store-front configs and
     * contact numbers. It stays null until the first row is bound.
     */
    BusinessInfo businessInfo;

    /**
     * highlightTrxId may be null. The Realm is created once here, and every later product lookup
     * goes through productCacheStore.
     */
    public PurchaseHistoryAdapter(Context context, List<PurchaseHistory> purchases,
                                  String highlightTrxId){
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.purchases = purchases;
        this.highlightTrxId = highlightTrxId;
        realm = RealmProvider.createRealm(context);
        productCacheStore = new BusinessCacheHelper(realm);
    }

    @Override
    public int getCount() {
        // Temporary and null purchases are counted too. They still get a row, and getView binds it
        // with the item area hidden.
        return purchases.size();
    }

    @Override
    public PurchaseHistory getItem(int position) {
        return purchases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered or trimmed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the visibility left by its last binding. That is why both branches
        // below set orderItemArea's visibility explicitly.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.purchase_history_item, parent, false);
        }

        this.itemView = convertView;
        // Fetched again on every bind, so the dialog opened from any row sees the latest business
        // info.
        businessInfo = BusinessHelper.getBusinessInfo(context);
        PurchaseHistory purchaseHistory = getItem(position);

        orderItemArea = convertView.findViewById(R.id.orderListItemArea);
        trxIdText = convertView.findViewById(R.id.orderListTrxId);
        priceText = convertView.findViewById(R.id.orderListPrice);
        orderTypeText = convertView.findViewById(R.id.poOrderType);
        itemsText = convertView.findViewById(R.id.orderListItems);
        monthText = convertView.findViewById(R.id.poMonth);
        dayText = convertView.findViewById(R.id.poDay);
        yearText = convertView.findViewById(R.id.poYear);
        completedStatusArea = convertView.findViewById(R.id.poStatusCompleted);
        statusText = convertView.findViewById(R.id.poStatusContent);

        // Null or TEMPORARY purchases get a collapsed row with no data or click listener.
        // isTemporaryOrder handles null, so a null entry never reaches the getters below.
        if(isTemporaryOrder(purchaseHistory)){
            orderItemArea.setVisibility(View.GONE);
        }
        else{
            itemsText.setText(joinProductNames(purchaseHistory.getPurchaseEntries()));
            orderItemArea.setOnClickListener(new HistoryClickListener(this, purchaseHistory));

            // Opens the dialog for the matching order during binding, then clears the id so later
            // rebinds of that row do not open it again.
            if(highlightTrxId != null){
                if(purchaseHistory.getTransactionId().equals(highlightTrxId)){
                    showDetailDialog(purchaseHistory);
                    highlightTrxId = null;
                }
            }
            // With the substring_display flag set, only the first eight characters of the id are
            // shown. Transaction ids must then have at least eight characters, or substring
            // throws.
            if (context.getResources().getBoolean(R.bool.substring_display)) {
                trxIdText.setText("#" + purchaseHistory.getTransactionId().substring(0, 8));
            } else {
                trxIdText.setText("#" + purchaseHistory.getTransactionId());
            }

            priceText.setText(AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(purchaseHistory.getTotalAmount()))));

            // Enum valueOf needs the stored strings to match a constant name exactly, or it throws
            // IllegalArgumentException.
            CollectionMethod collectionMethod = CollectionMethod.valueOf(purchaseHistory.getCollectionMethod());
            PaymentMethod paymentMethod = PaymentMethod.valueOf(purchaseHistory.getPaymentMethod());

            orderTypeText.setText(describeOrderMethod(convertView, collectionMethod, paymentMethod));

            // Get day, month and year
            Map<String, String> dateParts = splitDate(purchaseHistory.getPurchaseDate());
            // splitDate returns an empty map when the purchase date does not parse, so these
            // lookups depend on the date being in the API format.
            dayText.setText(dateParts.get("day"));
            monthText.setText(dateParts.get("month").toUpperCase());
            yearText.setText(dateParts.get("year"));

            // Each bind resets the status area to visible, because a recycled view may come from a
            // row that was hidden.
            completedStatusArea.setVisibility(View.VISIBLE);

            // Statuses are compared as exact, case-sensitive strings. Any value other than the
            // five handled here gets the void style and shows the raw status text.
            if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.COMPLETED.toString())) {
                statusText.setBackground(context.getResources().getDrawable(R.drawable.order_completed_lable_style));
                statusText.setText(context.getResources().getText(R.string.my_purchases_screen_order_status_completed));
            } else if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.READY.toString())) {
                statusText.setBackground(context.getResources().getDrawable(R.drawable.order_ready_lable_style));
                statusText.setText(context.getResources().getText(R.string.my_purchases_screen_order_status_ready));
            } else if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.REJECTED.toString())) {
                statusText.setBackground(context.getResources().getDrawable(R.drawable.order_rejected_lable_style));
                statusText.setText(context.getResources().getText(R.string.my_purchases_screen_order_status_reject));
            } else if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.ACCEPTED.toString())) {
                statusText.setBackground(context.getResources().getDrawable((R.drawable.order_accepted_label_style)));
                statusText.setText(context.getResources().getText(R.string.my_purchases_screen_order_status_accept));
            } else if(purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.PENDING.toString())) {
                statusText.setBackground(context.getResources().getDrawable(R.drawable.order_pending_label_style));
                statusText.setText(context.getResources().getText(R.string.my_purchases_screen_order_status_pending));
            }
            else {
                statusText.setBackground(context.getResources().getDrawable(R.drawable.order_void_label_style));
                statusText.setText(purchaseHistory.getPurchaseStatus());
            }
            orderItemArea.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Builds "<collection> - <payment>". For example, DELIVER with CASH_ON_COLLECT gives the
     * delivery string, " - ", then the cash-on-delivery string. Any method other than DELIVER is
     * labelled as pickup.
     */
    private String describeOrderMethod(View convertView, CollectionMethod collectionMethod, PaymentMethod paymentMethod){
        String orderMethod = null;

        if(collectionMethod.equals(CollectionMethod.DELIVER)){
            orderMethod = convertView.getResources().getString(R.string.my_purchases_screen_order_type_delivery);
        }
        else {
            orderMethod = convertView.getResources().getString(R.string.my_purchases_screen_order_type_pickup);
        }

        String paymentString;

        // Cash on collect gets its own wording only with DELIVER or PICK_UP. Every other
        // combination, including other collection methods, falls through to the pay-now string.
        if (paymentMethod.equals(PaymentMethod.CASH_ON_COLLECT) && collectionMethod.equals(CollectionMethod.DELIVER)) {
            paymentString = convertView.getResources().getString(R.string.my_purchases_screen_payment_type_cash_on_delivery);
        }
        else if (paymentMethod.equals(PaymentMethod.CASH_ON_COLLECT) && collectionMethod.equals(CollectionMethod.PICK_UP)){
            paymentString = convertView.getResources().getString(R.string.my_purchases_screen_payment_type_cash_on_pickup);
        }
        else {
            paymentString = convertView.getResources().getString(R.string.my_purchases_screen_payment_type_pay_now);
        }

        orderMethod += " - " + paymentString;
        return orderMethod;
    }

    /**
     * Turns an API-format date into display format. If parsing fails, the input string comes back
     * unchanged and only a debug log is written.
     */
    private String formatDate(String date){
        SimpleDateFormat apiFormat = new SimpleDateFormat(DateFormats.API_DATE_FORMAT);
        SimpleDateFormat displayFormat = new SimpleDateFormat(DateFormats.DISPLAY_DATE_FORMAT);
        String formattedDate = date;
        try {
            Date parsedDate = apiFormat.parse(date);
            formattedDate = displayFormat.format(parsedDate);
        } catch (ParseException e) {
            Log.d("PurchaseHistoryListAdapter", "Error Occurred while converting date");
        }

        return formattedDate;
    }

    /**
     * Returns a map with "day" (two digits), "month" (abbreviated name in the default locale) and
     * "year" (four digits). If parsing fails, the map is empty.
     */
    private Map<String, String> splitDate(String date){
        SimpleDateFormat apiFormat = new SimpleDateFormat(DateFormats.API_DATE_FORMAT);
        Map<String, String> dateParts = new HashMap<>();
        Date parsedDate = null;

        try {
            parsedDate = apiFormat.parse(date);
            SimpleDateFormat simpleDateDayFormat = new SimpleDateFormat("dd");
            SimpleDateFormat simpleDateMonthFormat = new SimpleDateFormat("MMM");
            SimpleDateFormat simpleDateYearFormat = new SimpleDateFormat("yyyy");

            dateParts.put("day", simpleDateDayFormat.format(parsedDate));
            dateParts.put("month", simpleDateMonthFormat.format(parsedDate));
            dateParts.put("year", simpleDateYearFormat.format(parsedDate));
        } catch (ParseException e) {
            Log.d("PurchaseHistoryListAdapter", "Error Occurred while converting date");
        }
        return dateParts;
    }

    /**
     * A null purchase counts as temporary, which lets getView hide the row without reading any
     * field of it.
     */
    private boolean isTemporaryOrder(PurchaseHistory purchaseHistory){
        boolean isTemporaryOrder = false;
        if(purchaseHistory == null ||
                purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.TEMPORARY.toString())){
            isTemporaryOrder = true;
        }
        return isTemporaryOrder;

    }

    /**
     * Joins the product names with ", ", so ["Latte", "Bagel"] becomes "Latte, Bagel". An empty
     * list gives "". The delimiter is put before every name except the first.
     */
    private String joinProductNames(List<PurchaseOrderItem> purchaseOrderItems){
        List<String> productNames = new ArrayList<>();
        for(PurchaseOrderItem item: purchaseOrderItems){
            productNames.add(item.getProductName());
        }
        StringBuilder sb = new StringBuilder();

        String loopDelim = "";
        for(String s:productNames) {
            sb.append(loopDelim);
            sb.append(s);
            loopDelim = ", ";
        }

        return sb.toString();
    }

    /**
     * Builds a new dialog on every call and fills it from one purchase. Listeners for QR enlarge,
     * full details, reorder, tracking and curbside actions are wired before show().
     */
    public void showDetailDialog(PurchaseHistory purchaseHistory){
        final Dialog orderHistoryDialog = new Dialog(context);
        orderHistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderHistoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderHistoryDialog.setContentView(R.layout.purchase_history_detail_dialog_box);

        // The dismiss listener is handed this adapter, so it can act on adapter state when the
        // dialog closes.
        orderHistoryDialog.setOnDismissListener(new ReenableClickOnDismissListener(this));

        ListView orderItemsList = orderHistoryDialog.findViewById(R.id.orderItems);

        // Rewards are listed together with the purchase entries
        List<PurchaseOrderItem> orderEntries = new ArrayList<>(purchaseHistory.getPurchaseEntries());
        // rewardsToItems returns an empty list for null rewards, so this addAll is safe for
        // purchases without rewards.
        orderEntries.addAll(rewardsToItems(purchaseHistory.getRewards()));
        // The list handed to the adapter is a copy of the purchase's entries with the reward items
        // appended, so the purchase's own list (shown in the row, reordered) keeps its entries.
        orderItemsList.setAdapter(new PurchaseEntriesAdapter(context, orderEntries));

        final LinearLayout orderFullDetails = orderHistoryDialog.findViewById(R.id.orderFullDetails);
        final LinearLayout orderQRCodeArea = orderHistoryDialog.findViewById(R.id.orderQRCodeEnlargeArea);
        final LinearLayout orderDetailsHeader = orderHistoryDialog.findViewById(R.id.order_details_header);
        final LinearLayout orderDetailsView = orderHistoryDialog.findViewById(R.id.orderDetailsView);
        final TextView orderSubTotal = orderHistoryDialog.findViewById(R.id.orderSubTotal);
        final TextView orderTotalTaxAmount = orderHistoryDialog.findViewById(R.id.taxAmount);
        final LinearLayout taxArea = orderHistoryDialog.findViewById(R.id.taxArea);
        final TextView orderTotalDeliveryCharge = orderHistoryDialog.findViewById(R.id.deliveryChargeAmount);
        final LinearLayout deliveryChargeView = orderHistoryDialog.findViewById(R.id.deliveryChargeView);
        final TextView taxText = orderHistoryDialog.findViewById(R.id.taxText);
        final TextView orderTotalDiscountAmount = orderHistoryDialog.findViewById(R.id.discountAmount);
        final TextView orderTotalDiscountText = orderHistoryDialog.findViewById(R.id.discountText);
        final LinearLayout tipArea = orderHistoryDialog.findViewById(R.id.tipArea);
        final TextView tipTitle= orderHistoryDialog.findViewById(R.id.tipText);
        final TextView tipValue= orderHistoryDialog.findViewById(R.id.tipAmount);
        final LinearLayout orderDiscountView = orderHistoryDialog.findViewById(R.id.discountView);
        final LinearLayout promoCodeView = orderHistoryDialog.findViewById(R.id.promoCodeView);
        final TextView orderTotalPromoCodeAmount = orderHistoryDialog.findViewById(R.id.promoCodeDiscountText);
        final TextView orderTotalPromoDiscountAmount = orderHistoryDialog.findViewById(R.id.promoCodeDiscountAmount);
        final TextView orderTotalServiceCharge = orderHistoryDialog.findViewById(R.id.serviceChargeAmount);
        final LinearLayout serviceChargeArea = orderHistoryDialog.findViewById(R.id.serviceChargeArea);
        final LinearLayout purchaseDeliveryTimeContent =orderHistoryDialog.findViewById(R.id.purchaseDeliveryTimeContent);
        final TextView orderServiceCharge = orderHistoryDialog.findViewById(R.id.serviceChargeText);
        final TextView orderGrandTotalAmount = orderHistoryDialog.findViewById(R.id.grandTotalAmount);
        final TextView orderTrxId = orderHistoryDialog.findViewById(R.id.orderTrxId);
        final TextView orderPickedBy = orderHistoryDialog.findViewById(R.id.orderPickedBy);
        final TextView orderReadyTime = orderHistoryDialog.findViewById(R.id.orderReadyTime);
        final TextView pickupDeliveryTimeHeader = orderHistoryDialog.findViewById(R.id.pickupDeliveryTimeHeader);
        final TextView orderedTime = orderHistoryDialog.findViewById(R.id.orderedTime);
        final ImageView orderQRCode = orderHistoryDialog.findViewById(R.id.orderQRCode);
        final ImageView orderQRCodeEnlarge = orderHistoryDialog.findViewById(R.id.orderQRCodeEnlarge);
        final Button reOrderPurchase = orderHistoryDialog.findViewById(R.id.reOrderPurchase);
        // The reorder button is shown only when the purchase_re_ordering_enabled resource is true.
        setReorderVisibility(reOrderPurchase);

        final Button orderFullDetailsBtn = orderHistoryDialog.findViewById(R.id.orderFullDetailsBtn);
        TextView headerTitle = orderHistoryDialog.findViewById(R.id.header_title);

        // Sets the header colour and title from the purchase status, using the same exact-match
        // status chain as the row.
        bindStatus(purchaseHistory, orderDetailsHeader, headerTitle);

        final LinearLayout curbsideMessageArea = orderHistoryDialog.findViewById(R.id.curbsideMessageLayout);
        final TextView curbsideMessage = orderHistoryDialog.findViewById(R.id.curbsideMessage);
        final Button amHereBtn = orderHistoryDialog.findViewById(R.id.amhereBtn);
        final LinearLayout contactUsArea = orderHistoryDialog.findViewById(R.id.contactUsLayout);
        final TextView contactUsMessage = orderHistoryDialog.findViewById(R.id.contactUsMessage);
        orderFullDetails.setVisibility(View.VISIBLE);
        // The dialog opens on the full details, with the enlarged QR area hidden. The listeners
        // set at the end switch between the two.
        orderQRCodeArea.setVisibility(View.GONE);

        // One QR bitmap from the transaction id is used for both the small and the enlarged image.
        Bitmap purchaseQrCode = PurchaseHelper.getQRCode(purchaseHistory.getTransactionId());

        orderQRCode.setImageBitmap(purchaseQrCode);
        orderQRCodeEnlarge.setImageBitmap(purchaseQrCode);

        // Same eight-character truncation rule as in the row, controlled by the same resource
        // flag.
        if (context.getResources().getBoolean(R.bool.substring_display)) {
            orderTrxId.setText("#" + purchaseHistory.getTransactionId().substring(0, 8));
        } else {
            orderTrxId.setText("#" + purchaseHistory.getTransactionId());
        }

        // Falls back to the raw purchase date string when it does not parse, as formatDate does.
        orderedTime.setText(formatDate(purchaseHistory.getPurchaseDate()));

        // The result of this call is not used
        BusinessHelper.isBusinessTaxInclusive(context);
        final LinearLayout trackOrderLabel = orderHistoryDialog.findViewById(R.id.trackOrderLayout);

        /*
        Consider showing the tracking order link if:
        1) the business is enabled for ThirdParty delivery
        2) the tracking URL is not empty
        3) the order is accepted, ready or pending status
         */
        if (businessInfo.getDeliveryProviders() != null &&
                businessInfo.getDeliveryProviders().size() != 0 &&
                Stream.of(purchaseHistory)
                .anyMatch((Predicate<PurchaseHistory>) purchase -> purchase.getDeliveryInfo() != null &&
                        purchase.getDeliveryInfo().getDeliveryGatewayInfo() != null &&
                        purchase.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl() != null &&
                        !purchase.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl().trim().equals("") &&
                        (purchase.getPurchaseStatus().equalsIgnoreCase("ACCEPTED") ||
                                purchase.getPurchaseStatus().equalsIgnoreCase("READY") ||
                                purchase.getPurchaseStatus().equalsIgnoreCase("PENDING")))) {
            // Reached only if the business has at least one delivery provider and this purchase
            // has a non-blank tracking URL with status ACCEPTED, READY or PENDING in any letter
            // case. Stream.of over the single purchase just applies the predicate to it.
            trackOrderLabel.setVisibility(View.VISIBLE);
            trackOrderLabel.setOnClickListener(new TrackOrderClickListener(this, purchaseHistory));
        }

        /*
       The logic for displaying the curbside message section in the purchase details are:
            1) The pick up method enum must be equal to Curbside
            2) The purchase status must be equal to accepted/ready state
    */
        //Show you've arrived button
        if (purchaseHistory.getPickupMethodSubtype().equalsIgnoreCase(PickupOption.CURBSIDE.toString())
                && (purchaseHistory.getPurchaseStatus().equalsIgnoreCase(CheckoutResponse.PurchaseOrderStatus.ACCEPTED.toString())
                || purchaseHistory.getPurchaseStatus().equalsIgnoreCase(CheckoutResponse.PurchaseOrderStatus.READY.toString()))) {
            //If customer has already notified him arrival or not
            Boolean customerArrivedNotificationExists = Stream.of(purchaseHistory.getNotificationManagement())
                    .anyMatch((Predicate<NotificationManagementEntry>) notification -> notification.getAction().equalsIgnoreCase("CUSTOMER_ARRIVED"));

            // The arrival prompt appears only while no notification with action CUSTOMER_ARRIVED,
            // in any case, exists. Once the customer has reported arrival, a contact-us link
            // replaces it.
            if (!customerArrivedNotificationExists) {
                contactUsArea.setVisibility(View.GONE);
                curbsideMessage.setText(R.string.curbside_pickup_message);

                View.OnClickListener listener;
                // When the store-front config enables contact on arrival, the button becomes a
                // call button. Otherwise it is made visible and given CallStoreListener for this
                // purchase.
                if (isCurbsideContactEnabled(businessInfo)) {
                    amHereBtn.setText(R.string.curbside_pickup_call_us_message);
                    listener = v -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // Dials the first contact number, so businessInfo must hold at least one
                        // number when this config is on.
                        intent.setData(Uri.parse("tel:" + businessInfo.getContactNumbers().get(0)));
                        context.startActivity(intent);
                    };
                } else {
                    amHereBtn.setVisibility(View.VISIBLE);
                    listener = new CallStoreListener(this, purchaseHistory);
                }

                amHereBtn.setOnClickListener(listener);
            } else {
                // Arrival was already reported, so the arrival message and button are hidden and
                // only the contact-us link stays.
                curbsideMessageArea.setVisibility(View.GONE);
                contactUsMessage.setText(Html.fromHtml("Need help with your order? Please <b>Contact us</b>"));

                contactUsMessage.setOnClickListener(new ContactUsListener(this));

                amHereBtn.setVisibility(View.GONE);
            }
        } else {
            // Curbside sections are hidden for every non-curbside pickup and for any status other
            // than ACCEPTED or READY.
            contactUsArea.setVisibility(View.GONE);
            curbsideMessageArea.setVisibility(View.GONE);
            curbsideMessage.setVisibility(View.GONE);
        }

        // The subtotal is shown as stored. It is not recomputed from the entries.
        double orderSubTotalValue = purchaseHistory.getSubTotalAmount();
        orderSubTotal.setText(AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(orderSubTotalValue))));

        //populate all the order info.
        List<DynamicEntries> dynamicEntries = purchaseHistory.getDynamicEntries();
        // Each entry adds a "key : value" row to orderDetailsView. The dialog and its layout are
        // new on every call, so rows do not pile up across openings.
        if(dynamicEntries != null) {
            for (DynamicEntries entry : dynamicEntries) {
                LinearLayout orderInfoRow = (LinearLayout) inflater.inflate(
                        R.layout.purchase_order_special_notes_view, null, false);
                ((TextView) orderInfoRow.getChildAt(0)).setText(entry.getKey() + " : ");
                ((TextView) orderInfoRow.getChildAt(1)).setText(entry.getValue());
                orderDetailsView.addView(orderInfoRow);
            }
        }

        //add promo code discount if it applied
        if(purchaseHistory.getPromo() != null && purchaseHistory.getPromo().getAmount() > 0) {
            // A percentage promo shows its percentage in the label through the {DC} placeholder. A
            // fixed promo uses the label without a percentage. Both show the stored amount with a
            // "- " prefix.
            if (purchaseHistory.getPromo().getPercentage() > 0) {
                double promoValue = purchaseHistory.getPromo().getAmount();
                orderTotalPromoCodeAmount.setText(context.getResources().getString(R.string.checkout_screen_promo_discount)
                        .replace("{DC}", AppUtils.formatPrice(String.valueOf(purchaseHistory.getPromo().getPercentage()))));
                orderTotalPromoDiscountAmount.setText("- " + AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(promoValue))));
            } else {
                double promoValue = purchaseHistory.getPromo().getAmount();
                orderTotalPromoCodeAmount.setText(context.getResources().getString(R.string.checkout_screen_promo_discount_without_percentage));
                orderTotalPromoDiscountAmount.setText("- " + AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(promoValue))));
            }
        } else {
            // The promo row is hidden when there is no promo or its amount is zero or less.
            promoCodeView.setVisibility(View.GONE);
        }

        // Tax wording and amount depend on whether the business is tax inclusive; see bindTax.
        bindTax(purchaseHistory, orderTotalTaxAmount, taxArea, taxText);

        // getServiceCharge() must not be null here. A zero or negative charge hides the row, and
        // anything positive is shown with a "+ " prefix.
        if(purchaseHistory.getServiceCharge().getAmount() <= 0) {
            serviceChargeArea.setVisibility(View.GONE);
        } else {
            double serviceChargeValue = purchaseHistory.getServiceCharge().getAmount();
            orderTotalServiceCharge.setText("+ " + AppUtils.withCurrency(context,AppUtils.formatPrice(String.valueOf(serviceChargeValue))));
        }

        // A null tip is handled and hidden just like a zero tip.
        if((purchaseHistory.getTip() == null) || (purchaseHistory.getTip().getAmount() <= 0.0f)){
            tipArea.setVisibility(View.GONE);
        }
        else{
            tipArea.setVisibility(View.VISIBLE);
            float tipAmount = purchaseHistory.getTip().getAmount();
            tipValue.setText("+ " + AppUtils.withCurrency(context,AppUtils.formatPrice(String.valueOf(tipAmount))));
        }

        // The label's {SC} placeholder takes the raw percentage value, and the label is set even
        // when the service charge row is hidden.
        orderServiceCharge.setText(context.getResources().getString(R.string.checkout_screen_service_charge).replace("{SC}", String.valueOf(purchaseHistory.getServiceCharge().getPercentage())));
        // With product discounts, the row shows their total plus the order discount under the
        // product-discount label. For example, an order discount of 2.0 and product discounts of
        // 3.5 give "- " and the formatted 5.5.
        if(purchaseHistory.getTotalProductDiscountAmount() > 0){
            double productDiscountAmount = purchaseHistory.getDiscount().getAmount() + purchaseHistory.getTotalProductDiscountAmount();
            if(productDiscountAmount > 0){
                orderTotalDiscountText.setText(context.getResources().getString(R.string.checkout_screen_total_product_discount));
                orderTotalDiscountAmount.setText("- " + AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(productDiscountAmount))));
            } else {
                orderDiscountView.setVisibility(View.GONE);
            }
        } else {
            // Without product discounts, only the order discount is shown, with its percentage in
            // the label. A zero or negative amount hides the row.
            double orderDiscountAmount = purchaseHistory.getDiscount().getAmount();
            if(orderDiscountAmount > 0){
                orderTotalDiscountText.setText(context.getResources().getString(R.string.checkout_screen_discount).replace("{DC}", AppUtils.formatPrice(String.valueOf(purchaseHistory.getDiscount().getPercentage()))));
                orderTotalDiscountAmount.setText("- " + AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(orderDiscountAmount))));
            } else {
                orderDiscountView.setVisibility(View.GONE);
            }
        }

        orderGrandTotalAmount.setText(AppUtils.withCurrency(context,AppUtils.formatPrice(String.valueOf(purchaseHistory.getTotalAmount()))));

        // Delivery orders read collector name, time and charge from deliveryInfo. Every other
        // method reads from collectionInfo and always hides the delivery charge.
        if(purchaseHistory.getCollectionMethod().equals(CollectionMethod.DELIVER.name())){
            orderPickedBy.setText(purchaseHistory.getDeliveryInfo().getCollectorName());
            String requestedDeliveryTime = purchaseHistory.getDeliveryInfo().getRequestedDeliveryTime();
            // An empty or missing requested delivery time hides the time block instead of showing
            // a blank value.
            if(hasText(requestedDeliveryTime)){
                orderReadyTime.setText(formatDate(requestedDeliveryTime));
            } else {
                purchaseDeliveryTimeContent.setVisibility(View.GONE);
            }
           deliveryChargeView.setVisibility(View.VISIBLE);
            pickupDeliveryTimeHeader.setText(context.getResources().getString(R.string.my_purchases_screen_order_delivery_header));
            // A null delivery charge amount hides the row. Otherwise the amount is shown with a "+
            // " prefix.
            if(purchaseHistory.getDeliveryCharge().getAmount()==null || purchaseHistory.getDeliveryCharge().getAmount().equals(""))
            {
                deliveryChargeView.setVisibility(View.GONE);
            }
            else
                {
                    double deliveryChargeValue = purchaseHistory.getDeliveryCharge().getAmount();
                    orderTotalDeliveryCharge.setText("+ " + AppUtils.withCurrency(context,AppUtils.formatPrice(String.valueOf(deliveryChargeValue))));
                }
        } else {
            pickupDeliveryTimeHeader.setText(context.getResources().getString(R.string.my_purchases_screen_order_pickup_header));
            deliveryChargeView.setVisibility(View.GONE);
            orderPickedBy.setText(purchaseHistory.getCollectionInfo().getCollectorName());
            // The pickup time goes through formatDate, so an unparseable value is shown raw.
            orderReadyTime.setText(formatDate(purchaseHistory.getCollectionInfo().getRequestedCollectionTime()));
        }

        // Both listeners get the same two areas in swapped order, letting each button show one
        // area and hide the other.
        orderQRCode.setOnClickListener(new QrCodeEnlargeListener(this, orderFullDetails, orderQRCodeArea));
        orderFullDetailsBtn.setOnClickListener(new FullDetailsShowListener(this, orderQRCodeArea, orderFullDetails));
        // The reorder listener also gets the dialog, so it can act on the dialog it was started
        // from.
        reOrderPurchase.setOnClickListener(new RepeatOrderClickListener(this, purchaseHistory, orderHistoryDialog));

        orderHistoryDialog.show();
    }

    /**
     * Reads a boolean resource, so the same rule applies to every order.
     */
    private void setReorderVisibility(Button reOrderButton) {
        boolean repeatOrdersAllowed = context.getResources().getBoolean(R.bool.purchase_re_ordering_enabled);
        int visibility = repeatOrdersAllowed ? View.VISIBLE : View.GONE;
        reOrderButton.setVisibility(visibility);
    }

    /**
     * Turns each reward into a display item: price 0, count 0, marked redeemable, with the
     * campaign id as product id and the campaign title as name. Null rewards give an empty list.
     */
    private ArrayList<PurchaseOrderItem> rewardsToItems(ArrayList<PurchaseHistoryReward> rewards) {
        ArrayList<PurchaseOrderItem> items = new ArrayList<>();
        if(rewards != null) {
            for (PurchaseHistoryReward reward : rewards) {
                PurchaseOrderItem item = new PurchaseOrderItem();
                item.setRedeemable(true);
                item.setVariantPrice(0D);
                item.setCount(0);
                item.setProductId(reward.getCampaign().getCampaignId());
                String variantName = "";
                // Every entry name gets ", " in front, so the text starts with the delimiter. For
                // example, entries "Muffin" and "Tea" give ", Muffin, Tea".
                for (PurchaseOrderItem subItem : reward.getPurchaseEntries()) {
                    variantName += ", " + subItem.getProductName();
                }
                item.setVariantName(variantName);
                // Rewards get an empty add-on list rather than null.
                item.setAddOns(new ArrayList<PurchaseOrderItemAddon>());
                item.setProductName(reward.getCampaign().getCampaignTitle());
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Uses the same exact, case-sensitive status chain as getView. Any other status gets the void
     * colour and title.
     */
    private void bindStatus(PurchaseHistory purchaseHistory, LinearLayout orderDetailsHeader, TextView headerTitle) {
        orderDetailsHeader.setVisibility(View.VISIBLE);

        if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.COMPLETED.toString())) {
            orderDetailsHeader.setBackgroundColor(context.getResources().getColor(R.color.order_status_completed));
            headerTitle.setText(context.getResources().getText(R.string.my_purchases_screen_completed_header_title));
        } else if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.READY.toString())) {
            orderDetailsHeader.setBackgroundColor(context.getResources().getColor(R.color.order_status_ready));
            headerTitle.setText(context.getResources().getText(R.string.my_purchases_screen_ready_header_title));
        } else if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.REJECTED.toString())) {
            orderDetailsHeader.setBackgroundColor(context.getResources().getColor(R.color.order_status_rejected));
            headerTitle.setText(context.getResources().getText(R.string.my_purchases_screen_rejected_header_title));
        } else if (purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.ACCEPTED.toString())) {
            orderDetailsHeader.setBackgroundColor(context.getResources().getColor(R.color.order_status_accepted));
            headerTitle.setText(context.getResources().getText(R.string.my_purchases_screen_accepted_header_title));
        } else if(purchaseHistory.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.PENDING.toString())) {
            orderDetailsHeader.setBackgroundColor(context.getResources().getColor(R.color.order_status_pending));
            headerTitle.setText(context.getResources().getText(R.string.my_purchases_screen_pending_header_title));
        }
        else {
            orderDetailsHeader.setBackgroundColor(context.getResources().getColor(R.color.order_status_void));
            headerTitle.setText(context.getResources().getText(R.string.my_purchases_screen_void_header_title));
        }
    }

    /**
     * Without tax-inclusive pricing, the label shows the percentage only for BUSINESS_TAX_ONLY and
     * the amount gets a "+ " prefix. With it, the amount is put into the "taxes included" string
     * with String.format. In both cases a zero or negative amount hides the row.
     */
    private void bindTax(PurchaseHistory purchaseHistory, TextView orderTotalTaxAmount, LinearLayout taxArea, TextView taxTextView) {
        if(!BusinessHelper.isBusinessTaxInclusive(context)){
            taxTextView.setText( purchaseHistory.getTaxInfo().getTaxTypes().equals(TaxTypes.BUSINESS_TAX_ONLY) ?
                    context.getResources().getString(R.string.checkout_screen_tax).replace("{TX}", String.valueOf(purchaseHistory.getTaxInfo().getPercentage())) :
                    context.getResources().getString(R.string.checkout_screen_tax_without_percentage)
            );
            if (purchaseHistory.getTaxInfo().getAmount() > 0) {
                orderTotalTaxAmount.setText("+ " + AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(purchaseHistory.getTaxInfo().getAmount()))));
            } else {
                taxArea.setVisibility(View.GONE);
            }
        } else {
            taxTextView.setText(context.getResources().getString(R.string.checkout_screen_tax_included_percentage));
            if (purchaseHistory.getTaxInfo().getAmount() > 0) {
                orderTotalTaxAmount.setText(String.format(context.getResources().getString(R.string.product_screen_taxes_included_text),
                        AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(purchaseHistory.getTaxInfo().getAmount())))));
            } else {
                taxArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks that two lists hold the same strings with the same counts, in any order.
     * ["b","a","a"] against ["a","b","a"] is true, and ["a","a"] against ["a","b"] is false. Two
     * nulls are equal, and one null is not.
     */
    public boolean sameElements(List<String> first, List<String> second) {
        if (first == null && second == null)
            return true;
        if (first == null && second != null)
            return false;
        if (first != null && second == null)
            return false;
        if (first.size() != second.size())
            return false;

        // Sorts copies so the caller's lists keep their order. Sorting uses natural string order,
        // so elements must not be null.
        first = new ArrayList<>(first);
        second = new ArrayList<>(second);
        Collections.sort(first);
        Collections.sort(second);

        return first.equals(second);
    }

    /**
     * Shows a list of dropdown options in an alert dialog. The adapter gets the tapped view's
     * current text, and a chosen item goes to DropdownItemClickListener together with that view
     * and this dialog.
     */
    void showOptionsDialog(String dialogTitle, TextView tappedTextView, List<DynamicUiDropdown> optionList){
        LayoutInflater factory = LayoutInflater.from(context);
        View optionsDialogView = factory.inflate(R.layout.activity_checkout_delivery_location_picker_dialog, null);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setView(optionsDialogView);
        final AlertDialog optionsDialog = alertBuilder.create();
        ListView optionsList = optionsDialogView.findViewById(R.id.deliveryLocationList);
        ImageView closeBtn = optionsDialogView.findViewById(R.id.dialogCloseBtn);
        TextView optionsTitle= optionsDialogView.findViewById(R.id.dialogTitle);
        DeliveryLocationAdapter adapter = new DeliveryLocationAdapter(context, factory, optionList, tappedTextView.getText().toString());
        optionsTitle.setText(dialogTitle);
        optionsList.setAdapter(adapter);
        optionsList.setOnItemClickListener(new DropdownItemClickListener(this, optionList, tappedTextView, optionsDialog));
        // The close button only gets a listener with this adapter and the dialog; the list's item
        // listener also gets that dialog.
        closeBtn.setOnClickListener(new DialogDismissListener(this, optionsDialog));
        optionsDialog.show();
    }

    /**
     * Turns each past order item into a new CartItem and adds it with CartHelper.addItem, one call
     * per item, in list order.
     */
    void addItemsToCart(List<PurchaseOrderItem> purchasedItems) {
        for (PurchaseOrderItem purchaseOrderItem : purchasedItems) {
            CartItem cartItem = new CartItem();
            cartItem.setProductId(purchaseOrderItem.getProductId());
            CartItemVariant variant = new CartItemVariant();
            // A product missing from the cache only leaves the cart item without an image. Price,
            // variant and name still come from the order item.
            ProductCache productCache = productCacheStore.findProductById(purchaseOrderItem.getProductId());
            variant.setPrice(purchaseOrderItem.getVariantPrice());
            // The variant name is used for both label and type name, and the variant id becomes
            // the type SKU.
            variant.setLabel(purchaseOrderItem.getVariantName());
            variant.setTypeName(purchaseOrderItem.getVariantName());
            variant.setTypeSku(purchaseOrderItem.getVariantId());
            cartItem.setVariant(variant);
            cartItem.setProductName(purchaseOrderItem.getProductName());
            if (productCache != null) {
                io.realm.RealmList<RealmString> images = productCache.getImages();
                if (images.size() > 0) {
                    cartItem.setImage(images.get(0).getVal());
                }
            }
            // Quantity copies the order item's count as it is.
            cartItem.setQuantity(purchaseOrderItem.getCount());
            // Business info is fetched again for each item to get the currency symbol.
            cartItem.setCurrency(BusinessHelper.getBusinessInfo(context).getCurrency().getSymbol());
            List<CartItemAddon> addons = new ArrayList<>();
            // getAddOns() must not be null. Each add-on keeps its price, subtype id, type name,
            // name and subtype name.
            for (PurchaseOrderItemAddon addon: purchaseOrderItem.getAddOns()) {
                CartItemAddon cartItemAddon = new CartItemAddon();
                cartItemAddon.setPrice(addon.getAddOnPrice());
                cartItemAddon.setAddonSku(addon.getAddOnSubTypeId());
                // The result of this comparison is not used
                addon.getAddOnSubTypeName().equals("[x1]");
                cartItemAddon.setName(addon.getAddOnTypeName());
                cartItemAddon.setLabel(addon.getAddOnName());
                cartItemAddon.setSubTypeName(addon.getAddOnSubTypeName());
                addons.add(cartItemAddon);
            }
            cartItem.setAddons(addons);
            CartHelper.addItem(context, cartItem);
        }
    }

    //Here we collect the customers input as they fill in fields
    final void saveCurbsideNotes(Map<String,String> viewIds, List<BusinessSpecialInformation> dynamicFields,
                                 View specialNotesLayout, int viewId, String text) {
        // Only entries whose channel includes MOBILE_ORDER_AHEAD are handled. The loop stops at
        // the first matching entry, so each call posts at most one event.
        for (BusinessSpecialInformation businessSpecialInformation : dynamicFields) {

            //check the channel tied to this special information
            if (!businessSpecialInformation.getChannel().contains("MOBILE_ORDER_AHEAD")) {
                // Entries from other channels are skipped, so they never change the notes or
                // filledMandatoryLabels.
                continue;
            }
            // viewIds maps an entry id to the view id string of its input. Every
            // CURBSIDE_NOTES entry that is handled here must be present in that map, because keyId
            // is dereferenced without a null check.
            String keyId = viewIds.get(businessSpecialInformation.getId());

            // Dropdown notes read the text of the tapped TextView, while text-input notes read the
            // EditText. Only the entry whose mapped view id equals viewId is handled.
            if (businessSpecialInformation.getAppearance().equals("CURBSIDE_NOTES")
                    && businessSpecialInformation.getUiType()
                    .equals("TEXT_DROP_DOWN")) {
                // The input is found by an id resource named after viewId. For example,
                // viewId 3 looks up the id named "3" in this package.
                if (keyId.equals(String.valueOf(viewId))) {
                    //capture the selected curbside note
                    TextView noteLabelText =  specialNotesLayout.findViewById(context.getResources()
                            .getIdentifier(String.valueOf(viewId), "id", context.getPackageName()));
                    //Mandatory Curbside notes
                    if (businessSpecialInformation.isMandatory() && !filledMandatoryLabels.contains(businessSpecialInformation.getLabel())) {
                        // A dropdown note never clears its label, so once a mandatory dropdown has
                        // a value its label stays in filledMandatoryLabels.
                        filledMandatoryLabels.add(businessSpecialInformation.getLabel());
                    }
                    // An existing value under the same label is overwritten, so the map holds the
                    // latest value per label.
                    curbsideNotes.put(businessSpecialInformation.getLabel(), (String) noteLabelText.getText());
                    // The whole shared map is posted, not just the changed value.
                    EventBus.getDefault().post(new CurbsideNotesEvent(curbsideNotes));
                    // Stops after the first match, so one call changes one note and posts one
                    // event.
                    break;
                }
            } else if (businessSpecialInformation.getAppearance().equals("CURBSIDE_NOTES")
                    && businessSpecialInformation.getUiType()
                    .equals("TEXT_INPUT")) {
                // Text-input notes go through the same viewId match before their value is read.
                if (keyId.equals(String.valueOf(viewId))) {
                    EditText noteLabelInput =  specialNotesLayout.findViewById(context.getResources()
                            .getIdentifier(String.valueOf(viewId), "id", context.getPackageName()));
                    // Clearing a text input removes its label from filledMandatoryLabels, and typing
                    // into it adds the label back if it is mandatory. filledMandatoryLabels therefore
                    // holds the mandatory notes that currently have a value.
                    if(text.equalsIgnoreCase("")){
                        // An empty text removes the label even for non-mandatory entries. Removing
                        // a label that is not in the list changes nothing.
                        filledMandatoryLabels.remove(businessSpecialInformation.getLabel());
                    }
                    else if(businessSpecialInformation.isMandatory() && !filledMandatoryLabels.contains(businessSpecialInformation.getLabel())){
                        filledMandatoryLabels.add(businessSpecialInformation.getLabel());
                    }
                    // The stored value is taken from the EditText, not from the text argument.
                    curbsideNotes.put(businessSpecialInformation.getLabel(), String.valueOf(noteLabelInput.getText()));
                    EventBus.getDefault().post(new CurbsideNotesEvent(curbsideNotes));
                    break;
                }
            }
        }
    }

    /**
     * Looks for the first store-front config named Curbside.Contact.Store.On.Arrival.Enabled. It
     * is on only when that config's value is exactly "true". Missing configs, a missing entry or
     * any other value give false.
     */
    private boolean isCurbsideContactEnabled(BusinessInfo businessInfo) {
        return businessInfo.getStoreFrontConfigurations() != null &&
                businessInfo.getStoreFrontConfigurations().getConfigs() != null &&
                Stream.of(businessInfo.getStoreFrontConfigurations().getConfigs())
                        .filter(config -> "Curbside.Contact.Store.On.Arrival.Enabled".equals(config.getName()))
                        .map((Function<AdditionalInfo, Boolean>) config -> "true".equals(config.getValue()))
                        .findFirst()
                        .orElse(false);
    }

    /**
     * Only null and the empty string count as no text; a whitespace-only value counts as text.
     */
    private boolean hasText(String value) {
        return value != null && !value.equals("");
    }
}
