// Stand-in for Realm, whose registry build is native Android code that no JVM loads: a small
// object store that keeps RealmObjects per class (linked objects inside their owner) and writes
// them as JSON to the configuration's file in the app's files folder on each commit.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import io.realm.exceptions.RealmMigrationNeededException;
import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Unlike Realm, whose stored objects are live proxies on native storage, this stub keeps plain
 * objects per class in a Store shared by the default instances and rewrites the whole file as JSON
 * on every commit, with dates as epoch milliseconds.
 */
public class Realm implements Closeable {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date date) throws IOException { out.value(date.getTime()); }

        @Override
        public Date read(JsonReader in) throws IOException { return new Date(in.nextLong()); }
    }.nullSafe()).create();
    private static RealmConfiguration defaultConfiguration;
    private static Store defaultStore;
    private final Store store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) { this.store = store; }

    /** The next getDefaultInstance() reads the realm anew from its file. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        defaultStore = null;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call Realm.setDefaultConfiguration() first.");
        if (defaultStore == null) defaultStore = new Store(defaultConfiguration);
        return new Realm(defaultStore);
    }

    public void beginTransaction() { open().begin(); }

    public void commitTransaction() { open().commit(); }

    public void cancelTransaction() { open().cancel(); }

    /** Commits what the transaction did, or cancels it all if it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Stores a copy of the object and returns that copy; an object already stored is returned as is. */
    public <E extends RealmObject> E copyToRealm(E object) { return open().copy(object); }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyToRealm(object));
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) { return new RealmQuery<>(open(), type); }

    public void delete(Class<? extends RealmObject> type) { open().clear(type); }

    public void deleteAll() { open().clear(null); }

    /** Closing in a transaction cancels it. */
    @Override
    public void close() {
        if (!closed && store.writeLock.isHeldByCurrentThread()) cancelTransaction();
        closed = true;
    }

    /**
     * Only closing is checked; Realm also refuses use from a thread other than the one that opened
     * the instance, which this stub allows.
     */
    private Store open() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
        return store;
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist.");
    }

    /** The objects of one realm file, shared by its Realm instances; one thread writes at a time. */
    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        private final RealmConfiguration configuration;
        private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
        private String committed;

        Store(RealmConfiguration configuration) {
            this.configuration = configuration;
            if (!configuration.file.exists()) return;
            try {
                read(new String(Files.readAllBytes(configuration.file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (RealmMigrationNeededException e) {
                if (!configuration.deleteRealmIfMigrationNeeded) throw e;
                configuration.file.delete();
                objects.clear();
            }
        }

        void begin() {
            if (writeLock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction.");
            writeLock.lock();
            synchronized (this) {
                committed = json();
            }
        }

        synchronized void commit() {
            checkInTransaction();
            try {
                Files.write(configuration.file.toPath(), json().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                committed = null;
                writeLock.unlock();
            }
        }

        synchronized void cancel() {
            checkInTransaction();
            objects.clear();
            read(committed);
            committed = null;
            writeLock.unlock();
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E copy(E object) {
            checkInTransaction();
            if (object.store == this) return object;
            // The copy is a plain object, not a managed proxy: changes to its fields outside a
            // transaction are not refused, as Realm refuses them, and they reach the file at the
            // next commit.
            E copy = (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
            add(copy);
            return copy;
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> all(Class<E> type) {
            List<RealmObject> stored = objects.get(type);
            return stored == null ? new ArrayList<E>() : new ArrayList<>((List<E>) stored);
        }

        synchronized void remove(RealmObject object) {
            checkInTransaction();
            List<RealmObject> stored = objects.get(object.getClass());
            if (stored != null) stored.removeIf(o -> o == object);
            object.store = null;
        }

        /** Deletes the objects of one class, or of all classes for null. */
        synchronized void clear(Class<?> type) {
            checkInTransaction();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                if (type != null && type != entry.getKey()) continue;
                for (RealmObject object : entry.getValue()) object.store = null;
                entry.getValue().clear();
            }
        }

        private void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        /** Keeps the object, with an empty list in each RealmList field left null, as Realm does. */
        private void add(RealmObject object) {
            try {
                for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (field.getType() != RealmList.class || Modifier.isStatic(field.getModifiers())) continue;
                        field.setAccessible(true);
                        if (field.get(object) == null) field.set(object, new RealmList<>());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            object.store = this;
            objects.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
        }

        private String json() {
            JsonObject all = new JsonObject();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                JsonArray array = new JsonArray();
                for (RealmObject object : entry.getValue()) array.add(GSON.toJsonTree(object));
                all.add(entry.getKey().getName(), array);
            }
            JsonObject root = new JsonObject();
            root.addProperty("schemaVersion", configuration.schemaVersion);
            root.add("objects", all);
            return root.toString();
        }

        private void read(String json) {
            JsonObject root = GSON.fromJson(json, JsonObject.class);
            long version = root.get("schemaVersion").getAsLong();
            // Only the version number and class names are checked, so a changed class under the
            // same schema version loads here without the RealmMigrationNeededException Realm would
            // raise.
            if (version != configuration.schemaVersion) {
                throw new RealmMigrationNeededException(configuration.getPath(),
                        "Stored schema version " + version + " differs from " + configuration.schemaVersion + ".");
            }
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("objects").entrySet()) {
                Class<?> type;
                try {
                    type = Class.forName(entry.getKey());
                } catch (ClassNotFoundException e) {
                    throw new RealmMigrationNeededException(configuration.getPath(), "Class " + entry.getKey() + " is no longer in the schema.");
                }
                for (JsonElement element : entry.getValue().getAsJsonArray()) add((RealmObject) GSON.fromJson(element, type));
            }
        }
    }
}
