// Stand-in for Firebase Realtime Database's DataSnapshot: the value at one location of the
// in-memory tree, as it was when the snapshot was taken.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    // A node of the tree: null, String, Boolean, Long, Double or an unmodifiable map that is
    // never changed.
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    // The value as valueType: a String, a number or boolean, or a class with a no-argument
    // constructor whose public setters take the children by property name. Null when nothing
    // is here.
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    private static Object convert(Object node, Class<?> type) {
        if (node == null) {
            return null;
        }
        if (type == String.class && !(node instanceof Map)) {
            return node.toString();
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        if (node instanceof Boolean && (type == boolean.class || type == Boolean.class)) {
            return node;
        }
        if (!(node instanceof Map)) {
            throw cannotConvert(node, type);
        }
        try {
            Object bean = type.getConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers())) {
                    // Children without a setter are left out, as the real database does.
                    Object child = ((Map<?, ?>) node).get(FirebaseDatabase.propertyName(name, 3));
                    if (child != null) {
                        method.invoke(bean, convert(child, method.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't convert to " + type.getName(), e);
        }
    }

    private static RuntimeException cannotConvert(Object node, Class<?> type) {
        return new IllegalStateException("Can't convert object of type "
                + node.getClass().getName() + " to type " + type.getName());
    }
}
