/*
 * Ties ANR detection to upload. A detected ANR is saved in the "ANRDB" ReportStore and sent twice:
 * once as a plain form and once with its zipped files. uploadAll resends the stored ANRs.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.yy.sdk.crashreport.CrashUploader;
import com.yy.sdk.crashreport.ReportStore;

public class ANRReporter
{
	private static final String TAG = "ANRReport";

    final ReportStore<ANRInfo> store;
    final ANRDetector detector;

	public ANRReporter(Context context) {
		store = new ReportStore<ANRInfo>(context, "ANRDB");
		detector = new ANRDetector(context, new ANRDetectorListener(this));
	}

	/**
	 * Resends every stored ANR, then calls checkNow, which starts polling if no new ANR is found.
	 */
	public void uploadAll() {
        Log.i(TAG, "upload all ANRs");
        for (ANRInfo info : store.getAll()) {
            uploadAnr(info);
        }

        detector.checkNow();
	}

    private void uploadAnr(ANRInfo info) {
        CrashUploader.reportAnrTo(info, new ANRUploadCallback(this, info));
    }

    void onAnrDetected(ActivityManager.ProcessErrorStateInfo errorState) {
        ANRInfo info = ANRInfo.create(errorState);
        // Stored before sending, so a failed upload leaves the entry for the next uploadAll;
        // ANRUploadCallback removes it on success.
        store.add(info);

        CrashUploader.reportAnr(info, new ANRReportCallback(this, info));

        uploadAnr(info);
    }
}
