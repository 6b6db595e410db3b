/*
 * Holds a key plus a map of extras, sorted by key because it is a TreeMap.
 */
package com.yy.pushsvc.protocol;

import java.util.Map;
import java.util.TreeMap;

public class ExtraDataHolder {

    public Map<String, Object> extras = new TreeMap<String, Object>();
    public String key;

}
