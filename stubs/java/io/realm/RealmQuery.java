// Stand-in for Realm's io.realm.RealmQuery: AND-ed equality filters over one class's rows.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> rows;
    private final List<String> fields = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, value);
    }

    private RealmQuery<E> add(String field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    /**
     * Returns a plain list filtered when called, not Realm's live results. A dotted field name
     * that follows a link is not resolved, only looked up as a field of the row itself.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> result = new RealmResults<E>();
        for (E row : rows) {
            boolean ok = true;
            for (int i = 0; i < fields.size() && ok; i++) {
                ok = same(read(row, fields.get(i)), values.get(i));
            }
            if (ok) result.add(row);
        }
        return result;
    }

    public E findFirst() {
        RealmResults<E> result = findAll();
        return result.isEmpty() ? null : result.get(0);
    }

    public Number max(String field) {
        Number max = null;
        for (E row : findAll()) {
            Number n = (Number) read(row, field);
            if (n != null && (max == null || compareNumbers(n, max) > 0)) {
                max = n;
            }
        }
        return max;
    }

    public long count() {
        return findAll().size();
    }

    /** Null matches only null; numbers compare by value; anything else by equals. */
    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b) == 0;
        }
        return a.equals(b);
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }

    /** Reads a (possibly private) field declared on the object's class or a superclass. */
    static Object read(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) { // try the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + target.getClass().getName());
    }
}
