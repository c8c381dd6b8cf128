// Stand-in for Realm, whose registry build is native Android code that no JVM loads: the objects a query found, at the time it ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm.Store store;
    private final List<E> objects;

    RealmResults(Realm.Store store, List<E> objects) {
        this.store = store;
        this.objects = objects;
    }

    @Override
    public E get(int index) { return objects.get(index); }

    @Override
    public int size() { return objects.size(); }

    public boolean deleteFirstFromRealm() {
        if (objects.isEmpty()) return false;
        store.remove(objects.get(0));
        objects.remove(0);
        return true;
    }

    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) return false;
        for (E object : objects) store.remove(object);
        objects.clear();
        return true;
    }
}
