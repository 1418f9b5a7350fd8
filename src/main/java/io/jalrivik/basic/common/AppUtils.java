/*
 * Static helpers around one private SharedPreferences file: the session token and account, the
 * chosen business id, the language, the number status, the incomplete payment ids and the saved
 * promo code are stored as strings, with objects turned into JSON by Gson. Nothing is cached: each
 * read opens the preferences and parses again, and writes use apply, so the next read in the
 * process already sees them. Values that depend on the business, such as currency, store name,
 * address and merchant links, come from BusinessHelper and fall back to empty strings or lists
 * when no info is there. The dialog and toast helpers need an Activity.
 */
package io.jalrivik.basic.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.annimon.stream.Optional;
import com.google.gson.Gson;

import io.jalrivik.basic.rest.domain.AdditionalInfo;
import io.jalrivik.basic.rest.domain.MerchantConfiguration;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.PromoCodeSaveItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide helpers: the signed-in session, the chosen store, the language, price formatting and
 * the plain message dialogs. Everything is kept in the one preferences file PREFS_NAME.
 */
public final class AppUtils {

    /**
     * Public so other classes can open the same file; renaming it would lose every saved value.
     */
    public static final String PREFS_NAME = "io.jalrivik.basic.preferences";

    /**
     * These keys name the stored entries, so changing one makes the earlier saved value
     * unreachable.
     */
    private static final String SESSION_TOKEN = "SESSION_TOKEN";
    private static final String SESSION_ACCOUNT = "SESSION_ACCOUNT";
    private static final String SOCIAL_TOKEN = "SOCIAL_TOKEN";
    private static final String BUSINESS_ID = "BUSINESS_ID";
    private static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    private static final String LANGUAGE_NAME = "LANGUAGE_NAME";
    private static final String NUMBER_STATUS = "NUMBER_STATUS";
    private static final String DB_UPDATE_STATUS = "DB_UPDATE_STATUS";

    /**
     * Only picks the dialog title in showActionDialog.
     */
    public enum DialogType {
        SUCCESS, FAILURE
    }

    public enum SignInTarget {
        CART, PURCHASE_HISTORY, MY_REWARDS, GROUP_ORDERING
    }

    /**
     * Only static members, so no instances are made.
     */
    private AppUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- session ----

    public static void saveSession(Context context, String token, SessionAccount account) {
        // Token and account go into one edit, so they are applied together; the account is saved
        // as its Gson JSON.
        prefs(context).edit()
                .putString(SESSION_TOKEN, token)
                .putString(SESSION_ACCOUNT, new Gson().toJson(account))
                .apply();
    }

    public static void clearSession(Context context) {
        // Only the session entries are dropped; business id, language, number status and payments
        // stay.
        prefs(context).edit().remove(SESSION_TOKEN).remove(SESSION_ACCOUNT).remove(SOCIAL_TOKEN).apply();
    }

    public static String getAuthToken(Context context) {
        // Gives "" rather than null when absent, so callers test isEmpty.
        return prefs(context).getString(SESSION_TOKEN, "");
    }

    public static SessionAccount getSessionAccount(Context context) {
        String json = prefs(context).getString(SESSION_ACCOUNT, null);
        // Parsed again on each call, so changes made to the returned object are not saved back.
        return json == null ? null : new Gson().fromJson(json, SessionAccount.class);
    }

    public static List<SessionAccount> getSignedInAccounts(Context context) {
        List<SessionAccount> accounts = new ArrayList<>();
        SessionAccount account = getSessionAccount(context);
        // Signed in only when both an account and a non-empty token are stored, so the list holds
        // at most one entry.
        if (account != null && !getAuthToken(context).isEmpty()) {
            accounts.add(account);
        }
        return accounts;
    }

    public static String getSignedInUserId(Context context) {
        List<SessionAccount> accounts = getSignedInAccounts(context);
        // "" stands for a guest; getFavouritesKey turns it into "guest".
        return accounts.isEmpty() ? "" : accounts.get(0).getUsername();
    }

