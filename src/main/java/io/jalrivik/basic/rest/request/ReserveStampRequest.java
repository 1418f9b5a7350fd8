/*
 * Names a stamp card and the reward item ids to reserve.
 */
package io.jalrivik.basic.rest.request;

import java.util.List;
import lombok.Data;

@Data
public class ReserveStampRequest {
    private String stampCardId;
    private List<String> rewardItemIds;
}
