/*
 * Runs the order checkout screen. A pager holds a details fragment chosen by collection method
 * and, unless the bill summary is disabled, an order summary fragment. A nested validator checks
 * the details before the user continues or submits. Submitting builds a CheckoutRequest from the
 * cart and both fragments and posts it through the injected CheckoutApi. A successful reply is
 * stored, and the stored payment method decides whether the success screen opens or a gateway init
 * call runs whose callback opens a payment window activity. Required-field types and dynamic
 * fields arrive as EventBus events, and onDestroy releases the Rx subscriptions, the Realm and the
 * bus registration.
 */
package io.jalrivik.basic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.Stream;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.adapter.CartStockAdapter;
import io.jalrivik.basic.adapter.PaymentMethodAdapter;
import io.jalrivik.basic.service.CheckoutApi;
import io.jalrivik.basic.checkout.GoogleAnalyticsTask;
import io.jalrivik.basic.backend.task.payment.AprivaPaymentInitTask;
import io.jalrivik.basic.backend.task.payment.CreditCallInitTask;
import io.jalrivik.basic.backend.task.payment.PayPalRecordTask;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.BusinessFeatureChecker;
import io.jalrivik.basic.common.DateFormats;
import io.jalrivik.basic.common.FacebookEventHelper;
import io.jalrivik.basic.common.PaymentGateway;
import io.jalrivik.basic.common.PaymentHelper;
import io.jalrivik.basic.common.BusinessFeatureFlag;
import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.common.event.CurbsideNotesEvent;
import io.jalrivik.basic.common.event.MandatoryTypesEvent;
import io.jalrivik.basic.di.ActivityComponent;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.error.ErrorUtils;
import io.jalrivik.basic.error.PurchaseErrorException;
import io.jalrivik.basic.checkout2.AdditionalInfoFragment;
import io.jalrivik.basic.checkout2.BaseCheckoutFragment;
import io.jalrivik.basic.checkout2.OrderSummaryFragment;
import io.jalrivik.basic.checkout2.ReservationNotesFragment;
import io.jalrivik.basic.rest.domain.AppClient;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.DeliveryProvider;
import io.jalrivik.basic.rest.domain.DeliverySupportedAreaType;
import io.jalrivik.basic.rest.domain.FacebookProductItem;
import io.jalrivik.basic.rest.domain.PayPalPaymentMainResponse;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.domain.PaymentProviders;
import io.jalrivik.basic.rest.domain.PaymentSelectionMethod;
import io.jalrivik.basic.rest.domain.PickupOption;
import io.jalrivik.basic.rest.domain.PurchaseCollectionInfo;
import io.jalrivik.basic.rest.request.AprivaPaymentInitRequest;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.request.DeliveryInfoRequest;
import io.jalrivik.basic.rest.request.RecordPayPalPaymentRequest;
import io.jalrivik.basic.rest.response.AprivaInitResponse;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.rest.response.ErrorMessage;
import io.jalrivik.basic.rest.response.PayCorpPaymentInitializeResponse;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.BusinessOpenHourHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.CartStockHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartStockItem;
import io.jalrivik.basic.util.helper.dao.PickupMethodSubType;
import io.jalrivik.basic.util.helper.dao.PromoCodeSaveItem;
import io.jalrivik.basic.util.widget.CheckoutPagerAdapter;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the fragments' CheckoutListener, so the details fragment can push delivery info into
 * the summary fragment through updateDeliveryInfo.
 */
public class CheckoutActivity extends BaseActivity implements BaseCheckoutFragment.CheckoutListener {
	/**
	 * Rebuilt in setupPaypalButton each time the payment dialog offers PayPal. It is static, so
	 * every CheckoutActivity instance shares the last configuration built.
	 */
	static PayPalConfiguration paypalConfig;

	/**
	 * Set from the server reply in onCheckoutSuccess. Every payment starter and
	 * startCheckoutSuccess read the transaction id, amount and order number from it, so they must
	 * only run after a successful checkout.
	 */
	private CheckoutResponse checkoutResponse;

	OrderSummaryFragment orderSummary;

	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * Pattern of the time strings the details fragment returns from getSelectedTime, with a
	 * 12-hour clock and an AM/PM marker. Both isTimePassed and formatDate parse with it.
	 */
	private static String displayDateFormat = "yyyy-MM-dd hh:mm a";

	/**
	 * Pattern with a literal T and a literal Z. No time zone is set on the formatters that use it,
	 * so values stay in the device's default zone.
	 */
	private static String serverDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	/**
	 * Opened in onCreate and closed in onDestroy. Its only other use is building the cache helper
	 * for the out-of-stock reorder dialog.
	 */
	private io.realm.Realm realm;

	/**
	 * Holds the same object as this. onCreate assigns it first, so dialogs and helpers can use it
	 * as a Context.
	 */
	private Activity activity;

	/**
	 * Built in onCreate from the business info and the collection method. It answers the
	 * open-hours question for CheckoutValidator.isPickupTimeValid.
	 */
	private BusinessOpenHourHelper openHourHelper;

	private LinearLayout progressArea;

	private TextView processingText;

	/**
	 * An inner-class instance, so its checks read this activity's fragments, maps and business
	 * info at the moment of each call.
	 */
	private CheckoutValidator validator = new CheckoutValidator();

	private BusinessFeatureChecker featureSwitches = new BusinessFeatureChecker();

	/**
	 * Details fragment for tab 0, chosen in onCreate by collection method. The validator and
	 * placeOrder read the user's picker name, time, address, quotation and comments from it.
	 */
	BaseCheckoutFragment orderFragment;

	/**
	 * Extra fields from the latest CurbsideNotesEvent, sent unchanged as the request's dynamic
	 * fields.
	 */
	private Map<String, String> dynamicFields = new HashMap<>();

	/**
	 * Latest MandatoryTypesEvent map from a view id resource name to its input type. Only
	 * TEXT_INPUT and TEXT_DROP_DOWN entries are checked for emptiness.
	 */
	private Map<String, String> inputTypes = new HashMap<>();

	/**
	 * Filled by hasEmptyRequiredFields during validation, then read by showValidationError to mark
	 * each empty field with an error.
	 */
	List<EditText> emptyInputFields = new ArrayList<>();

	List<TextView> emptyDropDownFields = new ArrayList<>();

	private AppEventsLogger facebookLogger;

	/**
	 * Injected in onCreate. It must be set before placeOrder, retryCheckout or any gateway init
	 * runs.
	 */
	@Inject
	public CheckoutApi checkoutApi;

	private ActivityComponent activityComponent;

	/**
	 * Taken from the ORDER_PICKUP_METHOD_INTENT extra when that extra exists, otherwise null. It
	 * is sent with the order and matched against the configured subtypes to find post-checkout
	 * instructions.
	 */
	private String pickupMethodSubtype;

	/**
	 * Subscriptions disposed when the activity is destroyed
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	private TabLayout tabLayout;

	public ViewPager viewPager;

	View rootView;

	/**
	 * Name of a CollectionMethod constant, read from the ORDER_COLLECTION_METHOD_INTENT extra. It
	 * selects the fragment, the header text, the validation rules and the request shape.
	 */
	private String collectionMethod;

	/**
	 * Payment method that onCheckoutSuccess branches on. It can differ from the string passed to
	 * placeOrder: when payment options are disabled, the request carries PAY_NOW while a gateway
	 * method is stored here.
	 */
	private String paymentMethod;

	/**
	 * Loaded once in onCreate. It must not be null, because onCreate reads its pickup setting
	 * straight away.
	 */
	private BusinessInfo businessInfo;

	/**
	 * Visible first. continueCheckout hides it and shows confirmButton after a successful
	 * validation.
	 */
	Button continueButton;

	Button confirmButton;

	/**
	 * Replaced for each payment dialog in onCheckoutSubmit and then filled by
	 * loadPaymentProviders.
	 */
	private List<PaymentSelectionMethod> paymentSelectionMethods;

	private PaymentHelper paymentHelper;

	private void showProcessing() {
		// Hides the confirm button while a request is in flight, so it cannot be tapped again
		// until hideProcessing or showProgressComplete brings it back.
		confirmButton.setVisibility(View.GONE);
		progressArea.setVisibility(View.VISIBLE);
	}

	private void hideProcessing() {
		confirmButton.setVisibility(View.VISIBLE);
		progressArea.setVisibility(View.GONE);
	}

	private void showFirstTab() {
		// Tab 0 is always the details fragment, because setupViewPager adds it first.
		viewPager.setCurrentItem(0);
	}

	private void showSecondTab() {
		// Index 1 exists only when setupViewPager added the summary fragment. That is why
		// continueCheckout calls this only when the bill summary is enabled.
		viewPager.setCurrentItem(1);
	}

	private void showProgressComplete() {
		// Has the same effect as hideProcessing. The gateway init callbacks call it once their
		// reply or error arrives.
		confirmButton.setVisibility(View.VISIBLE);
		progressArea.setVisibility(View.GONE);
	}

	@Override
    public void updateDeliveryInfo(DeliveryInfoRequest deliveryInfoRequest) {
        // Relays delivery info from the details fragment to the summary fragment created in
        // onCreate.
        orderSummary.updateDeliveryInfo(deliveryInfoRequest);
    }


