// Stand-in for the Realm mobile database (io.realm.Realm): one store shared by every instance and thread, saved as JSON in the app's files folder.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rows are kept in insertion order. Each row's fields are saved by reflection, together with its
 * class name, on every commitTransaction.
 */
public class Realm {

    private static final List<RealmObject> ROWS = new ArrayList<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static File file;

    private Realm() {
    }

    /**
     * Points the store at default.realm.json in the app's files folder and loads the rows saved
     * there. A second call for the same folder keeps the rows in memory, which hold every commit.
     */
    public static synchronized void init(Context context) {
        File next = new File(context.getFilesDir(), "default.realm.json");
        if (next.equals(file)) {
            return;
        }
        file = next;
        ROWS.clear();
        if (file.exists()) {
            load();
        }
    }

    /**
     * Unlike Realm, which hands each thread a reference-counted instance that must be closed, this
     * returns a new object with no close, all of them sharing one store.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * One write transaction at a time: a second thread waits here until the first commits.
     */
    public void beginTransaction() {
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        try {
            save();
        } finally {
            WRITE_LOCK.unlock();
        }
    }

    /**
     * Every instance reads the one shared store, so there is never a newer version to move to.
     */
    public void refresh() {
    }

    /**
     * Stores a copy of the object and returns that stored copy.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        // Realm throws here unless a write transaction is open; this stub copies and stores
        // without checking for one.
        synchronized (Realm.class) {
            E row = (E) fromJson(toJson(object));
            ROWS.add(row);
            return row;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        // No transaction check here either, unlike Realm, which throws outside a write
        // transaction.
        synchronized (Realm.class) {
            for (Iterator<RealmObject> it = ROWS.iterator(); it.hasNext(); ) {
                if (it.next().getClass() == clazz) {
                    it.remove();
                }
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * The stored rows of one class, in insertion order, in a new list.
     */
    @SuppressWarnings("unchecked")
    static synchronized <E> List<E> rows(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : ROWS) {
            if (row.getClass() == clazz) {
                rows.add((E) row);
            }
        }
        return rows;
    }

    static Object get(Object row, String name) {
        try {
            for (Field field : fields(row.getClass())) {
                if (field.getName().equals(name)) {
                    return field.get(row);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No field " + name + " in " + row.getClass().getName());
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static JSONObject toJson(Object row) {
        try {
            JSONObject json = new JSONObject();
            json.put("class", row.getClass().getName());
            for (Field field : fields(row.getClass())) {
                // A null value leaves the key out, and the field stays null when read back.
                json.put(field.getName(), field.get(row));
            }
            return json;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject fromJson(JSONObject json) {
        try {
            Class<?> clazz = Class.forName(json.getString("class"));
            RealmObject row = (RealmObject) clazz.getConstructor().newInstance();
            for (Field field : fields(clazz)) {
                String name = field.getName();
                if (!json.has(name)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == long.class) {
                    field.setLong(row, json.getLong(name));
                } else if (type == int.class) {
                    field.setInt(row, json.getInt(name));
                } else if (type == boolean.class) {
                    field.setBoolean(row, json.getBoolean(name));
                } else {
                    // Only long, int, boolean and String fields read back. A field of another type
                    // Realm supports, such as double or Date, fails the set and ends in an
                    // IllegalStateException here.
                    field.set(row, json.getString(name));
                }
            }
            return row;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void save() {
        JSONArray rows = new JSONArray();
        for (RealmObject row : ROWS) {
            rows.put(toJson(row));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(rows.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load() {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            JSONArray rows = new JSONArray(new String(bytes, "UTF-8"));
            for (int i = 0; i < rows.length(); i++) {
                ROWS.add(fromJson(rows.getJSONObject(i)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
