/*
 * Fields are kept as strings in insertion order. a(key, long) stores String.valueOf, so 15L
 * becomes "15", and a repeated key replaces its value in place.
 */
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content of one stats event: field name to value, in the order put.
 */
public class j {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        fields.put(key, value);
    }

    public void a(String key, long value) {
        fields.put(key, String.valueOf(value));
    }

    /**
     * A copy, so the event sent is not changed by later puts.
     */
    public j c() {
        j copy = new j();
        copy.fields.putAll(fields);
        return copy;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