    public static void saveSocialToken(Context context, String token) {
        prefs(context).edit().putString(SOCIAL_TOKEN, token).apply();
    }

    public static boolean isMobileNumberVerified(Context context) {
        SessionAccount account = getSessionAccount(context);
        return account != null && account.isMsisdnVerified();
    }

    public static Optional<Boolean> getEmailVerified(Context context) {
        SessionAccount account = getSessionAccount(context);
        // An empty Optional tells "no session" apart from "not verified" (false).
        return account == null ? Optional.<Boolean>empty() : Optional.of(account.isEmailVerified());
    }

    // ---- mobile number first start ----

    public static NumberStatus getNumberStatus(Context context) {
        String json = prefs(context).getString(NUMBER_STATUS, null);
        return json == null ? null : new Gson().fromJson(json, NumberStatus.class);
    }

    public static void saveNumberStatus(Context context, String json) {
        prefs(context).edit().putString(NUMBER_STATUS, json).apply();
    }

    public static void clearNumberStatus(Context context) {
        prefs(context).edit().remove(NUMBER_STATUS).apply();
    }

    public static boolean isValidMobileNumber(String number) {
        // null gives false instead of a NullPointerException from the matcher.
        return number != null && Patterns.PHONE.matcher(number).matches();
    }

    // ---- business and store ----

    public static String getBusinessId(Context context) {
        // Falls back to the app's built-in id resource when none was saved.
        return prefs(context).getString(BUSINESS_ID, context.getString(R.string.internal_app_id));
    }

    public static void saveBusinessId(Context context, String businessId) {
        prefs(context).edit().putString(BUSINESS_ID, businessId).apply();
    }

    public static boolean hasMultipleStores(Context context) {
        // Read from a bundled resource, not from preferences, so it is fixed for the build.
        return context.getResources().getBoolean(R.bool.multi_store_enabled);
    }

    public static String getStoreName(Context context) {
        BusinessInfo info = BusinessHelper.getBusinessInfo(context);
        return info == null ? "" : info.getBusinessName();
    }

    public static String getTimezone() {
        // The device's default zone id, for example "America/New_York".
        return TimeZone.getDefault().getID();
    }

    public static String getFavouritesKey(Context context) {
        String user = getSignedInUserId(context);
        // For business "b1" a guest gets "b1:guest" and user "u42" gets "b1:u42", so favourites
        // are kept apart per business and user.
        return getBusinessId(context) + ":" + (user.isEmpty() ? "guest" : user);
    }

    public static void setDbUpdateStatus(Context context, String status) {
        prefs(context).edit().putString(DB_UPDATE_STATUS, status).apply();
    }

