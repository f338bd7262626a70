// Stand-in for Firebase Realtime Database (not served by any registry): only what the project calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A path in the tree. Values are stored as the server would hold them: maps, lists, strings,
 * booleans and numbers (Long when whole, else Double), an object becoming the map of its public
 * fields, each under its @PropertyName if it has one. Listeners get the value at their path on
 * the main thread, once when added and again after each change at, above or below it.
 */
public class DatabaseReference {
    private static final List<DatabaseReference> watched = new ArrayList<>();
    private static final List<ValueEventListener> listeners = new ArrayList<>();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        // No key is checked: Firebase throws on paths holding ., #, $, [ or ], while this stub
        // takes any.
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /**
     * The task completes at once, whereas Firebase's completes only after the server confirms the
     * write.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map))
                node.put(keys[i], new HashMap<String, Object>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        Object stored = toTree(value);
        if (stored == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], stored);
        for (int i = 0; i < watched.size(); i++) {
            DatabaseReference ref = watched.get(i);
            // Every listener at a related path is called again even when the stored value is
            // unchanged, whereas Firebase fires only on a real change.
            if (ref.database == database && ((ref.path + "/").startsWith(path + "/") || (path + "/").startsWith(ref.path + "/")))
                ref.post(listeners.get(i));
        }
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        watched.add(this);
        listeners.add(listener);
        post(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        int i = listeners.indexOf(listener);
        if (i >= 0) {
            listeners.remove(i);
            watched.remove(i);
        }
    }

    private void post(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener))
                    listener.onDataChange(new DataSnapshot(get()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Object get() {
        Object node = database.root;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    private static Object toTree(Object value) {
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) (long) number : (Object) number;
        }
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(toTree(item));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        // Only public fields are read, whereas Firebase's mapper also reads public getters.
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                PropertyName name = field.getAnnotation(PropertyName.class);
                put(map, name != null ? name.value() : field.getName(), field.get(value));
            } catch (IllegalAccessException e) {
                // a field that cannot be read is left out
            }
        }
        return map;
    }

    /** Like the server, a child holding null is not kept. */
    private static void put(Map<String, Object> map, String key, Object value) {
        Object stored = toTree(value);
        if (stored != null) map.put(key, stored);
    }
}
