/*
 * Keeps one JSON report per rid and periodically sends the old ones. startReport creates a report
 * stamped with its start time, and finishReport and addRequestDetail add fields to it while it is
 * still held. Every 5 s a timer calls reportExpired, which sends and removes reports more than 15
 * s old. All access to reports synchronizes on this object, and calls for a rid with no held
 * report do nothing.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class StatsReporter {

    SparseArray<JSONObject> reports;

    Timer reportTimer;
    TimerTask reportTask;
    public final String REPORT_URL = "http://dns-stats.example/dns.jpg";

    SmartDnsClient client;

    StatsReporter(SmartDnsClient c) {
        client = c;
        reports = new SparseArray<JSONObject>();

        reportTimer = new Timer();
        reportTask = new ReportFlushTask(this);
    }

    /**
     * If building the JSON fails nothing is stored, so later calls for this rid do nothing.
     */
    public void startReport(int rid, int timeoutMs, String host) {
        JSONObject r = new JSONObject();
        try {
            r.put("rid", rid);
            r.put("rtmout", timeoutMs);
            r.put("host", host);
            r.put("platform", "android");
            r.put("uuid", HttpHelper.clientId.get());
            r.put("version", "1.0.8");
            r.put("beginMs", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        synchronized (this) {
            reports.append(rid, r);
        }
    }

    public void start() {
        reportTimer.schedule(reportTask, 100, 5000);
    }

    public void stop() {
        reportTimer.cancel();
    }

    /**
     * req_cost is the time elapsed since beginMs; for example, a report begun at 10000 ms and
     * finished at 10350 ms gets 350.
     */
    public synchronized void finishReport(int rid, String ip, String path, long costMs) {

        JSONObject r = reports.get(rid);
        if (null != r) {
            try {
                r.put("result", ip);
                r.put("resPath", path);
                if (r.has("beginMs")) {
                    r.put("req_cost", System.currentTimeMillis() - r.getLong("beginMs"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void addRequestDetail(int rid, JSONObject detail) {
        JSONObject report = reports.get(rid);
        if (null != report) {
            try {
                // Copies detail by round-tripping it through its text, so later changes to the
                // caller's object do not alter the report.
                JSONObject requestDetail = new JSONObject(detail.toString());

                if (!report.has("reqs_detail")) {
                    report.put("reqs_detail", new JSONArray());
                }

                JSONArray r = (JSONArray) report.get("reqs_detail");
                r.put(requestDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports are chosen under the lock but sent after it is released, so slow pings do not block
     * the other methods.
     */
    public void reportExpired() {

        HashSet<JSONObject> toReport = new HashSet<JSONObject>();
        synchronized (this) {

            JSONObject report;
            long now = System.currentTimeMillis();
            int key;


            HashSet<Integer> needRemove = new HashSet<Integer>();

            // reports older than 15 seconds are sent and dropped
            for (int i = 0; i < reports.size(); i++) {
                report = reports.valueAt(i);
                key = reports.keyAt(i);
                try {
                    long begin = report.getLong("beginMs");
                    // Example: a report begun at 10000 and checked at 26000 is 16000 ms old and is
                    // sent. With 5 s ticks, a report leaves between 15 and about 20 s after it
                    // began.
                    if (begin != 0 && now - begin > 15000) {
                        toReport.add(report);

                        needRemove.add(key);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Keys are removed only after the scan, because removing during the index loop would
            // shift later positions and skip entries.
            for (Integer delKey: needRemove) {
                reports.remove(delKey);
            }
        }



        for(JSONObject r: toReport) {
            HttpHelper.pingUrl(REPORT_URL, "stats=" + r.toString());
        }
    }
}
