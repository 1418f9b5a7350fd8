// Stand-in for Realm (io.realm.RealmQuery): Realm's native core cannot load on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Conditions on field values read by reflection. A field name may be a dotted path through links
 * ("category.categoryId"); through a RealmList a condition holds when it holds for any element.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private String sortField;
    private String distinctField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * This stub makes no field-type check, so a value of another type just fails to match, where
     * Realm throws IllegalArgumentException.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, fieldValue -> Objects.equals(fieldValue, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, fieldValue -> Objects.equals(fieldValue, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        // Realm's case-insensitive matching covers only Latin-1 letters, while this stub
        // lower-cases any text with the default locale.
        return condition(fieldName, fieldValue -> fieldValue != null && (casing == Case.SENSITIVE
                ? fieldValue.toString().contains(value)
                : fieldValue.toString().toLowerCase().contains(value.toLowerCase())));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> accepted = Arrays.asList(values);
        return condition(fieldName, accepted::contains);
    }

    /**
     * Ascending; rows whose value is null come first.
     */
    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    /**
     * Keeps the first row of each value of the field.
     */
    public RealmQuery<E> distinct(String fieldName) {
        distinctField = fieldName;
        return this;
    }

    /**
     * Null when no row matches.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : run()) {
            // A field that is not numeric gives ClassCastException here, and only once a row holds
            // a value, where Realm throws IllegalArgumentException.
            Number value = (Number) value(row, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : realm.store.table(clazz)) {
            E row = (E) object;
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        if (distinctField != null) {
            Set<Object> seen = new HashSet<>();
            rows.removeIf(row -> !seen.add(value(row, distinctField)));
        }
        if (sortField != null) {
            rows.sort(Comparator.comparing(row -> sortKey(value(row, sortField)), Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return rows;
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        // The field name is checked only when a row is tested, so a wrong name on an empty table
        // passes, where Realm rejects it while the query is built.
        conditions.add(row -> values(row, fieldName.split("\\."), 0, new ArrayList<>()).stream().anyMatch(test));
        return this;
    }

    /**
     * Strings sort alphabetically whatever their case, as Realm sorts them.
     */
    @SuppressWarnings("unchecked")
    private static Comparable<Object> sortKey(Object value) {
        return (Comparable<Object>) (value instanceof String ? ((String) value).toLowerCase() : value);
    }

    private static Object value(Object row, String fieldName) {
        List<Object> values = values(row, fieldName.split("\\."), 0, new ArrayList<>());
        return values.isEmpty() ? null : values.get(0);
    }

    private static List<Object> values(Object object, String[] path, int index, List<Object> found) {
        if (index == path.length) {
            found.add(object);
        } else if (object instanceof RealmList) {
            for (Object element : (RealmList<?>) object) {
                values(element, path, index, found);
            }
        } else if (object != null) {
            values(read(object, path[index]), path, index + 1, found);
        }
        return found;
    }

    private static Object read(Object object, String fieldName) {
        for (Field field : Realm.fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }
}
