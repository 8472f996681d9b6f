// Stand-in for Realm's io.realm.Realm: a small object store kept as JSON in the app's files folder.
package io.realm;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import io.realm.annotations.PrimaryKey;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Objects;

public class Realm {

    /** Dates are stored as epoch millis so they round-trip exactly. */
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            out.value(value.getTime());
        }
        @Override
        public Date read(JsonReader in) throws IOException {
            return new Date(in.nextLong());
        }
    }.nullSafe()).create();

    /** The store file, set by init. */
    static File file;

    /** Class name -> array of rows. */
    private JsonObject store = load();

    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm.json");
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(context) first");
        }
        return new Realm();
    }

    /**
     * Rows are copied out of the store when where is called, so results are a snapshot. Realm's
     * results are live and update with later writes.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        RealmResults<E> rows = new RealmResults<E>();
        for (JsonElement element : rows(clazz.getName())) {
            rows.add(GSON.fromJson(element, clazz));
        }
        return new RealmQuery<E>(rows);
    }

    public void beginTransaction() {
        store = load();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Class<?> clazz = object.getClass();
        String keyField = primaryKeyField(clazz);
        JsonArray rows = rows(clazz.getName());
        JsonObject tree = GSON.toJsonTree(object).getAsJsonObject();
        JsonElement key = keyField == null ? null : tree.get(keyField);
        for (int i = 0; keyField != null && i < rows.size(); i++) {
            // JsonPrimitive compares numbers by value, so a key read back from the file matches;
            // a null key (absent from the JSON) matches a row whose key is null.
            if (Objects.equals(key, rows.get(i).getAsJsonObject().get(keyField))) {
                rows.set(i, tree);
                return object;
            }
        }
        rows.add(tree);
        return object;
    }

    public void commitTransaction() {
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), GSON.toJson(store).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    public void close() { // nothing to free
    }

    private JsonArray rows(String className) {
        if (!store.has(className)) store.add(className, new JsonArray());
        return store.getAsJsonArray(className);
    }

    private static JsonObject load() {
        if (file == null || !file.exists()) return new JsonObject();
        try {
            JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private static String primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return f.getName();
                }
            }
        }
        return null;
    }
}
