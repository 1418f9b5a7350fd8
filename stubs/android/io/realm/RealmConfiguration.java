// Stand-in for Realm (io.realm.RealmConfiguration): Realm's native core cannot load on the JVM.
package io.realm;

import java.io.File;

/**
 * Names the in-memory store: one store per path (the app's files folder given to Realm.init plus the
 * name), as Realm keeps one file per path.
 */
public class RealmConfiguration {

    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        /**
         * Nothing to migrate: the store lives in memory only.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        /**
         * Nothing to migrate: the store lives in memory only.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            // Before Realm.init, directory is null and the path is the bare name; Realm's builder
            // throws instead.
            return new RealmConfiguration(new File(Realm.directory, name).getPath());
        }
    }
}
