package io.jalrivik.basic.rest;

import android.content.Context;

import com.google.gson.Gson;

import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP access to its backend (base URL: the base_url setting). Blocking calls for the
 * AsyncTasks, and the Retrofit instance the services are made from.
 */
public class RestClient {

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private final Context context;

    public RestClient(Context context) {
        this.context = context;
    }

    public static Retrofit retrofit(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url) + "/")
                .client(HTTP_CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static String authorization(String authToken) {
        return "Bearer " + authToken;
    }

    /** GET: the body as the given type, or the backend's ErrorResponse on an error status. */
    public Object getObject(String url, Class<?> type) throws IOException {
        return execute(new Request.Builder().url(context.getString(R.string.base_url) + url).build(), type);
    }

    public Object getObjectWithAuthorization(String url, String authToken, Class<?> type) throws IOException {
        return execute(new Request.Builder().url(context.getString(R.string.base_url) + url)
                .header("Authorization", authorization(authToken)).build(), type);
    }

    /** POST of a JSON body, with the session's Authorization when a token is given. */
    public Object postObject(String url, String authToken, Object body, Class<?> type) throws IOException {
        Request.Builder request = new Request.Builder().url(context.getString(R.string.base_url) + url)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)));
        if (authToken != null) {
            request.header("Authorization", authorization(authToken));
        }
        return execute(request.build(), type);
    }

    private Object execute(Request request, Class<?> type) throws IOException {
        try (Response response = HTTP_CLIENT.newCall(request).execute()) {
            String body = response.body().string();
            return new Gson().fromJson(body, response.isSuccessful() ? type : ErrorResponse.class);
        }
    }
}
