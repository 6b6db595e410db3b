/*
 * Serializable, so ReportStore can write a report to disk and read it back on the next start. id
 * also names the store file. Keeping serialVersionUID at 1 lets reports stored by a previous run
 * still load after the fields change.
 */
package com.yy.sdk.crashreport;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One report: its id, the form data sent as "data", the activity history at the time and the files
 * zipped into the upload. Kept in a ReportStore until it is uploaded.
 */
public class ReportInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String data;
    public String history;
    public List<String> files = new ArrayList<String>();

    /**
     * Deletes the files this report wrote for itself once it is no longer needed.
     */
    public void removeStaleFiles() {
        for (String path : files) {
            // The shared app log is skipped because later reports attach it as well. Null entries
            // are skipped too.
            if (path == null || path.equals(CrashReporter.getLogPath())) {
                continue;
            }
            File f = new File(path);
            // Missing files are skipped, and a failed delete is ignored.
            if (f.exists()) {
                f.delete();
            }
        }
    }
}
