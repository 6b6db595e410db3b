/*
 * Writes each report with Java serialization to one file named by its id. add, remove and getAll
 * all lock the store, so upload callbacks and a crashing thread can share one instance. getAll
 * deletes any file it can't read back.
 */
package com.yy.sdk.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports not yet uploaded, one file per report id in the app's private directory named after the
 * store, so they survive the crash that made them and are sent on the next start.
 */
public class ReportStore<T extends ReportInfo> {
    private static final String TAG = "ReportStore";

    private final File dir;

    public ReportStore(Context context, String name) {
        // getDir creates the private directory if it does not exist.
        dir = context.getDir(name, Context.MODE_PRIVATE);
    }

    public synchronized void add(T info) {
        try {
            // A report with an id already stored overwrites that file, so adding it twice keeps
            // one copy.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, info.id)));
            out.writeObject(info);
            out.close();
        } catch (Exception e) {
            // A failed write is only logged. The report then exists in memory alone and won't be
            // sent again after a restart.
            Log.e(TAG, "store report " + info.id + " failed: " + CrashUtils.getStackTrace(e));
        }
    }

    /**
     * Drops the report and the files it wrote for itself.
     */
    public synchronized void remove(T info) {
        // Deletes the store entry and then the report's own files; the shared app log stays.
        new File(dir, info.id).delete();
        info.removeStaleFiles();
    }

    @SuppressWarnings("unchecked")
    public synchronized List<T> getAll() {
        List<T> all = new ArrayList<T>();
        File[] entries = dir.listFiles();
        // listFiles gives null when the directory can't be listed, and an empty list is returned
        // then.
        if (entries == null) {
            return all;
        }
        for (File entry : entries) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(entry));
                all.add((T) in.readObject());
                in.close();
            } catch (Exception e) {
                Log.e(TAG, "unreadable report " + entry.getName() + ": " + CrashUtils.getStackTrace(e));
                // Unreadable or incompatible files are deleted, so they don't fail again on every
                // start.
                entry.delete();
            }
        }
        return all;
    }
}
