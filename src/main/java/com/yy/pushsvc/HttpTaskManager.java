/*
 * Queue of push envelopes whose handling is deferred: addTask appends an envelope, and handleTasks
 * later drains the whole list through handleSpecialPushMsg. Only message type 10000 has an action.
 * That action packs the push log directory into a zip under external storage, named from the
 * envelope's app key, uid and message id.
 */
package com.yy.pushsvc;

import android.os.Environment;

import com.yy.pushsvc.protocol.PushMessage;
import com.yy.pushsvc.protocol.PushMessageEnvelope;
import com.yy.pushsvc.util.PushLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class HttpTaskManager {
	private static final String tag = "HttpTaskMgr";

	private static HttpTaskManager instance = null;
	private ArrayList<PushMessageEnvelope> tasks = new ArrayList<PushMessageEnvelope>();

	private HttpTaskManager() {

	};

	/**
	 * Creates the single instance lazily on the first call, with no locking.
	 */
	public static HttpTaskManager getInstance() {
		if (instance == null) {
			instance = new HttpTaskManager();
		}
		return instance;
	}

	public void addTask(PushMessageEnvelope pm) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HttpTaskMgr.addTask");
		tasks.add(pm);
	}

	public void handleTasks() {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "HttpTaskMgr.handleTasks");

		// Each envelope is removed through the iterator right after it is handled; if handling
		// throws, that envelope and the ones after it stay queued for the next call.
		for (Iterator<PushMessageEnvelope> iterator = tasks.iterator(); iterator
				.hasNext();) {
			PushMessageEnvelope pm = iterator.next();
			handleSpecialPushMsg(pm);
			iterator.remove();
		}
	}

	public void handleSpecialPushMsg(PushMessageEnvelope msg2) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"HttpTaskMgr.handlePushEvtSpecialPushMsg");

		switch (msg2.msgType) {
		case 10000:
			PushMessage pushmsg = new PushMessage();
			pushmsg.unmarshall(msg2.body);
			String cmdArg = null;
			if (pushmsg.payload != null) {
				cmdArg = new String(pushmsg.payload);
			}
			
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			String UploadTime = formatter.format(new Date(System
					.currentTimeMillis()));
			UploadLogFileHelper uploadLogFileHelper = new UploadLogFileHelper();
			// Example: appKey 5, uid 7 and msgId 9 give HJPushLog_AppKey5_UID7_MsgID9_UploadTime,
			// followed by the formatted time and .zip.
			String zipName = "HJPushLog_AppKey" + msg2.appKey + "_UID"
					+ msg2.uid + "_MsgID" + msg2.msgId
					+ "_UploadTime" + UploadTime + ".zip";
			uploadLogFileHelper.setOriLog(
					PushFileHelper.getInstance().getStorageDir(), "log");
			uploadLogFileHelper.setUploadTarget(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "HJPushService", zipName);
			uploadLogFileHelper.uploadDirectly();			
			break;
		default:
			break;
		}
	}
}
