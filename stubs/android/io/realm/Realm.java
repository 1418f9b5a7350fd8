// Stand-in for Realm (io.realm.Realm): Realm's native core cannot load on the JVM, so this keeps the
// objects in memory. Every Realm of one configuration shares one store; writes are visible to all of
// them, and change listeners are called on the main looper after a commit, as Realm does.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final Map<String, Store> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    static File directory;

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Realm keeps its files in the app's files folder; the stand-in keys its stores by that path.
     */
    public static synchronized void init(Context context) {
        // Unlike Realm.init, this sets no default configuration, so getDefaultInstance throws
        // until setDefaultConfiguration is called.
        directory = context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        Store store = stores.get(defaultConfiguration.path);
        if (store == null) {
            store = new Store();
            stores.put(defaultConfiguration.path, store);
        }
        // A new instance on every call, where Realm reuses one per thread and counts references.
        return new Realm(store);
    }

    /**
     * Drops the change listeners registered through this instance.
     */
    public void close() {
        // The instance stays usable after close, unlike Realm, which throws when a closed instance
        // is used.
        store.unlisten(this);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        // The lock is reentrant, so a nested beginTransaction on the same thread passes here,
        // where Realm throws.
        store.writeLock.lock();
    }

    public void commitTransaction() {
        store.changed();
        store.writeLock.unlock();
        store.notifyListeners();
    }

    /**
     * A transaction that throws is not committed and nothing is undone; the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            // Realm cancels the transaction and rolls back its writes; here what was written
            // stays.
            store.writeLock.unlock();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Writes at once on the calling thread (the store is in memory); the outcome is reported on the
     * main looper, as Realm reports it.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            post(() -> onError.onError(e));
            return;
        }
        // Returns nothing, where Realm returns a RealmAsyncTask for cancelling.
        post(onSuccess::onSuccess);
    }

    public void deleteAll() {
        // No open transaction is needed here, though Realm requires one.
        store.deleteAll();
    }

    /**
     * Copies the object and every object it links to into the store; objects already stored stay as
     * they are. Returns the stored copy.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        // No open transaction is required and primary keys are not checked; Realm throws on both.
        return copy(object, store);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // An object with the same primary key is not updated but stored again as a second copy,
        // unlike Realm.
        return copy(object, store);
    }

    /**
     * Detached deep copies, which stay valid and unchanged whatever later happens in the store.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copy(object, null));
        }
        return copies;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Deep copy of a model object or RealmList; other values are kept. With a store, each copied
     * model object is added to it, and objects already in it are linked, not copied.
     */
    @SuppressWarnings("unchecked")
    static <T> T copy(T value, Store into) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copy(element, into));
            }
            return (T) list;
        }
        if (!(value instanceof RealmObject) || (into != null && ((RealmObject) value).store == into)) {
            return value;
        }
        try {
            RealmObject copy = (RealmObject) value.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(value.getClass())) {
                field.set(copy, copy(field.get(value), into));
            }
            if (into != null) {
                into.insert(copy);
            }
            return (T) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * The objects of one configuration, one table per model class, and the listeners on them.
     */
    static final class Store {

        final ReentrantLock writeLock = new ReentrantLock();
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        private final List<Listening> listenings = new ArrayList<>();
        int version;

        synchronized void insert(RealmObject object) {
            object.store = this;
            List<RealmObject> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            table.add(object);
            version++;
        }

        synchronized List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }

        synchronized void delete(RealmObject object) {
            tables.get(object.getClass()).removeIf(row -> row == object);
            object.removed = true;
            version++;
        }

        synchronized void deleteAll() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.removed = true;
                }
            }
            tables.clear();
            version++;
        }

        /**
         * Fields of stored objects may have been set in the transaction: results read again.
         */
        synchronized void changed() {
            version++;
        }

        synchronized void listen(Realm owner, Object target, RealmChangeListener<?> listener) {
            listenings.add(new Listening(owner, target, listener, snapshot(target)));
        }

        /**
         * A null listener drops every listener on the target.
         */
        synchronized void unlisten(Object target, RealmChangeListener<?> listener) {
            listenings.removeIf(l -> l.target == target && (listener == null || l.listener == listener));
        }

        synchronized void unlisten(Realm owner) {
            listenings.removeIf(l -> l.owner == owner);
        }

        /**
         * Calls, on the main looper, each listener whose results or object now differ from what it
         * last saw (a deleted object counts as changed).
         */
        void notifyListeners() {
            post(() -> {
                List<Listening> current;
                synchronized (this) {
                    current = new ArrayList<>(listenings);
                }
                for (Listening listening : current) {
                    Object now = snapshot(listening.target);
                    boolean stillListening;
                    synchronized (this) {
                        stillListening = listenings.contains(listening);
                    }
                    if (stillListening && !Objects.equals(now, listening.snapshot)) {
                        listening.snapshot = now;
                        listening.listener.onChange(listening.target);
                    }
                }
            });
        }

        private static Object snapshot(Object target) {
            if (target instanceof RealmResults) {
                List<Object> copies = new ArrayList<>();
                for (Object row : (RealmResults<?>) target) {
                    copies.add(copy(row, null));
                }
                return copies;
            }
            return ((RealmObject) target).isValid() ? copy(target, null) : null;
        }
    }

    private static final class Listening {

        final Realm owner;
        final Object target;
        final RealmChangeListener<Object> listener;
        Object snapshot;

        @SuppressWarnings("unchecked")
        Listening(Realm owner, Object target, RealmChangeListener<?> listener, Object snapshot) {
            this.owner = owner;
            this.target = target;
            this.listener = (RealmChangeListener<Object>) listener;
            this.snapshot = snapshot;
        }
    }
}
