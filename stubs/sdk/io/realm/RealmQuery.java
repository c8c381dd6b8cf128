// Stand-in for Realm, whose registry build is native Android code that no JVM loads: a query over the stored objects of one class; equalTo conditions on the
// declared fields (of the class or its superclasses) are all to hold.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> type;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) { return condition(fieldName, value); }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return condition(fieldName, value); }

    public RealmQuery<E> equalTo(String fieldName, Integer value) { return condition(fieldName, value); }

    public RealmQuery<E> equalTo(String fieldName, Long value) { return condition(fieldName, value); }

    /**
     * A snapshot of the matches, unlike Realm, whose findAll results are live and update with the
     * data.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : store.all(type)) if (matches(object)) found.add(object);
        return new RealmResults<>(store, found);
    }

    public E findFirst() {
        for (E object : store.all(type)) if (matches(object)) return object;
        return null;
    }

    public long count() { return findAll().size(); }

    /**
     * Value type is not checked against the field, so a mismatch just never matches; Realm throws
     * IllegalArgumentException.
     */
    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(type, fieldName));
        values.add(value);
        return this;
    }

    private boolean matches(E object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object actual = fields.get(i).get(object), expected = values.get(i);
                boolean same = actual instanceof Number && expected instanceof Number
                        ? ((Number) actual).longValue() == ((Number) expected).longValue()
                        : actual == null ? expected == null : actual.equals(expected);
                if (!same) return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
