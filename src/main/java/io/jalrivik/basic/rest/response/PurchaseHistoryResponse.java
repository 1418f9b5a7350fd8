/*
 * Wraps the consumer's past purchases in one list under purchases.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.PurchaseHistory;

import java.util.List;

import lombok.Data;

@Data
public class PurchaseHistoryResponse {
    private List<PurchaseHistory> purchases;
}