	public void startJalrivikPgwPayment(AprivaInitResponse response) {

		// Builds the intent for the gateway payment window from the stored checkout response and
		// the payment URL in the init reply. It must run after onCheckoutSuccess has stored
		// checkoutResponse.
		Intent paymentIntent = new Intent(this, JalrivikPgwPaymentCompleteActivity.class);

		paymentIntent.putExtra("ORDER_TRX_ID_INTENT", getCheckoutResponse().getTransactionId());

		paymentIntent.putExtra("ORDER_AMOUNT_INTENT", String.valueOf(getCheckoutResponse().getTotalAmount()));

		paymentIntent.putExtra("JALRIVIK_PGW_PAYMENT_WINDOW_URL", response.getPaymentUrl());



		// The delivery estimate is added whenever the summary holds gateway info. The tracking URL
		// is added only when it is non-null and not blank.
		if(orderSummary.getDeliveryGatewayInfo()!= null){
            paymentIntent.putExtra("ESTIMATED_DELIVERY_TIME", orderSummary.getDeliveryGatewayInfo().getDeliveryEstimatedTime());
            if(orderSummary.getDeliveryGatewayInfo().getTrackingUrl()!=null && !orderSummary.getDeliveryGatewayInfo().getTrackingUrl().trim().equals("")) {
				paymentIntent.putExtra("DELIVERY_TRACKING_URL", orderSummary.getDeliveryGatewayInfo().getTrackingUrl());
			}
        }

		// English, in any letter case, maps to en; any other language maps to es.
		String language = AppUtils.getLanguage(activity).equalsIgnoreCase("English") ? "en" : "es";

		// Skips the instruction lookup when no subtype is set, when the subtype is a single space,
		// or when it equals PickupOption.NONE.
		if(getPickupMethodSubtype()!= null && !getPickupMethodSubtype().equalsIgnoreCase(" ") && !getPickupMethodSubtype().equalsIgnoreCase(PickupOption.NONE.toString())){
			// The array is wrapped in an AtomicReference so the forEach lambda can replace it,
			// since a captured local must stay effectively final. It starts empty, so a missing
			// config leaves nothing to match.
			AtomicReference<AtomicReferenceArray<PickupMethodSubType>> subtypeRef = new AtomicReference<>(new AtomicReferenceArray<PickupMethodSubType>(new PickupMethodSubType[0]));

			if (businessInfo.getStoreFrontConfigurations().getConfigs() != null) {
				Stream.of(businessInfo.getStoreFrontConfigurations().getConfigs())
						.forEach(cfg -> {
							if (cfg != null) {
								// The config name is compared ignoring case. If several configs
								// match, the last one parsed wins. Its value is JSON for an array
								// of PickupMethodSubType.
								if(cfg.getName().equalsIgnoreCase("PickUp.CollectionMethodSubTypes.Supported")) {
									subtypeRef.set(new AtomicReferenceArray<>(new Gson().fromJson(cfg.getValue(), PickupMethodSubType[].class)) );
								}
							}
						});
				if(subtypeRef.get().length()>0){
					for(int i=0;i<subtypeRef.get().length();i++){
						// A configured type of NONE never matches. Otherwise the stored subtype
						// must equal the configured type ignoring case, and that subtype must be
						// enabled for order ahead.
						if(!subtypeRef.get().get(i).getType().equalsIgnoreCase("NONE") && getPickupMethodSubtype().equalsIgnoreCase(subtypeRef.get().get(i).getType())) {
							if (subtypeRef.get().get(i).getAvailability().isEnabledForOrderAhead()) {

								for(Map.Entry<String,PickupMethodSubType.MessageData> entry : subtypeRef.get().get(i).getData().getMessages().entrySet() ){
									// Only the message keyed by the current language code with
									// non-blank post-checkout instructions is used. A blank title
									// leaves the title extra out, while a title such as Curbside
									// becomes Curbside Instructions.
									if(entry.getKey().equalsIgnoreCase(language) && !entry.getValue().getPostCheckoutInstructions().trim().equals("")) {
										if(!entry.getValue().getTitle().trim().equals(""))
										{
											paymentIntent.putExtra("PICKUP_POST_CHECKOUT_SUCCESS_TITLE", entry.getValue().getTitle() + " Instructions");
										}
										paymentIntent.putExtra("PICKUP_POST_CHECKOUT_SUCCESS_INTENT", entry.getValue().getPostCheckoutInstructions());
									}
								}


							}
						}
					}
				}
			}

		}


		// Opens the payment window without finishing this activity.
		startActivity(paymentIntent);
	}

	public void setCheckoutResponse(CheckoutResponse checkoutResponse) {
		this.checkoutResponse = checkoutResponse;
	}

	/**
	 * Result of CheckoutValidator.getError. showValidationError maps each non-success value to a
	 * field error and a snackbar message.
	 */
	enum CheckoutError {
	    /**
	     * Checkout validation is successful
	     */
		SUCCESS,

		/**
		 * Order picker's name is not given
		 */
        ORDER_PICKING_CUSTOMER_NOT_SET,

		/**
		 * Delivery location not selected
		 */
		DELIVERY_LOCATION_NOT_SET,

		/**
		 * Delivery Quotation not received
		 */
		DELIVERY_QUOTATION_NOT_SET,

		/**
		 * Pickup time is not set
		 */
		PICKUP_TIME_NOT_SET,

		/**
		 * Ready time is not set
		 */
		ORDER_READY_TIME_NOT_SET,

		/**
		 * Pickup time has already passed
		 */
		PICKUP_TIME_PASSED,

		/**
		 * Delivery time has already passed
		 */
		DELIVERY_TIME_PASSED,

		/**
		 * Empty required notes
		 */
		REQUIRED_NOTES_EMPTY,

		/**
		 * Shop not opened on pickup time
		 */
		SHOP_CLOSED_AT_PICKUP_TIME,

		/**
		 * Delivery address is not supported
		 */
		DELIVERY_ADDRESS_NOT_SUPPORTED,

		/**
		 * Unsupported collection method
		 */
		UNSUPPORTED;

		public boolean isSuccess() {
			return this.equals(SUCCESS);
		}
	}

	/**
	 * The checks read live state: fragment getters, feature flags from cached business info, the
	 * display_time_picker resource and the required-field views. They run in a fixed order and the
	 * first failure is returned, so that order decides which message the user sees.
	 */
	private class CheckoutValidator {
		/**
		 * Check whether the current time plus the given minutes falls within open hours.
		 */
		private boolean isPickupTimeValid(int addedMinutes) {
			// Calendar.add rolls over the hour, day, month and year. For example, 23:50 plus 20
			// minutes gives 00:10 on the next day, and that next-day date is what gets checked.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, addedMinutes);

			int day = cal.get(Calendar.DATE);
			// Calendar.MONTH is zero-based, with January as 0, so openHourHelper receives the
			// zero-based month.
			int month = cal.get(Calendar.MONTH);
			int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int year = cal.get(Calendar.YEAR);
			return openHourHelper.isThisValidTime(day, month, year, hourOfDay, minute);
		}

		/**
		 * Get validation errors of a pickup order.
		 */
		private CheckoutError getPickupError() {
			// A missing or empty order picker name is reported before any time rule is checked.
			if(isOrderPickerMissing()){
				return CheckoutError.ORDER_PICKING_CUSTOMER_NOT_SET;
			}
			/**
			 * If pickup time is disabled the shop must be open after the preparation time
			 * and a pickup time must be present
			 */
			if (isPickupTimeDisabled() && !isPickupTimeValid(minPreparationMinutes)) {
				return CheckoutError.SHOP_CLOSED_AT_PICKUP_TIME;
			}

			// With pickup time disabled, both a shop that is closed at now plus
			// minPreparationMinutes and a missing time give SHOP_CLOSED_AT_PICKUP_TIME. For
			// example, a preparation time of 30 at 21:45 checks the open hours at 22:15.
			if (isPickupTimeDisabled() && isPickupTimeMissing()) {
				return CheckoutError.SHOP_CLOSED_AT_PICKUP_TIME;
			}

			/**
			 * Return error if pickup time is required but absent
			 */
			if (!isPickupTimeDisabled() && isPickupTimeMissing()) {
				return CheckoutError.PICKUP_TIME_NOT_SET;
			}

			/**
			 * Return error if time picker is shown but time is not chosen by user
			 */
			if (isTimePickerShown() && isPickupTimeMissing()) {
				return CheckoutError.PICKUP_TIME_NOT_SET;
			}

			/**
			 * If pickup time is given check whether given time has already passed
			 */
			if (isTimePassed()) {
				// By this point a selected time is always present, because a missing one returned
				// in one of the two branches above.
				return CheckoutError.PICKUP_TIME_PASSED;
			}

			// Required custom fields are checked last, after every time rule.
			if(hasEmptyRequiredFields()) {
				return CheckoutError.REQUIRED_NOTES_EMPTY;
			}

			return CheckoutError.SUCCESS;
		}

		/**
		 * Delivery rules, in order: picker name, address, then a quotation or a ready time
		 * depending on the delivery range, then a ready time unless delivery time is disabled,
		 * then a passed time, then required fields, and finally the gateway quotation when
		 * delivery providers exist.
		 */
		private CheckoutError getDeliveryError() {

			/**
			 * Check whether the order picker's name is missing
			 */
			if(isOrderPickerMissing()){
				return CheckoutError.ORDER_PICKING_CUSTOMER_NOT_SET;
			}

			/**
			 * Check whether any location has been chosen for delivery
			 */
			if (isDeliveryLocationMissing()) {
				return CheckoutError.DELIVERY_LOCATION_NOT_SET;
			}

			// World-wide delivery, or an enabled quotation check, needs an accepted quotation.
			// Local delivery instead needs a ready time when the time picker is shown.
			if (isWorldWideDelivery() || isQuotationCheckRequired()) {
				if (isQuotationMissing()) {
					return CheckoutError.DELIVERY_QUOTATION_NOT_SET;
				}
			} else {
				if (isReadyTimeMissing() && isTimePickerShown()) {
					return CheckoutError.ORDER_READY_TIME_NOT_SET;
				}
			}

			/**
			 * Ready time is required unless delivery time is disabled
			 */
			if (!isDeliveryTimeDisabled() && isReadyTimeMissing()) {
				// This check also applies to world-wide delivery: unless the
				// DELIVERY_TIME_DISABLED flag is on, a ready time is required.
				return CheckoutError.ORDER_READY_TIME_NOT_SET;
			}

			if (isTimePassed()) {
				return CheckoutError.DELIVERY_TIME_PASSED;
			}

			if(hasEmptyRequiredFields()) {
				return CheckoutError.REQUIRED_NOTES_EMPTY;
			}

			/**
			 * Check whether the address is supported
			 */
			if (!isDeliveryAddressSupported()) {
				// Checked last, so an unsupported-address error appears only after every form
				// field is valid.
				return CheckoutError.DELIVERY_ADDRESS_NOT_SUPPORTED;
			}

			return CheckoutError.SUCCESS;
		}

