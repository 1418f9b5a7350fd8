// Stand-in for Realm (io.realm.RealmList): Realm's native core cannot load on the JVM.
package io.realm;

import java.util.ArrayList;

/**
 * A to-many link of a model class: a plain list, copied with its owner into and out of the store.
 */
public class RealmList<E> extends ArrayList<E> {
}
