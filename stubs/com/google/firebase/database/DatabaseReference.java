// Stand-in for Firebase Realtime Database's DatabaseReference: a path in FirebaseDatabase's
// in-memory tree. Writes copy the value into the tree at once; results are completed gms Tasks.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private static long lastPushTime;
    private static long pushCounter;

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(database, segments.toArray(new String[0]));
    }

    // A child with a new key: the time in milliseconds, then a counter for keys made in the same
    // millisecond, both fixed-width base 36, so keys are unique and sort by String.compareTo in
    // the order they were made.
    public DatabaseReference push() {
        long time;
        long count;
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushCounter = 0;
            } else {
                pushCounter++;
            }
            time = lastPushTime;
            count = pushCounter;
        }
        return child(base36(time, 9) + base36(count, 5));
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public Task<Void> setValue(Object value) {
        database.write(path, toNode(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(getKey(), database.read(path)));
    }

    public void keepSynced(boolean keepSynced) {
        // Everything is already held in memory.
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    private static String base36(long value, int width) {
        StringBuilder digits = new StringBuilder(Long.toString(value, 36));
        while (digits.length() < width) {
            digits.insert(0, '0');
        }
        return digits.toString();
    }

    // Copies a caller's value into the tree's form: null, String, Boolean, Long, Double, or an
    // unmodifiable map of the non-null values of a POJO's getters (null when it has none).
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> children = new TreeMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = getterProperty(method);
            if (name == null) {
                continue;
            }
            try {
                Object child = toNode(method.invoke(value));
                if (child != null) {
                    children.put(name, child);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalArgumentException("Can't read " + method.getName(), e);
            }
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.startsWith("get") && name.length() > 3 && type != void.class) {
            return FirebaseDatabase.propertyName(name, 3);
        }
        if (name.startsWith("is") && name.length() > 2 && type == boolean.class) {
            return FirebaseDatabase.propertyName(name, 2);
        }
        return null;
    }
}
