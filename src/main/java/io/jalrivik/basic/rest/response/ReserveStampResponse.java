/*
 * A stamp reservation's id, together with the campaign it belongs to.
 */
package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class ReserveStampResponse {
    private String reserveId;
    private RewardsResponse.Campaign campaign;
}
