/*
 * Delivers push-service events to client apps on Android. Tokens, custom messages, registration,
 * unregistration and authentication results go out as broadcasts whose action DeviceInfo derives
 * from the app key. Status-bar notifications are posted through the NotificationManager. The base
 * class supplies context and pushAppManager. getAppNetworkAccess walks pushAppManager's apps and
 * starts each app's ServiceWatcher when its network access isn't granted. A sorted set of receiver
 * components, filled through addComponents, is checked against the PackageManager, and disabled
 * entries in this service's own package are reset to their default state.
 */
package com.yy.pushsvc;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AppMessageSender extends BaseBroadcastSender {
	private static String TAG = "Push2AppMsgSender";

	private HJPushService pushService = null;
	private NotificationManager notificationManager = null;
	/**
	 * Incremented after each notify, so every shown notification gets its own id starting at 1,
	 * and earlier ones stay instead of being replaced.
	 */
	private int notificationId = 1;
	private PendingIntent pendingIntent = null;
	/**
	 * TreeSet keeps the components ordered and drops duplicates, so adding the same ComponentName
	 * twice leaves one entry.
	 */
	private Set<ComponentName> receivers = new TreeSet<ComponentName>();

	public AppMessageSender(HJPushService _pushService, PushAppManager _pushAppManager) {
		super(_pushService, _pushAppManager);

		pushService = _pushService;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// One shared PendingIntent, built once here, is attached to every notification, so tapping
		// any of them broadcasts DeviceInfo's notification action. FLAG_CANCEL_CURRENT cancels any
		// matching PendingIntent left from earlier before this one is made.
		Intent content = new Intent(DeviceInfo.getNotificationAction());
		pendingIntent = PendingIntent.getBroadcast(context, 0, content,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public void addComponents(List<ComponentName> listReceiverCls) {
		// Null or empty lists are ignored; otherwise the entries are merged into the set.
		if(listReceiverCls != null && listReceiverCls.size() > 0) {
			receivers.addAll(listReceiverCls);
		}
	}


	public void showNotification(byte[] _title, byte[] _content)  {
		try {
			// UTF-8 decoding replaces malformed byte sequences rather than rejecting them; a null title
			// or content becomes an empty string.
			String title = (_title == null) ? "" : new String(_title, "UTF-8");
			String content = (_content == null) ? "" : new String(_content, "UTF-8");
			final Notification notification = new Notification();
			notification.tickerText = title;
			notification.icon = R.drawable.yy_bear_logo;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.setLatestEventInfo(context, title, content, pendingIntent);
			notificationManager.notify(notificationId, notification);
			notificationId++;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void sendToken(int appKey, byte[] token) {
		// Delivers only when AppUtils.isAppRunning reports the push service's own package as
		// running; otherwise the token is dropped and only logged.
		if(AppUtils.isAppRunning(pushService,pushService.getPackageName())) {
			Intent intent = createIntent(appKey);
			intent.putExtra("token", token);
			sendBroadcastToApp(appKey, intent);
			PushLog.getInstance().log(ELogLevel.INFO, "sendToken" + intent);
		} else
			PushLog.getInstance().log(ELogLevel.INFO, "sendToken app not running");
	}

	public void sendCustomMsg(int appKey, long sendTime, long msgID, byte[] msg) {
		Intent i = createIntent(appKey);
		i.putExtra("payload", msg);
		// The send time travels under the extra name "uid" and the message id under "MsgID";
		// receivers read them by these keys.
		i.putExtra("uid", sendTime);
		i.putExtra("MsgID", msgID);
		sendBroadcastToApp(appKey, i);
		PushLog.getInstance().log(ELogLevel.INFO, TAG + ".sendCustomMsg send broadcast to " + appKey);
	}

	public void sendCustomMsgSafely(int appKey, long sendTime, long msgID, byte[] msg) {
		// Unlike sendCustomMsg, the intent starts with no action. The "PushCustomMessage" tag goes
		// to sendBroadcastToAppSavely, and AppID and PushServicePkgName tell the receiver which
		// push service sent it.
		Intent i = new Intent();
		i.putExtra("payload", msg);
		i.putExtra("uid", sendTime);
		i.putExtra("MsgID", msgID);
		i.putExtra("AppID", AppUtils.getAppId(pushService));
		i.putExtra("PushServicePkgName", context.getApplicationContext().getPackageName());
		PushLog.getInstance().log(ELogLevel.INFO, TAG + ".sendCustomMsgSafely send broadcast to " + appKey);
		sendBroadcastToAppSavely(appKey, "PushCustomMessage", i);
	}

	public void sendRegPushAppRes(int appKey, String account, int res)
	{
		Intent intent = createIntent(appKey);
		intent.putExtra("RegPushAppRes", res);
		intent.putExtra("account", account);
		sendBroadcastToApp(appKey, intent);
		PushLog.getInstance().log(ELogLevel.INFO, TAG + " sendRegPushAppRes res=" + res);
	}

	public void sendUnregPushAppRes(int appKey, String account, int res)
	{
		Intent intent = createIntent(appKey);
		intent.putExtra("UnregPushAppRes", res);
		intent.putExtra("account", account);
		sendBroadcastToApp(appKey, intent);
		PushLog.getInstance().log(ELogLevel.INFO, TAG + " sendUnregPushAppRes res=" + res);
	}

	public void sendAuthenticationRes(int appKey, int res)
	{
		PushLog.getInstance().log(ELogLevel.INFO, TAG + " doAppAuthenticationRes res=" + res);
		Intent intent = createIntent(appKey);
		intent.putExtra("AuthenticationRes", res);
		sendBroadcastToApp(appKey, intent);
	}

	public void sendNewPushServiceStarted(int appKey, String pkgName) {
		PushLog.getInstance().log(ELogLevel.INFO, TAG + " newPushServiceStarted appKey="
				+ appKey + ", pkg name=" + pkgName);
		// Uses a fixed "PushLocalBroadcast" action sent straight through the context rather than
		// through the per-app helpers, so any receiver registered for that action gets it.
		Intent i = new Intent("PushLocalBroadcast");
		i.putExtra("IntentType", "NewPushServiceStarted");
		i.putExtra("AppID", appKey);
		i.putExtra("AppPackageName", pkgName);
		context.sendBroadcast(i);
	}

	@SuppressLint("InlinedApi")
	public void getAppNetworkAccess(String watcherPkgName, Collection<Integer> disabledAppIdList) {
		// With no network at all the method returns before touching any app.
		if (!NetworkAccessUtil.isNetworkAvailable(context)) {
			PushLog.getInstance().log(ELogLevel.INFO, TAG + ".getAppNetworkAccess network unavailable");
			return;
		} else {
			PushLog.getInstance().log(ELogLevel.INFO, TAG + ".getAppNetworkAccess");
		}
		Map<Integer, PushAppManager.AppInfo> mApps = pushAppManager.getApps();
		pushAppManager.logAllApps();
		if (mApps != null) {
			for (Map.Entry<Integer, PushAppManager.AppInfo> entry : mApps.entrySet()) {
				if (entry.getValue() != null) {
					PushAppManager.AppInfo info = entry.getValue();
					if (info.getPkgName() != null) {
						// Example: appKey 5 with null network access and disabledAppIdList [3]
						// starts a watcher, while appKey 3 in the same state is skipped and only
						// logged. A null disabledAppIdList excludes no app.
						if ((info.getNetworkAccess() == null ||
								NetworkAccessUtil.checkAppNetworkAccess(context,
										info.getNetworkAccess()) != NetworkAccessUtil.ENetworkAccess.ACCESS)
								&& (disabledAppIdList == null
										|| !disabledAppIdList.contains(info.getAppKey()))) {
							// no granted network access yet: start the app's watcher to obtain it
							PushLog.getInstance().log(ELogLevel.INFO,
									TAG + ".getAppNetworkAccess appKey=" + info.getAppKey());
							Intent i = new Intent(DeviceInfo.getActionByAppKey(info.getAppKey()));
							// Package and component point the intent explicitly at the
							// ServiceWatcher class inside the target app.
							// FLAG_INCLUDE_STOPPED_PACKAGES keeps apps in the stopped state from
							// being filtered out.
							i.setPackage(entry.getValue().getPkgName());
							i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
							i.setComponent(new ComponentName(entry.getValue().getPkgName(), ServiceWatcher.class.getName()));
							i.putExtra("WhyToStartWatcher", "StartWatcherToGetNetAccess");
							// AppID and AppPackageName identify this push service, not the target
							// app.
							i.putExtra("AppID", AppUtils.getAppId(context.getApplicationContext()));
							i.putExtra("AppPackageName", context.getApplicationContext().getPackageName());
							i.putExtra("WatcherPackageName", watcherPkgName);
							context.startService(i);
							PushLog.getInstance().log(ELogLevel.INFO, TAG + ".getAppNetworkAccess appID=" + entry.getKey()
									+ ", packageName=" + entry.getValue().getPkgName());
						} else {
							PushLog.getInstance().log(ELogLevel.INFO, "appKey="
									+ info.getAppKey()
									+ ", network="
									+ NetworkAccessUtil.getNetworkType(context)
									+ ", net access="
									+ String.valueOf(info.getNetworkAccess()));
						}
					} else {
						PushLog.getInstance().log(ELogLevel.INFO, TAG + ".getAppNetworkAccess no pkg name, appID=" + entry.getKey());
					}
				}
			}
		} else {
			PushLog.getInstance().log(ELogLevel.INFO, TAG + ".getAppNetworkAccess no app");
		}

	}

	/**
	 * The action comes from DeviceInfo.getActionById and is shared by sendToken, sendCustomMsg and
	 * the three result senders.
	 */
	private Intent createIntent(int appKey) {
		String action = DeviceInfo.getActionById(appKey);
		Intent i = new Intent(action);
		return i;
	}

	/**
	 * Returns 1 for default or enabled, 0 for explicitly disabled, and -1 for null inputs or any
	 * other state the PackageManager reports. Only 0 makes tryEnableAppReceivers act.
	 */
	private int checkAppReceiverIsDisable(ComponentName appComponentName) {
		int ret = -1;
		if (pushService != null && appComponentName != null) {
			PackageManager pm = pushService.getApplicationContext().getPackageManager();
			int setting = pm.getComponentEnabledSetting(appComponentName);
			if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
					|| setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				PushLog.getInstance().log(ELogLevel.INFO, TAG + ".checkAppReceiverIsDisable "
						+ appComponentName.toString() + " is default or enabled");
				ret = 1;
			} else if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				PushLog.getInstance().log(ELogLevel.INFO, TAG + ".checkAppReceiverIsDisable "
						+ appComponentName.toString() + " is disabled");
				ret = 0;
			} else
				PushLog.getInstance().log(ELogLevel.INFO, TAG + ".checkAppReceiverIsDisable setting unknown");
		} else
			PushLog.getInstance().log(ELogLevel.INFO, TAG + ".checkAppReceiverIsDisable invalid");
		return ret;
	}

	private void tryEnableAppReceiver(ComponentName appComponentName) {
		try {
			// Only components in the push service's own package are changed. DEFAULT restores the
			// manifest's enabled value, and DONT_KILL_APP keeps the process alive.
			if (appComponentName != null && pushService != null
					&& pushService.getApplicationContext().getPackageName().equals(appComponentName.getPackageName())) {
				PushLog.getInstance().log(ELogLevel.INFO, TAG + ".tryEnableAppReceiver try to do");
				pushService.getApplicationContext()
				.getPackageManager().
				setComponentEnabledSetting(appComponentName,
						PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
						PackageManager.DONT_KILL_APP);
			} else
				PushLog.getInstance().log(ELogLevel.INFO, TAG + ".tryEnableAppReceiver invalid");
		} catch (Exception e) {
			// Any PackageManager failure is logged and swallowed, so the loop in
			// tryEnableAppReceivers goes on with the next component.
			PushLog.getInstance().log(ELogLevel.INFO, TAG + ".tryEnableAppReceiver error: "
					+ ( (e != null) ? e.toString() : ""));
		}
	}

	private void tryEnableAppReceivers() {
		PushLog.getInstance().log(ELogLevel.INFO, TAG + ".tryEnableAppReceivers enter");
		if( receivers != null && receivers.size() > 0) {
			for (ComponentName r : receivers) {
				// Components reporting -1 (unknown or invalid) are left as they are.
				if (r != null && checkAppReceiverIsDisable(r) == 0) {
					tryEnableAppReceiver(r);
				}
			}
		}
	}
}
