/*
 * Sends control broadcasts to the ServiceWatcher side of client apps. These are a start for one
 * app key, a stop for all apps, and an announcement of a new push service to packages whose
 * ServiceWatcher is running. It relies on the base class for context and the broadcast helpers.
 */
package com.yy.pushsvc;

import android.app.ActivityManager;
import android.content.Intent;

import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.ArrayList;

public class WatcherMessageSender extends BaseBroadcastSender {
	private static final String TAG = "Push2WatcherMsgSenger";

	public WatcherMessageSender(HJPushService _pushService, PushAppManager _pushAppManager)
	{
		super(_pushService, _pushAppManager);
	}

	public void startWatcher(int appID) {
		PushLog.getInstance().log(ELogLevel.INFO, "Push2WatcherMsgSender.startWatcher appID=" + appID);
		Intent i = createAppIntent(appID);
		i.putExtra("IntentType", "StartWatcher");
		sendBroadcastToApp(appID, i);
	}

	public void stopWatcher() {
		PushLog.getInstance().log(ELogLevel.INFO, "Push2WatcherMsgSender.stopWatcher");
		// The intent carries no action itself; the stop-watcher action is handed to the base class
		// through setActionPrefix just before sendBroadcastToAllApp.
		Intent intent = new Intent();
		intent.putExtra("IntentType", "StopWatcher");
		String stopWatcherAction = DeviceInfo.getStopWatcherAction();
		setActionPrefix(stopWatcherAction);
		sendBroadcastToAllApp(intent);
	}
	
	public void startNewPushService() {
		PushLog.getInstance().log(ELogLevel.INFO, "Push2WatcherMsgSender.startNewPushService");
		ArrayList<ActivityManager.RunningServiceInfo> watchers = AppUtils.getRunningServices(context, ServiceWatcher.class.getName());
		ArrayList<String> pkgNames = new ArrayList<String>();
		// Package names come only from ServiceWatcher instances the ActivityManager reports as
		// running. A null or empty list leaves pkgNames empty, and nothing is sent.
		if( watchers != null && watchers.size() > 0) {
			for (ActivityManager.RunningServiceInfo srv : watchers) {
				if (srv != null && srv.service.getPackageName() != null) {
					PushLog.getInstance().log(ELogLevel.INFO, "Push2WatcherMsgSender.startNewPushService to pkg=" + srv.service.getPackageName());
					pkgNames.add(srv.service.getPackageName());
				}
			}
		}
		if (pkgNames != null && pkgNames.size() > 0) {
			Intent i = new Intent();
			i.setAction(DeviceInfo.getStartNewPushServiceAction());
			i.putExtra("IntentType", "StartNewPushService");
			// AppPackageName and AppID carry this push service's own package and id.
			i.putExtra("AppPackageName", context.getApplicationContext().getPackageName());
			i.putExtra("AppID", AppUtils.getAppId(context));
			sendBroadcastToPackages(i, pkgNames);
		}
	}

	private Intent createAppIntent(int appId) {
		String action = DeviceInfo.getActionByAppKey(appId);
		Intent i = new Intent(action);
		return i;
	}

	/**
	 * Builds an intent carrying DeviceInfo's disable action for the given id.
	 */
	private Intent createIntentForAction(int appId) {
		String action = DeviceInfo.getDisableAction(appId);
		Intent i = new Intent(action);
		return i;
	}
}
