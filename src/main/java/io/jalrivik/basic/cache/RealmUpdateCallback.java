/*
 * Receives the outcome of BusinessCacheHelper.saveBusinessData, with one method for each result.
 */
package io.jalrivik.basic.cache;

public interface RealmUpdateCallback {

    void onSuccess();

    void onError();
}