    public static void broadcastAction(Context context, String action) {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    // ---- language ----

    /** The saved language code ("en", "es"), or null before the first launch saved one. */
    public static String getSavedLanguage(Context context) {
        return prefs(context).getString(LANGUAGE_CODE, null);
    }

    /** The saved language's display name ("English", "Español"). */
    public static String getLanguage(Context context) {
        // Defaults to "English" even when no code is saved.
        return prefs(context).getString(LANGUAGE_NAME, "English");
    }

    public static void saveLanguage(Context context, String code, String displayName) {
        // Code and name are written in one edit, so they stay matched.
        prefs(context).edit().putString(LANGUAGE_CODE, code).putString(LANGUAGE_NAME, displayName).apply();
    }

    // ---- prices ----

    /** Two decimals, for example "12.5" gives "12.50". */
    public static String formatPrice(String amount) {
        // Locale.US keeps a dot as the separator whatever the device locale is; "3" gives "3.00".
        return String.format(Locale.US, "%.2f", parseAmount(amount));
    }

    public static double parseAmount(String amount) {
        // null or blank gives 0; text that is not a number throws NumberFormatException.
        return amount == null || amount.trim().isEmpty() ? 0 : Double.parseDouble(amount.trim());
    }

    public static String formatAmount(Context context, double amount) {
        // 3.5 becomes "3.5", then "3.50", then with a "$" symbol "$3.50".
        return withCurrency(context, formatPrice(String.valueOf(amount)));
    }

    public static String getCurrencySymbol(Context context) {
        BusinessInfo info = BusinessHelper.getBusinessInfo(context);
        // "" when there is no business info or no currency.
        return info == null || info.getCurrency() == null ? "" : info.getCurrency().getSymbol();
    }

    public static String getCurrencyCode(Context context) {
        BusinessInfo info = BusinessHelper.getBusinessInfo(context);
        return info == null || info.getCurrency() == null ? "" : info.getCurrency().getCode();
    }

    /** The business's currency symbol before an already formatted amount. */
    public static String withCurrency(Context context, String formattedAmount) {
        // Joined with no space; an empty symbol leaves just the amount.
        return getCurrencySymbol(context) + formattedAmount;
    }

    // ---- messages ----

    public static void showToast(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message, Activity activity) {
        // The OK button has no listener of its own and only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showDefaultError(Activity activity) {
        showMessage(activity.getString(R.string.internal_error), activity);
    }

    /**
     * A message with an action button that runs the listener and a second button, when given,
     * that only closes the dialog. Without that button, Back does not close it either.
     */
    public static void showActionDialog(String message, Activity activity, DialogType type, String actionLabel,
                                        String closeLabel, View.OnClickListener listener) {
        // Back and outside taps close the dialog only when a close button is given.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(type == DialogType.SUCCESS ? R.string.dialog_success_title : R.string.dialog_failure_title)
                .setMessage(message)
                .setCancelable(closeLabel != null)
                .setPositiveButton(actionLabel, null);
        if (closeLabel != null) {
            builder.setNegativeButton(closeLabel, null);
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            dialog.dismiss();
            // The caller's listener gets the positive button as its view and must not be null, or
            // the click throws.
            listener.onClick(view);
        });
    }

    // ---- device ----

