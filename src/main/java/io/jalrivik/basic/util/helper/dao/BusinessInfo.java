/*
 * Holds one business's storefront and ordering settings as plain mutable state: identity, address
 * and country text, timezone strings, contact numbers, opening and delivery hours, provider lists,
 * pricing percentages, feature flags and storefront configuration. Each value goes in through a
 * setter and comes back unchanged through a getter. No method derives one field from another, so
 * related fields such as openHours and storeOpenTime, or timezone and timezoneId, agree only if
 * the caller sets both. Getters return the stored references themselves, so editing a returned
 * list edits this object.
 */
package io.jalrivik.basic.util.helper.dao;

import io.jalrivik.basic.rest.domain.AdditionalInfo;
import io.jalrivik.basic.rest.domain.AddressTemplate;
import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.rest.domain.ClientAppStatuses;
import io.jalrivik.basic.rest.domain.Currency;
import io.jalrivik.basic.rest.domain.DeliveryProvider;
import io.jalrivik.basic.rest.domain.DeliverySettings;
import io.jalrivik.basic.rest.domain.PaymentProviders;
import io.jalrivik.basic.rest.domain.PickupSettings;
import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.rest.domain.SocialMediaLink;
import io.jalrivik.basic.rest.domain.SocialOauthProvider;
import io.jalrivik.basic.rest.domain.StoreFrontConfigurations;
import io.jalrivik.basic.rest.request.DeliverySupportedArea;
import io.jalrivik.basic.rest.response.OrderThrottlingConfig;
import io.jalrivik.basic.util.helper.StoreOpenTime;
import io.jalrivik.utils.calc.pricing.Duration;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every reference null,
 * every double 0.0 and every flag false until its setters run.
 */
public class BusinessInfo {
    private String businessId;
    private String businessName;
    private String address;
    private String country;
    /**
     * timezoneId and timezone are two unrelated strings; each setter writes only its own field,
     * and neither is parsed or checked here.
     */
    private String timezoneId;
    private String timezone;
    private List<String> contactNumbers;
    /**
     * Opening hours and delivery hours share a type but are independent lists; an empty or null
     * delivery list is not filled from openHours.
     */
    private List<BusinessOpenHours> openHours;
    private List<BusinessOpenHours> deliveryHours;
    private List<SocialOauthProvider> oauthProviders;
    private AddressTemplate addressTemplate;
    private List<AdditionalInfo> orderHeadConfigs;
    private List<PaymentProviders> paymentProviders;
    private List<DeliveryProvider> deliveryProviders;
    private Currency currency;
    private ClientAppStatuses clientAppStatuses;
    private PickupSettings pickUpSetting;
    private DeliverySettings deliverySettings;
    /**
     * Kept as given; nothing here relates these areas to isDeliverySupported or deliverySettings.
     */
    private List<DeliverySupportedArea> deliverySupportedAreas;
    private List<OrderThrottlingConfig> orderThrottlingEnabledTime;

    private List<PluginSummary> pluginSummary;
    private List<BusinessSpecialInformation> dynamicFields;

    /**
     * The three percentages are stored exactly as passed, with no range or sign check, and read
     * back as 0.0 when never set; nothing in this class applies them to a price.
     */
    private double discountPercentage;
    private double taxPercentage;
    private double serviceChargePercentage;

    /**
     * Each flag named with an is prefix has a getter of the same name, for example
     * isDeliverySupported(); most of their setters are named setIs…, but group ordering and
     * reservation use setGroupOrderingEnabled and setReservationEnabled.
     */
    private boolean isDeliverySupported;
    private boolean isPickUpSupported;
    /**
     * Written by both setIsPurchasingAllowed and setPurchasingAllowed, so the last of the two
     * calls decides the value.
     */
    private boolean isPurchasingAllowed;
    private boolean isCashOnCollectEnabled;
    private boolean isGroupOrderingEnabled;
    private boolean promoCodeEnabled;

    private String termsAndConditionsUrl;
    private String paypalClientId;
    /**
     * Independent of paypalClientId; setting one never changes the other.
     */
    private boolean paypalLiveApp;
    private boolean isReservationEnabled;
    private List<SocialMediaLink> socialMediaLinks;

    private StoreFrontConfigurations storeFrontConfigurations;
    /**
     * Held apart from openHours and deliveryHours and never computed from them in this class.
     */
    private StoreOpenTime storeOpenTime;
    private boolean autoConsumerAccountCreationEnabled;
    /**
     * The explicit false is the same value a boolean field gets by default, so these two flags
     * start off like every other flag.
     */
    private boolean consumerMsisdnVerificationEnabled = false;
    private boolean consumerEmailVerificationEnabled = false;

    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and the
     * getter hands one back.
     */
    private ArrayList<Duration> durationBasePriceGroups;

