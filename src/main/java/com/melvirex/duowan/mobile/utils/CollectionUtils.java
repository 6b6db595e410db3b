/*
 * Null-tolerant helpers. Each isEmpty overload treats null the same as an empty collection, map,
 * array or character sequence. toList and its alias copyOf always return a new ArrayList, which is
 * empty for null input.
 */
package com.melvirex.duowan.mobile.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * A new list with the elements of c (empty for null), safe to change and to iterate while c
     * changes.
     */
    public static <T> List<T> toList(Collection<? extends T> c) {
        return c == null ? new ArrayList<T>() : new ArrayList<T>(c);
    }

    /**
     * Gives the same result as toList, with a fresh list on every call.
     */
    public static <T> List<T> copyOf(Collection<? extends T> c) {
        return toList(c);
    }
}