		private boolean isDeliveryLocationMissing() {
			return orderFragment.getDeliveryAddress() == null;
		}

		private boolean isQuotationCheckRequired() {
			// Reads the businessInfo field set in onCreate. The flag checks below instead fetch
			// business info again through BusinessHelper on each call.
			return businessInfo.getDeliverySettings().isDeliveryQuotationCheckEnabled();
		}

		private boolean isQuotationMissing() {
			return orderFragment.getDeliveryQuotation() == null;
		}

		private boolean isDeliveryTimeDisabled() {
			return featureSwitches.isEnabled(BusinessFeatureFlag.DELIVERY_TIME_DISABLED, BusinessHelper.getBusinessInfo(activity));
		}

        private boolean isOrderPickerMissing() {
			String collectorName = orderFragment.getOrderPickerName();
			// An empty string counts as missing, but a name made only of spaces passes.
			return collectorName == null || collectorName.isEmpty();
        }

		private boolean isReadyTimeMissing() {
			// The delivery ready time and the pickup time both come from the same getSelectedTime
			// value.
			String readyTime = orderFragment.getSelectedTime();
			return readyTime == null || readyTime.isEmpty();
		}

		private boolean isPickupTimeDisabled() {
			return featureSwitches.isEnabled(BusinessFeatureFlag.PICKUP_TIME_DISABLED, BusinessHelper.getBusinessInfo(activity));
		}

		private boolean isPickupTimeMissing() {
			String pickupTime = orderFragment.getSelectedTime();
			return pickupTime == null || pickupTime.isEmpty();
		}

		private boolean isTimePickerShown() {
			// A bool resource, so this rule is fixed by the app's resources rather than by
			// business settings.
			return getResources().getBoolean(R.bool.display_time_picker);
		}

		private boolean hasEmptyRequiredFields() {
			Boolean emptyFoundItems = false;
			// Both lists are replaced on every call, so fields flagged in an earlier attempt are
			// not flagged again.
			CheckoutActivity.this.emptyInputFields = new ArrayList<>();
			CheckoutActivity.this.emptyDropDownFields = new ArrayList<>();
			for ( String item:inputTypes.keySet() ) {
				// Each key is resolved as a view id name with getIdentifier in this package, so a
				// view with that id must be in the current view hierarchy.
				if(inputTypes.get(item).equals("TEXT_INPUT")) {
					EditText editText = (EditText) findViewById(getResources().getIdentifier(item, "id", activity.getPackageName()));
					// String.valueOf turns a null text into a string, and text made only of spaces
					// counts as empty. A filled field gets its error cleared, so an old marker
					// disappears.
					if (String.valueOf(editText.getText()).trim().equals("")) {
						emptyInputFields.add(editText);
						emptyFoundItems = true;
					} else {
						editText.setError(null);
					}
				}
				// A key whose type is neither TEXT_INPUT nor TEXT_DROP_DOWN is ignored.
				if(inputTypes.get(item).equals("TEXT_DROP_DOWN")) {
					TextView textView = (TextView) findViewById(getResources().getIdentifier(item, "id", activity.getPackageName()));
					if (String.valueOf(textView.getText()).trim().equals("")) {
						emptyDropDownFields.add(textView);
						emptyFoundItems = true;
					} else {
						textView.setError(null);
					}
				}
			}
			return emptyFoundItems;
		}


		/**
		 * Check if the selected time has already passed
		 */
		private boolean isTimePassed() {
			// The selected time is parsed with the display pattern. Then both it and the current
			// time are passed through the server pattern, so both Dates come from the same
			// formatter in the default zone. The current time keeps its seconds, while the
			// selection has only minute precision.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(serverDateFormat);
			Boolean isPreviousTime = false;
			String selectedTime = orderFragment.getSelectedTime();
			String currentTimeDateString = simpleDateFormat.format(new Date());
			try {
				Date selectedDate = new SimpleDateFormat(displayDateFormat).parse(selectedTime);
				Date currentDate = new SimpleDateFormat(serverDateFormat).parse(currentTimeDateString);
				String selectedTimeDateString = new SimpleDateFormat(serverDateFormat).format(selectedDate);
				Date selectedTimeDate = new SimpleDateFormat(serverDateFormat).parse(selectedTimeDateString);
				// The test is strictly before. For example, a selection of 09:00 AM checked at
				// 09:00:30 counts as passed, while checked at 08:59:59 it does not.
				if (selectedTimeDate.before(currentDate))
					isPreviousTime = true;
			} catch (ParseException e) {
				// An unparsable selected time is logged and treated as not passed.
				e.printStackTrace();
			}
			return isPreviousTime;
		}

		/**
		 * Check whether a delivery quotation is available when delivery providers are set
		 */
		private boolean isDeliveryAddressSupported() {
			// With no delivery providers every address is accepted. With any provider, the summary
			// must hold gateway info that carries a quotation id.
			if (businessInfo.getDeliveryProviders() == null || businessInfo.getDeliveryProviders().size() == 0) {
				return true;
			}

			return orderSummary.getDeliveryGatewayInfo() != null && orderSummary.getDeliveryGatewayInfo().getDeliveryQuotationId() != null;
		}

		private boolean isWorldWideDelivery() {
			// The support range is stored as a string and compared with the enum constant's name,
			// so its case must match exactly.
			return businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name());
		}


