// Stand-in for Realm (io.realm.RealmChangeListener): Realm's native core cannot load on the JVM.
package io.realm;

/**
 * Called on the main looper after a committed transaction changed what the listener watches.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
