/*
 * Holds the app identity strings and the report directory as statics, filled by init and
 * setAppVersion, and builds the JSON sent with reports and DAU pings. baseData adds the shared
 * fields, including the device model and OS release. Before init every identity field is "", so
 * the JSON still builds, with empty values.
 */
package com.yy.sdk.crashreport;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * App identity and the report directory set by CrashReporter.init, and the JSON "data" of the
 * reports.
 */
public class CrashUtils {
    private static String appId = "";
    private static String market = "";
    private static String appVersion = "";
    private static String reportDir = "";

    static void init(Context context, String appId, String market) {
        CrashUtils.appId = appId;
        CrashUtils.market = market;
        // mkdirs returns false if the directory already exists; that result is ignored, so
        // repeated inits are harmless.
        File dir = new File(context.getFilesDir(), "crashreport");
        dir.mkdirs();
        // The trailing separator lets callers append a bare file name, for example reportDir + id
        // + ".log".
        reportDir = dir.getAbsolutePath() + File.separator;
    }

    static void setAppVersion(String appVersion) {
        CrashUtils.appVersion = appVersion;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * The directory reports write their files to, ending with a separator.
     */
    public static String getReportDir() {
        return reportDir;
    }

    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        // Holds the full printStackTrace text, including any "Caused by" sections.
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static JSONObject baseData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("appId", appId);
        data.put("market", market);
        // Stays "" unless setAppVersion ran before the report was built.
        data.put("appVersion", appVersion);
        data.put("model", Build.MODEL);
        data.put("sysVersion", Build.VERSION.RELEASE);
        return data;
    }

    /**
     * type is JAVA_CRASH, ANR_CRASH or FEEDBACK; msg is the stack trace, the ANR message or the
     * feedback title.
     */
    public static String buildReportData(String id, String type, long time, String msg) {
        try {
            JSONObject data = baseData();
            data.put("crashId", id);
            data.put("type", type);
            data.put("time", time);
            data.put("msg", msg);
            // The history is read a second time here, so it matches CrashInfo's copy only if no
            // lifecycle step was recorded between the two reads.
            data.put("history", ActivityHistory.INSTANCE.getHistory());
            return data.toString();
        } catch (JSONException e) {
            // A JSON error gives "" instead of an exception, so a crash handler is never broken by
            // this call.
            return "";
        }
    }

    public static String getDauData() {
        try {
            JSONObject data = baseData();
            // Only the base fields and the current time: no id, type, msg or history.
            data.put("time", System.currentTimeMillis());
            return data.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
