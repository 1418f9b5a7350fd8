/*
 * Declares no fields; BusinessInfoResponse lists it under orderThrottlingEnabledTime.
 */
package io.jalrivik.basic.rest.response;

public class OrderThrottlingConfig {
}