    public AddressTemplate getAddressTemplate() {
        return addressTemplate;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getAddress() {
        return address;
    }

    public ClientAppStatuses getClientAppStatuses() {
        return clientAppStatuses;
    }

    /**
     * Returns the stored list object, not a copy, or null if setContactNumbers was never called.
     */
    public List<String> getContactNumbers() {
        return contactNumbers;
    }

    public String getCountry() {
        return country;
    }

    public Currency getCurrency() {
        return currency;
    }

    public List<BusinessOpenHours> getDeliveryHours() {
        return deliveryHours;
    }

    public List<DeliveryProvider> getDeliveryProviders() {
        return deliveryProviders;
    }

    public DeliverySettings getDeliverySettings() {
        return deliverySettings;
    }

    public List<DeliverySupportedArea> getDeliverySupportedAreas() {
        return deliverySupportedAreas;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     * Same list instance the caller passed to setDurationBasePriceGroups, so changes made through
     * either reference show in both.
     */
    public ArrayList<Duration> getDurationBasePriceGroups() {
        return durationBasePriceGroups;
    }

    public List<BusinessSpecialInformation> getDynamicFields() {
        return dynamicFields;
    }

    public List<SocialOauthProvider> getOauthProviders() {
        return oauthProviders;
    }

    public List<BusinessOpenHours> getOpenHours() {
        return openHours;
    }

    public List<AdditionalInfo> getOrderHeadConfigs() {
        return orderHeadConfigs;
    }

    public List<OrderThrottlingConfig> getOrderThrottlingEnabledTime() {
        return orderThrottlingEnabledTime;
    }

    public List<PaymentProviders> getPaymentProviders() {
        return paymentProviders;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    public PickupSettings getPickUpSetting() {
        return pickUpSetting;
    }

    public List<PluginSummary> getPluginSummary() {
        return pluginSummary;
    }

    public double getServiceChargePercentage() {
        return serviceChargePercentage;
    }

    public List<SocialMediaLink> getSocialMediaLinks() {
        return socialMediaLinks;
    }

    public StoreFrontConfigurations getStoreFrontConfigurations() {
        return storeFrontConfigurations;
    }

    public StoreOpenTime getStoreOpenTime() {
        return storeOpenTime;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public boolean isAutoConsumerAccountCreationEnabled() {
        return autoConsumerAccountCreationEnabled;
    }

    public boolean isCashOnCollectEnabled() {
        return isCashOnCollectEnabled;
    }

    /**
     * False until setConsumerEmailVerificationEnabled(true) runs, because of the field
     * initializer.
     */
    public boolean isConsumerEmailVerificationEnabled() {
        return consumerEmailVerificationEnabled;
    }

    public boolean isConsumerMsisdnVerificationEnabled() {
        return consumerMsisdnVerificationEnabled;
    }

    /**
     * Reads isDeliverySupported, which only setIsDeliverySupported writes.
     */
    public boolean isDeliverySupported() {
        return isDeliverySupported;
    }

    public boolean isGroupOrderingEnabled() {
        return isGroupOrderingEnabled;
    }

    public boolean isPaypalLiveApp() {
        return paypalLiveApp;
    }

    public boolean isPickUpSupported() {
        return isPickUpSupported;
    }

    public boolean isPromoCodeEnabled() {
        return promoCodeEnabled;
    }

    /**
     * Reflects whichever purchasing setter ran last: setPurchasingAllowed(true) then
     * setIsPurchasingAllowed(false) makes this return false.
     */
    public boolean isPurchasingAllowed() {
        return isPurchasingAllowed;
    }

    public boolean isReservationEnabled() {
        return isReservationEnabled;
    }

    public void setAddressTemplate(AddressTemplate addressTemplate) {
        this.addressTemplate = addressTemplate;
    }

    public void setAutoConsumerAccountCreationEnabled(boolean autoConsumerAccountCreationEnabled) {
        this.autoConsumerAccountCreationEnabled = autoConsumerAccountCreationEnabled;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClientAppStatuses(ClientAppStatuses clientAppStatuses) {
        this.clientAppStatuses = clientAppStatuses;
    }

    public void setConsumerEmailVerificationEnabled(boolean consumerEmailVerificationEnabled) {
        this.consumerEmailVerificationEnabled = consumerEmailVerificationEnabled;
    }

    public void setConsumerMsisdnVerificationEnabled(boolean consumerMsisdnVerificationEnabled) {
        this.consumerMsisdnVerificationEnabled = consumerMsisdnVerificationEnabled;
    }

    public void setContactNumbers(List<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setDeliveryHours(List<BusinessOpenHours> deliveryHours) {
        this.deliveryHours = deliveryHours;
    }

    public void setDeliveryProviders(List<DeliveryProvider> deliveryProviders) {
        this.deliveryProviders = deliveryProviders;
    }

    public void setDeliverySettings(DeliverySettings deliverySettings) {
        this.deliverySettings = deliverySettings;
    }

    /**
     * Stores the caller's list reference; a null argument clears the areas.
     */
    public void setDeliverySupportedAreas(List<DeliverySupportedArea> deliverySupportedAreas) {
        this.deliverySupportedAreas = deliverySupportedAreas;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    /**
     * Keeps the caller's list, so later additions the caller makes to it are seen through
     * getDurationBasePriceGroups.
     */
    public void setDurationBasePriceGroups(ArrayList<Duration> durationBasePriceGroups) {
        this.durationBasePriceGroups = durationBasePriceGroups;
    }

    public void setDynamicFields(List<BusinessSpecialInformation> dynamicFields) {
        this.dynamicFields = dynamicFields;
    }

    /**
     * Assigns without this. because the parameter name, groupOrderingEnabled, differs from the
     * field isGroupOrderingEnabled.
     */
    public void setGroupOrderingEnabled(boolean groupOrderingEnabled) {
        isGroupOrderingEnabled = groupOrderingEnabled;
    }

    /**
     * The parameter shares the field's name, so this. is needed here; without it the assignment
     * would only rewrite the parameter.
     */
    public void setIsCashOnCollectEnabled(boolean isCashOnCollectEnabled) {
        this.isCashOnCollectEnabled = isCashOnCollectEnabled;
    }

    public void setIsDeliverySupported(boolean deliverySupported) {
        isDeliverySupported = deliverySupported;
    }

    public void setIsPickUpSupported(boolean pickUpSupported) {
        isPickUpSupported = pickUpSupported;
    }

    /**
     * Same effect as setPurchasingAllowed; both assign isPurchasingAllowed.
     */
    public void setIsPurchasingAllowed(boolean purchasingAllowed) {
        isPurchasingAllowed = purchasingAllowed;
    }

    public void setOauthProviders(List<SocialOauthProvider> oauthProviders) {
        this.oauthProviders = oauthProviders;
    }

    public void setOpenHours(List<BusinessOpenHours> openHours) {
        this.openHours = openHours;
    }

    public void setOrderHeadConfigs(List<AdditionalInfo> orderHeadConfigs) {
        this.orderHeadConfigs = orderHeadConfigs;
    }

    public void setOrderThrottlingEnabledTime(List<OrderThrottlingConfig> orderThrottlingEnabledTime) {
        this.orderThrottlingEnabledTime = orderThrottlingEnabledTime;
    }

    public void setPaymentProviders(List<PaymentProviders> paymentProviders) {
        this.paymentProviders = paymentProviders;
    }

    public void setPaypalClientId(String paypalClientId) {
        this.paypalClientId = paypalClientId;
    }

    public void setPaypalLiveApp(boolean paypalLiveApp) {
        this.paypalLiveApp = paypalLiveApp;
    }

    public void setPickUpSetting(PickupSettings pickUpSetting) {
        this.pickUpSetting = pickUpSetting;
    }

    public void setPluginSummary(List<PluginSummary> pluginSummary) {
        this.pluginSummary = pluginSummary;
    }

    public void setPromoCodeEnabled(boolean promoCodeEnabled) {
        this.promoCodeEnabled = promoCodeEnabled;
    }

    /**
     * Duplicate writer of isPurchasingAllowed alongside setIsPurchasingAllowed.
     */
    public void setPurchasingAllowed(boolean purchasingAllowed) {
        isPurchasingAllowed = purchasingAllowed;
    }

    public void setReservationEnabled(boolean reservationEnabled) {
        isReservationEnabled = reservationEnabled;
    }

    public void setServiceChargePercentage(double serviceChargePercentage) {
        this.serviceChargePercentage = serviceChargePercentage;
    }

    public void setSocialMediaLinks(List<SocialMediaLink> socialMediaLinks) {
        this.socialMediaLinks = socialMediaLinks;
    }

    public void setStoreFrontConfigurations(StoreFrontConfigurations storeFrontConfigurations) {
        this.storeFrontConfigurations = storeFrontConfigurations;
    }

    public void setStoreOpenTime(StoreOpenTime storeOpenTime) {
        this.storeOpenTime = storeOpenTime;
    }

    /**
     * No bounds are enforced; a negative or very large value is stored as is.
     */
    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * The parameter is spelled timeZoneId but lands in timezoneId; timezone is left unchanged.
     */
    public void setTimezoneId(String timeZoneId) {
        this.timezoneId = timeZoneId;
    }
}
