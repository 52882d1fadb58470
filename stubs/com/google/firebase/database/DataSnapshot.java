// Stand-in for Firebase Realtime Database's DataSnapshot: the value at one location of the
// in-memory tree, as it was when the snapshot was taken.
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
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

    // The value as valueType: String, a boxed or primitive number or boolean, Object or Map
    // (plain copies), or a class with a no-argument constructor whose public setters take the
    // children by property name. Null when nothing is here.
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    private static Object convert(Object node, Class<?> type) {
        if (node == null) {
            return null;
        }
        if (type == Object.class) {
            return toPlain(node);
        }
        if (type == String.class) {
            if (node instanceof Map) {
                throw cannotConvert(node, type);
            }
            return node.toString();
        }
        if (type == Boolean.class || type == boolean.class) {
            if (!(node instanceof Boolean)) {
                throw cannotConvert(node, type);
            }
            return node;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (!(node instanceof Number)) {
                throw cannotConvert(node, type);
            }
            Number number = (Number) node;
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            }
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
            if (type == Float.class || type == float.class) {
                return number.floatValue();
            }
            if (type == Short.class || type == short.class) {
                return number.shortValue();
            }
            if (type == Byte.class || type == byte.class) {
                return number.byteValue();
            }
            if (type == Number.class) {
                return number;
            }
            throw cannotConvert(node, type);
        }
        if (!(node instanceof Map)) {
            throw cannotConvert(node, type);
        }
        if (type.isAssignableFrom(HashMap.class)) {
            return toPlain(node);
        }
        return toBean((Map<?, ?>) node, type);
    }

    private static Object toBean(Map<?, ?> node, Class<?> type) {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            throw cannotConvert(node, type);
        }
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            makeAccessible(constructor);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Class " + type.getName()
                    + " does not define a usable no-argument constructor", e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3
                    && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())
                    && !method.isBridge() && !method.isSynthetic()) {
                String property = FirebaseDatabase.propertyName(name, 3);
                if (!setters.containsKey(property)) {
                    setters.put(property, method);
                }
            }
        }
        for (Map.Entry<?, ?> entry : node.entrySet()) {
            Method setter = setters.get(entry.getKey());
            if (setter == null) {
                // The real database ignores such a child too, with a warning in the log.
                continue;
            }
            Object argument = convert(entry.getValue(), setter.getParameterTypes()[0]);
            try {
                makeAccessible(setter);
                setter.invoke(bean, argument);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalStateException("Can't set property " + entry.getKey()
                        + " of " + type.getName(), e);
            }
        }
        return bean;
    }

    private static void makeAccessible(AccessibleObject member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException e) {
            // A public member of a public class needs no help.
        }
    }

    // A fresh, changeable copy for callers that ask for raw values.
    private static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return copy;
    }

    private static RuntimeException cannotConvert(Object node, Class<?> type) {
        return new IllegalStateException("Can't convert object of type "
                + node.getClass().getName() + " to type " + type.getName());
    }
}
