// Stand-in for Realm, whose registry build is native Android code that no JVM loads: the stored data's schema version differs from the configuration's.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    private final String path;

    public RealmMigrationNeededException(String path, String message) {
        super(message);
        this.path = path;
    }

    public String getPath() { return path; }
}
