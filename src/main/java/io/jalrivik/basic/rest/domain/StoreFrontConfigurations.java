/*
 * A list of name and value configuration entries, plus a flag for showing tax-inclusive prices.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

import lombok.Getter;

@Getter
public class StoreFrontConfigurations {
    private List<AdditionalInfo> configs;
    private boolean showTaxInclusiveProductPrices;
}
