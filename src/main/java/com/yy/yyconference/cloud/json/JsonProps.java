/*
 * Key/value property records and their array containers, each pair serialised as a JSON object
 * {"propKey": k, "propVal": v} and each container as a JSON array of such objects. Every pair
 * class builds its object in toJson and fills its fields in fromJson, differing only in the Java
 * types of key and value; the matching Props class keeps a plain array of pairs, grows it by one
 * slot per addItem, writes each non-null item in order and rebuilds the array from a JSONArray by
 * constructing one pair per element. JSON errors are caught inside these methods, and mostly
 * logged under tag WW, so bad input yields default or partial data instead of an exception.
 */
package com.yy.yyconference.cloud.json;

import android.util.Log;

public class JsonProps {

    /**
     * One int key with an int value; the JSON shape it reads and writes is the one every pair
     * class here uses.
     */
    public static class Int2IntProp {
        public int key;
        public int value;

        public Int2IntProp(int key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * When obj is null or lacks either key, fromJson assigns nothing and both fields stay at
         * 0.
         */
        public Int2IntProp(org.json.JSONObject obj) {
            fromJson(obj);
        }

        /**
         * put declares JSONException, so it is caught here and the object built so far is
         * returned.
         */
        public org.json.JSONObject toJson() {
            org.json.JSONObject ms = new org.json.JSONObject();
            try {
                ms.put("propKey", key);
                ms.put("propVal", value);
            } catch (Exception e) {
                Log.i("WW", "Package int2int prop failed:" + e);
            }
            return ms;
        }

        /**
         * Both keys must be present before either is read, so {"propKey":3} alone leaves key and
         * value unchanged; when both exist, optInt turns a non-numeric propVal into 0.
         */
        public void fromJson(org.json.JSONObject obj_value) {
            try {
                if (obj_value == null)
                    return;
                if (obj_value.has("propKey") && obj_value.has("propVal")) {
                    key = obj_value.optInt("propKey");
                    value = obj_value.optInt("propVal");
                }
            } catch (Exception e) {
                Log.i("WW", "Unmarshal int2int: error:" + e);
            }
        }

    }

    /**
     * Array-backed list of Int2IntProp; items is null after the default constructor or a null
     * fromJson, so code reading items directly must handle null as well as empty.
     */
    public static class Int2IntProps {
        public Int2IntProp[] items = null;

        public Int2IntProps() {
            items = null;
        }

        public Int2IntProps(org.json.JSONArray obj_value_array) {
            fromJson(obj_value_array);
        }

        /**
         * Stores the caller's array itself, so later changes to that array show through items, and
         * null slots placed in it are skipped by toJson.
         */
        public void setItems(Int2IntProp[] value) {
            items = value;
        }

        /**
         * Copies into a new array one slot longer and puts prop last, so each add costs time
         * proportional to the size; e.g. two items become a three-slot array with prop at index 2.
         * A null prop is ignored.
         */
        public void addItem(Int2IntProp prop) {
            if (prop == null) {
                return;
            }
            int items_size = 0;
            if (items != null) {
                items_size = items.length;
            }
            Int2IntProp[] old_items = items;
            items = new Int2IntProp[items_size + 1];

            for (int i = 0; i < items_size; ++i) {
                items[i] = old_items[i];
            }
            items[items_size] = prop;
        }

