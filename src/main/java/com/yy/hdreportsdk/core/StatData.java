/*
 * Stores event fields as strings, with ints passed through String.valueOf. Putting an existing key
 * replaces its value but keeps its first position, and toString renders {key=value, ...}.
 */
package com.yy.hdreportsdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one reported event, kept in insertion order.
 */
public class StatData {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
