/*
 * A currency code and symbol, built either empty or with both values, and read-only afterwards.
 */
package io.jalrivik.basic.rest.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class Currency {
    private String code;
    private String symbol;
}
