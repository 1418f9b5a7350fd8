/*
 * Shows the priced order summary at checkout. It builds a CheckoutRequest from the stored cart,
 * sends it to the check-bill service, and renders the returned quote's items and totals. Each
 * later change (promo reservation, new delivery info) mutates the same checkoutRequest and calls
 * submitCheckout again, so that request is the state shared across calls. Each successful quote is
 * stored in cartQuote and may update deliveryGatewayInfo. Its line item ids go to the persisted
 * cart items now and to the request's items on the next submit. Service calls run on the IO
 * scheduler and report on the main thread, and their subscriptions are disposed on detach.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.adapter.PurchaseEntriesAdapter;
import io.jalrivik.basic.binding.CheckoutBillBindingBase;
import io.jalrivik.basic.di.CheckoutComponent;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.error.ValidationException;
import io.jalrivik.basic.fragment.BaseFragment;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.DeliveryGatewayInfo;
import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.domain.PurchaseOrderItemAddon;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.request.DeliveryInfoRequest;
import io.jalrivik.basic.rest.request.DeliverySupportedArea;
import io.jalrivik.basic.rest.response.CartQuoteResponse;
import io.jalrivik.basic.rest.response.PromoCodeReserveResponse;
import io.jalrivik.basic.service.CheckoutApi;
import io.jalrivik.basic.util.helper.BusinessDeliveryLocationHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class OrderSummaryFragment extends BaseFragment {

    private CheckoutBillBindingBase binding;
    private PurchaseEntriesAdapter adapter;
    private BusinessInfo businessInfo;
    private String promoCode;
    /**
     * Tip values are package-private, so classes in this package that hold this fragment, such as
     * the tip listeners, can read and write them directly.
     */
    double confirmedTipAmount = 0;

    /**
     * One request object is reused for every check bill; onCreateView creates it, and later
     * changes mutate it before resubmitting.
     */
    CheckoutRequest checkoutRequest;
    @Inject
    CheckoutApi checkoutService;
    /**
     * Gateway info from the latest quote that carried one; it is copied into the request's
     * delivery info before resubmits and cleared when delivery info is replaced.
     */
    DeliveryGatewayInfo deliveryGatewayInfo;
    CheckoutComponent component;
    double pendingTipAmount = 0;
    CheckoutActivity activity;
    int confirmedTipIndex=0;
    int pendingTipIndex=0;
    /**
     * Latest successful quote; its entries drive line-item matching in submitCheckout, and it is
     * sent along when reserving a promo code.
     */
    private CartQuoteResponse cartQuote = null;
    /**
     * Collects the subscriptions of both observers so onDetach can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Builds a checkout-scoped component and injects checkoutService; Android calls onAttach
        // before onCreateView, so the service is set before the first submitCheckout.
        component = ((JalrivikApp) context.getApplicationContext()).appComponent.checkoutComponentBuilder().build();
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.checkout_fragment_order_summary_tab, container, false);
        // activity and businessInfo must be assigned before the calls below, because
        // setupPromoCode, applyDefaultDeliveryArea and the loading text in submitCheckout all read
        // them.
        activity = (CheckoutActivity) getActivity();
        businessInfo = BusinessHelper.getBusinessInfo(getContext());
        setupPromoCode();
        updateGroupOrderVisibility();
        // One CheckoutItem is built per cart item that is not a redeemed reward; redeemed items
        // stay out of the request and only reach the summary through renderCartQuote.
        List<CheckoutItem> purchases = new ArrayList<>();
        List<CartItem> cartItemList = CartHelper.getItems(getContext());

        for (CartItem cartItem: cartItemList) {
            if(!cartItem.isRedeemedItem()) {
                CheckoutItem checkoutItem = new CheckoutItem();
                checkoutItem.setProductId(cartItem.getProductId());
                checkoutItem.setQuantity(cartItem.getQuantity());
                checkoutItem.setNote(cartItem.getNote());
                checkoutItem.setVariantId(cartItem.getVariant().getTypeSku());
                List<String> addOnTypeIds = new ArrayList<>();
                for (CartItemAddon cartItemAddon : cartItem.getAddons()) {
                    // Add-ons named exactly "None" are skipped; linkLineItemIds skips the same
                    // name, so both sides build comparable add-on SKU lists.
                    if (cartItemAddon.getName().equals("None")) {
                        continue;
                    }
                    addOnTypeIds.add(cartItemAddon.getAddonSku());
                }
                checkoutItem.setAddOnSubTypeIds(addOnTypeIds);
                purchases.add(checkoutItem);
            }
        }


        bindTipButtons(binding.getRoot());
        checkoutRequest = new CheckoutRequest();
        checkoutRequest.setPurchases(purchases);
        // The current time in milliseconds, as a decimal string, becomes the external transaction
        // id; it is only set here, so every resubmission from this view reuses it.
        checkoutRequest.setExternalTransactionId(String.valueOf(System.currentTimeMillis()));
        // May attach a default delivery area; if no delivery info results, the gateway copy below
        // is skipped.
        applyDefaultDeliveryArea(checkoutRequest);
        // deliveryGatewayInfo is null until a quote supplies one, so a fresh fragment copies null
        // here, while a recreated view keeps the value from an earlier quote.
        if(checkoutRequest.getDeliveryInfo()!=null){
            checkoutRequest.getDeliveryInfo().setDeliveryGatewayInfo(deliveryGatewayInfo);
        }
        // The first check bill is sent right away; cartQuote is still null on a new fragment, so
        // submitCheckout skips its line-item matching.
        submitCheckout();
        return binding.getRoot();
    }

    /**
     * Both the add and change tip buttons share one TipDialogClickListener bound to this fragment;
     * showCartTotals decides which of the two is visible.
     */
    private  void  bindTipButtons(View view){
        Button addTipAmountBtn = view.findViewById(R.id.addTipAmountBtn);
        Button changeTipAmountBtn = view.findViewById(R.id.changeTipAmountBtn);
        TipDialogClickListener clickListener = new TipDialogClickListener(this);
        addTipAmountBtn.setOnClickListener(clickListener);
        changeTipAmountBtn.setOnClickListener(clickListener);

    }


    private void setupPromoCode() {
        if (businessInfo.isPromoCodeEnabled()) {
            binding.promoCodeArea.setVisibility(View.VISIBLE);
        } else {
            binding.promoCodeArea.setVisibility(View.GONE);
        }
        // The entered code is trimmed and reserved against the current cartQuote, which is null
        // until the first check bill succeeds; PromoCodeObserver shows the progress indicator as
        // soon as the call subscribes.
        binding.promoCodeInclude.applyPromoCodeBtn.setOnClickListener(v -> {
            String code = binding.promoCodeInclude.promoCodeInput.getText().toString().trim();
            this.checkoutService.reservePromoCode(code, cartQuote)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OrderSummaryFragment.PromoCodeObserver(code));
        });
    }

    /**
     * Only hides the group-order amount row; when group ordering is enabled the row keeps the
     * visibility set in the layout.
     */
    private void updateGroupOrderVisibility() {
        if (!businessInfo.isGroupOrderingEnabled()) {
            binding.groupOrderAmountSummary.setVisibility(View.GONE);
        }
    }

    /**
     * Returns promo code associated with the order
     */
    public String getPromoCode() {
        return promoCode;
    }

    /**
     * Stores the reservation id on the shared request, re-copies the latest gateway info into any
     * delivery info, and asks for a new bill so the promo is priced in.
     */
    public void applyPromoReservation(String reservationId) {
        checkoutRequest.setPromoReservationId(reservationId);
        if(checkoutRequest.getDeliveryInfo()!=null){
            checkoutRequest.getDeliveryInfo().setDeliveryGatewayInfo(deliveryGatewayInfo);
        }
        submitCheckout();
    }



    public DeliveryGatewayInfo getDeliveryGatewayInfo() {
        return deliveryGatewayInfo;
    }

    /** The bill the summary shows; null until the backend priced it. */
    public CartQuoteResponse getCartQuote() {
        return cartQuote;
    }

    /**
     * Returns the confirmed tip, which TipConfirmClickListener keeps in confirmedTipAmount
     */
    public double getTipAmount() {
        return confirmedTipAmount;
    }

    /**
     * Keeps the loading panel visible, swaps the spinner for an image, reveals the retry button
     * and shows the error text; retry clicks go to a DeliveryInfoClickListener bound to this
     * fragment.
     */
    private void showCheckBillError() {
        binding.progressBar.setVisibility(View.GONE);
        binding.loadingImageView.setVisibility(View.VISIBLE);
        binding.checkoutBillRetryBtn.setVisibility(View.VISIBLE);
        binding.checkoutLoadingText.setText(activity.getString(R.string.checkout_check_bill_error_text));
        binding.checkoutBillRetryBtn.setOnClickListener(new DeliveryInfoClickListener(this));
    }

    /**
     * Shows the loading panel in place of the content and resets it to the spinner state, undoing
     * any earlier error state.
     */
    private void showCheckBillLoading() {
        binding.loadingRetryView.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.loadingImageView.setVisibility(View.GONE);
        binding.checkoutBillRetryBtn.setVisibility(View.GONE);
        binding.checkoutLoadingText.setText(activity.getString(R.string.checkout_check_bill_loading_text));
    }

    private void showPromoProgress() {
        binding.promoCodeInclude.applyPromoCodeBtn.setVisibility(View.GONE);
        binding.promoCodeInclude.promoCodeProgress.setVisibility(View.VISIBLE);
    }

    private void hidePromoProgress() {
        binding.promoCodeInclude.promoCodeProgress.setVisibility(View.GONE);
    }

    private void showPromoCodeError(final Throwable throwable) {
        // The apply button is restored before the context check, so the user can try again even
        // when the fragment has lost its context and no message is shown.
        binding.promoCodeInclude.applyPromoCodeBtn.setVisibility(View.VISIBLE);
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // Validation failures show their localized message in the promo dialog; any other error
        // becomes an ApiException, either as is or through ApiException.from, and goes to
        // showError.
        if (throwable instanceof ValidationException) {
            showPromoCodeErrorDialog((throwable).getLocalizedMessage(), context);
        }else {
            final ApiException error = throwable instanceof ApiException?
                    (ApiException) throwable
                    :
                    ApiException.from(throwable, context);
            showError(error);
        }
    }

    /**
     * Each amount goes through String.valueOf, AppUtils.parseAmount and AppUtils.formatAmount, and
     * its row is hidden when the amount is exactly zero; a service charge of 0.0 still gets its "+
     * " text, but its area is GONE.
     */
    private void showCartTotals(CartQuoteResponse quote) {
        final double serviceCharge = quote.getServiceCharge().getAmount();
        binding.serviceChargeAmount.setText("+ " +
                AppUtils.formatAmount(activity,AppUtils.parseAmount(String.valueOf(serviceCharge))));
        if (serviceCharge == 0) {
            binding.serviceChargeArea.setVisibility(View.GONE);
        } else {
            binding.serviceChargeArea.setVisibility(View.VISIBLE);
        }

        // Discount and promo rows are only updated when the quote carries them; if a later quote
        // omits them, the text and visibility from the previous quote stay on screen.
        if (quote.getDiscount() != null) {
            final double discount = quote.getDiscount().getAmount();
            binding.discountAmount.setText("- " +
                    AppUtils.formatAmount(activity,AppUtils.parseAmount(String.valueOf(discount))));
            if (discount == 0) {
                binding.discountView.setVisibility(View.GONE);
            } else {
                binding.discountView.setVisibility(View.VISIBLE);
            }
        }

        final double taxAmount = quote.getTaxInfo().getAmount();
        binding.taxAmount.setText("+ " +
                AppUtils.formatAmount(activity,AppUtils.parseAmount(String.valueOf(taxAmount))));
        if (taxAmount == 0) {
            binding.taxArea.setVisibility(View.GONE);
        } else {
            binding.taxArea.setVisibility(View.VISIBLE);
        }

        // An accepted delivery quotation takes the place of the plain delivery charge. Its row
        // shows the quotation's display name and reads "Free" at zero, and the delivery charge row
        // is hidden. Otherwise the shipping row is hidden and the delivery charge row follows the
        // zero rule.
        if (quote.getDeliveryInfo() != null && quote.getDeliveryInfo().getAcceptedDeliveryChargeQuotation() != null) {
            binding.deliveryChargeArea.setVisibility(View.GONE);
            binding.shippingChargeArea.setVisibility(View.VISIBLE);

            final double chargeAmount = Double.valueOf(quote.getDeliveryInfo().getAcceptedDeliveryChargeQuotation().getAmount());
            if (chargeAmount == 0) {
                binding.shippingChargeAmount.setText("Free");
            } else {
                binding.shippingChargeAmount.setText("+ " +
                        AppUtils.formatAmount(activity, AppUtils.parseAmount(String.valueOf(chargeAmount))));
            }

            binding.shippingChargeHeader.setText(
                    String.format(getString(R.string.checkout_screen_order_summary_delivery_quotation)
                            , quote.getDeliveryInfo().getAcceptedDeliveryChargeQuotation().getDisplayName()));
        } else {
            binding.shippingChargeArea.setVisibility(View.GONE);

            final double deliveryCharge = Double.valueOf(quote.getDeliveryCharge().getAmount());
            binding.deliveryChargeAmount.setText("+ " +
                    AppUtils.formatAmount(activity,AppUtils.parseAmount(String.valueOf(deliveryCharge))));
            if (deliveryCharge == 0) {
                binding.deliveryChargeArea.setVisibility(View.GONE);
            } else {
                binding.deliveryChargeArea.setVisibility(View.VISIBLE);
            }
        }

        if (quote.getPromo() != null) {
            final double promoAmount = Double.valueOf(quote.getPromo().getAmount());

            binding.promoDiscountAmount.setText("- " +
                    AppUtils.formatAmount(activity,AppUtils.parseAmount(String.valueOf(promoAmount))));
            if (promoAmount == 0) {
                binding.promoDiscountView.setVisibility(View.GONE);
            } else {
                binding.promoDiscountView.setVisibility(View.VISIBLE);
            }
        }
        final Context context = getContext();
        // The tip block depends on the business setting. A zero tip shows only the add button. A
        // nonzero tip, such as 2.5, shows the change button plus the formatted amount.
        if(BusinessHelper.isTippingEnabledBusiness(context)) {
            binding.tipSelectionView.setVisibility(View.VISIBLE);
            final double tipAmount = Double.valueOf(quote.getTip().getAmount());
            if (tipAmount == 0) {
                binding.addTipAmountBtn.setVisibility(View.VISIBLE);
                binding.changeTipAmountBtn.setVisibility(View.GONE);
                binding.tipAmountText.setVisibility(View.GONE);
            } else {
                binding.addTipAmountBtn.setVisibility(View.GONE);
                binding.changeTipAmountBtn.setVisibility(View.VISIBLE);
                binding.tipAmountText.setVisibility(View.VISIBLE);
            }

            binding.tipAmountText.setText(AppUtils.formatAmount(activity,AppUtils.parseAmount(String.valueOf(tipAmount))));
        }else{
            binding.tipSelectionView.setVisibility(View.GONE);
        }
    }


    /**
     * Compares the lists as sets, so order and duplicates are ignored: [a, a, b] equals [b, a].
     * Neither list may be null, because HashSet's copy constructor rejects null.
     */
    public static <T> boolean haveSameElements(final List<T> list1, final List<T> list2) {
        final Set<T> set1 = new HashSet<T>(list1);
        final Set<T> set2 = new HashSet<T>(list2);
        return set1.equals(set2);
    }
    /**
     * Shows the proposed cart information
     */
    private void renderCartQuote(CartQuoteResponse cartQuote) {
        // Runs after applyCartQuote has stored the quote, so the redeemed entries appended below
        // also stay in cartQuote's list, and later line-item matching scans them too.
        binding.loadingRetryView.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        Log.d(OrderSummaryFragment.class.getSimpleName(), String.valueOf(businessInfo.getTaxPercentage()));
        binding.grandTotalAmount.setText(
               AppUtils.formatAmount(activity,AppUtils.parseAmount(String.valueOf(cartQuote.getTotalAmount()))));
        binding.orderSubTotal.setText(
                AppUtils.formatAmount(activity, AppUtils.parseAmount(String.valueOf(cartQuote.getSubTotalAmount()))));

        // Redeemed reward items, which the request leaves out, are converted from the stored cart
        // and appended to the quote's own entry list, so the adapter shows them alongside the
        // priced items.
        cartQuote.getPurchaseEntries().addAll(new RewardsHelper(getActivity()).convertRedeemableObjectToPurchaseEntries(CartHelper.getItems(getContext())));
        adapter = new PurchaseEntriesAdapter(getContext(), cartQuote.getPurchaseEntries());
        binding.orderItems.setAdapter(adapter);
        showCartTotals(cartQuote);
    }

    /**
     * Applies the cart quote information
     */
    private void applyCartQuote(final CartQuoteResponse quote) {
        // The quote is stored before rendering so getCartQuote and later submits see it; gateway
        // info is only replaced when the quote carries one, otherwise the previous value is kept.
        this.cartQuote = quote;
        if (cartQuote.getDeliveryInfo() != null && cartQuote.getDeliveryInfo().getDeliveryGatewayInfo() != null) {
            this.deliveryGatewayInfo = cartQuote.getDeliveryInfo().getDeliveryGatewayInfo();
        }
        renderCartQuote(quote);
        // Runs after rendering, so the entries it scans already include the appended redeemed
        // items.
        linkLineItemIds(quote);
    }


    /**
     * Copies line item ids from the quote onto the persisted cart items. A cart item matches an
     * entry when its product id and variant SKU equal the entry's ids, ignoring case, and its
     * non-"None" add-on SKUs form the same set as the entry's add-on sub type ids. If several
     * entries match, the last one wins. Example: p1/V1 with add-ons [None, a2] matches entry p1/v1
     * with add-on a2.
     */
    private void linkLineItemIds(final CartQuoteResponse cartQuoteResponse) {
        final ArrayList<CartItem> cartItems = CartHelper.getItems(activity);
        if (hasPurchaseEntries(cartQuoteResponse)) {
            for (final CartItem item : cartItems) {
                final List<PurchaseOrderItem> cartQuoteItems = cartQuoteResponse.getPurchaseEntries();
                for (PurchaseOrderItem cartQuoteItem : cartQuoteItems) {
                    final List<String> cartQuoteItemAddOnTypeSubIds = new ArrayList<>();
                    // An entry without add-ons gives an empty list, which only matches cart items
                    // that have no add-ons or only "None" ones.
                    if (cartQuoteItem.getAddOns() != null && !cartQuoteItem.getAddOns().isEmpty()) {
                        for (final PurchaseOrderItemAddon addOn : cartQuoteItem.getAddOns()) {
                            cartQuoteItemAddOnTypeSubIds.add(addOn.getAddOnSubTypeId());
                        }
                    }
                    final List<String> skus = new ArrayList<>();
                    for (final CartItemAddon cartItem : item.getAddons()) {
                        final String name = cartItem.getName();
                        if ("None".equals(name)) {
                            continue;
                        }
                        skus.add(cartItem.getAddonSku());
                    }
                    final String productId = cartQuoteItem.getProductId();
                    if (productId != null
                            && item.getProductId() != null
                            && item.getProductId().equalsIgnoreCase(productId)
                            && item.getVariant().getTypeSku()
                            .equalsIgnoreCase(cartQuoteItem.getVariantId())
                            && haveSameElements(skus, cartQuoteItemAddOnTypeSubIds)) {
                        item.setLineItemId(cartQuoteItem.getLineItemId());
                    }
                }
            }
        }
        // The whole cart list is written back, even when the quote has no entries, so any ids set
        // above persist.
        CartHelper.updateListOfCartItems(activity, cartItems);
    }

    private boolean hasPurchaseEntries(final CartQuoteResponse cartQuoteResponse) {
        return cartQuoteResponse != null
                && cartQuoteResponse.getPurchaseEntries() != null
                && !cartQuoteResponse.getPurchaseEntries().isEmpty();
    }

    /**
     * The error UI is shown first; showError is skipped only when a non-ApiException arrives after
     * the fragment has lost its context, since ApiException.from needs one.
     */
    private void handleBillError(final Throwable t) {
        showCheckBillError();
        final ApiException error;
        if (t instanceof ApiException) {
            error = (ApiException) t;
        } else {
            final Context context = getContext();
            if (context == null) {
                return;
            }
            error = ApiException.from(t, context);
        }
        showError(error);
    }

    /**
     * Only applies to delivery orders whose business disables address entry. The first of the
     * business's supported areas is looked up by id in the delivery settings. A
     * DeliveryInfoRequest holding just that area id then replaces the request's delivery info. In
     * every other case the request is left unchanged.
     */
    public void applyDefaultDeliveryArea(CheckoutRequest checkoutRequest){
        if (activity.getIntent().getStringExtra("ORDER_COLLECTION_METHOD_INTENT").equals(CollectionMethod.DELIVER.toString())
                && BusinessHelper.isDeliveryAddressDisabled(activity)) {

            final BusinessDeliveryLocationHelper deliveryHelper = new BusinessDeliveryLocationHelper(businessInfo.getDeliverySettings().getDeliverySupportedAreas());
            final DeliverySupportedArea deliverySupportedArea = deliveryHelper
                    .getDeliveryAreaBasedOnId(businessInfo.getDeliverySupportedAreas().get(0).getDeliveryAreaId());
            final DeliveryInfoRequest deliveryInfo = new DeliveryInfoRequest();
            deliveryInfo.setDeliveryArea(deliverySupportedArea.getDeliveryAreaId());
            checkoutRequest.setDeliveryInfo(deliveryInfo);
        }
    }

    /**
     * Updates the delivery info such as address on the checkout request
     */
    public void updateDeliveryInfo(final DeliveryInfoRequest deliveryInfo) {
        Log.d(OrderSummaryFragment.class.getSimpleName(), "updateDeliveryRequestInfo");

            // Does nothing until onCreateView has built the request. Non-null delivery info drops
            // the gateway info on both the request and this fragment, so the next quote supplies a
            // fresh one. Null delivery info only clears it from the request.
            if (checkoutRequest != null) {
                checkoutRequest.setDeliveryInfo(deliveryInfo);
                if (checkoutRequest.getDeliveryInfo() != null) {
                    checkoutRequest.getDeliveryInfo().setDeliveryGatewayInfo(null);
                    deliveryGatewayInfo = null;
                }

                submitCheckout();
            }
    }

    /**
     * Shows the message in a custom dialog whose close button dismisses it; the view is inflated
     * without a parent because the dialog builder attaches it.
     */
    public void showPromoCodeErrorDialog(String message, Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_promo_code_error_dialog, null);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();


        Button closeButton = (Button) dialogView.findViewById(R.id.onButton);
        TextView messageView = (TextView) dialogView.findViewById(R.id.errorMessage);
        messageView.setText(message);
        closeButton.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Submits the checkout which has been updated
     */
    public void submitCheckout() {
        // Shows the loading state. Then, if a previous quote has entries, copies their line item
        // ids onto matching request items, using the same product, variant and add-on set rule as
        // linkLineItemIds. On the first submit cartQuote is null, so the ids stay unset.
        showCheckBillLoading();
        if (hasPurchaseEntries(cartQuote)) {
            for (final CheckoutItem item : checkoutRequest.getPurchases()) {
                for (final PurchaseOrderItem cartQuoteItem : cartQuote.getPurchaseEntries()) {
                    final List<String> cartQuoteItemAddOnTypeSubIds = new ArrayList<>();
                    if (cartQuoteItem.getAddOns() != null) {
                        for (final PurchaseOrderItemAddon addOn : cartQuoteItem.getAddOns()) {
                            cartQuoteItemAddOnTypeSubIds.add(addOn.getAddOnSubTypeId());
                        }
                    }
                    if (item.getProductId().equalsIgnoreCase(cartQuoteItem.getProductId())
                            && item.getVariantId().equalsIgnoreCase(cartQuoteItem.getVariantId())
                            && haveSameElements(
                            item.getAddOnSubTypeIds(), cartQuoteItemAddOnTypeSubIds)) {
                        item.setLineItemId(cartQuoteItem.getLineItemId());
                    }
                }
            }
        }

        // Delivery info forces the DELIVER collection method; without it the request keeps
        // whatever collection method it already had.
        if (checkoutRequest.getDeliveryInfo() != null) {
            checkoutRequest.setCollectionMethod(CollectionMethod.DELIVER.toString());
        }

        // The call runs on the IO scheduler and reports on the main thread, where
        // CartQuoteObserver renders the quote or shows the bill error.
        checkoutService.checkBill(checkoutRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CartQuoteObserver());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing disposes every pending check-bill and promo subscription, so their callbacks no
        // longer reach the views after the fragment leaves its activity.
        disposables.clear();
    }

    /**
     * Observer for checkBill: success stores and renders the quote, failure logs it and shows the
     * retry state, and each subscription is registered in disposables.
     */
    private final class CartQuoteObserver implements SingleObserver<CartQuoteResponse> {
        @Override
        public void onSuccess(final CartQuoteResponse quote) {
            applyCartQuote(quote);
        }

        @Override
        public void onError(final Throwable throwable) {
            Log.e("OrderSummaryFragment", "Error occurred while performing check bill", throwable);
            handleBillError(throwable);
        }

        @Override
        public void onSubscribe(final Disposable subscription) {
            disposables.add(subscription);
        }
    }

    /**
     * Observer for a promo reservation; it keeps the code that was sent so the applied view can
     * show it, shows progress on subscribe and hides it on either outcome.
     */
    private final class PromoCodeObserver implements SingleObserver<PromoCodeReserveResponse> {
        private final String promoCode;

        PromoCodeObserver(final String promoCode) {
            this.promoCode = promoCode;
        }

        @Override
        public void onSuccess(final PromoCodeReserveResponse reserveResponse) {
            hidePromoProgress();
            showPromoCodeApplied(reserveResponse, promoCode);
        }

        @Override
        public void onError(final Throwable throwable) {
            Log.e("OrderSummaryFragment", "An error occurred while reserving promo code", throwable);
            hidePromoProgress();
            showPromoCodeError(throwable);
        }

        @Override
        public void onSubscribe(final Disposable subscription) {
            showPromoProgress();
            disposables.add(subscription);
        }
    }

    /**
     * Replaces the input with the applied code, keeps the code for getPromoCode and fills the
     * discount text. A reduction percentage of 10 fills the message with "10%", and no percentage
     * fills it with an empty string. It then passes the reservation's transaction id to
     * applyPromoReservation, which sends a new check bill.
     */
    private void showPromoCodeApplied(final PromoCodeReserveResponse reserveResponse, final String promoCode) {
        binding.promoCodeInclude.applyPromoCodeBtn.setVisibility(View.GONE);
        binding.promoCodeInclude.promoCodeAppliedView.setVisibility(View.VISIBLE);
        binding.promoCodeInclude.promoCodeInput.setVisibility(View.GONE);
        binding.promoCodeInclude.appliedPromoCodeText.setVisibility(View.VISIBLE);
        binding.promoCodeInclude.appliedPromoCodeText.setText(promoCode);
        this.promoCode = promoCode;
        if (reserveResponse.getReductionPercentage() != null) {
            final String promoCodeDiscountText = String
                    .format(getString(R.string.checkout_promo_code_discount_content),
                            reserveResponse.getReductionPercentage() + "%");
            binding.promoCodeInclude.promoDiscountContent.setText(promoCodeDiscountText);

        } else {
            final String promoCodeDiscountText = String
                    .format(getString(R.string.checkout_promo_code_discount_content), "");
            binding.promoCodeInclude.promoDiscountContent.setText(promoCodeDiscountText);
        }
        applyPromoReservation(reserveResponse.getTransactionId());
    }

}
