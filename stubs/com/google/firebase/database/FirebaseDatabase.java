// Stand-in for Firebase Realtime Database's FirebaseDatabase: one tree of values per process,
// kept in memory. Value listeners are told of changes on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // The tree: null, String, Boolean, Long, Double, or an unmodifiable Map of non-null children
    // (keys in String order) that is never empty. Nodes are never changed once built; a write
    // builds new maps along its path, so snapshots can share them.
    private Object root;
    private final List<Registration> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public void setPersistenceEnabled(boolean enabled) {
        // The tree lives in memory only; there is nothing to persist.
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(String[] path) {
        return valueAt(root, path);
    }

    synchronized void write(String[] path, Object value) {
        Object oldRoot = root;
        root = put(oldRoot, path, 0, value);
        for (Registration registration : listeners) {
            Object before = valueAt(oldRoot, registration.path);
            Object after = valueAt(root, registration.path);
            if (!Objects.equals(before, after)) {
                deliver(registration.listener, registration.path, after);
            }
        }
    }

    synchronized void listen(String[] path, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.add(new Registration(path, listener));
        }
        deliver(listener, path, valueAt(root, path));
    }

    synchronized void unlisten(String[] path, ValueEventListener listener) {
        listeners.removeIf(registration -> registration.listener == listener
                && Arrays.equals(registration.path, path));
    }

    private static void deliver(final ValueEventListener listener, String[] path, Object value) {
        final DataSnapshot snapshot =
                new DataSnapshot(path.length == 0 ? null : path[path.length - 1], value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static Object valueAt(Object node, String[] path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Object put(Object node, String[] path, int index, Object value) {
        if (index == path.length) {
            return value;
        }
        if (!(node instanceof Map) && value == null) {
            // Nothing lies below a leaf or an empty spot, so there is nothing to remove.
            return node;
        }
        Map<String, Object> children = new TreeMap<>();
        if (node instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> old = (Map<String, Object>) node;
            children.putAll(old);
        }
        Object child = put(children.get(path[index]), path, index + 1, value);
        if (child == null) {
            children.remove(path[index]);
        } else {
            children.put(path[index], child);
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    // Property name of a getter or setter, as the real database names it: the rest of the
    // method name after its prefix, with its leading capitals in lower case
    // (getCreated_at -> created_at, isActive -> active, getURL -> url).
    static String propertyName(String methodName, int prefixLength) {
        char[] chars = methodName.substring(prefixLength).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static final class Registration {
        final String[] path;
        final ValueEventListener listener;

        Registration(String[] path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
