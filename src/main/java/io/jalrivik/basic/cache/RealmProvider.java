/*
 * Initialises Realm, sets a default configuration with a named file, schema version 3, and
 * deletion of the file whenever a migration would be needed, then returns the default instance.
 */
package io.jalrivik.basic.cache;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmProvider {

    private static String realmFileName = "jalrivik.realm";

    public static Realm createRealm(Context context) {

        Realm.init(context);

        RealmConfiguration.Builder realmConfiguration = new RealmConfiguration.Builder();
        realmConfiguration.name(realmFileName);
        realmConfiguration.schemaVersion(3L);
        realmConfiguration.deleteRealmIfMigrationNeeded();

        Realm.setDefaultConfiguration(realmConfiguration.build());
        return Realm.getDefaultInstance();
    }
}