    public static boolean isDeviceRooted(Context context) {
        // A build signed with test keys counts on its own; the file checks below stop at the first
        // path found.
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
                "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // ---- main screen: store picker, merchant links, incomplete payments ----

    private static final String INCOMPLETE_PAYMENTS = "INCOMPLETE_PAYMENTS";
    /**
     * The name of a store-front configuration entry, not a preferences key.
     */
    private static final String MERCHANT_CONFIGURATIONS = "SideNav.Merchant.Configurations";

    /** The store chosen last (its business id), for the store list to mark; null before any choice. */
    public static String getChosenStoreId(Context context) {
        // Same key as getBusinessId but with a null default, so callers can tell "never chosen"
        // apart from the built-in id.
        return prefs(context).getString(BUSINESS_ID, null);
    }

    /** The chosen store's address, or the business's when no store was chosen. */
    public static String getStoreAddress(Context context) {
        // The preferred store's info comes first, and the general business info is used only when
        // it is missing.
        BusinessInfo info = BusinessHelper.getPreferredBusinessInfo(context);
        if (info == null) {
            info = BusinessHelper.getBusinessInfo(context);
        }
        return info == null ? "" : info.getAddress();
    }

    /** The merchant's side-menu links: a storefront setting whose value is a JSON list. */
    public static List<MerchantConfiguration> getMerchantConfigurations(Context context) {
        BusinessInfo info = BusinessHelper.getPreferredBusinessInfo(context);
        if (info == null) {
            info = BusinessHelper.getBusinessInfo(context);
        }
        // Each level may be null; any of them missing gives an empty list.
        if (info != null && info.getStoreFrontConfigurations() != null && info.getStoreFrontConfigurations().getConfigs() != null) {
            for (AdditionalInfo config : info.getStoreFrontConfigurations().getConfigs()) {
                if (config.getName().equals(MERCHANT_CONFIGURATIONS)) {
                    // The first config with a matching name wins, and its value is parsed as a
                    // JSON array; Arrays.asList gives a list of fixed size.
                    return Arrays.asList(new Gson().fromJson(config.getValue(), MerchantConfiguration[].class));
                }
            }
        }
        return new ArrayList<>();
    }

    /** The transaction ids of payments started but not completed. */
    public static List<String> getIncompletePayments(Context context) {
        String json = prefs(context).getString(INCOMPLETE_PAYMENTS, null);
        // Fixed-size list, so setIncompletePayment copies it into an ArrayList before changing it.
        return json == null ? new ArrayList<String>() : Arrays.asList(new Gson().fromJson(json, String[].class));
    }

    /** Keeps a transaction's payment as incomplete while its payment window is open, else forgets it. */
    public static void setIncompletePayment(Context context, String transactionId, boolean open) {
        List<String> payments = new ArrayList<>(getIncompletePayments(context));
        // Removing first keeps each id at most once; re-adding an open id moves it to the end.
        payments.remove(transactionId);
        if (open) {
            payments.add(transactionId);
        }
        // The whole list is written back as JSON on every call.
        prefs(context).edit().putString(INCOMPLETE_PAYMENTS, new Gson().toJson(payments)).apply();
    }

    /** Forgets the incomplete payments, so the app goes on as after a finished order. */
    public static void resetAppState(Context context) {
        // Only the incomplete payments are cleared; session, store and language stay.
        prefs(context).edit().remove(INCOMPLETE_PAYMENTS).apply();
    }

    // ---- catalogue ----

    /** When the local catalogue was last refreshed (BusinessCacheDateAccessHelper), "" if never. */
    public static String getCatalogueCacheDate(Context context) {
        // Reads a key named by BusinessCacheDateAccessHelper from this same preferences file.
        return prefs(context).getString(BusinessCacheDateAccessHelper.CACHE_DATE, "");
    }

    // ---- product area ----

    /** Applies the saved language to the context's resources, so the texts shown follow it. */
    public static void loadSettings(Context context) {
        String language = getSavedLanguage(context);
        // Before a language is saved nothing is applied and the system locale stays.
        if (language != null) {
            LanguageHelper.setLocale(context, language);
        }
    }

    // ---- cart and checkout ----

    /** The states bundled for a country code (string-array "states_" + code), empty for a country without. */
    public static List<String> getStates(Context context, String countryCode) {
        // Country "US" looks for "states_US"; getIdentifier gives 0 when no such array exists,
        // hence the empty list.
        int id = context.getResources().getIdentifier("states_" + countryCode, "array", context.getPackageName());
        return id == 0 ? new ArrayList<>() : Arrays.asList(context.getResources().getStringArray(id));
    }

    // ---- payment ----

    private static final String SAVED_PROMO_CODE = "SAVED_PROMO_CODE";

    /** The promo code reserved last, with its reservation id; null before one was reserved. */
    public static PromoCodeSaveItem getSavedPromoCode(Context context) {
        String json = prefs(context).getString(SAVED_PROMO_CODE, null);
        return json == null ? null : new Gson().fromJson(json, PromoCodeSaveItem.class);
    }

    public static void savePromoCode(Context context, String promoCode, String promoReservationId) {
        PromoCodeSaveItem item = new PromoCodeSaveItem();
        item.setPromoCode(promoCode);
        item.setPromoReservationId(promoReservationId);
        // Overwrites any earlier saved promo code and its reservation id.
        prefs(context).edit().putString(SAVED_PROMO_CODE, new Gson().toJson(item)).apply();
    }

    /** The app's language for PayPal's screens ("en", "es"). */
    public static String getPayPalLanguage(Context context) {
        String code = getSavedLanguage(context);
        // Falls back to "en" when no language was saved, otherwise passes the saved code
        // unchanged.
        return code == null ? "en" : code;
    }
}
