/*
 * Names the supported card payment gateways and looks one up by its provider id string.
 */
package io.jalrivik.basic.common;

/**
 * The card payment gateways a business can name as its payment providers, by their provider id.
 */
public enum PaymentGateway {
    PAYCORP("paycorp"),
    APRIVA("apriva"),
    NMI("nmi"),
    TAP_CASS("tap-cass"),
    IPG_PAYMENT("ipg-payment"),
    CREDIT_CALL("creditcall"),
    JALRIVIK_PGW("jalrivik-pgw");

    private final String id;

    PaymentGateway(String id) {
        this.id = id;
    }

    /**
     * The gateway of a provider id, ignoring case; null for an unknown id.
     */
    public static PaymentGateway fromId(String id) {
        for (PaymentGateway gateway : values()) {
            // A null id never matches, since equalsIgnoreCase returns false for null, so it also
            // yields null. For example, "NMI" finds NMI.
            if (gateway.id.equalsIgnoreCase(id)) {
                return gateway;
            }
        }
        return null;
    }
}
