package io.jalrivik.basic.cache;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmProvider {

    private static String realmFileName = "jalrivik.realm";

    /**
     * Runs the full setup on every call, always on the file named by realmFileName.
     */
    public static Realm createRealm(Context context) {

        Realm.a(context);

        RealmConfiguration.Builder realmConfiguration = new RealmConfiguration.Builder();
        realmConfiguration.a(realmFileName);
        realmConfiguration.a(3L);
        realmConfiguration.b();

        Realm.c(realmConfiguration.a());
        return Realm.r();
    }
}
