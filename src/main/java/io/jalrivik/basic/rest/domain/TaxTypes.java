/*
 * The two tax modes: BUSINESS_TAX_ONLY or PRODUCT_TAX.
 */
package io.jalrivik.basic.rest.domain;

public enum TaxTypes {
    BUSINESS_TAX_ONLY, PRODUCT_TAX
}
