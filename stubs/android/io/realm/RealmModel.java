// Stand-in for Realm (io.realm.RealmModel): Realm's native core cannot load on the JVM.
package io.realm;

/**
 * Marks a class whose objects the in-memory Realm stand-in stores.
 */
public interface RealmModel {
}
