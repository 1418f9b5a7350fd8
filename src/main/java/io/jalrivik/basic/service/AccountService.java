/*
 * Wraps the consumer account endpoints, each scoped to the business id that AppUtils gives for the
 * context. Each public method builds the request body and sends it through the Retrofit proxy
 * created once in the constructor. It returns the RxJava source unsubscribed, so nothing is sent
 * until a caller subscribes. The session is saved in doOnSuccess after mapped has handled errors,
 * so a failed call leaves the stored session as it was.
 */
package io.jalrivik.basic.service;

import android.content.Context;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.SignInRequest;
import io.jalrivik.basic.rest.request.SignUpRequest;
import io.jalrivik.basic.rest.request.SocialSignInRequest;
import io.jalrivik.basic.rest.response.SignInResponse;
import io.jalrivik.basic.rest.response.SignUpResponse;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The consumer's account on the backend. A successful sign-in (also social), sign-up or recovery keeps the
 * session (token and account) for the rest of the app.
 */
public class AccountService {

    /**
     * Paths are relative to the base URL that RestClient configures, and every call puts the
     * business id in the path.
     */
    interface Api {
        @POST("business/{businessId}/consumers/signin")
        Single<SignInResponse> signIn(@Path("businessId") String businessId, @Body SignInRequest request);

        @POST("business/{businessId}/consumers/signup")
        Single<SignUpResponse> signUp(@Path("businessId") String businessId, @Body SignUpRequest request);

        @POST("business/{businessId}/consumers/recover")
        Single<SignInResponse> recoverAccount(@Path("businessId") String businessId, @Body SignInRequest request);

        @POST("business/{businessId}/consumers/recover/request")
        Completable requestPasswordRecovery(@Path("businessId") String businessId, @Body SignInRequest request);

        @POST("business/{businessId}/consumers/oauth/signin")
        Single<SignInResponse> socialSignIn(@Path("businessId") String businessId, @Body SocialSignInRequest request);
    }

    private final Context context;
    private final Api api;

    public AccountService(Context context) {
        this.context = context;
        // Built once per service object; create returns a proxy whose methods issue the HTTP
        // calls.
        this.api = RestClient.retrofit(context).create(Api.class);
    }

    public Single<SignInResponse> signIn(String email, String password) {
        SignInRequest request = new SignInRequest();
        // The e-mail goes into the backend's username field.
        request.setUsername(email);
        request.setPassword(password);
        return mapped(api.signIn(AppUtils.getBusinessId(context), request))
                .doOnSuccess(response -> AppUtils.saveSession(context, response.getToken(), response.getAccount()));
    }

    public Single<SignUpResponse> signUp(String firstName, String lastName, String email, String password, String msisdn) {
        // The e-mail likewise goes in as username; msisdn is passed through as given.
        SignUpRequest request = SignUpRequest.builder().firstName(firstName).lastName(lastName)
                .username(email).password(password).msisdn(msisdn).build();
        return mapped(api.signUp(AppUtils.getBusinessId(context), request))
                .doOnSuccess(response -> AppUtils.saveSession(context, response.getToken(), response.getAccount()));
    }

    public Single<SignInResponse> recoverAccount(String code, String user, String newPassword, String confirmPassword) {
        SignInRequest request = new SignInRequest();
        // The code comes from the recovery link; both passwords are sent, and nothing here checks
        // that they match.
        request.setCode(code);
        request.setUsername(user);
        request.setPassword(newPassword);
        request.setConfirmPassword(confirmPassword);
        return mapped(api.recoverAccount(AppUtils.getBusinessId(context), request))
                .doOnSuccess(response -> AppUtils.saveSession(context, response.getToken(), response.getAccount()));
    }

    /** Asks the backend to e-mail a recovery link (code and user) for the account of this e-mail. */
    public Completable requestPasswordRecovery(String email) {
        SignInRequest request = new SignInRequest();
        request.setUsername(email);
        // Not routed through mapped, which works on Single; the same ApiException mapping is
        // applied to the Completable here.
        return api.requestPasswordRecovery(AppUtils.getBusinessId(context), request)
                .onErrorResumeNext(e -> Completable.error(ApiException.from(e, context)));
    }

    public Single<SignInResponse> socialSignIn(SocialSignInRequest request) {
        // The request is sent exactly as the caller built it; no field is filled in here.
        return mapped(api.socialSignIn(AppUtils.getBusinessId(context), request))
                .doOnSuccess(response -> AppUtils.saveSession(context, response.getToken(), response.getAccount()));
    }

    /** Failures come to the screens as the ApiException they show (the backend's code and message). */
    private <T> Single<T> mapped(Single<T> call) {
        // Every error, network or HTTP, passes through ApiException.from before it reaches the
        // subscriber.
        return call.onErrorResumeNext(e -> Single.error(ApiException.from(e, context)));
    }
}
