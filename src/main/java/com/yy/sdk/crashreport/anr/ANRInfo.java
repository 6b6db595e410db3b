/*
 * Builds an ANR report from a fresh UUID, the activity history and a data string from CrashUtils.
 * It attaches the system traces file, the app log when a path is set, and a log file holding the
 * error's long message. removeStaleFiles deletes the attached files except the traces file.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;

import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.CrashReporter;
import com.yy.sdk.crashreport.CrashUtils;
import com.yy.sdk.crashreport.ReportInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class ANRInfo extends ReportInfo
{
	public static ANRInfo create(ActivityManager.ProcessErrorStateInfo errorState)
	{
		ANRInfo info = new ANRInfo();

		info.id        = UUID.randomUUID().toString();
		info.history   = ActivityHistory.INSTANCE.getHistory();
		info.data      = CrashUtils.buildReportData(info.id, "ANR_CRASH", System.currentTimeMillis(), errorState.shortMsg);

		info.files = new ArrayList<String>();
		info.files.add("/data/anr/traces.txt");
		String v = CrashReporter.getLogPath();
		// An empty log path is simply not attached.
		if (v.length() > 0) {
			info.files.add(v);
		}
		info.files.add(writeLog(info.id, errorState));
		return info;
	}

	/**
	 * Writes longMsg in the platform default charset and returns the path even if writing failed;
	 * the zip step later skips a file it cannot open.
	 */
	public static String writeLog(String crashId, ActivityManager.ProcessErrorStateInfo errorState)
	{
		String file = CrashUtils.getReportDir() +  crashId  + ".log";
		File f = new File(file);
	    try {
	    	if(!f.exists()) {
	    		f.createNewFile();
	    	}

	    	FileOutputStream fw = new FileOutputStream(f);
	    	fw.write(errorState.longMsg.getBytes());
	    	fw.close();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
		return file;
	}

	@Override
	public void removeStaleFiles() {
		for(String path : files) {
			// traces.txt is never deleted here, since this class did not write it.
			if (path == null || path.endsWith("traces.txt")) {
				continue;
			}

			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
		}
	}
}
