/*
 * Wraps the verification endpoints for one business. The number check takes two steps:
 * requestVerificationCode asks the backend for a code, and verifyCode sends it back and, on
 * success, stores the returned account under the existing token. The e-mail check is split the
 * same way, with sendEmailVerification first and then checkEmailVerification to read the account's
 * current state. verifyNumber sends no Authorization header and saves nothing. Failures of every
 * call except checkEmailVerification are mapped to ApiException.
 */
package io.jalrivik.basic.service;

import android.content.Context;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.request.NumberVerificationRequest;
import io.jalrivik.basic.rest.response.MobileNumberVerificationResponse;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Verification of the signed-in consumer's mobile number (a code is sent by SMS and checked) and
 * e-mail address (a confirmation link is e-mailed), and of the number of the mobile-number-first start.
 */
public class VerificationService {

    interface Api {
        @POST("business/{businessId}/consumers/msisdn/verification")
        Single<MobileNumberVerificationResponse> requestVerificationCode(@Path("businessId") String businessId,
                @Header("Authorization") String authorization, @Body NumberVerificationRequest request);

        @POST("business/{businessId}/consumers/msisdn/verification/{code}")
        Single<SessionAccount> verifyCode(@Path("businessId") String businessId, @Header("Authorization") String authorization,
                @Path("code") String code);

        @POST("business/{businessId}/consumers/email/verification")
        Completable sendEmailVerification(@Path("businessId") String businessId, @Header("Authorization") String authorization);

        @GET("business/{businessId}/consumers/email/verification")
        Single<SessionAccount> checkEmailVerification(@Path("businessId") String businessId,
                @Header("Authorization") String authorization);

        /**
         * The code travels in the path and the number in the request body.
         */
        @POST("business/{businessId}/number/verification/{code}")
        Completable verifyNumber(@Path("businessId") String businessId, @Path("code") String code,
                @Body NumberVerificationRequest request);
    }

    private final Context context;
    private final Api api;

    public VerificationService(Context context) {
        this.context = context;
        this.api = RestClient.retrofit(context).create(Api.class);
    }

    public Single<MobileNumberVerificationResponse> requestVerificationCode(String msisdn) {
        NumberVerificationRequest request = new NumberVerificationRequest();
        request.setMobileNumber(msisdn);
        // Maps errors inline because it returns a Single, while mapped returns a Completable.
        return api.requestVerificationCode(AppUtils.getBusinessId(context), authorization(), request)
                .onErrorResumeNext(e -> Single.error(ApiException.from(e, context)));
    }

    /** Checks the code; on success the session's account is the backend's, with the number verified. */
    public Completable verifyCode(String code) {
        // ignoreElement drops the account once it is saved, so callers learn only of success; the
        // error mapping comes after saveAccount, so a failed check leaves the session unchanged.
        return api.verifyCode(AppUtils.getBusinessId(context), authorization(), code)
                .doOnSuccess(this::saveAccount).ignoreElement().onErrorResumeNext(this::mapped);
    }

    /** Asks the backend to e-mail a confirmation link to the signed-in consumer's address. */
    public Completable sendEmailVerification() {
        return api.sendEmailVerification(AppUtils.getBusinessId(context), authorization()).onErrorResumeNext(this::mapped);
    }

    /** The signed-in consumer's account as the backend has it now (was the link followed?), kept in the session. */
    public Single<SessionAccount> checkEmailVerification() {
        // Errors are not mapped here, so callers get the raw Retrofit error.
        return api.checkEmailVerification(AppUtils.getBusinessId(context), authorization()).doOnSuccess(this::saveAccount);
    }

    /** Checks the code sent for a number of the mobile-number-first start (no account involved). */
    public Completable verifyNumber(String msisdn, String code) {
        NumberVerificationRequest request = new NumberVerificationRequest();
        request.setMobileNumber(msisdn);
        return api.verifyNumber(AppUtils.getBusinessId(context), code, request).onErrorResumeNext(this::mapped);
    }

    /** Failures come to the screens as the ApiException they show (the backend's code and message). */
    private Completable mapped(Throwable e) {
        return Completable.error(ApiException.from(e, context));
    }

    private void saveAccount(SessionAccount account) {
        // Reuses the current token and replaces only the stored account.
        AppUtils.saveSession(context, AppUtils.getAuthToken(context), account);
    }

    private String authorization() {
        // Built from whatever token is stored when the call is made.
        return RestClient.authorization(AppUtils.getAuthToken(context));
    }
}
