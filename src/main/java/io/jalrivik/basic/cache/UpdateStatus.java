/*
 * States that saveBusinessData stores by name while a cache replacement runs and when it ends.
 */
package io.jalrivik.basic.cache;

public enum UpdateStatus {
    PENDING, SUCCESS, FAILED
}
