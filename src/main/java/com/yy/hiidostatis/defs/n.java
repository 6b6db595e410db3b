/*
 * Keeps the options passed at setup and writes each reported event as one log line with act, the
 * content's fields and those options.
 */
package com.yy.hiidostatis.defs;

import android.content.Context;
import android.util.Log;

import com.yy.hiidostatis.api.j;
import com.yy.hiidostatis.api.m;

/**
 * Stats API: a(Context, m) sets it up for one app; a(act, content, ...) reports an event. No
 * collector address is configured, so events are written to the log.
 */
public class n {
    private static final String TAG = "HiidoStatis";

    private m option;

    public void a(Context context, m option) {
        this.option = option;
    }

    public void a(String act, j content, boolean flag1, boolean flag2) {
        // Before setup, option is null and prints as "null".
        Log.i(TAG, "act=" + act + " " + content + " (" + option + ")");
    }
}
