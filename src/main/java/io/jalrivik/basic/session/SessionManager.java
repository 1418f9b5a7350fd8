/*
 * Reports whether anyone is signed in and signs out. isLoggedIn only checks for stored signed-in
 * accounts. signOut sends the stored business id and auth token to the backend sign-out call. It
 * clears the device session only after the backend accepts, and turns any failure into an
 * ApiException.
 */
package io.jalrivik.basic.session;

import android.content.Context;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.RestClient;
import io.reactivex.Completable;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The signed-in session: whether there is one, and ending it on the backend and on the device.
 */
public class SessionManager {

    /**
     * Retrofit builds this from the RestClient instance in the constructor, so one Api lives per
     * SessionManager.
     */
    interface Api {
        @POST("business/{businessId}/consumers/signout")
        Completable signOut(@Path("businessId") String businessId, @Header("Authorization") String authorization);
    }

    private final Context context;
    private final Api api;

    public SessionManager(Context context) {
        this.context = context;
        this.api = RestClient.retrofit(context).create(Api.class);
    }

    public boolean isLoggedIn() {
        return !AppUtils.getSignedInAccounts(context).isEmpty();
    }

    public Completable signOut() {
        // doOnComplete comes before onErrorResumeNext, so a failed backend call leaves the local
        // session in place and the caller only sees the wrapped error.
        return api.signOut(AppUtils.getBusinessId(context), RestClient.authorization(AppUtils.getAuthToken(context)))
                .doOnComplete(this::clearSession)
                .onErrorResumeNext(e -> Completable.error(ApiException.from(e, context)));
    }

    /**
     * Clears the device side alone, without telling the backend; signOut calls it after a
     * successful request.
     */
    public void clearSession() {
        AppUtils.clearSession(context);
    }
}
