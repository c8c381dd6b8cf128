// Stand-in for Realm, whose registry build is native Android code that no JVM loads: the base of stored objects.
package io.realm;

public abstract class RealmObject {
    /** The store holding this object, or null while it is not in a realm. */
    transient Realm.Store store;

    public static <E extends RealmObject> void deleteFromRealm(E object) { object.deleteFromRealm(); }

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("This object is not in a Realm.");
        store.remove(this);
    }
}
