// Stand-in for Realm (io.realm.RealmObject): Realm's native core cannot load on the JVM.
package io.realm;

/**
 * Base of the model classes. An object read from the store is the stored one itself: setting its
 * fields inside a transaction changes what every Realm of the configuration reads.
 */
public abstract class RealmObject implements RealmModel {

    transient Realm.Store store;
    transient boolean removed;

    /**
     * False once the object was deleted from the store; objects never stored are valid.
     */
    public final boolean isValid() {
        return !removed;
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        // An object never stored has a null store here, so this throws NullPointerException; Realm
        // throws IllegalArgumentException.
        store.listen(null, this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        store.unlisten(this, listener);
    }
}
