/*
 * Carries the business's settings as the backend reports them. These cover contact details,
 * opening and delivery hours, accepted payment and delivery providers, pricing percentages,
 * storefront configuration, and a set of on/off flags for purchasing, delivery, pickup,
 * verification, promo codes, group ordering and reservations. Lombok's @Data generates a getter, a
 * setter, equals, hashCode and toString for every field. The class holds no logic, so each value
 * means only what the backend put in it.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.AdditionalInfo;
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
import io.jalrivik.basic.util.helper.dao.BusinessSpecialInformation;
import io.jalrivik.utils.calc.pricing.Duration;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class BusinessInfoResponse {
    private String businessId;
    private String businessName;
    private String address;
    private String email;
    private String country;
    /**
     * timezoneId and timezone are two separate strings, and nothing here keeps them consistent
     * with each other.
     */
    private String timezoneId;
    private String timezone;
    private List<String> contactNumbers;
    private List<BusinessOpenHours> openHours;
    /**
     * Same type as openHours but kept as its own list, so delivery times can differ from opening
     * times.
     */
    private List<BusinessOpenHours> deliveryHours;
    private List<SocialOauthProvider> oauthProviders;
    private List<AdditionalInfo> orderHeadConfigs;
    private List<PaymentProviders> paymentProviders;
    private List<DeliveryProvider> deliveryProviders;
    private Currency currency;
    private ClientAppStatuses clientAppStatuses;
    private PickupSettings pickUpSetting;
    private DeliverySettings deliverySettings;
    private List<DeliverySupportedArea> deliverySupportedAreas;
    private List<OrderThrottlingConfig> orderThrottlingEnabledTime;
    private List<PluginSummary> pluginSummary;
    private List<BusinessSpecialInformation> dynamicFields;
    private List<SocialMediaLink> socialMediaLinks;
    private StoreFrontConfigurations storeFrontConfigurations;
    /**
     * Declared as ArrayList rather than List, so the generated setter accepts only an ArrayList.
     */
    private ArrayList<Duration> durationBasePriceGroups;
    /**
     * The three percentages are Strings, not numbers, so a reader must parse them; an unset one is
     * null.
     */
    private String discountPercentage;
    private String taxPercentage;
    private String serviceChargePercentage;
    /**
     * The flags from here on are primitive booleans, so an unset flag reads as false and never as
     * null.
     */
    private boolean purchaseAllowed;
    private boolean deliverySupported;
    private boolean pickUpSupported;
    private boolean cashOnCollectEnabled;
    private boolean autoConsumerAccountCreationEnabled;
    private boolean consumerMsisdnVerificationEnabled;
    private boolean consumerEmailVerificationEnabled;
    private boolean promoCodeEnabled;
    private boolean groupOrderingEnabled;
    /**
     * paypalLiveApp sits apart from paypalClientId below; the two are independent fields.
     */
    private boolean paypalLiveApp;
    private boolean reservationEnabled;
    private String termsAndConditionsUrl;
    private String paypalClientId;
}
