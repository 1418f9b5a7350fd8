/*
 * Keeps one business's configuration on the device as Gson JSON in the shared preferences file
 * named by AppUtils.PREFS_NAME, under two separate keys: a base record and a preferred record.
 * saveBusinessInfo and savePreferredBusinessInfo turn a BusinessInfoResponse into a BusinessInfo
 * through toBusinessInfo and write it, and the preferred save may also switch the app locale. Most
 * readers load the preferred record first, fall back to the base record, and then scan a list of
 * name/value entries (order head configs or store-front configs) for one key. The nested
 * StoreFrontConfigs and OrderHeadConfigs classes wrap those scans; for localized values they
 * decode a JSON text map, use its "en" entry, and fall back to a string resource or an empty
 * Optional.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import com.google.gson.Gson;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.LanguageHelper;
import io.jalrivik.basic.rest.AdditionalInfoMessage;
import io.jalrivik.basic.rest.Message;
import io.jalrivik.basic.rest.domain.AdditionalInfo;
import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.rest.domain.PurchaseDisabledValue;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.rest.response.OrderThrottlingConfig;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * All members are static apart from StoreFrontConfigs.getPurchaseDisabledMessage, and nothing is
 * cached: each reader loads and parses the stored JSON again on every call, so results always
 * reflect the most recent commit.
 */
public class BusinessHelper {
    public static final String SHOPPING_BUSINESS_TYPE = "shopping";
    public static final String RESTAURANT_BUSINESS_TYPE = "restaurant";
    /**
     * Entry names looked up in the order head config list; top-level matching on these is
     * case-insensitive, so "tagline.primary" would also match.
     */
    public static final String TAGLINE_PRIMARY = "Tagline.Primary";
    public static final String TAGLINE_SECONDARY = "Tagline.Secondary";
    public static final String HOME_SCREEN_BANNER_URL = "HomeScreen.Banner.Urls";
    public static final String KENBURNSVIEW_VISIBILITY = "ProductDetails.Kenburns.Disabled";
    public static final String DELIVERYTIMEFIELD_VISIBILITY = "Delivery.Time.Disabled";
    public static final String ADDRESSFIELD_VISIBILITY = "Delivery.Address.Field.Disabled";
    public static final String SUPPORTED_LOCALES = "Supported.Locales";
    /**
     * Entry names looked up in the store-front configuration list rather than the order head
     * configs.
     */
    public static final String GOOGLE_ANALYTICS_ENABLED = "Google.Analytics.Enabled";
    public static final String FACEBOOK_ANALYTICS_ENABLED = "Facebook.Analytics.Enabled";
    /**
     * Plugin ids compared against PluginSummary ids by the stamp card and tipping checks.
     */
    public static final String BUSINESS_STAMP_CARD_PLUGIN = "Jalrivik-Stamp-Cards";
    public static final String BUSINESS_TIPPING_PLUGIN = "Jalrivik-Tipping";
    private static final String TAG = "BusinessHelper";
    /**
     * Preference keys for the two stored records; both live in the same preferences file, and
     * changing either string orphans data already saved under the old key.
     */
    private static String BUSINESS_INFO_PREF = "BUSINESS_INFO_PREF_1.0";
    private static String BUSINESS_PREFERRED_INFO_PREF = "BUSINESS_PREFERRED_INFO_PREF_1.0";

