/*
 * Crash listener handed to the crash reporter: each Java or native crash is logged with its
 * message through PushLog, and its kind is recorded by PushFileHelper.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.sdk.crashreport.CrashReporter;

class CrashCallback implements CrashReporter.CrashListener {
	final HJPushService service;

	CrashCallback(HJPushService hjPushService) {
		service = hjPushService;
	}

	@Override
	public void onCrash(boolean isJava, String msg) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"PushService.onCreate error crash=" + (isJava ? "java" : "native") + ": " + msg);
		PushFileHelper.getInstance().logError(isJava ? "JAVA" : "NATIVE");
	}
}
