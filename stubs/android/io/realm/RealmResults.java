// Stand-in for Realm (io.realm.RealmResults): Realm's native core cannot load on the JVM.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Live results: the query runs again when the store has changed since it last ran. Iteration goes
 * over the rows as they were when it began, as Realm's iterators do.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private int version = -1;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        synchronized (realm.store) {
            if (version != realm.store.version) {
                rows = query.run();
                version = realm.store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    /**
     * Queries run at once, so results are always loaded.
     */
    public boolean isLoaded() {
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.listen(realm, this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.unlisten(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.store.unlisten(this, null);
    }

    /**
     * This returns nothing, where Realm's version returns true when objects were deleted and false
     * otherwise.
     */
    public void deleteAllFromRealm() {
        for (E row : rows()) {
            realm.store.delete((RealmObject) row);
        }
    }
}