    /**
     * Shared Gson instance for the nested classes; the top-level methods create their own Gson for
     * each call instead.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns the raw value of the first order head config named HomeScreen.Banner.Urls, with no
     * parsing or splitting; returns null when neither stored record exists, the list is null or
     * empty, or no entry matches.
     */
    public static String changeHomeScreenBanner(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        // The preferred record wins whenever it exists, even if the base record is newer; the base
        // record is only read when nothing was stored under the preferred key.
        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null
                && !businessInfo.getOrderHeadConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo.getOrderHeadConfigs();

            for (AdditionalInfo orderHeadConfig : infos) {
                // The first match ends the scan, so if the list holds two entries with this name,
                // only the earlier one's value is returned.
                if (orderHeadConfig.getName().equalsIgnoreCase(
                        HOME_SCREEN_BANNER_URL)) {
                    return orderHeadConfig.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as changeHomeScreenBanner but for the Tagline.Primary entry; null means no
     * stored record or no such entry.
     */
    public static String changeTagLinePrimary(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null
                && !businessInfo.getOrderHeadConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo.getOrderHeadConfigs();

            for (AdditionalInfo orderHeadConfig : infos) {
                if (orderHeadConfig.getName().equalsIgnoreCase(
                        TAGLINE_PRIMARY)) {
                    return orderHeadConfig.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Same lookup for Tagline.Secondary; callers must handle null as meaning no tagline is
     * configured.
     */
    public static String changeTagLineSecondary(Context applicationContext) {

        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null
                && !businessInfo.getOrderHeadConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo.getOrderHeadConfigs();

            for (AdditionalInfo orderHeadConfig : infos) {
                if (orderHeadConfig.getName().equalsIgnoreCase(
                        TAGLINE_SECONDARY)) {
                    return orderHeadConfig.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Splits a comma-separated locale list without trimming, so "en, es" yields ["en", " es"] with
     * a leading space on the second item.
     */
    private static List<String> convertSupportedLanguageAsList(String supportedLanguages) {
        if (supportedLanguages != null && !supportedLanguages.trim().isEmpty()) {
            // String.split drops trailing empty strings, so "en,es," gives two items, while ",en"
            // keeps an empty first item.
            String[] languages = supportedLanguages.split(",");
            // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
            // to or remove from the result.
            return Arrays.asList(languages);
        }
        // Null or whitespace-only input gives a new empty list, not null, which lets callers tell
        // "entry present but blank" apart from "entry missing".
        return new ArrayList<>();
    }

    /**
     * Loads the base record saved by saveBusinessInfo; returns null when nothing was saved. A
     * stored string that is not valid JSON makes Gson throw rather than return null.
     */
    public static BusinessInfo getBusinessInfo(Context applicationContext) {
        SharedPreferences prefs = applicationContext.getSharedPreferences(
                AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        // The empty-string default marks "never saved" and is checked just below.
        String businessInfoJsonObject = prefs.getString(BUSINESS_INFO_PREF, "");

        if (!businessInfoJsonObject.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(businessInfoJsonObject, BusinessInfo.class);
        }

        return null;
    }

    /**
     * Returns the throttling list from the preferred record, or from the base record when no
     * preferred one exists. The result is null when neither record exists, and may also be null
     * when the stored record has no list.
     */
    public static List<OrderThrottlingConfig> getOrderThrottlingConfigurations(Context context) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(context);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(context);
        }

        if (businessInfo != null) {
            return businessInfo.getOrderThrottlingEnabledTime();
        }
        return null;
    }

    /**
     * Loads the record saved by savePreferredBusinessInfo; most other readers call this first and
     * use getBusinessInfo only when it returns null.
     */
    public static BusinessInfo getPreferredBusinessInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        String businessInfoJsonObject = prefs.getString(BUSINESS_PREFERRED_INFO_PREF, "");

        if (!businessInfoJsonObject.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(businessInfoJsonObject, BusinessInfo.class);
        }

        return null;
    }

    /**
     * Returns null when the list is null or has no Supported.Locales entry, and otherwise the
     * split value of the first match (which may be empty). Null list items are skipped here,
     * unlike in the other scans.
     */
    private static List<String> getSupportedLanguagesFromOrderHeadConfigs(List<AdditionalInfo> additionalInfos) {
        if (additionalInfos != null) {
            for (AdditionalInfo orderHeadConfig : additionalInfos) {
                if (orderHeadConfig != null && orderHeadConfig.getName().equalsIgnoreCase(SUPPORTED_LOCALES)) {
                    String supportedLanguages = orderHeadConfig.getValue();
                    return convertSupportedLanguageAsList(supportedLanguages);
                }
            }
        }
        return null;
    }

    /**
     * Resolves the merchant's locale list from the preferred or base record; null covers no
     * record, an empty or missing config list, or no Supported.Locales entry.
     */
    public static List<String> getSupportedLanguagesOfMerchant(Context context) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(context);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(context);
        }

        if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null
                && !businessInfo.getOrderHeadConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo.getOrderHeadConfigs();
            return getSupportedLanguagesFromOrderHeadConfigs(infos);
        }
        return null;
    }

    /**
     * Checks the preferred record, or the base record when none exists, for a plugin whose id
     * equals serviceName exactly; the comparison is case-sensitive, unlike
     * isStampCartEnabledBusiness and isTippingEnabledBusiness.
     */
    public static boolean isBusinessAddOnActivated(String serviceName,
                                                   Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        if (businessInfo != null && businessInfo.getPluginSummary() != null
                && !businessInfo.getPluginSummary().isEmpty()) {
            // true when any plugin summary carries the given id
            return Stream.of(businessInfo.getPluginSummary()).anyMatch(summary -> summary.getId().equals(serviceName));
        }

        return false;
    }

    /**
     * Reads only the base record and ignores any preferred record. Returns false when nothing is
     * saved or the record has no store-front configurations.
     */
    public static boolean isBusinessTaxInclusive(Context applicationContext) {
        SharedPreferences prefs = applicationContext.getSharedPreferences(
                AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
        String businessInfoJsonObject = prefs.getString(BUSINESS_INFO_PREF, "");

        if (!businessInfoJsonObject.isEmpty()) {
            Gson gson = new Gson();
            BusinessInfo businessInfo = gson.fromJson(businessInfoJsonObject,
                    BusinessInfo.class);

            if (businessInfo.getStoreFrontConfigurations() != null) {
                return businessInfo.getStoreFrontConfigurations()
                        .isShowTaxInclusiveProductPrices();
            }
        }
        return false;
    }

    /**
     * True only when the first Delivery.Address.Field.Disabled entry has a value equal to "true"
     * ignoring case. For example, "TRUE" and "True" give true, while "yes" or "1" give false.
     */
    public static boolean isDeliveryAddressDisabled(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null
                && !businessInfo.getOrderHeadConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo.getOrderHeadConfigs();

            for (AdditionalInfo orderHeadConfig : infos) {
                if (orderHeadConfig.getName()
                        .equalsIgnoreCase(
                                ADDRESSFIELD_VISIBILITY)) {
                    return orderHeadConfig.getValue().equalsIgnoreCase(
                            "TRUE");
                }
            }
        }

        return false;
    }

    /**
     * Same rule as isDeliveryAddressDisabled, applied to the Delivery.Time.Disabled entry.
     */
    public static boolean isDeliveryTimeDisabled(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null
                && !businessInfo.getOrderHeadConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo.getOrderHeadConfigs();

            for (AdditionalInfo orderHeadConfig : infos) {
                if (orderHeadConfig.getName().equalsIgnoreCase(
                        DELIVERYTIMEFIELD_VISIBILITY)) {
                    return orderHeadConfig.getValue().equalsIgnoreCase(
                            "TRUE");
                }
            }
        }

        return false;
    }

    /**
     * Reads only the base record, so a preferred record has no effect on this flag; with no saved
     * base record the answer is false.
     */
    public static boolean isEmailVerificationEnabled(Context applicationContext) {
        BusinessInfo businessInfo = getBusinessInfo(applicationContext);

        if (businessInfo == null) {
            return false;
        } else {
            return businessInfo.isConsumerEmailVerificationEnabled();
        }
    }

    /**
     * Scans the store-front configuration list, not the order head configs. Only a value of "true"
     * in any letter case enables Facebook analytics; a missing entry, a missing list, or no stored
     * record gives false.
     */
    public static boolean isFacebookAnalyticsEnabled(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        // Each level (record, store-front configurations, their list) is checked for null before
        // the list is read, because any of them may be absent in the stored JSON.
        if (businessInfo != null && businessInfo.getStoreFrontConfigurations() != null && businessInfo
                .getStoreFrontConfigurations().getConfigs() != null && !businessInfo
                .getStoreFrontConfigurations().getConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo
                    .getStoreFrontConfigurations().getConfigs();

            for (AdditionalInfo info : infos) {
                if (info.getName().equalsIgnoreCase(
                        FACEBOOK_ANALYTICS_ENABLED)) {
                    return info.getValue().equalsIgnoreCase("TRUE");
                }
            }
        }

        return false;
    }

    /**
     * Same rule as isFacebookAnalyticsEnabled but for Google.Analytics.Enabled.
     */
    public static boolean isGoogleAnalyticsEnabled(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);

        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }

        if (businessInfo != null && businessInfo.getStoreFrontConfigurations() != null && businessInfo
                .getStoreFrontConfigurations().getConfigs() != null && !businessInfo
                .getStoreFrontConfigurations().getConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo
                    .getStoreFrontConfigurations().getConfigs();

            for (AdditionalInfo info : infos) {
                if (info.getName().equalsIgnoreCase(
                        GOOGLE_ANALYTICS_ENABLED)) {
                    return info.getValue().equalsIgnoreCase("TRUE");
                }
            }
        }

        return false;
    }

    /**
     * True when the first ProductDetails.Kenburns.Disabled order head entry equals "true" ignoring
     * case; any other value or no entry gives false.
     */
    public static boolean isKenBurnsViewDisabled(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);
            if (businessInfo == null) {
                businessInfo = getBusinessInfo(applicationContext);
            }

        if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null
                && !businessInfo.getOrderHeadConfigs().isEmpty()) {
            List<AdditionalInfo> infos = businessInfo.getOrderHeadConfigs();

            for (AdditionalInfo orderHeadConfig : infos) {
                if (orderHeadConfig.getName().equalsIgnoreCase(
                        KENBURNSVIEW_VISIBILITY)) {
                    return orderHeadConfig.getValue().equalsIgnoreCase(
                            "TRUE");
                }
            }
        }

