package com.cyvenor.gamesdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Turns a plain Java object into JSON by reflection: public getters (getX / isX) first, then the
 * remaining instance fields of the class and its superclasses. Nested beans, collections, arrays
 * and maps are converted too; null members are left out. toList reads an array of objects back.
 */
public final class JsonParser {

    private static final int MAX_DEPTH = 8;

    private JsonParser() {
    }

    /** Each object of the array read by the reader; a null array gives an empty list. */
    public static <T> List<T> toList(JSONArray array, Function<JSONObject, T> reader) {
        List<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(reader.apply(item));
            }
        }
        return list;
    }

    /** The object's JSON text; "{}" for null. */
    public static String toJsonString(Object object) {
        if (object == null) {
            return "{}";
        }
        Object json = toJsonValue(object, 0);
        return json == null ? "{}" : json.toString();
    }

    private static Object toJsonValue(Object value, int depth) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (depth >= MAX_DEPTH) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                Object v = toJsonValue(item, depth + 1);
                array.put(v == null ? JSONObject.NULL : v);
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                Object v = toJsonValue(Array.get(value, i), depth + 1);
                array.put(v == null ? JSONObject.NULL : v);
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object v = toJsonValue(entry.getValue(), depth + 1);
                if (entry.getKey() != null && v != null) {
                    put(object, String.valueOf(entry.getKey()), v);
                }
            }
            return object;
        }
        return beanToJson(value, depth);
    }

    private static JSONObject beanToJson(Object bean, int depth) {
        JSONObject object = new JSONObject();
        for (Method method : bean.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = propertyName(method);
            if (name == null || object.has(name)) {
                continue;
            }
            try {
                Object v = toJsonValue(method.invoke(bean), depth + 1);
                if (v != null) {
                    put(object, name, v);
                }
            } catch (Exception ignored) {
                // a getter that throws is left out
            }
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || object.has(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object v = toJsonValue(field.get(bean), depth + 1);
                    if (v != null) {
                        put(object, field.getName(), v);
                    }
                } catch (Exception ignored) {
                    // an unreadable field is left out
                }
            }
        }
        return object;
    }

    private static String propertyName(Method method) {
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        if (method.getReturnType() == void.class || "Class".equals(rest)) {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception ignored) {
            // e.g. NaN numbers are left out
        }
    }
}
