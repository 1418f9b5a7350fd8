/*
 * Maps three catalogue-store broadcast actions onto calls of one static listener. Progress,
 * completion and failure each have their own method. Broadcasts that arrive while no listener is
 * set, or that carry another action, are dropped.
 */
package io.jalrivik.basic.util.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by JalrivikApp for the catalogue store's broadcasts (BusinessCacheHelper); tells the
 * screen in front, if it listens.
 */
public class RealmDbUpdateReceiver extends BroadcastReceiver {

    /**
     * These strings must match the actions the sender broadcasts and the filter used when
     * registering.
     */
    public static final String ACTION_UPDATE = "io.jalrivik.realm.db.update";
    public static final String ACTION_COMPLETE = "io.jalrivik.realm.db.complete";
    public static final String ACTION_FAILED = "io.jalrivik.realm.db.failed";

    /**
     * A single static slot: the latest screen to set it receives the events, and null means none
     * do.
     */
    public static RealmDbUpdateListener dbUpdateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first so no dispatch happens without a listener.
        if (dbUpdateListener == null) {
            return;
        }
        // Actions other than the three below fall through with no effect.
        switch (intent.getAction()) {
            case ACTION_UPDATE:
                dbUpdateListener.onDbUpdateProgress();
                break;
            case ACTION_COMPLETE:
                dbUpdateListener.onDbUpdateComplete();
                break;
            case ACTION_FAILED:
                dbUpdateListener.onDbUpdateFailed();
                break;
        }
    }

    public interface RealmDbUpdateListener {
        void onDbUpdateProgress();

        void onDbUpdateComplete();

        void onDbUpdateFailed();
    }
}
