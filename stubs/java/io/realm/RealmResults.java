// Stand-in for Realm's io.realm.RealmResults: a plain list of query results.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extends ArrayList, so add and remove work in this stub, unlike Realm, whose results throw
 * UnsupportedOperationException on add.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results");
        }
        return get(size() - 1);
    }

    /** Returns a new list sorted by the field, nulls first; DESCENDING reverses the order. */
    public RealmResults<E> sort(final String field, Sort sort) {
        RealmResults<E> sorted = new RealmResults<E>();
        sorted.addAll(this);
        Comparator<E> byField = new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) RealmQuery.read(a, field);
                Comparable y = (Comparable) RealmQuery.read(b, field);
                if (x == null || y == null) {
                    return x == y ? 0 : (x == null ? -1 : 1);
                }
                return x.compareTo(y);
            }
        };
        Collections.sort(sorted, sort == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField);
        return sorted;
    }
}
