package io.jalrivik.basic.service;

import android.content.Context;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.NumberVerificationRequest;
import io.jalrivik.basic.rest.response.MobileNumberVerificationResponse;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Verification of the signed-in consumer's mobile number: a code is sent by SMS and checked.
 */
public class VerificationService {

    interface Api {
        @POST("business/{businessId}/consumers/msisdn/verification")
        Single<MobileNumberVerificationResponse> requestVerificationCode(@Path("businessId") String businessId,
                @Header("Authorization") String authorization, @Body NumberVerificationRequest request);

        @POST("business/{businessId}/consumers/msisdn/verification/{code}")
        Completable verifyCode(@Path("businessId") String businessId, @Header("Authorization") String authorization,
                @Path("code") String code);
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
        return api.requestVerificationCode(AppUtils.getBusinessId(context), authorization(), request);
    }

    public Completable verifyCode(String code) {
        return api.verifyCode(AppUtils.getBusinessId(context), authorization(), code);
    }

    private String authorization() {
        return RestClient.authorization(AppUtils.getAuthToken(context));
    }
}
