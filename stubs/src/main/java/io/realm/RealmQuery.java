// Stand-in for Realm's RealmQuery (io.realm): equality filters on named fields, sorted results.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return where(field, value);
    }

    public RealmQuery<E> equalTo(String field, long value) {
        return where(field, value);
    }

    public RealmQuery<E> equalTo(String field, boolean value) {
        return where(field, value);
    }

    /**
     * Unlike Realm, which rejects an unknown field name when equalTo is called, a wrong name here
     * fails only when find reaches a row, and not at all when the class has no rows.
     */
    private RealmQuery<E> where(String field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    /**
     * The first matching row in insertion order: the stored object itself, so its setters change
     * the stored row. Null when nothing matches.
     */
    public E findFirst() {
        List<E> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Matching rows ordered by the field's value; rows with equal values keep their insertion
     * order.
     */
    public RealmResults<E> findAllSorted(final String field, final Sort sort) {
        List<E> rows = find();
        Collections.sort(rows, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                int c = ((Comparable<Object>) Realm.get(a, field)).compareTo(Realm.get(b, field));
                return sort == Sort.DESCENDING ? -c : c;
            }
        });
        return new RealmResults<>(rows);
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = same(Realm.get(row, fields.get(i)), values.get(i));
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Numbers compare by value, so an int argument matches a long field.
     */
    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return value.equals(stored);
    }
}
