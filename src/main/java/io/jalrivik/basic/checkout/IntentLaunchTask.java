/*
 * Chains a catalogue refresh with an optional screen change. onPreExecute shows the builder's
 * header and doInBackground fetches the catalogue. onPostExecute either passes the catalogue to
 * BusinessCacheHelper with a callback or records and broadcasts a failed update. Every path ends
 * in launch(), so the builder's screen opens after a successful save, a failed save or a failed
 * download alike. The caller's Realm is handed to BusinessCacheHelper in onPostExecute, on the UI
 * thread.
 */
package io.jalrivik.basic.checkout;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.cache.BusinessCacheHelper;
import io.jalrivik.basic.cache.RealmUpdateCallback;
import io.jalrivik.basic.cache.UpdateStatus;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.IntentBuilder;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryAll;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.realm.Realm;

import java.io.IOException;

/**
 * Downloads the business's catalogue and hands it to BusinessCacheHelper.saveBusinessData, which
 * replaces the cached catalogue; the refresh time is noted on success. A failed download is recorded
 * and broadcast as a failed update. With an IntentBuilder, its header shows meanwhile and its
 * screen opens at the end.
 */
public class IntentLaunchTask extends AsyncTask<String, Void, Object> {

    private static final String TAG = "IntentLaunchTask";

    private final Context context;
    private final Realm realm;
    private final BusinessCacheDateAccessHelper cacheDateHelper;
    private final IntentBuilder intentBuilder;

    public IntentLaunchTask(Context context, Realm realm, BusinessCacheDateAccessHelper cacheDateHelper, IntentBuilder intentBuilder) {
        this.context = context;
        this.realm = realm;
        this.cacheDateHelper = cacheDateHelper;
        this.intentBuilder = intentBuilder;
    }

    @Override
    protected void onPreExecute() {
        if (intentBuilder != null) {
            intentBuilder.showHeader();
        }
    }

    @Override
    protected Object doInBackground(String... args) {
        try {
            String url = String.format("/business/%s/catalogue", AppUtils.getBusinessId(context));
            return new RestClient(context).getObject(url, BusinessCategoryAll.class);
        } catch (IOException e) {
            Log.d(TAG, "Catalogue download failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof BusinessCategoryAll) {
            new BusinessCacheHelper(realm).saveBusinessData((BusinessCategoryAll) result, context, new RealmUpdateCallback() {
                @Override
                public void onSuccess() {
                    // The cache date is written only after a successful save; a failed save leaves
                    // the previous date in place.
                    cacheDateHelper.saveCacheDate();
                    launch();
                }

                @Override
                public void onError() {
                    launch();
                }
            });
        } else {
            // The status is stored before the broadcast goes out, so anything reading it on
            // receipt finds FAILED.
            AppUtils.setDbUpdateStatus(context, UpdateStatus.FAILED.name());
            AppUtils.broadcastAction(context, RealmDbUpdateReceiver.ACTION_FAILED);
            launch();
        }
    }

    /**
     * Does nothing without a builder, so a refresh started with no IntentBuilder only updates the
     * cache.
     */
    private void launch() {
        if (intentBuilder != null) {
            context.startActivity(intentBuilder.build());
        }
    }
}
