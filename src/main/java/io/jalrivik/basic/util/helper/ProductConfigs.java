/*
 * Reads on/off flags that a product stores as name and description pairs in its additional info.
 */
package io.jalrivik.basic.util.helper;

import io.jalrivik.basic.rest.domain.cache.ProductAdditionalInfoCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;

/**
 * Settings a product carries in its additional info (name, value in description).
 */
public class ProductConfigs {
    private static final String PRODUCT_NOTE_DISABLED_KEY = "LineItem.CustomerNotes.Disabled";

    /**
     * True when the product turns off customer notes for its cart lines.
     */
    public static boolean isProductNoteDisabled(ProductCache product) {
        // The first entry with the key decides; later duplicates are ignored.
        for (ProductAdditionalInfoCache info : product.getAdditionalInfo()) {
            if (PRODUCT_NOTE_DISABLED_KEY.equals(info.getName())) {
                // Only "true", in any case, gives true; any other text gives false, as does a
                // missing entry.
                return Boolean.parseBoolean(info.getDescription());
            }
        }
        return false;
    }
}
