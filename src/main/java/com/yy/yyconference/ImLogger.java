/*
 * Forwards an IM module's log callbacks to Logger2 at the matching level and drops the tag. Each
 * message gets an "IM_Module:" prefix, and exceptions are logged as errors with the throwable's
 * string appended after a comma.
 */
package com.yy.yyconference;

import com.dalremex.log.LogCallback;
import com.yy.yyconference.utils.Logger2;

public class ImLogger implements LogCallback {

    public ImLogger() {
    }

    @Override
    public void verbose(String tag, String msg) {
        // The cast selects Logger2's verbose overload that takes an Object.
        Logger2.verbose((Object)("IM_Module:" + msg));
    }

    @Override
    public void debug(String tag, String msg) {
        Logger2.debug("IM_Module:" + msg);
    }

    @Override
    public void info(String tag, String msg) {
        Logger2.info("IM_Module:" + msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Logger2.warn("IM_Module:" + msg);
    }

    @Override
    public void error(String tag, String msg) {
        Logger2.error("IM_Module:" + msg);
    }

    @Override
    public void exception(String tag, String msg, Throwable throwable) {
        Logger2.error("IM_Module:" + msg + "," + throwable);
    }
}
