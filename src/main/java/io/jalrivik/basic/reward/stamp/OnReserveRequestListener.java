/*
 * Receives a stamp-card reserve request; showRewardSelection passes one to its confirm handler.
 */
package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.rest.request.ReserveStampRequest;

interface OnReserveRequestListener {
    void onReserveRequest(ReserveStampRequest request);
}
