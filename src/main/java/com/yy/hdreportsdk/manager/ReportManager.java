/*
 * Keeps one shared Reporter per key in a static table, creating a DefaultReporter on first
 * request. flushAll waits three seconds, flushes every DefaultReporter and then the ReportEngine
 * singleton.
 */
package com.yy.hdreportsdk.manager;

import com.yy.hdreportsdk.reporter.DefaultReporter;
import com.yy.hdreportsdk.reporter.api.Reporter;
import com.yy.hdreportsdk.inner.engine.ReportEngine;
import com.yy.hdreportsdk.inner.engine.util.ReportLog;

import java.util.Enumeration;
import java.util.Hashtable;

public class ReportManager {
    private static Hashtable reporters = new Hashtable();

    /**
     * Each later call with the same key returns the same instance; a null key makes Hashtable
     * throw NullPointerException.
     */
    public static Reporter getReporter(String key){
        Reporter reporter = (Reporter) reporters.get(key);
        if (reporter == null){
            reporter = new DefaultReporter(key);
            reporters.put(key, reporter);
        }
        return reporter;
    }

    public static void flushAll(){
        try{
            // Blocks the calling thread for 3000 ms before flushing; an interrupt cuts the wait
            // short and is swallowed.
            Thread.sleep(3000);
        }catch (InterruptedException ie){
        }
        for (Enumeration enu = reporters.elements(); enu.hasMoreElements();){
            // A failure in one reporter is printed, and the loop goes on to the rest before the
            // engine flush.
            try{
                Reporter reporter = (Reporter)enu.nextElement();
                if (reporter instanceof DefaultReporter){
                    ((DefaultReporter) reporter).flush();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        ReportEngine.getInstance().flush();
    }

    public static void setLogEnabled(boolean enabled){
        ReportLog.setEnabled(enabled);
    }
}
