/*
 * Converts between Java int and long arrays and org.json JSONArray. The to-JSON methods treat a
 * null input as empty and always return an array, while the from-JSON methods return null for a
 * null input and otherwise an array exactly as long as the JSON one. Errors are caught and logged
 * under tag WW instead of being thrown, so a caller may receive a partly filled result.
 */
package com.yy.yyconference.cloud.json;

import android.util.Log;

public class JsonArrays {

    public static org.json.JSONArray fromIntArray(int[] data_array) {
        org.json.JSONArray ms = new org.json.JSONArray();
        int data_array_size = 0;
        if (data_array != null)
            data_array_size = data_array.length;
        try {
            for (int i = 0; i < data_array_size; ++i) {
                // Putting at index ms.length() appends, so the JSON array keeps the input order;
                // e.g. {4, 7} becomes [4,7].
                ms.put(ms.length(), data_array[i]);
            }
        } catch (Exception e) {
            Log.i("WW", "Convert from int array to json array failed: " + e);
        }
        return ms;
    }

    public static int[] toIntArray(org.json.JSONArray value) {
        int[] data_array = null;
        if (value != null) {
            // Sized before the loop, so even if conversion stops early the caller gets a
            // full-length array with zeros in the unfilled slots.
            data_array = new int[value.length()];
            try {
                int data_array_size = value.length();
                for (int i = 0; i < data_array_size; ++i) {
                    // optInt yields 0 for an element that is not a number and cannot be parsed as
                    // one, so [1, "x", 3] becomes {1, 0, 3} rather than failing.
                    data_array[i] = value.optInt(i);
                }
            } catch (Exception e) {
                Log.i("WW", "Convert from json array to int array failed: " + e);
            }
        }
        return data_array;
    }

    public static org.json.JSONArray fromLongArray(long[] data_array) {
        org.json.JSONArray ms = new org.json.JSONArray();
        int data_array_size = 0;
        if (data_array != null)
            data_array_size = data_array.length;
        try {
            for (int i = 0; i < data_array_size; ++i) {
                // Each long is stored as a long value, so values beyond int range keep their full
                // precision.
                ms.put(ms.length(), data_array[i]);
            }
        } catch (Exception e) {
            Log.i("WW", "Convert from long array to json array failed: " + e);
        }
        return ms;
    }

    public static long[] toLongArray(org.json.JSONArray value) {
        long[] data_array = null;
        if (value != null) {
            data_array = new long[value.length()];
            try {
                int data_array_size = value.length();
                for (int i = 0; i < data_array_size; ++i) {
                    // As in toIntArray, an unparseable element becomes 0L.
                    data_array[i] = value.optLong(i);
                }
            } catch (Exception e) {
                Log.i("WW", "Convert from json array to long array failed: " + e);
            }
        }
        return data_array;
    }

}