        return false;
    }

    /**
     * Returns the purchasing flag that toBusinessInfo copied from the response, taken from the
     * preferred record or else the base record; false when neither exists.
     */
    public static boolean isPurchaseAllowed(Context applicationContext) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(applicationContext);
        if (businessInfo == null) {
            businessInfo = getBusinessInfo(applicationContext);
        }
        if (businessInfo != null) {
            return businessInfo.isPurchasingAllowed();
        }
        return false;
    }

    /**
     * Looks for the stamp card plugin id in the preferred or else the base record, matching
     * ignoring case. A null plugin list gives false; an empty list simply makes the loop return
     * false.
     */
    public static boolean isStampCartEnabledBusiness(Context context) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(context);
            if(businessInfo == null){
                businessInfo  = getBusinessInfo(context);
            }
        if (businessInfo == null || businessInfo.getPluginSummary() == null) {
            return false;
        }

        for (PluginSummary summary : businessInfo.getPluginSummary()) {
            if (summary.getId().equalsIgnoreCase(BUSINESS_STAMP_CARD_PLUGIN)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike the stamp card check, this reads only the base record and skips the preferred one.
     */
    public static boolean isTippingEnabledBusiness(Context context) {
        BusinessInfo businessInfo = getBusinessInfo(context);
        if (businessInfo == null || businessInfo.getPluginSummary() == null) {
            return false;
        }

        for (PluginSummary summary : businessInfo.getPluginSummary()) {
            if (summary.getId().equalsIgnoreCase(BUSINESS_TIPPING_PLUGIN)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Converts a percentage string to a double. For example, null gives 0, "12.5" gives 12.5, and
     * "abc" logs the NumberFormatException message and gives 0.
     */
    private static double parseToDouble(String percentage) {
        double percentageDiscount = 0;
        try {
            if (percentage != null) {
                percentageDiscount = Double.parseDouble(percentage);
            }
        } catch (Exception e) {
            // Any parse failure is logged and swallowed, so a bad value from the server never
            // stops the mapping.
            Log.e(TAG, e.getMessage());
        }
        return percentageDiscount;
    }

    /**
     * This only maps the response into a new BusinessInfo and writes
     * nothing. The percentage strings go through parseToDouble, so a missing or malformed
     * percentage is stored as 0, not an error.
     */
    public static BusinessInfo toBusinessInfo(BusinessInfoResponse businessInfoResponse) {
        BusinessInfo businessInfo = new BusinessInfo();
        // The three percentages are parsed before the record is filled; each one falls back to 0
        // on its own.
        double discount = parseToDouble(businessInfoResponse.getDiscountPercentage());
        double tax = parseToDouble(businessInfoResponse.getTaxPercentage());
        double serviceChargePercentage = parseToDouble(businessInfoResponse.getServiceChargePercentage());
        // The open time is built from two fixed strings rather than from the response; the
        // response's open hours are copied separately into setOpenHours below.
        StoreOpenTime openingTime = new StoreOpenTime();
        openingTime.setOpeningTime("11:45");
        openingTime.setClosingTime("20:20");

        businessInfo.setStoreOpenTime(openingTime);
        businessInfo
                .setPurchasingAllowed(businessInfoResponse.isPurchaseAllowed());
        businessInfo.setIsDeliverySupported(businessInfoResponse.isDeliverySupported());
        businessInfo.setIsPickUpSupported(businessInfoResponse.isPickUpSupported());
        businessInfo.setIsCashOnCollectEnabled(businessInfoResponse.isCashOnCollectEnabled());
        businessInfo.setAutoConsumerAccountCreationEnabled(businessInfoResponse.isAutoConsumerAccountCreationEnabled());
        businessInfo.setPaypalClientId(businessInfoResponse.getPaypalClientId());
        businessInfo.setCurrency(businessInfoResponse.getCurrency());
        businessInfo.setDiscountPercentage(discount);
        businessInfo.setTaxPercentage(tax);
        businessInfo.setServiceChargePercentage(serviceChargePercentage);
        businessInfo.setOpenHours(businessInfoResponse.getOpenHours());
        businessInfo.setTimezone(businessInfoResponse.getTimezone());
        businessInfo.setDeliveryHours(businessInfoResponse.getDeliveryHours());
        businessInfo.setDeliverySupportedAreas(businessInfoResponse.getDeliverySupportedAreas());
        businessInfo.setDeliverySettings(businessInfoResponse.getDeliverySettings());
        businessInfo.setPaymentProviders(businessInfoResponse.getPaymentProviders());
        businessInfo.setTermsAndConditionsUrl(businessInfoResponse.getTermsAndConditionsUrl());
        businessInfo.setConsumerMsisdnVerificationEnabled(businessInfoResponse.isConsumerMsisdnVerificationEnabled());
        businessInfo.setConsumerEmailVerificationEnabled(businessInfoResponse.isConsumerEmailVerificationEnabled());
        businessInfo.setContactNumbers(businessInfoResponse.getContactNumbers());
        businessInfo.setSocialMediaLinks(businessInfoResponse.getSocialMediaLinks());
        businessInfo.setCountry(businessInfoResponse.getCountry());
        businessInfo.setPromoCodeEnabled(businessInfoResponse.isPromoCodeEnabled());
        businessInfo.setPaypalLiveApp(businessInfoResponse.isPaypalLiveApp());
        businessInfo.setPickUpSetting(businessInfoResponse.getPickUpSetting());
        businessInfo.setStoreFrontConfigurations(businessInfoResponse.getStoreFrontConfigurations());
        businessInfo.setBusinessName(businessInfoResponse.getBusinessName());
        businessInfo.setAddress(businessInfoResponse.getAddress());
        businessInfo.setGroupOrderingEnabled(businessInfoResponse.isGroupOrderingEnabled());
        businessInfo.setPluginSummary(businessInfoResponse.getPluginSummary());
        businessInfo.setBusinessId(businessInfoResponse.getBusinessId());
        businessInfo.setClientAppStatuses(businessInfoResponse.getClientAppStatuses());
        businessInfo.setOrderHeadConfigs(businessInfoResponse.getOrderHeadConfigs());
        businessInfo.setDynamicFields(businessInfoResponse.getDynamicFields());
        businessInfo.setOauthProviders(businessInfoResponse.getOauthProviders());
        businessInfo.setDurationBasePriceGroups(businessInfoResponse.getDurationBasePriceGroups());
        businessInfo.setTimezoneId(businessInfoResponse.getTimezoneId());
        businessInfo.setDeliveryProviders(businessInfoResponse.getDeliveryProviders());
        businessInfo.setOrderThrottlingEnabledTime(businessInfoResponse.getOrderThrottlingEnabledTime());
        businessInfo.setReservationEnabled(businessInfoResponse.isReservationEnabled());

        return businessInfo;
    }

    /**
     * Maps the response and overwrites the base record; the preferred record and the app locale
     * are left untouched.
     */
    public static void saveBusinessInfo(Context applicationContext, BusinessInfoResponse businessInfoResponse) {
        Gson gson = new Gson();

        BusinessInfo businessInfo = toBusinessInfo(businessInfoResponse);

        String businessInfoString = gson.toJson(businessInfo);

        SharedPreferences.Editor editor = applicationContext
                .getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(BUSINESS_INFO_PREF, businessInfoString);

        // commit writes synchronously, so a getBusinessInfo call made right after this returns
        // sees the new record.
        editor.commit();
    }

    /**
     * Maps the response, may switch the app locale from its Supported.Locales entry, and then
     * overwrites the preferred record, which from then on takes precedence over the base record in
     * most readers.
     */
    public static void savePreferredBusinessInfo(Context applicationContext, BusinessInfoResponse businessInfoResponse) {
        Gson gson = new Gson();

        BusinessInfo businessInfo = toBusinessInfo(businessInfoResponse);
        // Locales are read from the raw response configs rather than from the mapped record; both
        // hold the same list, because toBusinessInfo copies it across.
        List<String> languages = getSupportedLanguagesFromOrderHeadConfigs(businessInfoResponse.getOrderHeadConfigs());
        // The locale is applied before the record is committed, so this runs even if the write
        // that follows fails.
        setLanguage(applicationContext, languages);

        String businessInfoString = gson.toJson(businessInfo);

        SharedPreferences.Editor editor = applicationContext
                .getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(BUSINESS_PREFERRED_INFO_PREF, businessInfoString);

        editor.commit();
    }

    // Switches the app locale only when the merchant supports exactly one language
    private static void setLanguage(Context applicationContext, List<String> languages) {
        // With a list of two or more locales, an empty list, or null, the locale is left
        // unchanged.
        if (languages != null && languages.size() == 1) {
            String lang = languages.get(0);
            // For example, a single "fr" entry still sets the locale through LanguageHelper, but
            // is not saved through AppUtils.saveLanguage, because only "en" and "es" have display
            // names below.
            LanguageHelper.setLocale(applicationContext, lang);
            if (lang.equals("en")) {
                AppUtils.saveLanguage(applicationContext, lang, "English");
            }
            if (lang.equals("es")) {
                AppUtils.saveLanguage(applicationContext, lang, "Español");
            }
        }
    }

    /**
     * Reads flags and messages from the store-front configuration list. Name matching here uses
     * exact, case-sensitive equals, and boolean flags need the exact lowercase value "true".
     */
    public static class StoreFrontConfigs {

        /**
         * Entry names within the store-front configurations; the checkout-success keys are also
         * used by OrderHeadConfigs.getPayNowPickUpAdditionalInfoMessage.
         */
        private static final String CHECKOUT_PAGE_PICKER_NAME_DISABLED_KEY = "CheckoutPage.PickUp.CollectorName.Disabled";
        private static final String CHECKOUT_PAGE_COLLECTOR_NAME_DISABLED_KEY = "CheckoutPage.Delivery.CollectorName.Disabled";
        private static final String CHECKOUT_PAYMENT_OPTIONS_DISABLED_KEY = "Checkout.PaymentOptions.Prompt.Disabled";
        private static final String CHECKOUT_BILL_SUMMARY_DISABLED_KEY = "Checkout.BillSummary.Disabled";
        private static final String CHECKOUT_SUCCESS_PAGE_DELIVERY_PAY_NOW_MESSAGE_KEY = "CheckoutSuccessPage.Delivery.PayNow.AdditionalMessage";
        private static final String CHECKOUT_SUCCESS_PAGE_PICK_UP_PAY_NOW_MESSAGE_KEY = "CheckoutSuccessPage.PickUp.PayNow.AdditionalMessage";
        private static final String CHECKOUT_SUCCESS_PAGE_DELIVERY_PAY_LATER_MESSAGE_KEY = "CheckoutSuccessPage.Delivery.PayLater.AdditionalMessage";
        private static final String CHECKOUT_SUCCESS_PAGE_PICK_UP_PAY_LATER_MESSAGE_KEY = "CheckoutSuccessPage.PickUp.PayLater.AdditionalMessage";
        private static final String LINE_ITEM_NOTE_ENABLED_KEY = "LineItem.CustomerNotes.Enabled";
        private static final String PURCHASE_DISABLED_MESSAGE_KEY = "Store.OrderAhead.PurchaseDisabled.Msg";

        /**
         * Decodes the stored JSON value into an AdditionalInfoMessage when the entry exists; an
         * absent entry gives an empty Optional.
         */
        public static Optional<AdditionalInfoMessage> getCheckoutSuccessDeliveryPayLaterMessage(Context context) {
            Optional<String> maybeCheckoutSuccessDeliveryPayLaterMessage = getStoreFrontAdditionalInfos(context, CHECKOUT_SUCCESS_PAGE_DELIVERY_PAY_LATER_MESSAGE_KEY);
            if (maybeCheckoutSuccessDeliveryPayLaterMessage.isPresent()) {
                String value = maybeCheckoutSuccessDeliveryPayLaterMessage.get();
                // Gson returns null for an empty string value, and Optional.of does not accept
                // null, so this relies on the stored value being a JSON object.
                return Optional.of(GSON.fromJson(value, AdditionalInfoMessage.class));
            }
            return Optional.empty();
        }

        /**
         * Same decoding for the delivery pay-now message.
         */
        public static Optional<AdditionalInfoMessage> getCheckoutSuccessDeliveryPayNowMessage(Context context) {
            Optional<String> maybeCheckoutSuccessDeliveryPayNowMessage = getStoreFrontAdditionalInfos(context, CHECKOUT_SUCCESS_PAGE_DELIVERY_PAY_NOW_MESSAGE_KEY);
            if (maybeCheckoutSuccessDeliveryPayNowMessage.isPresent()) {
                String value = maybeCheckoutSuccessDeliveryPayNowMessage.get();
                return Optional.of(GSON.fromJson(value, AdditionalInfoMessage.class));
            }
            return Optional.empty();
        }

        /**
         * Same decoding for the pick-up pay-later message.
         */
        public static Optional<AdditionalInfoMessage> getCheckoutSuccessPickUpPayLaterMessage(Context context) {
            Optional<String> maybeCheckoutSuccessPickUpPayLaterMessage = getStoreFrontAdditionalInfos(context, CHECKOUT_SUCCESS_PAGE_PICK_UP_PAY_LATER_MESSAGE_KEY);
            if (maybeCheckoutSuccessPickUpPayLaterMessage.isPresent()) {
                String value = maybeCheckoutSuccessPickUpPayLaterMessage.get();
                return Optional.of(GSON.fromJson(value, AdditionalInfoMessage.class));
            }
            return Optional.empty();
        }

        /**
         * Same decoding for the pick-up pay-now message.
         */
        public static Optional<AdditionalInfoMessage> getCheckoutSuccessPickUpPayNowMessage(Context context) {
            Optional<String> maybeCheckoutSuccessPickUpPayNowMessage = getStoreFrontAdditionalInfos(context, CHECKOUT_SUCCESS_PAGE_PICK_UP_PAY_NOW_MESSAGE_KEY);
            if (maybeCheckoutSuccessPickUpPayNowMessage.isPresent()) {
                String value = maybeCheckoutSuccessPickUpPayNowMessage.get();
                return Optional.of(GSON.fromJson(value, AdditionalInfoMessage.class));
            }
            return Optional.empty();
        }

        /**
         * Returns the value of the first store-front entry whose name equals key exactly. An empty
         * Optional means no stored record, no store-front configurations, no list, or no match.
         */
        private static Optional<String> getStoreFrontAdditionalInfos(Context context, String key) {
            BusinessInfo businessInfo = getPreferredBusinessInfo(context);
            if (businessInfo == null) {
                businessInfo = getBusinessInfo(context);
            }
            if (businessInfo != null && businessInfo.getStoreFrontConfigurations() != null) {
                List<AdditionalInfo> additionalInfos = businessInfo.getStoreFrontConfigurations().getConfigs();
                if (additionalInfos != null) {
                    for (AdditionalInfo additionalInfo : additionalInfos) {
                        // Case-sensitive comparison: an entry named
                        // "checkout.billsummary.disabled" would not match its key here.
                        if (additionalInfo.getName().equals(key)) {
                            return Optional.of(additionalInfo.getValue());
                        }
                    }
                }
            }
            return Optional.empty();
        }

        /**
         * True only when the stored value is exactly "true"; for example, "TRUE" or "True" give
         * false here, unlike the top-level equalsIgnoreCase checks.
         */
        public static boolean isBillSummaryDisabled(Context context) {
            return getStoreFrontAdditionalInfos(context, CHECKOUT_BILL_SUMMARY_DISABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * Note support is on only for an exact "true" value under LineItem.CustomerNotes.Enabled;
         * anything else, or no entry, gives false.
         */
        public static boolean isBusinessItemNoteSupported(Context context) {
            return getStoreFrontAdditionalInfos(context, LINE_ITEM_NOTE_ENABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * Exact "true" under Checkout.PaymentOptions.Prompt.Disabled disables the prompt;
         * otherwise false.
         */
        public static boolean isCheckoutPaymentOptionsDisabled(Context context) {
            return getStoreFrontAdditionalInfos(context, CHECKOUT_PAYMENT_OPTIONS_DISABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * Exact "true" under the delivery collector-name key gives true; otherwise false.
         */
        public static boolean isCollectorNameDisabled(Context context) {
            return getStoreFrontAdditionalInfos(context, CHECKOUT_PAGE_COLLECTOR_NAME_DISABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * Exact "true" under the pick-up collector-name key gives true; otherwise false.
         */
        public static boolean isPickerNameDisabled(Context context) {
            return getStoreFrontAdditionalInfos(context, CHECKOUT_PAGE_PICKER_NAME_DISABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * Unlike its siblings, this is an instance method, so callers need a StoreFrontConfigs
         * instance to use it.
         */
        public String getPurchaseDisabledMessage(Context context){
            String jsonValue = null;
            // The lookup runs twice, and each call reloads and parses the stored record; the
            // second call provides the value.
            if(getStoreFrontAdditionalInfos(context, PURCHASE_DISABLED_MESSAGE_KEY).isPresent()){
                jsonValue = getStoreFrontAdditionalInfos(context, PURCHASE_DISABLED_MESSAGE_KEY).get();
            }

            // TextUtils.isEmpty covers both "no entry" (null) and an empty value, and both give
            // the default string resource.
            if (TextUtils.isEmpty(jsonValue)) {
                return context.getString(R.string.purchase_disabled_default_message);
            } else {
                // The value is decoded as PurchaseDisabledValue, and only the "en" entry of its
                // text map is used; for example, a map holding only "es" falls back to the default
                // resource.
                Map<String, String> textMap = GSON.fromJson(jsonValue, PurchaseDisabledValue.class).getText();

                if (textMap != null && textMap.get("en") != null) {
                    return textMap.get("en");
                } else {
                    return context.getString(R.string.purchase_disabled_default_message);
                }
            }
        }
    }

    /**
     * Reads page settings and localized texts from the order head config list. Matching is exact
     * and case-sensitive, and boolean flags need the exact lowercase value "true".
     */
    public static class OrderHeadConfigs {

        /**
         * Entry names within the order head configs; each accessor below uses one of them.
         */
        private static final String HOME_SCREEN_BANNER_TEXT_KEY = "HomeScreen.Banner.NoText";
        private static final String HOME_PAGE_MESSAGE_KEY = "HomePage.Message";
        private static final String CART_PRICE_DISABLED_KEY = "CartPage.ProductPrice.Disabled";
        private static final String PRODUCT_LIST_PAGE_PRODUCT_PRICE_DISABLED_KEY = "ProductListPage.ProductPrice.Disabled";
        private static final String PRODUCT_DETAIL_PAGE_PRICE_DISABLED_KEY = "ProductDetailPage.ProductPrice.Disabled";
        private static final String CART_PAGE_CHECKOUT_BTN_TEXT_KEY = "CartPage.CheckoutButton.Text";
        private static final String DELIVERY_HEADER_KEY = "Delivery.Header.Text";
        private static final String PICK_UP_HEADER_KEY = "PickUp.Header.Text";
        private static final String DELIVERY_CHECKOUT_NOTES_HINT_KEY = "Delivery.CheckoutNotes.Hint";
        private static final String PICK_UP_CHECKOUT_NOTES_HINT_KEY = "PickUp.CheckoutNotes.Hint";
        private static final String PRODUCT_DETAIL_PAGE_THEME_KEY = "ProductDetailPage.Theme";

        /**
         * Returns the value of the first order head entry whose name equals key exactly, from the
         * preferred record or else the base record; an empty Optional when there is no record, no
         * list, or no match.
         */
        private static Optional<String> getAdditionalInfos(Context context, String key) {
            BusinessInfo businessInfo = getPreferredBusinessInfo(context);
            if (businessInfo == null) {
                businessInfo = getBusinessInfo(context);
            }
            // The list is checked for null here; the inner null check repeats the same test on the
            // same list.
            if (businessInfo != null && businessInfo.getOrderHeadConfigs() != null) {
                List<AdditionalInfo> additionalInfos = businessInfo.getOrderHeadConfigs();
                if (additionalInfos != null) {
                    for (AdditionalInfo additionalInfo : additionalInfos) {
                        if (additionalInfo.getName().equals(key)) {
                            return Optional.of(additionalInfo.getValue());
                        }
                    }
                }
            }
            return Optional.empty();
        }

        /**
         * Returns the English checkout button text, or the proceed-checkout string resource when
         * the entry is absent, empty, or has no "en" text.
         */
        public static String getCartCheckoutButtonText(Context context) {
            String jsonValue = null;
            if(getAdditionalInfos(context, CART_PAGE_CHECKOUT_BTN_TEXT_KEY).isPresent()){
                jsonValue = getAdditionalInfos(context, CART_PAGE_CHECKOUT_BTN_TEXT_KEY).get();
            }

            // An absent entry leaves jsonValue null, which TextUtils.isEmpty treats the same as an
            // empty value.
            if (TextUtils.isEmpty(jsonValue)) {
                return context.getString(R.string.cart_list_screen_proceed_checkout);
            } else {
                // The value is decoded as a Message; for example, a text map of {en: "Pay", es:
                // "Pagar"} returns "Pay", and other languages are never consulted.
                Map<String, String> textMap = GSON.fromJson(jsonValue, Message.class).getText();

                if (textMap != null && textMap.get("en") != null) {
                    return textMap.get("en");
                } else {
                    return context.getString(R.string.cart_list_screen_proceed_checkout);
                }
            }
        }

        /**
         * Unlike the header texts, there is no resource fallback: an absent value or a missing
         * "en" entry gives an empty Optional, so callers choose their own default hint.
         */
        public static Optional<String> getDeliveryCheckoutNoteHint(Context context) {
            String jsonValue = null;
            if(getAdditionalInfos(context, DELIVERY_CHECKOUT_NOTES_HINT_KEY).isPresent()){
                jsonValue = getAdditionalInfos(context, DELIVERY_CHECKOUT_NOTES_HINT_KEY).get();
            }

            if (TextUtils.isEmpty(jsonValue)) {
                return Optional.empty();
            } else {
                Map<String, String> textMap = GSON.fromJson(jsonValue, Message.class).getText();

                if (textMap != null && textMap.get("en") != null) {
                    // The "en" value is known to be non-null here, so ofNullable always yields a
                    // present Optional.
                    return Optional.ofNullable(textMap.get("en"));
                } else {
                    return Optional.empty();
                }
            }
        }

        /**
         * English delivery header text, falling back to the delivery instructions string resource.
         */
        public static String getDeliveryHeaderMessage(Context context) {
            String jsonValue = null;
            if(getAdditionalInfos(context, DELIVERY_HEADER_KEY).isPresent()){
                jsonValue = getAdditionalInfos(context, DELIVERY_HEADER_KEY).get();
            }

            if (TextUtils.isEmpty(jsonValue)) {
                return context.getString(R.string.checkout_screen_instructions_delivery);
            } else {
                Map<String, String> textMap = GSON.fromJson(jsonValue, Message.class).getText();

                if (textMap != null && textMap.get("en") != null) {
                    return textMap.get("en");
                } else {
                    return context.getString(R.string.checkout_screen_instructions_delivery);
                }
            }
        }

        /**
         * Returns the English home page message when configured; an absent entry or a missing "en"
         * entry gives an empty Optional rather than a default.
         */
        public static Optional<String> getHomePageMessage(Context context) {
            String jsonValue = null;
            if(getAdditionalInfos(context, HOME_PAGE_MESSAGE_KEY).isPresent()){
                jsonValue = getAdditionalInfos(context, HOME_PAGE_MESSAGE_KEY).get();
            }

            if (TextUtils.isEmpty(jsonValue)) {
                return Optional.empty();
            } else {
                Map<String, String> textMap = GSON.fromJson(jsonValue, Message.class).getText();

                if (textMap != null && textMap.get("en") != null) {
                    return Optional.ofNullable(textMap.get("en"));
                } else {
                    return Optional.empty();
                }
            }
        }

        /**
         * Looks up the pick-up pay-now key in the order head configs, not in the store-front list
         * that StoreFrontConfigs.getCheckoutSuccessPickUpPayNowMessage reads, so the two can
         * return different results for the same store.
         */
        public static Optional<AdditionalInfoMessage> getPayNowPickUpAdditionalInfoMessage(Context context) {
            if(getAdditionalInfos(context, StoreFrontConfigs.CHECKOUT_SUCCESS_PAGE_PICK_UP_PAY_NOW_MESSAGE_KEY).isPresent()){
                String additionalInfoJsonVal = getAdditionalInfos(context, StoreFrontConfigs.CHECKOUT_SUCCESS_PAGE_PICK_UP_PAY_NOW_MESSAGE_KEY).get();
                AdditionalInfoMessage additionalInfoMessage= GSON.fromJson(additionalInfoJsonVal, AdditionalInfoMessage.class);
                return Optional.of(additionalInfoMessage);
            }
            return Optional.empty();
        }

        /**
         * English pick-up header text, falling back to the pick-up instructions string resource.
         */
        public static String getPickUpHeaderMessage(Context context) {
            String jsonValue = null;
            if(getAdditionalInfos(context, PICK_UP_HEADER_KEY).isPresent()){
                jsonValue = getAdditionalInfos(context, PICK_UP_HEADER_KEY).get();
            }

            if (TextUtils.isEmpty(jsonValue)) {
                return context.getString(R.string.checkout_screen_instructions_pickup);
            } else {
                Map<String, String> textMap = GSON.fromJson(jsonValue, Message.class).getText();

                if (textMap != null && textMap.get("en") != null) {
                    return textMap.get("en");
                } else {
                    return context.getString(R.string.checkout_screen_instructions_pickup);
                }
            }
        }

        /**
         * Pick-up counterpart of getDeliveryCheckoutNoteHint, with the same empty-Optional
         * fallback.
         */
        public static Optional<String> getPickupCheckoutNoteHint(Context context) {
            String jsonValue = null;
            if(getAdditionalInfos(context, PICK_UP_CHECKOUT_NOTES_HINT_KEY).isPresent()){
                jsonValue = getAdditionalInfos(context, PICK_UP_CHECKOUT_NOTES_HINT_KEY).get();
            }

            if (TextUtils.isEmpty(jsonValue)) {
                return Optional.empty();
            } else {
                Map<String, String> textMap = GSON.fromJson(jsonValue, Message.class).getText();

                if (textMap != null && textMap.get("en") != null) {
                    return Optional.ofNullable(textMap.get("en"));
                } else {
                    return Optional.empty();
                }
            }
        }

        /**
         * Returns the raw theme value, or an empty string when the entry is missing, so callers
         * test for "" rather than null.
         */
        public static String getProductDetailPageTheme(Context context) {
            return getAdditionalInfos(context, PRODUCT_DETAIL_PAGE_THEME_KEY).orElse("");
        }

        /**
         * Exact "true" under CartPage.ProductPrice.Disabled hides cart prices; any other value, or
         * no entry, gives false.
         */
        public static boolean isCartPriceDisabled(Context context) {
            return getAdditionalInfos(context, CART_PRICE_DISABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * True only for an exact "true" value under HomeScreen.Banner.NoText.
         */
        public static boolean isHomePageBannerTextHidden(Context context) {
            return getAdditionalInfos(context, HOME_SCREEN_BANNER_TEXT_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * Exact "true" under the product detail price key gives true; otherwise false.
         */
        public static boolean isProductDetailPagePriceDisabled(Context context) {
            return getAdditionalInfos(context, PRODUCT_DETAIL_PAGE_PRICE_DISABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }

        /**
         * Exact "true" under the product list price key gives true; otherwise false.
         */
        public static boolean isProductListPagePricingDisabled(Context context) {
            return getAdditionalInfos(context, PRODUCT_LIST_PAGE_PRODUCT_PRICE_DISABLED_KEY)
                    .map("true"::equals)
                    .orElse(false);
        }
    }
}
