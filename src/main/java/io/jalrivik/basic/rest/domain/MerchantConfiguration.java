/*
 * A side navigation label, icon name and URL, all strings.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class MerchantConfiguration {
    private String sideNavLabel;
    private String iconName;
    private String url;
}
