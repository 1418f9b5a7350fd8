/*
 * Thin wrapper over four consumer endpoints: list messages, list topics, subscribe to a topic by
 * id, and unsubscribe from it. Each call puts the business id in the path and an Authorization
 * header built from the token stored at call time. Nothing is cached or saved. Errors reach the
 * subscriber as Retrofit raises them, unlike AccountService and VerificationService, which map
 * them to ApiException.
 */
package io.jalrivik.basic.service;

import android.content.Context;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.NotificationMessage;
import io.jalrivik.basic.rest.domain.NotificationTopic;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;

/**
 * The signed-in consumer's notification messages, and the business's topics the consumer may
 * subscribe to.
 */
public class NotificationService {

    interface Api {
        @GET("business/{businessId}/consumers/notifications")
        Single<List<NotificationMessage>> messages(@Path("businessId") String businessId,
                @Header("Authorization") String authorization);

        @GET("business/{businessId}/consumers/topics")
        Single<List<NotificationTopic>> topics(@Path("businessId") String businessId,
                @Header("Authorization") String authorization);

        /**
         * Subscribe and unsubscribe share one path and differ only by HTTP method, with POST
         * adding and DELETE removing.
         */
        @POST("business/{businessId}/consumers/topics/{topicId}")
        Completable subscribe(@Path("businessId") String businessId, @Header("Authorization") String authorization,
                @Path("topicId") String topicId);

        @DELETE("business/{businessId}/consumers/topics/{topicId}")
        Completable unsubscribe(@Path("businessId") String businessId, @Header("Authorization") String authorization,
                @Path("topicId") String topicId);
    }

    private final Context context;
    private final Api api;

    public NotificationService(Context context) {
        this.context = context;
        this.api = RestClient.retrofit(context).create(Api.class);
    }

    /**
     * Nothing is sent until the returned Single is subscribed.
     */
    public Single<List<NotificationMessage>> messages() {
        return api.messages(AppUtils.getBusinessId(context), authorization());
    }

    public Single<List<NotificationTopic>> topics() {
        return api.topics(AppUtils.getBusinessId(context), authorization());
    }

    public Completable subscribe(String topicId) {
        return api.subscribe(AppUtils.getBusinessId(context), authorization(), topicId);
    }

    public Completable unsubscribe(String topicId) {
        return api.unsubscribe(AppUtils.getBusinessId(context), authorization(), topicId);
    }

    /**
     * Fetched per call rather than held, so one service object keeps working across a change of
     * token.
     */
    private String authorization() {
        return RestClient.authorization(AppUtils.getAuthToken(context));
    }
}
