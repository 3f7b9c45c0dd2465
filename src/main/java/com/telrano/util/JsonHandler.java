package com.telrano.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills beans from JSON by field name, fields of superclasses included. Nested objects become
 * beans of the field's type and arrays become lists of the field's element type. A key that is
 * missing, null or of a value that does not convert leaves the field as it was. Input that is
 * null or not JSON of the expected kind (for example "" or "null") gives null.
 */
public class JsonHandler {

    public static <T> T ObjectExecutor(String json, Class<T> clazz) {
        try {
            return toBean(new JSONObject(json), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> arrayExecutor(String json, Class<T> clazz) {
        try {
            return arrayExecutor(new JSONArray(json), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An element that is null or does not convert gives a null entry, so positions are kept.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> arrayExecutor(JSONArray json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < json.length(); i++) {
            Object item = null;
            try {
                item = convert(json.opt(i), clazz, clazz);
            } catch (Exception e) {
                // left null
            }
            list.add((T) item);
        }
        return list;
    }

    private static <T> T toBean(JSONObject json, Class<T> clazz) throws Exception {
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        T bean = constructor.newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !json.has(field.getName())) {
                    continue;
                }
                try {
                    Object value = convert(json.get(field.getName()), field.getType(), field.getGenericType());
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                } catch (Exception e) {
                    // the field keeps its value
                }
            }
        }
        return bean;
    }

    /**
     * Converts one JSON value to type; null for a JSON null. Throws when the value does not
     * convert.
     */
    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(value.toString());
        }
        if (type == BigDecimal.class || Number.class.isAssignableFrom(type) || type.isPrimitive()) {
            BigDecimal number = new BigDecimal(value.toString());
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            } else if (type == Long.class || type == long.class) {
                return number.longValue();
            } else if (type == Short.class || type == short.class) {
                return number.shortValue();
            } else if (type == Double.class || type == double.class) {
                return number.doubleValue();
            } else if (type == Float.class || type == float.class) {
                return number.floatValue();
            }
            return number;
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            Type elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            return arrayExecutor(array, (Class<?>) elementType);
        }
        JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
        return toBean(object, type);
    }
}
