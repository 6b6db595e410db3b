/*
 * An eagerly built single instance whose options can be replaced, while the stats API object it
 * returns stays the same for the life of the process.
 */
package com.yy.hiidostatis.api;

import com.yy.hiidostatis.defs.n;

/**
 * Stats SDK entry: a() is the single instance, a(b) sets its options, g() gives the stats API.
 */
public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private b options = new b();
    private final n statisAPI = new n();

    /**
     * SDK-wide options.
     */
    public static class b {
    }

    public static HiidoSDK a() {
        return INSTANCE;
    }

    public void a(b options) {
        this.options = options;
    }

    public n g() {
        return statisAPI;
    }
}
