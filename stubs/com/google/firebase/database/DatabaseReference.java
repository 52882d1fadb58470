// Stand-in for Firebase Realtime Database's DatabaseReference: a path in FirebaseDatabase's
// in-memory tree. Writes copy the value into the tree at once; results are completed gms Tasks.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private static final String PUSH_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final long PUSH_COUNTER_LIMIT = 36L * 36 * 36 * 36 * 36;
    private static final SecureRandom PUSH_RANDOM = new SecureRandom();
    private static final Object PUSH_LOCK = new Object();
    private static long lastPushTime;
    private static long pushCounter;

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new IllegalArgumentException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                checkKey(segment);
                segments.add(segment);
            }
        }
        return new DatabaseReference(database, segments.toArray(new String[0]));
    }

    // A child with a new key. Keys are a fixed-width base-36 time in milliseconds, then a
    // counter for keys made in the same millisecond, then random characters, so they are unique
    // and sort by String.compareTo in the order they were made.
    public DatabaseReference push() {
        long time;
        long count;
        synchronized (PUSH_LOCK) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushCounter = 0;
            } else if (++pushCounter == PUSH_COUNTER_LIMIT) {
                lastPushTime++;
                pushCounter = 0;
            }
            time = lastPushTime;
            count = pushCounter;
        }
        StringBuilder key = new StringBuilder();
        appendBase36(key, time, 9);
        appendBase36(key, count, 5);
        for (int i = 0; i < 6; i++) {
            key.append(PUSH_CHARS.charAt(PUSH_RANDOM.nextInt(PUSH_CHARS.length())));
        }
        return child(key.toString());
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

    private static void appendBase36(StringBuilder out, long value, int width) {
        char[] digits = new char[width];
        for (int i = width - 1; i >= 0; i--) {
            digits[i] = PUSH_CHARS.charAt((int) (value % 36));
            value /= 36;
        }
        out.append(digits);
    }

    private static void checkKey(String key) {
        for (char c : key.toCharArray()) {
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new IllegalArgumentException("Invalid key: " + key
                        + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
    }

    // Copies a caller's value into the tree's form: null, String, Boolean, Long, Double, or an
    // unmodifiable map of non-null children. Empty maps and lists become null, as in the real
    // database; a list becomes a map keyed "0", "1", ...; a POJO becomes a map of its getters.
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new IllegalArgumentException("Invalid number: " + d);
            }
            if (d == Math.rint(d) && Math.abs(d) < 9.0e18) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            throw new IllegalArgumentException("Unsupported number type: " + value.getClass().getName());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Arrays are not supported, use Lists instead");
        }
        Map<String, Object> children = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Map keys must be Strings: " + entry.getKey());
                }
                String key = (String) entry.getKey();
                checkKey(key);
                putChild(children, key, entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) {
                putChild(children, Integer.toString(index++), element);
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = getterProperty(method);
                if (name != null && !children.containsKey(name)) {
                    try {
                        makeAccessible(method);
                        putChild(children, name, method.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Can't read " + method.getName()
                                + " of " + value.getClass().getName(), e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object node = toNode(value);
        if (node != null) {
            children.put(key, node);
        }
    }

    private static void makeAccessible(Method method) {
        try {
            method.setAccessible(true);
        } catch (RuntimeException e) {
            // A public method of a public class needs no help.
        }
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.isBridge() || method.isSynthetic()
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.startsWith("get") && name.length() > 3 && type != void.class) {
            return FirebaseDatabase.propertyName(name, 3);
        }
        if (name.startsWith("is") && name.length() > 2
                && (type == boolean.class || type == Boolean.class)) {
            return FirebaseDatabase.propertyName(name, 2);
        }
        return null;
    }
}
