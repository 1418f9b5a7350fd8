/*
 * Sends checkout calls for the signed-in consumer. Every call carries the business id in the path
 * and an Authorization header built from the token stored at the moment of the call. The quote
 * that checkBill returns is the type reservePromoCode posts back. Payment init and cancel take a
 * transaction id, and init also takes an amount sent as a query parameter. Only reservePromoCode
 * and checkout read the error body to raise typed exceptions; the other calls pass failures on
 * unchanged.
 */
package io.jalrivik.basic.service;

import android.content.Context;

import com.google.gson.Gson;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.PurchaseErrorException;
import io.jalrivik.basic.error.ValidationException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.response.AprivaInitResponse;
import io.jalrivik.basic.rest.response.CartQuoteResponse;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.rest.response.ErrorMessage;
import io.jalrivik.basic.rest.response.PayCorpPaymentInitializeResponse;
import io.jalrivik.basic.rest.response.PromoCodeReserveResponse;
import io.reactivex.Completable;
import io.reactivex.Single;
import okio.BufferedSource;
import retrofit2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.io.IOException;
import java.util.List;

/**
 * The signed-in consumer's checkout on the backend: the bill, promo codes, the order and the
 * payment windows. Refused purchases come as PurchaseErrorException, refused promo codes as
 * ValidationException.
 */
public class CheckoutApi {

    interface Api {
        @POST("business/{businessId}/purchases/quote")
        Single<CartQuoteResponse> checkBill(@Path("businessId") String businessId, @Header("Authorization") String authorization,
                @Body CheckoutRequest request);

        @POST("business/{businessId}/promo-codes/{code}/reserve")
        Single<PromoCodeReserveResponse> reservePromoCode(@Path("businessId") String businessId,
                @Header("Authorization") String authorization, @Path("code") String code, @Body CartQuoteResponse quote);

        @POST("business/{businessId}/purchases")
        Single<CheckoutResponse> checkout(@Path("businessId") String businessId, @Header("Authorization") String authorization,
                @Body CheckoutRequest request);

        @POST("business/{businessId}/purchases/{transactionId}/payments/paycorp/init")
        Single<PayCorpPaymentInitializeResponse> initPayCorpPayment(@Path("businessId") String businessId,
                @Header("Authorization") String authorization, @Path("transactionId") String transactionId, @Query("amount") double amount);

        @POST("business/{businessId}/purchases/{transactionId}/payments/example-pgw/init")
        Single<AprivaInitResponse> initJalrivikPgwPayment(@Path("businessId") String businessId,
                @Header("Authorization") String authorization, @Path("transactionId") String transactionId, @Query("amount") double amount);

        @POST("business/{businessId}/purchases/{transactionId}/cancel")
        Completable cancelPurchase(@Path("businessId") String businessId, @Header("Authorization") String authorization,
                @Path("transactionId") String transactionId);
    }

    /**
     * The backend's error answer; errorMessages names the items a refused purchase is about.
     */
    static class ErrorAnswer {
        String code;
        String message;
        /**
         * Null when the body has no such array, in which case PurchaseErrorException receives a
         * null list.
         */
        List<ErrorMessage> errorMessages;
    }

    private final Context context;
    private final Api api;

    public CheckoutApi(Context context) {
        this.context = context;
        this.api = RestClient.retrofit(context).create(Api.class);
    }

    public Single<CartQuoteResponse> checkBill(CheckoutRequest request) {
        // Errors pass through untouched, unlike in checkout and reservePromoCode.
        return api.checkBill(AppUtils.getBusinessId(context), authorization(), request);
    }

    /**
     * A reserved code is saved, so the order placed later carries its reservation.
     */
    public Single<PromoCodeReserveResponse> reservePromoCode(String code, CartQuoteResponse quote) {
        // doOnSuccess comes first, so the code is saved only when the reservation succeeded. A 400
        // becomes a ValidationException with the backend's message, and any other error, including
        // other HTTP codes, is rethrown as it is.
        return api.reservePromoCode(AppUtils.getBusinessId(context), authorization(), code, quote)
                .doOnSuccess(response -> AppUtils.savePromoCode(context, code, response.getTransactionId()))
                .onErrorResumeNext(t -> Single.error(t instanceof HttpException && ((HttpException) t).code() == 400
                        ? new ValidationException(errorAnswer(t).message) : t));
    }

    public Single<CheckoutResponse> checkout(CheckoutRequest request) {
        return api.checkout(AppUtils.getBusinessId(context), authorization(), request).onErrorResumeNext(t -> {
            // Only a body code starting with PUR-E- becomes a PurchaseErrorException with the item
            // list; PUR-E-1 matches, while a code of any other form, a body without a code, or a
            // failure without a body keeps the original error. If reading the body throws an
            // IOException, that exception is what reaches the subscriber.
            ErrorAnswer answer = errorAnswer(t);
            return Single.error(answer != null && answer.code != null && answer.code.startsWith("PUR-E-")
                    ? new PurchaseErrorException(answer.code, answer.message, answer.errorMessages) : t);
        });
    }

    public Single<PayCorpPaymentInitializeResponse> initPayCorpPayment(String transactionId, double amount) {
        // The amount goes into the query as Double's string form: 12.5 becomes amount=12.5, and 10
        // becomes amount=10.0.
        return api.initPayCorpPayment(AppUtils.getBusinessId(context), authorization(), transactionId, amount);
    }

    public Single<AprivaInitResponse> initJalrivikPgwPayment(String transactionId, double amount) {
        // Same shape as initPayCorpPayment, on its own path and with its own response type.
        return api.initJalrivikPgwPayment(AppUtils.getBusinessId(context), authorization(), transactionId, amount);
    }

    public Completable cancelPurchase(String transactionId) {
        // A Completable, so only success or failure comes back.
        return api.cancelPurchase(AppUtils.getBusinessId(context), authorization(), transactionId);
    }

    private String authorization() {
        // Read on every call, so a sign-in or sign-out between calls is picked up.
        return RestClient.authorization(AppUtils.getAuthToken(context));
    }

    /**
     * Read from a copy of the buffered body, so the error handlers can still read it.
     */
    private static ErrorAnswer errorAnswer(Throwable t) throws IOException {
        // Non-HTTP failures and responses without an error body yield null, and checkout then
        // keeps the original error.
        if (!(t instanceof HttpException) || ((HttpException) t).response().errorBody() == null) {
            return null;
        }
        BufferedSource source = ((HttpException) t).response().errorBody().source();
        // Pulls the entire body into the source's buffer; if the body ends early, request simply
        // returns false.
        source.request(Long.MAX_VALUE);
        // A new Gson per call; JSON fields absent from ErrorAnswer are ignored, and fields missing
        // from the JSON stay null.
        return new Gson().fromJson(source.buffer().clone().readUtf8(), ErrorAnswer.class);
    }
}
