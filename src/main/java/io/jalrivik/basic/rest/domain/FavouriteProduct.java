/*
 * Pairs a cached product summary with whether it is favourited; both fields can be changed after
 * construction.
 */
package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class FavouriteProduct {
    private ProductSummaryCache productSummaryCache;
    private boolean favourited;
}