		/**
		 * PICK_UP and DELIVER have validation rules; a DINE_IN reservation takes the pick-up ones.
		 */
		CheckoutError getError() {
		    // valueOf needs the exact constant name. A null collection method throws
		    // NullPointerException, and an unknown name throws IllegalArgumentException.
		    CollectionMethod collectionMethod = CollectionMethod.valueOf(getCollectionMethod());
		    switch (collectionMethod) {
                case DINE_IN:
                case PICK_UP:
                    return getPickupError();
                case DELIVER:
                    return getDeliveryError();
                // Any other method throws here.
                default:
                    throw new IllegalArgumentException("This collection method is not supported: " + collectionMethod);
            }

		}
	}

	public void showSlotFullDialog(){
			// Reuses the common message dialog with its header hidden. The done button only
			// dismisses it, leaving the user on the checkout screen.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			View alertView = activity.getLayoutInflater().inflate(R.layout.common_message_dialog_box, null);
			alertBuilder.setView(alertView);
			AlertDialog alertDialog = alertBuilder.create();

			TextView dialogMessageText = (TextView) alertView.findViewById(R.id.commonDialogMessegeText);
			LinearLayout dialogBoxHeaderLayout = (LinearLayout) alertView.findViewById(R.id.dialogBoxHeader);

			Button sendDoneBtn = (Button) alertView.findViewById(R.id.dialogBoxDoneBtn);
			sendDoneBtn.setText(R.string.purchase_disabled_alert_ok_button_label);

			dialogBoxHeaderLayout.setVisibility(View.GONE);
			String dialogMessageDefaultText = activity.getApplicationContext().getString(R.string.order_throttling_slot_full_error_message);
			dialogMessageText.setText(dialogMessageDefaultText);

			sendDoneBtn.setOnClickListener(v -> alertDialog.dismiss());

			alertDialog.show();
	}

	private void showMonthlyExpiredDialog() {
		// The message is the first template filled with the app name. When business info is
		// cached, a second part with the first contact number is appended, so that contact list
		// must then have an entry.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		View alertView = activity.getLayoutInflater().inflate(R.layout.common_message_dialog_box, null);
		alertBuilder.setView(alertView);
		AlertDialog alertDialog = alertBuilder.create();

		TextView dialogMessageText = (TextView) alertView.findViewById(R.id.commonDialogMessegeText);
		LinearLayout dialogBoxHeaderLayout = (LinearLayout) alertView.findViewById(R.id.dialogBoxHeader);

		Button sendDoneBtn = (Button) alertView.findViewById(R.id.dialogBoxDoneBtn);

		dialogBoxHeaderLayout.setVisibility(View.GONE);
		String dialogMessageDefaultText = String.format(
				activity.getString(R.string.checkout_scree_screen_error_monthly_transaction_expired_1),
				activity.getString(R.string.app_name));
		String dialogMessage = dialogMessageDefaultText;
		BusinessInfo info = BusinessHelper.getBusinessInfo(activity);
		if (info != null) {
			dialogMessage += String.format(
					activity.getString(R.string.checkout_scree_screen_error_monthly_transaction_expired_2),
					info.getContactNumbers().get(0));
		}
		dialogMessageText.setText(dialogMessage);

		// Done leads back to the main screen through ReturnToMainListener instead of only
		// dismissing the dialog.
		sendDoneBtn.setOnClickListener(new ReturnToMainListener(this, alertDialog));

		alertDialog.show();
	}

	final void returnToMain() {
		// finishAffinity closes this activity and the ones below it in the task before
		// MainActivity starts, so back does not return to checkout.
		Intent mainIntent = new Intent(activity, MainActivity.class);
		activity.finishAffinity();
		activity.startActivity(mainIntent);
	}

	private void setOrderCollectionArgs(Fragment fragment) {
		// The details fragment reads the collection method from this argument bundle.
		Bundle bundle = new Bundle();
		bundle.putString("ORDER_COLLECTION_METHOD_INTENT", collectionMethod);
		fragment.setArguments(bundle);
	}

	private void setupViewPager(ViewPager viewPager, String additionalTitle) {
		CheckoutPagerAdapter adapter = new CheckoutPagerAdapter(getSupportFragmentManager());
		// The details fragment is always tab 0. The summary is added as tab 1 only when the bill
		// summary is not disabled.
		adapter.addFragment(orderFragment, additionalTitle);
		if(!BusinessHelper.StoreFrontConfigs.isBillSummaryDisabled(activity.getApplicationContext())) {
			adapter.addFragment(orderSummary, getString(R.string.checkout_screen_order_summary_main_title));
		}
		viewPager.setAdapter(adapter);
	}

	private void showValidationError(View view, CheckoutError error) {
		// The fields live on the first tab, so it is brought forward before any error is marked.
		// For SUCCESS and UNSUPPORTED, switching tabs is the only effect.
		showFirstTab();
		switch (error) {
		    case ORDER_PICKING_CUSTOMER_NOT_SET:
		        orderFragment.getOrderPickerNameField().setError(activity.getString(R.string.checkout_enter_order_picker_name_message));
                showSnackbar(activity.getString(R.string.checkout_delivery_option_message), view);
		        return;
			case DELIVERY_LOCATION_NOT_SET:
				orderFragment.getDeliveryLocationField().setError(activity.getString(R.string.checkout_empty_delivery_location_message));
				showSnackbar(activity.getString(R.string.checkout_delivery_locations_not_completed_message), view);
				return;
			case DELIVERY_QUOTATION_NOT_SET:
				orderFragment.getQuotationField().setError(activity.getString(R.string.checkout_click_to_select_shipping_quotation_message));
				showSnackbar(activity.getString(R.string.checkout_empty_shipping_quotation_message), view);
				return;
			case PICKUP_TIME_NOT_SET:
				orderFragment.getTimeField().setError(activity.getString(R.string.checkout_click_to_choose_time_message));
				showSnackbar(activity.getString(R.string.checkout_pickup_node_not_completed_message), view);
				return;
			case ORDER_READY_TIME_NOT_SET:
				orderFragment.getTimeField().setError(activity.getString(R.string.checkout_click_to_choose_time_message));
				// When delivery time is disabled, a not-available message replaces the
				// choose-a-time message.
				if (BusinessHelper.isDeliveryTimeDisabled(getApplicationContext())) {
					showSnackbar(activity.getString(R.string.checkout_delivery_not_avialable), view);
				} else {
					showSnackbar(activity.getString(R.string.checkout_delivery_node_not_completed_message), view);
				}
				return;
			case PICKUP_TIME_PASSED:
				orderFragment.getTimeField().setError(activity.getString(R.string.checkout_click_to_update_time_message));
				showSnackbar(activity.getString(R.string.checkout_pickup_time_error_message), view);
				return;
			case DELIVERY_TIME_PASSED:
				orderFragment.getTimeField().setError(activity.getString(R.string.checkout_click_to_update_time_message));
				showSnackbar(activity.getString(R.string.checkout_delivery_time_error_message), view);
				return;
			case SHOP_CLOSED_AT_PICKUP_TIME:
				showSnackbar(activity.getString(R.string.business_closed_notification), view);
				return;
			case DELIVERY_ADDRESS_NOT_SUPPORTED:
				showSnackbar(activity.getString(R.string.checkout_delivery_address_supported), view);
				return;
			case REQUIRED_NOTES_EMPTY:
				// These lists come from the hasEmptyRequiredFields call made in the same getError
				// run.
				if(emptyDropDownFields!=null) {
					for (TextView textView : emptyDropDownFields) {
						textView.setError(activity.getString(R.string.checkout_click_to_add_required_fields_message));
					}
				}
				if(emptyInputFields!=null) {
					for (EditText editText : emptyInputFields) {
						editText.setError(activity.getString(R.string.checkout_click_to_add_required_fields_message));
					}
				}
				showSnackbar(activity.getString(R.string.checkout_click_to_add_required_fields_toast_message), view);
				return;
			case SUCCESS:
				break;
			case UNSUPPORTED:
				break;
		}
	}

	private void showSnackbar(String message, View view) {
		Snackbar.make(view, String.format(message), Snackbar.LENGTH_LONG)
				.show();
	}

	/**
	 * Minimum order preparation time from the pickup settings, or 0 when there are none. The
	 * validator adds it to the current time when pickup time is disabled.
	 */
	int minPreparationMinutes = 0;

	private static final String TAG = "CheckoutActivity";

	private void setupPaypalButton(LinearLayout paypalButton, String paypalClientId, AlertDialog alertDialog) {
		// Without a PayPal client id the button is hidden. With one, live or sandbox is chosen
		// from the business setting, the configuration is built (its client id read from
		// businessInfo, the same source onCheckoutSubmit passes in), and the PayPal service is
		// started before the click listener is attached. onDestroy stops that service.
		if (paypalClientId != null) {
			String language = AppUtils.getPayPalLanguage(activity);
			String paypalEnv = businessInfo.isPaypalLiveApp() ? "live" : "sandbox";
			Log.d(TAG, "Paypal Environment : " + paypalEnv);
			paypalConfig = new PayPalConfiguration()
					.environment(paypalEnv)
					.clientId(businessInfo.getPaypalClientId())
					.languageOrLocale(language)
					.acceptCreditCards(false)
					.rememberUser(false);

			Intent paypalIntent = new Intent(this, PayPalService.class);
			// The extra key is the name under which the PayPal SDK's PayPalService reads its
			// configuration.
			paypalIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", paypalConfig);
			startService(paypalIntent);
			paypalButton.setOnClickListener(new PaypalClickListener(this, alertDialog));
		} else {
			paypalButton.setVisibility(View.GONE);
		}
	}

	private void setupCashOnCollectButton(LinearLayout cashButton, boolean isCashOnCollect, AlertDialog alertDialog) {
		// The cash button is hidden when cash on collect is off. Otherwise its listener gets this
		// activity and the dialog.
		if (isCashOnCollect) {
			cashButton.setOnClickListener(new CashOnCollectClickListener(this,alertDialog));
		} else {
			cashButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Codes not listed here show the backend's message.
	 */
	private void handleCheckoutError(PurchaseErrorException error, CheckoutRequest request) {
        // Each known purchase error code opens its own dialog. The request is passed along so the
        // reorder dialog can resend it. For PUR-E-1006, an empty message list opens nothing and
        // shows no error.
        switch (error.getErrorCode()) {
            case "PUR-E-1003":
                showMonthlyExpiredDialog();
                break;
			case "PUR-E-1006":
				// Any error message lists its out-of-stock items in the reorder dialog.
				if(error.getErrorMessages().size()>0) {
					showCartReorderDialog(error.getErrorMessages(), request);
				}
				break;
            case "PUR-E-1011":
                showSlotFullDialog();
                break;
            default:
                showMessage(error.getMessage());
                break;
        }
    }

	void retryCheckout(CheckoutRequest request) {
		// Purchases are rebuilt from the current cart, so removed items drop out. Every other
		// request field, including the external transaction id, stays as it was first sent.
		request.setPurchases(CartHelper.getUpdatedCheckoutItems(activity));
		checkoutApi.checkout(request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CheckoutCallback(request));
	}

	private void showCartReorderDialog(List<ErrorMessage> errorMessages, final CheckoutRequest request) {
		AlertDialog.Builder cartReorderDialogBuilder = new AlertDialog.Builder(activity);
		View cartReorderDialogView = activity.getLayoutInflater().inflate(R.layout.cart_reorder_dialog, null);
		cartReorderDialogBuilder.setView(cartReorderDialogView);

		RecyclerView cartReorderItemRecyclerView = (RecyclerView) cartReorderDialogView.findViewById(R.id.cartReorderItems);
		TextView titleText = (TextView) cartReorderDialogView.findViewById(R.id.dialogTitle);
		TextView noteText = (TextView) cartReorderDialogView.findViewById(R.id.noteContent);
		Button cancelBtn = (Button) cartReorderDialogView.findViewById(R.id.cancelButton);
		Button proceedBtn = (Button) cartReorderDialogView.findViewById(R.id.proceedButton);
		Button gotItBtn = (Button) cartReorderDialogView.findViewById(R.id.gotItBtn);
		ImageView dialogCloseBtn = (ImageView) cartReorderDialogView.findViewById(R.id.dialogCloseBtn);
		LinearLayout multipleHandleAreaLayout = (LinearLayout) cartReorderDialogView.findViewById(R.id.multipleHandleArea);
		LinearLayout singleHandleAreaLayout = (LinearLayout) cartReorderDialogView.findViewById(R.id.fullCompleteBtnArea);

		cartReorderItemRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		BusinessCacheHelper businessCacheHelper = new BusinessCacheHelper(realm);
		CartStockHelper cartStockHelper = new CartStockHelper(businessCacheHelper);

		// Maps the error messages to cart stock entries, using a cache helper built on this
		// activity's Realm.
		List<CartStockItem> cartStockItemsList = cartStockHelper.getCartStockItems(activity, errorMessages);
		CartStockAdapter cartReorderAdapter = new CartStockAdapter(cartStockItemsList, activity);

		titleText.setText(activity.getString(R.string.card_re_order_dialog_stock_title_header));
		titleText.setTextSize(15);

		cartReorderItemRecyclerView.setAdapter(cartReorderAdapter);
		noteText.setText(R.string.card_re_order_dialog_stock_note);

		AlertDialog cartReorderDialog = cartReorderDialogBuilder.create();

		// If some cart items remain after the out-of-stock ones, the cancel and proceed buttons
		// show. For example, 3 cart items with 1 out of stock leaves 2, so proceed is offered. If
		// none remain, only the got-it button shows.
		if((CartHelper.getItems(activity).size() - cartStockItemsList.size()) > 0) {
			multipleHandleAreaLayout.setVisibility(View.VISIBLE);
			singleHandleAreaLayout.setVisibility(View.GONE);
		} else {
			multipleHandleAreaLayout.setVisibility(View.GONE);
			singleHandleAreaLayout.setVisibility(View.VISIBLE);
		}

		// Each listener receives this activity and the dialog. Proceed also gets the stock list
		// and the original request, and got-it gets the stock list.
		cancelBtn.setOnClickListener(new CancelReorderListener(this, cartReorderDialog));
		proceedBtn.setOnClickListener(new ProceedReorderListener(this, cartStockItemsList, cartReorderDialog, request));
		gotItBtn.setOnClickListener(new GotItReorderListener(this, cartStockItemsList, cartReorderDialog));
		dialogCloseBtn.setOnClickListener(new CartReorderCloseListener(this, cartReorderDialog));

		cartReorderDialog.show();
	}

	private void handleError(Throwable error) {
		// Any error that is not already an ApiException is converted with ApiException.from before
		// showError.
		ApiException apiError = error instanceof ApiException ? (ApiException) error : ApiException.from(error, getApplicationContext());
		showError(apiError);
	}

	private void handleCheckoutFailure(Throwable error, CheckoutRequest request) {
		// Purchase errors carry a code that handleCheckoutError routes. Any other error goes to
		// the generic handler.
		if (error instanceof PurchaseErrorException) {
			handleCheckoutError((PurchaseErrorException) error, request);
		} else {
			handleError(error);
		}
	}

	public void continueCheckout(android.view.View view) {
		// Bound as a click handler. On success the continue button is swapped for confirm, and
		// then either the summary tab opens or, when there is no summary tab, the order is
		// submitted at once.
		CheckoutError error = validator.getError();
		if (error.isSuccess()) {
			continueButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
			if(!BusinessHelper.StoreFrontConfigs.isBillSummaryDisabled(activity.getApplicationContext())) {
				showSecondTab();
			}else {
				onCheckoutSubmit(view);
			}
		} else {
			showValidationError(view, error);
		}
	}

	private void loadPaymentProviders(List<PaymentProviders> paymentProviders) {
		// Appends one selection per provider, all with the same header text. The caller must reset
		// paymentSelectionMethods first, as onCheckoutSubmit does.
		if(paymentProviders != null) {
			for (PaymentProviders paymentProvider : paymentProviders) {
				PaymentSelectionMethod providerMethod = new PaymentSelectionMethod();
				providerMethod.setId(paymentProvider.getPaymentProvider());
				providerMethod.setHeader(getString(R.string.payment_method_dialog_box_pay_corp));
				paymentSelectionMethods.add(providerMethod);
			}
		}


	}

	public void onCheckoutSubmit(android.view.View view) {
		// Validation runs again here because the user can edit the first tab after continuing, and
		// because continueCheckout calls this directly when the summary is disabled.
		CheckoutError error = validator.getError();
		boolean paymentOptionsDisabled = BusinessHelper.StoreFrontConfigs.isCheckoutPaymentOptionsDisabled(getApplicationContext());
		if (error.isSuccess()) {
			// With payment options disabled, no dialog is shown. Cash on collect is used when it
			// is enabled; otherwise the first payment provider is used, so the business must then
			// have at least one provider.
			if(paymentOptionsDisabled) {
				if(!businessInfo.isCashOnCollectEnabled()) {
					String paymentMethod = paymentMethodFromProvider(businessInfo.getPaymentProviders().get(0).getPaymentProvider());
					setPaymentMethod(paymentMethod);
					// For example, a PAYCORP provider stores PAY_WITH_PAY_CORP here, so
					// onCheckoutSuccess then starts PayCorp init even though the request says
					// PAY_NOW.
					placeOrder(PaymentMethod.PAY_NOW.name());
				}else{
					setPaymentMethod(PaymentMethod.CASH_ON_COLLECT.toString());
					placeOrder(PaymentMethod.CASH_ON_COLLECT.name());
				}
			} else {
				// A total of zero or less skips the dialog and places a cash-on-collect order
				// straight away.
				if(CartHelper.getTotal(activity) > 0) {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
					View alertView = getLayoutInflater().inflate(R.layout.payment_method_dialog_box, null);
					alertBuilder.setView(alertView);
					AlertDialog alertDialog = alertBuilder.create();

					ImageView paymentBoxCloseBtn = (ImageView) alertView.findViewById(R.id.dialogCloseBtn);
					TextView cashButtonText = (TextView) alertView.findViewById(R.id.cashOnCollectText);
					LinearLayout cashButton = (LinearLayout) alertView.findViewById(R.id.cashOnCollectBtn);
					LinearLayout paypalButton = (LinearLayout) alertView.findViewById(R.id.payWithPaypalBtn);
					ListView paymentMethodAdapterListView = (ListView) alertView.findViewById(R.id.paymentTypes);

					paymentBoxCloseBtn.setOnClickListener(new PaymentDialogCloseListener(this, alertDialog));

					// Rebuilt for each dialog, so providers are not appended twice when the dialog
					// is opened again.
					paymentSelectionMethods = new ArrayList<>();
					loadPaymentProviders(businessInfo.getPaymentProviders());
					PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(this, this, paymentSelectionMethods, alertDialog);
					paymentMethodAdapterListView.setAdapter(paymentMethodAdapter);

					setupPaypalButton(paypalButton, businessInfo.getPaypalClientId(), alertDialog);
					setupCashOnCollectButton(cashButton, businessInfo.isCashOnCollectEnabled(), alertDialog);

					// For delivery with providers, cash stays only if some provider's additional
					// info has Pay.On.Delivery.Supported set to true, ignoring case, and the first
					// match ends both loops. Delivery without providers just relabels the button
					// as cash on delivery. Pickup and dine-in get the cash-on-pickup label.
					if (getCollectionMethod().equals(CollectionMethod.DELIVER.toString())) {
						if(businessInfo != null && businessInfo.getDeliveryProviders() != null && businessInfo.getDeliveryProviders().size() != 0){
							boolean payOnDeliverySupported = false;
							for(DeliveryProvider deliveryProvider:businessInfo.getDeliveryProviders()) {
								for(Map.Entry<String, String> entry : deliveryProvider.getAdditionalInfo().entrySet()){
									if(entry.getKey().equalsIgnoreCase("Pay.On.Delivery.Supported") && entry.getValue().equalsIgnoreCase("true")){
										payOnDeliverySupported = true;
										break;
									}
								}
								if(payOnDeliverySupported) {
                                    break;
                                }
							}
							if(!payOnDeliverySupported) {
                                cashButton.setVisibility(View.GONE);
                            } else {
								cashButtonText.setText(getString(R.string.payment_method_dialog_box_cash_on_delivery));
							}
						} else {
							cashButtonText.setText(getString(R.string.payment_method_dialog_box_cash_on_delivery));
						}
					} else {
						cashButtonText.setText(getString(R.string.payment_method_dialog_box_cash_on_pickup));
					}

					alertDialog.show();
				} else {
					setPaymentMethod(PaymentMethod.CASH_ON_COLLECT.toString());
					placeOrder(PaymentMethod.CASH_ON_COLLECT.name());
				}
			}
		} else {
			showValidationError(view, error);
		}
	}

	private void applyPromoCode(CheckoutRequest request) {
		// The reservation id is attached only when the summary's code is non-empty and exactly
		// equals the saved code. Otherwise the request carries no promo reservation.
		String promoCode = orderSummary.getPromoCode();
		PromoCodeSaveItem promoCodeSaveItem = AppUtils.getSavedPromoCode(this);
		if (promoCode != null && !promoCode.equals("") && promoCodeSaveItem != null) {
			if (promoCodeSaveItem.getPromoCode().equals(promoCode)) {
				request.setPromoReservationId(promoCodeSaveItem.getPromoReservationId());
			}
		}
	}

	private void onCheckoutSuccess(CheckoutResponse response) {
		// The response is stored first, because every branch below reads it through
		// getCheckoutResponse.
		setCheckoutResponse(response);

        // Branches on the stored payment method. Each known method logs a Firebase checkout option
        // at step 2 when analytics is on, placeOrder having logged step 1 per item.
        if (getPaymentMethod().equals(PaymentMethod.CASH_ON_COLLECT.toString())) {
            if(BusinessHelper.isGoogleAnalyticsEnabled(activity)) {
				Bundle bundle = new Bundle();
				bundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, 2);
				bundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, PaymentMethod.CASH_ON_COLLECT.name());

				firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SET_CHECKOUT_OPTION, bundle);
			}
			// Cash on collect needs no gateway, so the success screen opens directly.
			startCheckoutSuccess();
		} else if (getPaymentMethod().equals(PaymentMethod.PAY_WITH_PAY_CORP.toString())) {
			if(BusinessHelper.isGoogleAnalyticsEnabled(activity)) {
				Bundle bundle = new Bundle();
				bundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, 2);
				bundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, PaymentMethod.PAY_WITH_PAY_CORP.name());

				firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SET_CHECKOUT_OPTION, bundle);
			}
			startPayCorpInit();
		} else if (getPaymentMethod().equals(PaymentMethod.PAY_WITH_JALRIVIK_PGW.toString())) {
			if(BusinessHelper.isGoogleAnalyticsEnabled(activity)) {
				Bundle bundle = new Bundle();
				bundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, 2);
				bundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, PaymentMethod.PAY_WITH_JALRIVIK_PGW.name());

				firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SET_CHECKOUT_OPTION, bundle);
			}
			startJalrivikPgwInit();
		} else {
			// Any other method, including the empty string from paymentMethodFromProvider, ends
			// here after the order was accepted by the server; the confirm button comes back.
			hideProcessing();
			showError(ErrorUtils.unsupportedPaymentMethod(getApplicationContext()));
		}
	}

	void removeOutOfStockItems(List<CartStockItem> cartStockItems) {
		// Removes each listed entry from the cart by product id and variant id.
		for (CartStockItem cartStockItem : cartStockItems) {
			CartHelper.removeItem(activity, cartStockItem.getProductId(), cartStockItem.getVariantId(), null);
		}
	}

	private void applyTip(CheckoutRequest request)
	{
		// The summary's tip is narrowed to a float for the request.
		request.setTipAmount((float)orderSummary.getTipAmount());
	}

	private void logFacebookCheckout(CheckoutResponse response) {
		// The unit price per line is the variant price plus every addon price. For example, 5.00
		// with addons of 1.50 and 0.50 gives 7.00. Quantity is passed to FacebookProductItem
		// separately.
		List<CartItem> items = CartHelper.getItems(this);
		List<FacebookProductItem> fbItems = Stream.of(items)
				.map(item -> {
					double totalPrice = item.getVariant().getPrice();
					for (CartItemAddon addon : item.getAddons()) {
						totalPrice += addon.getPrice();
					}
					return new FacebookProductItem(item.getProductId(), item.getQuantity(), totalPrice);
				})
				.toList();
		Bundle params = new Bundle();
		params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product_group");
		params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, FacebookEventHelper.formatProductList(fbItems));
		params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, businessInfo.getCurrency().getCode());
		// The item count is the number of cart lines, not the sum of their quantities.
		params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, String.valueOf(items.size()));

		Log.d(TAG, String.format("Logging checkout complete facebook event %s", params));

		// The event value is the server's total amount from the checkout response, not a sum of
		// cart prices.
		facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, response.getTotalAmount(), params);
	}


	@SuppressLint("LongLogTag")
	private String formatDate(String dateString) {
		// Converts a display-pattern time into the DateFormats.REQUEST_DATE pattern. On a parse
		// failure it logs and returns the empty string. placeOrder sends that empty string as it
		// is for delivery, and turns it into - for pickup only when pickup time is disabled.
		String formattedDataString = "";
		SimpleDateFormat requestDateFormat = new SimpleDateFormat(DateFormats.REQUEST_DATE);
		SimpleDateFormat displayFormatter = new SimpleDateFormat(displayDateFormat);
		try {
			Date date = displayFormatter.parse(dateString);
			formattedDataString = requestDateFormat.format(date);
		} catch (ParseException e) {
			Log.d("PurchaseHistoryListAdapter", "Error Occurred while converting date");
		}

		return formattedDataString;
	}

	private String paymentMethodFromProvider(String paymentProvider) {
		// Gateway ids map one to one onto payment methods, with CREDIT_CALL going to
		// PAY_WITH_WORLD_PAY. Any gateway outside the switch returns the empty string.
		PaymentGateway paymentGateway = PaymentGateway.fromId(paymentProvider);
		switch (paymentGateway){
			case PAYCORP:
				return PaymentMethod.PAY_WITH_PAY_CORP.toString();
			case APRIVA:
				return PaymentMethod.PAY_WITH_APRIVA.toString();
			case NMI:
				return PaymentMethod.PAY_WITH_NMI.toString();
			case TAP_CASS:
				return PaymentMethod.PAY_WITH_CAS.toString();
			case IPG_PAYMENT:
				return PaymentMethod.PAY_WITH_IPG.toString();
			case CREDIT_CALL:
				return PaymentMethod.PAY_WITH_WORLD_PAY.toString();
			case JALRIVIK_PGW:
				return PaymentMethod.PAY_WITH_JALRIVIK_PGW.toString();
		}

		return "";
	}

	public void placeOrder(String paymentMethod) {
		// The version name stays empty if the package lookup fails.
		String versionName = "";
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		List<CheckoutItem> purchases = new ArrayList<CheckoutItem>();

		List<CartItem> items = CartHelper.getItems(this);
		ArrayList<String> reservations = new ArrayList<>();

		// Calculate purchase items
		for (CartItem item : items) {
			// Redeemed items are not purchases. Only their reservation ids are collected, and
			// these are later sent as stamp-card reservation ids.
			if (item.isRedeemedItem()) {
				reservations.add(item.getReservationId());
			} else {
				CheckoutItem purchase = new CheckoutItem();
				purchase.setProductId(item.getProductId());
				purchase.setQuantity(item.getQuantity());
				purchase.setNote(item.getNote());
				purchase.setVariantId(item.getVariant().getTypeSku());
				List<String> addonIds = new ArrayList<>();
				for (CartItemAddon addon : item.getAddons()) {
					// Addons whose name is exactly None are left out of the addon id list.
					if (!addon.getName().equals("None")) {
						addonIds.add(addon.getAddonSku());
					}
				}
				purchase.setAddOnSubTypeIds(addonIds);
				purchase.setLineItemId(item.getLineItemId());
				purchases.add(purchase);

				// Log item purchase event to google analytics
				if (BusinessHelper.isGoogleAnalyticsEnabled(activity)) {
					// Each paid item logs its own CHECKOUT_PROGRESS event at step 1, with a
					// one-item list.
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductId());
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getProductName());
					bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, item.getVariant().getTypeName());
					bundle.putString(FirebaseAnalytics.Param.CURRENCY, businessInfo.getCurrency().getCode());
					bundle.putLong(FirebaseAnalytics.Param.QUANTITY, item.getQuantity());

					ArrayList<Bundle> analyticsItems = new ArrayList<>();
					analyticsItems.add(bundle);
					Bundle enhancedBundle = new Bundle();
					enhancedBundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, analyticsItems);
					enhancedBundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, 1);

					firebaseAnalytics.logEvent(FirebaseAnalytics.Event.CHECKOUT_PROGRESS, enhancedBundle);
				}
			}
		}

		CheckoutRequest checkoutRequest = new CheckoutRequest();
		// The external transaction id is the current epoch time in milliseconds as a string.
		// retryCheckout reuses the same value.
		checkoutRequest.setExternalTransactionId(String.valueOf(System.currentTimeMillis()));
		checkoutRequest.setPurchases(purchases);
		checkoutRequest.setAdditionalComments(orderFragment.getAdditionalComments());
		checkoutRequest.setCollectionMethod(collectionMethod);
		checkoutRequest.setPaymentMethod(paymentMethod);
		checkoutRequest.setPickupMethodSubtype(pickupMethodSubtype);
		// The client description combines the OS release and the device model with the app's
		// version name.
		checkoutRequest.setClient(new AppClient(String.format("Android os - %s running on %s", Build.VERSION.RELEASE, Build.MODEL), versionName));

		applyPromoCode(checkoutRequest);
		applyTip(checkoutRequest);

		// Delivery orders carry delivery info; pickup and dine-in orders carry collection info
		// instead.
		if (collectionMethod.equals(CollectionMethod.DELIVER.toString())) {
			DeliveryInfoRequest deliveryInfoRequest = new DeliveryInfoRequest();
			deliveryInfoRequest.setCollectorName(orderFragment.getCollectorName());
			deliveryInfoRequest.setDeliveryAddress(orderFragment.getDeliveryAddress());
			deliveryInfoRequest.setAcceptedDeliveryChargeQuotation(orderFragment.getDeliveryQuotation());
			deliveryInfoRequest.setDeliveryArea(orderFragment.getDeliveryArea());

			if (orderSummary.getDeliveryGatewayInfo() != null) {
				deliveryInfoRequest.setDeliveryGatewayInfo(orderSummary.getDeliveryGatewayInfo());
			}
			// - stands for no requested time when delivery time is disabled.
			if (validator.isDeliveryTimeDisabled()) {
				deliveryInfoRequest.setRequestedDeliveryTime("-");
			} else {
				deliveryInfoRequest.setRequestedDeliveryTime(formatDate(orderFragment.getSelectedTime()));
			}
			checkoutRequest.setDeliveryInfo(deliveryInfoRequest);
		} else {



			PurchaseCollectionInfo purchaseCollectionInfo = new PurchaseCollectionInfo();
			purchaseCollectionInfo.setCollectorName(orderFragment.getCollectorName());

			// With pickup time disabled and no parsable time, - is sent. Otherwise the formatted
			// time is sent, which can still be empty when pickup time is enabled.
			if (validator.isPickupTimeDisabled() && (formatDate(orderFragment.getSelectedTime()) == null || formatDate(orderFragment.getSelectedTime()).trim().equals(""))) {
				purchaseCollectionInfo.setRequestedCollectionTime("-");
			} else {
				purchaseCollectionInfo.setRequestedCollectionTime(formatDate(orderFragment.getSelectedTime()));
			}
			checkoutRequest.setCollectionInfo(purchaseCollectionInfo);
		}

		// Stamp-card reservation ids are set only when at least one redeemed item was found.
		if (reservations.size() > 0) {
			checkoutRequest.setStampCardReservationIds(reservations);
		}

		if (dynamicFields != null) {
			checkoutRequest.setDynamicFields(dynamicFields);
		}

		// The processing view goes up before the call. CheckoutCallback.onError takes it down. On
		// success it stays up until a payment branch or the next screen takes over.
		showProcessing();

		// Runs on the IO scheduler and delivers on the main thread, so the callback can touch
		// views. Its Disposable joins compositeDisposable.
		checkoutApi.checkout(checkoutRequest)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CheckoutCallback(checkoutRequest));

	}

	public void setCollectionMethod(String collectionMethod) {
		this.collectionMethod = collectionMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setPickupMethodSubtype(String pickupMethodSubtype) {
		this.pickupMethodSubtype = pickupMethodSubtype;
	}

	public CheckoutResponse getCheckoutResponse() {
		return checkoutResponse;
	}

	public String getCollectionMethod() {
		return collectionMethod;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1 is handled. Its data carries the PayPal SDK's payment confirmation
		// extra.
		if (requestCode == 1) {
			// If the result is OK, the payment was successfully initiated (Approved Payment).
			if (resultCode == Activity.RESULT_OK) {
				PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
				if (confirm != null) {
					try {
						Gson gson = new Gson();
						// The confirmation JSON is read again with Gson to get the payment id. The
						// amount comes from the payment's own JSON through optString, which gives
						// an empty string when the field is absent.
						PayPalPaymentMainResponse paypalPaymentMainResponse=gson.fromJson(confirm.toJSONObject().toString(), PayPalPaymentMainResponse.class);

						RecordPayPalPaymentRequest recordPayPalPaymentRequest = new RecordPayPalPaymentRequest(paypalPaymentMainResponse.getResponse().getId());
						recordPayPalPaymentRequest.setAmount(confirm.getPayment().toJSONObject().optString("amount"));
						// The PayPal payment id and amount are recorded through PayPalRecordTask.
						new PayPalRecordTask(this,recordPayPalPaymentRequest).execute("");

					} catch (Exception e) {
						// Any failure while parsing or building the record request is only logged.
						Log.e(TAG, "an extremely unlikely failure occurred: ", e);
					}
				}
			}
			// The user cancelled the payment.
			else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i(TAG, "The user canceled.");
			}
			// The submitted payment or PayPal configuration was invalid.
			else if (resultCode == 2) {
				// Result code 2 is only logged.
				Log.i(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		// Assigned before anything else, because later steps in onCreate and the dialogs use it as
		// the Context.
		activity = this;

        facebookLogger = AppEventsLogger.newLogger(this);

        // Dependencies are injected before super.onCreate, so checkoutApi is already set when the
        // base class runs its setup.
        activityComponent = ((JalrivikApp) getApplicationContext()).appComponent.activityComponentBuilder().build();
		activityComponent.inject(this);

        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout_screen);



		// Closed in onDestroy.
		realm = RealmProvider.createRealm(activity);

		// This extra must be present, because equals is later called on the collection method
		// without a null check.
		setCollectionMethod(getIntent().getStringExtra("ORDER_COLLECTION_METHOD_INTENT"));

		if(getIntent().getStringExtra("ORDER_PICKUP_METHOD_INTENT")!= null)
		{
			setPickupMethodSubtype(getIntent().getStringExtra("ORDER_PICKUP_METHOD_INTENT"));
		}

		businessInfo =BusinessHelper.getBusinessInfo(this);
		// minPreparationMinutes stays 0 when the business has no pickup setting.
		if (businessInfo.getPickUpSetting() != null) {
			minPreparationMinutes = businessInfo.getPickUpSetting().getMinimumOrderPreparationTimeInMinutes();
		}

		continueButton = (Button) findViewById(R.id.continueCheckoutButton);
		confirmButton = (Button) findViewById(R.id.confirmCheckoutButton);


		/**
		 * Make activity to listen events
		 */
		EventBus.getDefault().register(this);

		// Needs the collection method, so it is built after that method is read from the intent.
		openHourHelper = new BusinessOpenHourHelper(businessInfo, collectionMethod, this);

		String additionalTitle = getString(R.string.checkout_screen_order_summary_additional_title_pickup);

		BusinessHelper.getBusinessInfo(getApplicationContext()).getStoreOpenTime();

		TextView checkoutInstructions = (TextView) findViewById(R.id.checkoutInstructions);

		paymentHelper = new PaymentHelper();

		String additionalMessage;
		// Delivery and dine-in each get their own title and header text. Any other method keeps
		// the pickup title and the pickup header.
		if (getCollectionMethod().equals(CollectionMethod.DELIVER.toString())) {
			additionalTitle = getString(R.string.checkout_screen_order_summary_additional_title_delivery);
		    additionalMessage = BusinessHelper.OrderHeadConfigs.getDeliveryHeaderMessage(getApplicationContext());
		} else if(getCollectionMethod().equals(CollectionMethod.DINE_IN.toString())){
            additionalTitle = getString(R.string.checkout_screen_order_summary_additional_title_reservation);
            additionalMessage = getString(R.string.checkout_screen_instructions_reservation);
        } else {
		    additionalMessage = BusinessHelper.OrderHeadConfigs.getPickUpHeaderMessage(getApplicationContext());
        }
		checkoutInstructions.setText(additionalMessage);

		rootView = findViewById(R.id.rootView);

		getSupportActionBar().setTitle(getString(R.string.checkout_screen_title));

		// The standard back arrow is tinted with the app bar text color.
		Drawable backButton = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
		backButton.setColorFilter(getResources().getColor(R.color.app_bar_text_color), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(backButton);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// DELIVER uses the base fragment and PICK_UP the additional-info fragment. Anything else,
		// such as DINE_IN, uses the reservation notes fragment.
		if(getCollectionMethod().equals(CollectionMethod.DELIVER.toString())) {
			orderFragment = new BaseCheckoutFragment();
		} else if(getCollectionMethod().equals(CollectionMethod.PICK_UP.toString())) {
			orderFragment = new AdditionalInfoFragment();
		} else {
			orderFragment = new ReservationNotesFragment();

		}

		orderSummary = new OrderSummaryFragment();

		// Arguments are attached before the pager adapter adds the fragment.
		setOrderCollectionArgs(orderFragment);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setupViewPager(viewPager, additionalTitle);

		tabLayout = (TabLayout) findViewById(R.id.orderTabLayout);
		// The tabs take their titles from the pager adapter.
		tabLayout.setupWithViewPager(viewPager);

		progressArea = (LinearLayout) findViewById(R.id.progressCircleArea);
		processingText = (TextView) findViewById(R.id.checkoutProcessingText);

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// The page listener receives this activity.
		viewPager.addOnPageChangeListener(new CheckoutPageChangeListener(this));

		activity = this;

	}



	@Override
	public void onDestroy() {
		// Stop paypal service
		stopService(new Intent(this, PayPalService.class));
		// Stops the PayPal service that setupPaypalButton may have started.
		super.onDestroy();

		// Disposing pending checkout and init calls keeps their callbacks from touching this
		// destroyed activity's views.
		compositeDisposable.clear();

		// Closes the Realm opened in onCreate.
		realm.close();

		// Registered in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(MandatoryTypesEvent mandatoryTypesEvent) {
		// Replaces the whole map, so the next validation uses only the latest event's types.
		inputTypes = mandatoryTypesEvent.getTypes();
	}

	@Subscribe
	public void onEvent(CurbsideNotesEvent curbsideNotesEvent) {
		// Replaces the whole map, so placeOrder sends only the latest event's fields.
		dynamicFields = curbsideNotesEvent.getFields();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's back arrow finishes this screen.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public String getPickupMethodSubtype() {
		return pickupMethodSubtype;
	}

	public void startCheckoutSuccess() {
		// Requires a stored checkout response. It passes the transaction id, amount, order number,
		// payment method and collection method to the success screen.
		String language = AppUtils.getLanguage(activity).equalsIgnoreCase("English") ? "en" : "es";

		String orderNumber = getCheckoutResponse().getOrderNumber();
		Intent checkoutSuccessIntent = new Intent(this, CheckoutSuccessActivity.class);
		checkoutSuccessIntent.putExtra("ORDER_TRX_ID_INTENT", getCheckoutResponse().getTransactionId());
		checkoutSuccessIntent.putExtra("ORDER_AMOUNT_INTENT", String.valueOf(getCheckoutResponse().getTotalAmount()));
		checkoutSuccessIntent.putExtra("ORDER_NUMBER_INTENT", orderNumber);

		checkoutSuccessIntent.putExtra("CHECKOUT_PAYMENT_TYPE", getCheckoutResponse().getPaymentMethod());
		checkoutSuccessIntent.putExtra("CHECKOUT_ORDER_TYPE", getCheckoutResponse().getCollectionMethod());
		// Same subtype instruction lookup as in startJalrivikPgwPayment.
		if(getPickupMethodSubtype()!= null && !getPickupMethodSubtype().equalsIgnoreCase(" ") && !getPickupMethodSubtype().equalsIgnoreCase(PickupOption.NONE.toString())){
			AtomicReference<AtomicReferenceArray<PickupMethodSubType>> subtypeRef = new AtomicReference<>(new AtomicReferenceArray<PickupMethodSubType>(new PickupMethodSubType[0]));
			if (businessInfo.getStoreFrontConfigurations().getConfigs() != null) {
				Stream.of(businessInfo.getStoreFrontConfigurations().getConfigs())
						.forEach(cfg -> {
							if (cfg != null) {
								if(cfg.getName().equalsIgnoreCase("PickUp.CollectionMethodSubTypes.Supported")) {
									subtypeRef.set(new AtomicReferenceArray<>(new Gson().fromJson(cfg.getValue(), PickupMethodSubType[].class)) );
								}
							}
						});
				if(subtypeRef.get().length()>0){
					for(int i=0;i<subtypeRef.get().length();i++){
						if(!subtypeRef.get().get(i).getType().equalsIgnoreCase("NONE") && getPickupMethodSubtype().equalsIgnoreCase(subtypeRef.get().get(i).getType())) {
							if (subtypeRef.get().get(i).getAvailability().isEnabledForOrderAhead()) {

								for(Map.Entry<String,PickupMethodSubType.MessageData> entry : subtypeRef.get().get(i).getData().getMessages().entrySet() ){
									if(entry.getKey().equalsIgnoreCase(language) && !entry.getValue().getPostCheckoutInstructions().trim().equals("")) {
										if(!entry.getValue().getTitle().trim().equals(""))
										{
											checkoutSuccessIntent.putExtra("PICKUP_POST_CHECKOUT_SUCCESS_TITLE", entry.getValue().getTitle() + " Instructions");
										}
										checkoutSuccessIntent.putExtra("PICKUP_POST_CHECKOUT_SUCCESS_INTENT", entry.getValue().getPostCheckoutInstructions());
									}
								}


							}
						}
					}
				}
			}

		}

		/**
		 * Google analytics integration
		 */
		if(BusinessHelper.isGoogleAnalyticsEnabled(activity)) {
			// Google Analytics receives the transaction id through GoogleAnalyticsTask.
			new GoogleAnalyticsTask(getCheckoutResponse().getTransactionId(), activity).execute("");
		}

		if (BusinessHelper.isFacebookAnalyticsEnabled(activity)) {
            logFacebookCheckout(getCheckoutResponse());
        }

		// finishAffinity closes this activity and the ones below it in the task before the success
		// screen starts, so back does not return to checkout.
		finishAffinity();
        startActivity(checkoutSuccessIntent);
	}

	/**
	 * Start payment gateway specific payment initializing procedure
	 */
	public void startJalrivikPgwInit() {
		String transactionId = getCheckoutResponse().getTransactionId();
		// Logs the init request path built from the internal app id and the transaction id.
		Log.d(TAG, String.format("/business/%s/purchases/%s/payments/example-pgw/init", getString(R.string.internal_app_id), transactionId));

		double amount = getCheckoutResponse().getTotalAmount();

		// The reply goes to AprivaInitCallback, which calls startJalrivikPgwPayment with the
		// returned payment URL.
		checkoutApi.initJalrivikPgwPayment(transactionId,amount)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new AprivaInitCallback());
	}

	public void startAprivaInit() {
		// The amount goes into the request body as a number and to the task as a string.
		AprivaPaymentInitRequest aprivaPaymentInitRequest = new AprivaPaymentInitRequest();
		aprivaPaymentInitRequest.setAmount(getCheckoutResponse().getTotalAmount());

		String amount = String.valueOf(getCheckoutResponse().getTotalAmount());
		new AprivaPaymentInitTask(this, getCheckoutResponse().getTransactionId(), amount, aprivaPaymentInitRequest).execute("");
	}

	/**
	 * Start PayCorp payment init
	 */
	public void startPayCorpInit() {
		String transactionId = getCheckoutResponse().getTransactionId();
		double amount = getCheckoutResponse().getTotalAmount();
		// The reply goes to PayCorpInitCallback, which opens the PayCorp payment window with the
		// returned URL.
		checkoutApi.initPayCorpPayment(transactionId, amount)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PayCorpInitCallback());
	}

	@Deprecated
	public void startCreditCallInit() {
		String transactionId = getCheckoutResponse().getTransactionId();
		Log.d(TAG, String.format("/business/%s/purchases/%s/payments/creditcall/init", getString(R.string.internal_app_id), transactionId));

		double amount = getCheckoutResponse().getTotalAmount();
		// When the network is available the init task runs. Otherwise paymentHelper.startPayment
		// is called with the transaction id and null for its other two arguments.
		AsyncTask<String, Activity, Object> creditCallPaymentInit = new CreditCallInitTask(this, transactionId, String.valueOf(amount));

		if(PaymentHelper.isNetworkAvailable()){
			creditCallPaymentInit.execute("");
		} else {
			paymentHelper.startPayment(this, transactionId, null, null);
		}
	}

	/**
	 * Like startJalrivikPgwPayment, but also passes the order number.
	 */
	private void startPayCorpPayment(PayCorpPaymentInitializeResponse paymentInitializeResponse) {
    	// Needs the stored checkout response and the payment URL from the PayCorp init reply.
    	Intent paymentIntent = new Intent(this, PayCorpPaymentCompleteActivity.class);
		paymentIntent.putExtra("ORDER_TRX_ID_INTENT", getCheckoutResponse().getTransactionId());
		paymentIntent.putExtra("ORDER_AMOUNT_INTENT", String.valueOf(getCheckoutResponse().getTotalAmount()));
		paymentIntent.putExtra("ORDER_NUMBER_INTENT", getCheckoutResponse().getOrderNumber());

		paymentIntent.putExtra("PAY_CORP_PAYMENT_WINDOW_URL", paymentInitializeResponse.getPaymentUrl());
		// The delivery estimate and tracking URL follow the same rules as in
		// startJalrivikPgwPayment.
		if(orderSummary.getDeliveryGatewayInfo()!= null) {
            paymentIntent.putExtra("ESTIMATED_DELIVERY_TIME", orderSummary.getDeliveryGatewayInfo().getDeliveryEstimatedTime());
			if(orderSummary.getDeliveryGatewayInfo().getTrackingUrl()!=null && !orderSummary.getDeliveryGatewayInfo().getTrackingUrl().trim().equals("")) {
				paymentIntent.putExtra("DELIVERY_TRACKING_URL", orderSummary.getDeliveryGatewayInfo().getTrackingUrl());
			}
        }
		String language = AppUtils.getLanguage(activity).equalsIgnoreCase("English") ? "en" : "es";

		if(getPickupMethodSubtype()!= null && !getPickupMethodSubtype().equalsIgnoreCase(" ") && !getPickupMethodSubtype().equalsIgnoreCase(PickupOption.NONE.toString())){
			AtomicReference<AtomicReferenceArray<PickupMethodSubType>> subtypeRef = new AtomicReference<>(new AtomicReferenceArray<PickupMethodSubType>(new PickupMethodSubType[0]));

			if (businessInfo.getStoreFrontConfigurations().getConfigs() != null) {
				// Same lookup as in startJalrivikPgwPayment, written with forEach.
				businessInfo.getStoreFrontConfigurations().getConfigs()
						.forEach( cfg -> {
							if (cfg != null) {
								if(cfg.getName().equalsIgnoreCase("PickUp.CollectionMethodSubTypes.Supported")) {
									subtypeRef.set(new AtomicReferenceArray<>(new Gson().fromJson(cfg.getValue(), PickupMethodSubType[].class)) );
								}
							}
						});
				if(subtypeRef.get().length()>0){
					for(int i=0;i<subtypeRef.get().length();i++){
						if(!subtypeRef.get().get(i).getType().equalsIgnoreCase("NONE") && getPickupMethodSubtype().equalsIgnoreCase(subtypeRef.get().get(i).getType())) {
							if (subtypeRef.get().get(i).getAvailability().isEnabledForOrderAhead()) {
								for(Map.Entry<String,PickupMethodSubType.MessageData> entry : subtypeRef.get().get(i).getData().getMessages().entrySet() ){
									if(entry.getKey().equalsIgnoreCase(language) && !entry.getValue().getPostCheckoutInstructions().trim().equals("")) {
										if(!entry.getValue().getTitle().trim().equals(""))
										{
											paymentIntent.putExtra("PICKUP_POST_CHECKOUT_SUCCESS_TITLE", entry.getValue().getTitle() + " Instructions");
										}
										paymentIntent.putExtra("PICKUP_POST_CHECKOUT_SUCCESS_INTENT", entry.getValue().getPostCheckoutInstructions());
									}
								}
							}
						}
					}
				}
			}

		}



		startActivity(paymentIntent);
	}

	/**
	 * Keeps the request, so a purchase error can open the reorder dialog that resends it.
	 */
	private final class CheckoutCallback implements SingleObserver<CheckoutResponse> {

		private final CheckoutRequest request;

		private CheckoutCallback(CheckoutRequest checkoutRequest) {
				request=checkoutRequest;
		}

		@Override
		public void onSubscribe(Disposable d) {
			// Registered so onDestroy can dispose of the call if it is still pending.
			compositeDisposable.add(d);
		}

		@Override
		public void onSuccess(CheckoutResponse checkoutResponse) {
			onCheckoutSuccess(checkoutResponse);
		}

		@Override
		public void onError(Throwable error) {
			Log.e(TAG, "An error occured while doing checkout", error);
			// The processing view comes down before error handling, so the confirm button is back
			// under any dialog that opens.
			hideProcessing();
			handleCheckoutFailure(error,request);
		}
	}

	private final class AprivaInitCallback implements SingleObserver<AprivaInitResponse> {
		@Override
		public void onSubscribe(Disposable d) {
			compositeDisposable.add(d);
		}

		@Override
		public void onSuccess(AprivaInitResponse aprivaInitResponse) {
			// Restores the confirm button before the payment window opens.
			showProgressComplete();
			startJalrivikPgwPayment(aprivaInitResponse);
		}

		@Override
		public void onError(Throwable error) {
			Log.e(TAG, "An error occurred while initializing payment", error);
			showProgressComplete();
			handleError(error instanceof ApiException ? (ApiException) error : ApiException.from(error, getApplicationContext()));
		}
	}

	private final class PayCorpInitCallback implements SingleObserver<PayCorpPaymentInitializeResponse> {
		@Override
		public void onSubscribe(Disposable d) {
			compositeDisposable.add(d);
		}

		@Override
		public void onSuccess(PayCorpPaymentInitializeResponse paymentInitializeResponse) {
			showProgressComplete();
			startPayCorpPayment(paymentInitializeResponse);
		}

		@Override
		public void onError(Throwable error) {
			// Restores the confirm button, then converts and shows the error through handleError.
			showProgressComplete();
			handleError(error);
		}
	}
}
