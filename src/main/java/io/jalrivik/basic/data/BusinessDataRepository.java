/*
 * Loads the business's details through a Retrofit API and stores them with BusinessHelper. It then
 * reduces them, together with the saved session, to the flags the starter screen branches on. It
 * also lists the stores of the app's business. Both methods return lazy Singles, so nothing is
 * requested or saved until a caller subscribes.
 */
package io.jalrivik.basic.data;

import android.content.Context;
import android.content.pm.PackageManager;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.domain.SocialOauthProvider;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.Single;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The business's details from the backend, kept by BusinessHelper, and what the starter screen
 * needs to know of them and of the session.
 */
public class BusinessDataRepository {

    /**
     * Retrofit turns these methods into HTTP calls against the base URL that RestClient
     * configures.
     */
    interface Api {
        @GET("business/{businessId}/details")
        Single<BusinessInfoResponse> details(@Path("businessId") String businessId, @Query("timezone") String timezone,
                @Header("App-Version") int appVersion);

        @GET("business/{businessId}/stores")
        Single<List<BusinessInfoResponse>> stores(@Path("businessId") String businessId);
    }

    @Getter
    @AllArgsConstructor
    public static class BusinessData {
        private final boolean userLoggedIn;
        private final boolean emailVerified;
        private final boolean autoAccountCreationEnabled;
        private final boolean facebookLoginEnabled;
        private final boolean googleSignInEnabled;
        private final boolean guestLoginDisabled;
    }

    private final Context context;
    private final Api api;

    public BusinessDataRepository(Context context) {
        this.context = context;
        this.api = RestClient.retrofit(context).create(Api.class);
    }

    public Single<BusinessData> fetchBusinessData() {
        // On success the response is saved as both the business and the preferred business before
        // the flags are built. The saved copy is therefore updated even if a subscriber ignores
        // the result.
        return api.details(AppUtils.getBusinessId(context), AppUtils.getTimezone(), appVersion()).map(response -> {
            BusinessHelper.saveBusinessInfo(context, response);
            BusinessHelper.savePreferredBusinessInfo(context, response);
            BusinessInfo info = BusinessHelper.toBusinessInfo(response);
            SessionAccount account = AppUtils.getSessionAccount(context);
            // Logged in means at least one signed-in account, and email verified needs a session
            // account. Facebook and Google follow the business's OAuth provider names. Guest login
            // comes from a build resource rather than from the backend.
            return new BusinessData(!AppUtils.getSignedInAccounts(context).isEmpty(),
                    account != null && account.isEmailVerified(),
                    info.isAutoConsumerAccountCreationEnabled(),
                    hasOauthProvider(info, "FACEBOOK"), hasOauthProvider(info, "GOOGLE"),
                    context.getResources().getBoolean(R.bool.guest_login_disabled));
        });
    }

    /** This build's version code, by which the backend tells when the app must be updated (BIS-E-1003). */
    private int appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package falls back to 0 rather than failing the request.
            return 0;
        }
    }

    /** The stores of the app's business, each with its details. */
    public Single<List<BusinessInfoResponse>> fetchStores() {
        // The path uses the internal_app_id resource, not AppUtils.getBusinessId as the details
        // call does.
        return api.stores(context.getString(R.string.internal_app_id));
    }

    private static boolean hasOauthProvider(BusinessInfo info, String name) {
        // No provider list means no social login. Names match ignoring case, so "google" enables
        // Google.
        if (info.getOauthProviders() != null) {
            for (SocialOauthProvider provider : info.getOauthProviders()) {
                if (name.equalsIgnoreCase(provider.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
