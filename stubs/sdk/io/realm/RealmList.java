// Stand-in for Realm, whose registry build is native Android code that no JVM loads: the list a RealmObject holds its linked objects in. They are kept by value inside their
// owner.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