        /**
         * Null slots are skipped, so the JSON array can be shorter than items; a null items yields
         * an empty array [].
         */
        public org.json.JSONArray toJson() {
            org.json.JSONArray ms = new org.json.JSONArray();
            try {
                int items_size = 0;
                if (items != null) {
                    items_size = items.length;
                }
                for (int i = 0; i < items_size; ++i) {
                    Int2IntProp prop = items[i];
                    if (prop != null) {
                        ms.put(ms.length(), prop.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("WW", "Int2IntProps_t::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * Replaces items entirely. The cast expects every element to be a JSONObject; any other
         * element throws, the catch logs it, and slots from that index on stay null.
         */
        public void fromJson(org.json.JSONArray obj_value_array) {
            if (obj_value_array == null) {
                items = null;
            } else {
                try {
                    int data_array_size = obj_value_array.length();
                    items = new Int2IntProp[data_array_size];
                    for (int i = 0; i < data_array_size; ++i) {
                        org.json.JSONObject obj_info = (org.json.JSONObject) obj_value_array.opt(i);
                        items[i] = new Int2IntProp(obj_info);
                    }
                } catch (Exception e) {
                    Log.i("WW", "Unmarshal Int2IntProps_t: error:" + e);
                }
            }
        }

        /**
         * Linear scan returning the first match, so with duplicate keys only the earliest item is
         * found; returns null when items is null or no key matches. Each slot is dereferenced, so
         * items must contain no null entries here.
         */
        public Int2IntProp findByKey(int value) {
            if (items != null) {
                for (Int2IntProp prop : items) {
                    if (prop.key == value) {
                        return prop;
                    }
                }
            }
            return null;
        }

    }

    /**
     * Int key with a long value; propVal is read with optLong, so values beyond int range
     * round-trip intact.
     */
    public static class Int2LongProp {
        public int key;
        public long value;

        public Int2LongProp(int key, long value) {
            this.key = key;
            this.value = value;
        }

        public Int2LongProp(org.json.JSONObject obj) {
            fromJson(obj);
        }

        /**
         * Same object shape as Int2IntProp, with the value written as a long.
         */
        public org.json.JSONObject toJson() {
            org.json.JSONObject ms = new org.json.JSONObject();
            try {
                ms.put("propKey", key);
                ms.put("propVal", value);
            } catch (Exception e) {
                Log.i("WW", "Package int2int prop failed:" + e);
            }
            return ms;
        }

        /**
         * Requires both keys, as in Int2IntProp; a non-numeric propVal becomes 0L.
         */
        public void fromJson(org.json.JSONObject obj_value) {
            try {
                if (obj_value == null)
                    return;
                if (obj_value.has("propKey") && obj_value.has("propVal")) {
                    key = obj_value.optInt("propKey");
                    value = obj_value.optLong("propVal");
                }
            } catch (Exception e) {
                Log.i("WW", "Unmarshal int2long: error:" + e);
            }
        }

    }

    /**
     * Container for Int2LongProp with the same growth, serialisation and lookup rules as
     * Int2IntProps.
     */
    public static class Int2LongProps {
        public Int2LongProp[] items = null;

        public Int2LongProps() {
            items = null;
        }

        public Int2LongProps(org.json.JSONArray obj_value_array) {
            fromJson(obj_value_array);
        }

        public void setItems(Int2LongProp[] value) {
            items = value;
        }

        /**
         * Grows by exactly one slot per call, copying the existing references in order.
         */
        public void addItem(Int2LongProp prop) {
            if (prop == null) {
                return;
            }
            int items_size = 0;
            if (items != null) {
                items_size = items.length;
            }
            Int2LongProp[] old_items = items;
            items = new Int2LongProp[items_size + 1];

            for (int i = 0; i < items_size; ++i) {
                items[i] = old_items[i];
            }
            items[items_size] = prop;
        }

        public org.json.JSONArray toJson() {
            org.json.JSONArray ms = new org.json.JSONArray();
            try {
                int items_size = 0;
                if (items != null) {
                    items_size = items.length;
                }
                for (int i = 0; i < items_size; ++i) {
                    Int2LongProp prop = items[i];
                    if (prop != null) {
                        ms.put(ms.length(), prop.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("WW", "Int2IntProps_t::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * A null array resets items to null; otherwise one Int2LongProp is built per element, and
         * a non-object element ends the loop with later slots left null.
         */
        public void fromJson(org.json.JSONArray obj_value_array) {
            if (obj_value_array == null) {
                items = null;
            } else {
                try {
                    int data_array_size = obj_value_array.length();
                    items = new Int2LongProp[data_array_size];
                    for (int i = 0; i < data_array_size; ++i) {
                        org.json.JSONObject obj_info = (org.json.JSONObject) obj_value_array.opt(i);
                        items[i] = new Int2LongProp(obj_info);
                    }
                } catch (Exception e) {
                    Log.i("WW", "Unmarshal Int2LongProps_t: error:" + e);
                }
            }
        }

        /**
         * Matches on the int key only and returns the first hit, or null when none matches or
         * items is null.
         */
        public Int2LongProp findByKey(int value) {
            if (items != null) {
                for (Int2LongProp prop : items) {
                    if (prop.key == value) {
                        return prop;
                    }
                }
            }
            return null;
        }

    }

    /**
     * Int key with a String value that may be null.
     */
    public static class Int2StrProp {
        public int key;
        public String value = null;

        public Int2StrProp(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public Int2StrProp(org.json.JSONObject obj_value) {
            fromJson(obj_value);
        }

        /**
         * Putting a null value removes the mapping, so a pair with a null value serialises with
         * propKey only and fromJson on that object then leaves its fields unchanged.
         */
        public org.json.JSONObject toJson() {
            org.json.JSONObject ms = new org.json.JSONObject();
            try {
                ms.put("propKey", key);
                ms.put("propVal", value);
            } catch (Exception e) {
                Log.i("WW", "Package int2str prop failed:" + e);
            }
            return ms;
        }

        public void fromJson(org.json.JSONObject obj_value) {
            try {
                if (obj_value == null)
                    return;
                // optString turns a non-string propVal into its text, so {"propKey":1,"propVal":5}
                // gives value "5".
                if (obj_value.has("propKey") && obj_value.has("propVal")) {
                    key = obj_value.optInt("propKey");
                    value = obj_value.optString("propVal");
                }
            } catch (Exception e) {
                Log.i("WW", "Unmarshal int2str: error:" + e);
            }
        }

    }

    /**
     * Container for Int2StrProp with the same rules as Int2IntProps.
     */
    public static class Int2StrProps {
        public Int2StrProp[] items = null;

        public Int2StrProps() {
            items = null;
        }

        public Int2StrProps(org.json.JSONArray obj_value_array) {
            fromJson(obj_value_array);
        }

        public void setItems(Int2StrProp[] value) {
            items = value;
        }

        /**
         * Null props are dropped; others go to the end, so insertion order is kept in toJson
         * output.
         */
        public void addItem(Int2StrProp prop) {
            if (prop == null) {
                return;
            }
            int items_size = 0;
            if (items != null) {
                items_size = items.length;
            }
            Int2StrProp[] old_items = items;
            items = new Int2StrProp[items_size + 1];

            for (int i = 0; i < items_size; ++i) {
                items[i] = old_items[i];
            }
            items[items_size] = prop;
        }

        public org.json.JSONArray toJson() {
            org.json.JSONArray ms = new org.json.JSONArray();
            try {
                int items_size = 0;
                if (items != null) {
                    items_size = items.length;
                }
                for (int i = 0; i < items_size; ++i) {
                    Int2StrProp prop = items[i];
                    if (prop != null) {
                        ms.put(ms.length(), prop.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("WW", "Int2StrProps_t::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * Rebuilds items from scratch, discarding anything previously added.
         */
        public void fromJson(org.json.JSONArray obj_value_array) {
            if (obj_value_array == null) {
                items = null;
            } else {
                try {
                    int data_array_size = obj_value_array.length();
                    items = new Int2StrProp[data_array_size];
                    for (int i = 0; i < data_array_size; ++i) {
                        org.json.JSONObject obj_info = (org.json.JSONObject) obj_value_array.opt(i);
                        items[i] = new Int2StrProp(obj_info);
                    }
                } catch (Exception e) {
                    Log.i("WW", "Unmarshal Int2StrProps_t: error:" + e);
                }
            }
        }

        /**
         * Compares keys with ==, which is correct here because the keys are primitive ints.
         */
        public Int2StrProp findByKey(int value) {
            if (items != null) {
                for (Int2StrProp prop : items) {
                    if (prop.key == value) {
                        return prop;
                    }
                }
            }
            return null;
        }

    }

    /**
     * String key with a String value; both start null.
     */
    public static class Str2StrProp {
        public String key = null;
        public String value = null;

        public Str2StrProp(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public Str2StrProp(org.json.JSONObject obj_value) {
            fromJson(obj_value);
        }

        /**
         * A null key makes put throw, which is caught, so the result is an empty object; a null
         * value drops propVal as described for Int2StrProp.
         */
        public org.json.JSONObject toJson() {
            org.json.JSONObject ms = new org.json.JSONObject();
            try {
                ms.put("propKey", key);
                ms.put("propVal", value);
            } catch (Exception e) {
                Log.i("WW", "Package Str2StrProp prop failed:" + e);
            }
            return ms;
        }

        public void fromJson(org.json.JSONObject obj_value) {
            try {
                if (obj_value == null)
                    return;
                // Both fields are read with optString, so numeric keys or values arrive as their
                // text form.
                if (obj_value.has("propKey") && obj_value.has("propVal")) {
                    key = obj_value.optString("propKey");
                    value = obj_value.optString("propVal");
                }
            } catch (Exception e) {
                Log.i("WW", "Unmarshal Str2StrProp: error:" + e);
            }
        }

    }

    /**
     * Container for Str2StrProp with the same growth and serialisation rules as Int2IntProps.
     */
    public static class Str2StrProps {
        public Str2StrProp[] items = null;

        public Str2StrProps() {
            items = null;
        }

        public Str2StrProps(org.json.JSONArray obj_value_array) {
            fromJson(obj_value_array);
        }

        public void setItems(Str2StrProp[] value) {
            items = value;
        }

        public void addItem(Str2StrProp prop) {
            if (prop == null) {
                return;
            }
            int items_size = 0;
            if (items != null) {
                items_size = items.length;
            }
            Str2StrProp[] old_items = items;
            items = new Str2StrProp[items_size + 1];

            for (int i = 0; i < items_size; ++i) {
                items[i] = old_items[i];
            }
            items[items_size] = prop;
        }

        public org.json.JSONArray toJson() {
            org.json.JSONArray ms = new org.json.JSONArray();
            try {
                int items_size = 0;
                if (items != null) {
                    items_size = items.length;
                }
                for (int i = 0; i < items_size; ++i) {
                    Str2StrProp prop = items[i];
                    if (prop != null) {
                        ms.put(ms.length(), prop.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("WW", "Str2StrProps_t::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * One Str2StrProp per element; an element that lacks either key yields a pair whose fields
         * stay null.
         */
        public void fromJson(org.json.JSONArray obj_value_array) {
            if (obj_value_array == null) {
                items = null;
            } else {
                try {
                    int data_array_size = obj_value_array.length();
                    items = new Str2StrProp[data_array_size];
                    for (int i = 0; i < data_array_size; ++i) {
                        org.json.JSONObject obj_info = (org.json.JSONObject) obj_value_array.opt(i);
                        items[i] = new Str2StrProp(obj_info);
                    }
                } catch (Exception e) {
                    Log.i("WW", "Unmarshal Str2StrProp: error:" + e);
                }
            }
        }

        /**
         * Uses prop.key.equals, so an item whose key is null, such as one parsed from an
         * incomplete object, throws NullPointerException instead of being skipped; a null argument
         * just matches nothing.
         */
        public Str2StrProp findByKey(String value) {
            if (items != null) {
                for (Str2StrProp prop : items) {
                    if (prop.key.equals(value)) {
                        return prop;
                    }
                }
            }
            return null;
        }

    }

    /**
     * String key with a value held in a signed Java int.
     */
    public static class Str2U32Prop {
        public String key = null;
        public int value;

        public Str2U32Prop(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public Str2U32Prop(org.json.JSONObject obj_value) {
            fromJson(obj_value);
        }

        /**
         * The catch here has no log line, so a failed put returns a partial object with no trace.
         */
        public org.json.JSONObject toJson() {
            org.json.JSONObject ms = new org.json.JSONObject();
            try {
                ms.put("propKey", key);
                ms.put("propVal", value);
            } catch (Exception e) {
            }
            return ms;
        }

        public void fromJson(org.json.JSONObject obj_value) {
            try {
                if (obj_value == null)
                    return;
                // Requires both keys; propVal goes through optInt, so a non-numeric value becomes
                // 0.
                if (obj_value.has("propKey") && obj_value.has("propVal")) {
                    key = obj_value.optString("propKey");
                    value = obj_value.optInt("propVal");
                }
            } catch (Exception e) {
                Log.i("WW", "Unmarshal Str2U32Prop: error:" + e);
            }
        }

    }

    /**
     * Container for Str2U32Prop with the same rules as Int2IntProps.
     */
    public static class Str2U32Props {
        public Str2U32Prop[] items = null;

        public Str2U32Props() {
            items = null;
        }

        public Str2U32Props(org.json.JSONArray obj_value_array) {
            fromJson(obj_value_array);
        }

        public void setItems(Str2U32Prop[] value) {
            items = value;
        }

        /**
         * Appends after copying the old references, leaving the previous array untouched for
         * anyone still holding it.
         */
        public void addItem(Str2U32Prop prop) {
            if (prop == null) {
                return;
            }
            int items_size = 0;
            if (items != null) {
                items_size = items.length;
            }
            Str2U32Prop[] old_items = items;
            items = new Str2U32Prop[items_size + 1];

            for (int i = 0; i < items_size; ++i) {
                items[i] = old_items[i];
            }
            items[items_size] = prop;
        }

        public org.json.JSONArray toJson() {
            org.json.JSONArray ms = new org.json.JSONArray();
            try {
                int items_size = 0;
                if (items != null) {
                    items_size = items.length;
                }
                for (int i = 0; i < items_size; ++i) {
                    Str2U32Prop prop = items[i];
                    if (prop != null) {
                        ms.put(ms.length(), prop.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("WW", "Str2U32Prop_t::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * A non-object element stops the loop; earlier slots keep their parsed pairs and later
         * ones stay null.
         */
        public void fromJson(org.json.JSONArray obj_value_array) {
            if (obj_value_array == null) {
                items = null;
            } else {
                try {
                    int data_array_size = obj_value_array.length();
                    items = new Str2U32Prop[data_array_size];
                    for (int i = 0; i < data_array_size; ++i) {
                        org.json.JSONObject obj_info = (org.json.JSONObject) obj_value_array.opt(i);
                        items[i] = new Str2U32Prop(obj_info);
                    }
                } catch (Exception e) {
                    Log.i("WW", "Unmarshal Str2U32Props_t: error:" + e);
                }
            }
        }

        /**
         * Same string comparison as Str2StrProps.findByKey, so a null key in any scanned item
         * throws.
         */
        public Str2U32Prop findByKey(String value) {
            if (items != null) {
                for (Str2U32Prop prop : items) {
                    if (prop.key.equals(value)) {
                        return prop;
                    }
                }
            }
            return null;
        }

    }

    /**
     * String key with a long value.
     */
    public static class Str2U64Prop {
        public String key = null;
        public long value;

        public Str2U64Prop(String key, long value) {
            this.key = key;
            this.value = value;
        }

        public Str2U64Prop(org.json.JSONObject obj_value) {
            fromJson(obj_value);
        }

        public org.json.JSONObject toJson() {
            org.json.JSONObject ms = new org.json.JSONObject();
            try {
                ms.put("propKey", key);
                ms.put("propVal", value);
            } catch (Exception e) {
                Log.i("WW", "Str2U64Prop::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * Requires both keys; optLong turns a non-numeric propVal into 0L.
         */
        public void fromJson(org.json.JSONObject obj_value) {
            try {
                if (obj_value == null)
                    return;
                if (obj_value.has("propKey") && obj_value.has("propVal")) {
                    key = obj_value.optString("propKey");
                    value = obj_value.optLong("propVal");
                }
            } catch (Exception e) {
                Log.i("WW", "Unmarshal Str2U64Prop: error:" + e);
            }
        }

    }

    /**
     * Unlike the other containers it has no JSONArray constructor, so it is built empty and filled
     * with fromJson, setItems or addItem.
     */
    public static class Str2U64Props {
        public Str2U64Prop[] items = null;

        public Str2U64Props() {
            items = null;
        }

        public void setItems(Str2U64Prop[] value) {
            items = value;
        }

        public void addItem(Str2U64Prop prop) {
            if (prop == null) {
                return;
            }
            int items_size = 0;
            if (items != null) {
                items_size = items.length;
            }
            Str2U64Prop[] old_items = items;
            items = new Str2U64Prop[items_size + 1];

            for (int i = 0; i < items_size; ++i) {
                items[i] = old_items[i];
            }
            items[items_size] = prop;
        }

        /**
         * Skips null slots and writes the rest in order.
         */
        public org.json.JSONArray toJson() {
            org.json.JSONArray ms = new org.json.JSONArray();
            try {
                int items_size = 0;
                if (items != null) {
                    items_size = items.length;
                }
                for (int i = 0; i < items_size; ++i) {
                    Str2U64Prop prop = items[i];
                    if (prop != null) {
                        ms.put(ms.length(), prop.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("WW", "Str2U64Prop_t::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * Replaces items; a null array sets items to null rather than to an empty array.
         */
        public void fromJson(org.json.JSONArray obj_value_array) {
            if (obj_value_array == null) {
                items = null;
            } else {
                try {
                    int data_array_size = obj_value_array.length();
                    items = new Str2U64Prop[data_array_size];
                    for (int i = 0; i < data_array_size; ++i) {
                        org.json.JSONObject obj_info = (org.json.JSONObject) obj_value_array.opt(i);
                        items[i] = new Str2U64Prop(obj_info);
                    }
                } catch (Exception e) {
                    Log.i("WW", "Unmarshal Str2U64Prop_t: error:" + e);
                }
            }
        }

        /**
         * Compares string keys with equals and returns the first match or null.
         */
        public Str2U64Prop findByKey(String value) {
            if (items != null) {
                for (Str2U64Prop prop : items) {
                    if (prop.key.equals(value)) {
                        return prop;
                    }
                }
            }
            return null;
        }

    }

    /**
     * Long key with an int value; the key is read with optLong, so keys beyond int range are kept.
     */
    public static class Long2IntProp {
        public long key;
        public int value;

        public Long2IntProp(long key, int value) {
            this.key = key;
            this.value = value;
        }

        public Long2IntProp(org.json.JSONObject obj) {
            fromJson(obj);
        }

        /**
         * Writes the long key and int value into the usual propKey and propVal fields.
         */
        public org.json.JSONObject toJson() {
            org.json.JSONObject ms = new org.json.JSONObject();
            try {
                ms.put("propKey", key);
                ms.put("propVal", value);
            } catch (Exception e) {
                Log.i("WW", "Package int2str prop failed:" + e);
            }
            return ms;
        }

        /**
         * Requires both keys; non-numeric fields become 0.
         */
        public void fromJson(org.json.JSONObject obj_value) {
            try {
                if (obj_value == null)
                    return;
                if (obj_value.has("propKey") && obj_value.has("propVal")) {
                    key = obj_value.optLong("propKey");
                    value = obj_value.optInt("propVal");
                }
            } catch (Exception e) {
                Log.i("WW", "Unmarshal Long2Int: error:" + e);
            }
        }

    }

    /**
     * Container for Long2IntProp with the same rules as Int2IntProps.
     */
    public static class Long2IntProps {
        public Long2IntProp[] items = null;

        public Long2IntProps() {
            items = null;
        }

        public Long2IntProps(org.json.JSONArray obj_value_array) {
            fromJson(obj_value_array);
        }

        public void setItems(Long2IntProp[] value) {
            items = value;
        }

        /**
         * A null prop is ignored; otherwise the array grows by one and prop goes last.
         */
        public void addItem(Long2IntProp prop) {
            if (prop == null) {
                return;
            }
            int items_size = 0;
            if (items != null) {
                items_size = items.length;
            }
            Long2IntProp[] old_items = items;
            items = new Long2IntProp[items_size + 1];

            for (int i = 0; i < items_size; ++i) {
                items[i] = old_items[i];
            }
            items[items_size] = prop;
        }

        public org.json.JSONArray toJson() {
            org.json.JSONArray ms = new org.json.JSONArray();
            try {
                int items_size = 0;
                if (items != null) {
                    items_size = items.length;
                }
                for (int i = 0; i < items_size; ++i) {
                    Long2IntProp prop = items[i];
                    if (prop != null) {
                        ms.put(ms.length(), prop.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("WW", "Long2IntProps_t::getObject: failed:" + e);
            }
            return ms;
        }

        /**
         * Replaces items; a non-object element ends parsing with later slots left null.
         */
        public void fromJson(org.json.JSONArray obj_value_array) {
            if (obj_value_array == null) {
                items = null;
            } else {
                try {
                    int data_array_size = obj_value_array.length();
                    items = new Long2IntProp[data_array_size];
                    for (int i = 0; i < data_array_size; ++i) {
                        org.json.JSONObject obj_info = (org.json.JSONObject) obj_value_array.opt(i);
                        items[i] = new Long2IntProp(obj_info);
                    }
                } catch (Exception e) {
                    Log.i("WW", "Unmarshal Long2IntProps_t: error:" + e);
                }
            }
        }

        /**
         * Compares the long key with ==, which matches by value because both sides are primitive
         * longs.
         */
        public Long2IntProp findByKey(long value) {
            if (items != null) {
                for (Long2IntProp prop : items) {
                    if (prop.key == value) {
                        return prop;
                    }
                }
            }
            return null;
        }

    }

}
