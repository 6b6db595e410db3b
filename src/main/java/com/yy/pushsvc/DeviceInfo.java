/*
 * Shared table of intent extra keys, action strings, component-name prefixes and version numbers
 * for the push service, plus two process-wide flags. Names are built by appending an integer id to
 * a fixed prefix, and ids are recovered by stripping that prefix, so each get...Name(int) must
 * share its prefix with the matching parse...Id(String). Most getters further down only forward to
 * earlier ones, so many different method names return identical strings. The static flags stopFlag
 * and testEnv can be set to true here, but nothing in this class ever clears them.
 */
package com.yy.pushsvc;

public class DeviceInfo
{

	public static final String newServicePackageName = "NewServicePackageName";
	public static final String oldServicePackageName = "OldServicePackageName";

	public static final String appVersion = "AppVersion";
	public static final String authenticationRes = "AuthenticationRes";
	public static final String registerToken = "RegisterToken";
	public static final String testFlag = "TestFlag";
	public static final String notificationPayload = "NotificationPayload";

	public static final String deviceId = "DeviceID";
	public static final String mac = "Mac";

	public static final String appReceiverList = "AppReceiverList";
	public static final String pushMessageType = "PushMessageType";
	public static final String pushCustomMessage = "PushCustomMessage";
	public static final String pushBroadcastType = "PushBroadcastType";
	public static final String clickedNotificationMsgId = "ClickedNotificationMsgID";
	public static final String appMsgReceived = "AppMsgReceived";
	public static final String pushNotificationCmdType = "PushNotificationCmdType";
	public static final String pushNotificationCmdOnly = "PushNotificationCmdOnly";
	public static final String pushNotificationCmdStartActivity = "PushNotificationCmdStartActivity";
	public static final String pushNotificationCmdStartApp = "PushNotificationCmdStartApp";
	public static final String pushNotificationCmdOpenUrl = "PushNotificationCmdOpenURL";
	public static final String pushNotificationArgTicker = "PushNotificationArgTicker";
	public static final String pushNotificationArgTitle = "PushNotificationArgTitle";
	public static final String pushNotificationArgText = "PushNotificationArgText";
	public static final String pushNotificationArgUrl = "PushNotificationArgURL";
	public static final String pushNotificationArgPkgName = "PushNotificationArgPkgName";
	public static final String pushNotificationArgActivity = "PushNotificationArgActivity";
	public static final String pushLocalBroadcast = "PushLocalBroadcast";
	public static final String pushNotificationArgPayload = "PushNotificationArgPayload";
	/**
	 * The stored text does not match the field name letter for letter, so both sender and reader
	 * must refer to this constant rather than retyping the string.
	 */
	public static final String pushNotificationExtraIntent = "PushNotificationEArgxtraIntent";
	public static final String pushNotificationArgPushSvcPkgName = "PushNotificationArgPushSvcPkgName";
	public static final String pushNotificationArgMsgId = "PushNotificationArgMsgID";
	public static final String pushNotificationArgAppKey = "PushNotificationArgAppKey";
	public static final String pushNotificationRealIntent = "PushNotificationRealIntent";

	/**
	 * The class name is kept as plain text, so renaming or moving PushAppManager will not update
	 * it automatically.
	 */
	public static final String pushAppManagerClassName = "com.yy.pushsvc.PushAppManager";

	public static String getJniWatcherName()
	{
		// jniWatcherTag is declared further down, but as a compile-time String constant its value
		// is already fixed, so the declaration order does not matter.
		return jniWatcherTag;
	}

	public static String getPushMsgBroadcastAction()
	{
		// This action and the alarm action below both start with pushSrvPrefix, so passing either
		// to parsePushSrvId throws NumberFormatException instead of returning -1.
		return "com.yy.pushsrv.PUSH_MSG.BROADCAST_MSG";
	}

	public static String getPushAlarmAction()
	{
		return "com.yy.pushsrv.PUSH_ALARM";
	}

	/*push service watcher */
	public static final String startWatcherAction = "StartWatcher";
	public static final String stopWatcherAction = "StopWatcher";
	public static final String startWatcherToGetNetAccess = "StartWatcherToGetNetAccess";
	public static final String startWatcherNormally = "StartWatcherNormally";
	public static final String whyToStartWatcher = "WhyToStartWatcher";

	private static final String pushSrvPrefix = "com.yy.pushsrv.";
	public static String getPushSrvPrefix()
	{
		return pushSrvPrefix;
	}
	
	/**
	 * Appends the decimal id to the prefix; for example, srvId 42 gives com.yy.pushsrv.42, and
	 * parsePushSrvId reverses it.
	 */
	public static String getPushSrvPackageName(int srvId)
	{
		return pushSrvPrefix + String.valueOf(srvId);
	}
	
	/**
	 * Returns -1 when the prefix is absent; otherwise it parses the rest with Integer.valueOf,
	 * which throws NumberFormatException for an empty or non-numeric suffix. A name built from
	 * srvId -1 also yields -1, so that id cannot be told apart from a non-matching name. A null
	 * name throws NullPointerException.
	 */
	public static int parsePushSrvId(String pushSrvName)
	{
		if (pushSrvName.startsWith(pushSrvPrefix))
		{
			return Integer.valueOf(pushSrvName.substring(pushSrvPrefix.length()));
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Generic form of the prefix parsers in this class; with an empty prefix every name matches,
	 * and the whole name must then be numeric.
	 */
	public static int parseId(String name, String prefix)
	{
		if (name.startsWith(prefix))
		{
			return Integer.valueOf(name.substring(prefix.length()));
		}
		else
		{
			return -1;
		}
	}

	private static final String jniWatcherTag = "JNIWatcher";
	private static final String watcherStaticReceiverPrefix = "com.yy.pushsrv.WatcherStaticReceiver.";
	public static String getWatcherStaticReceiverPrefix()
	{
		return watcherStaticReceiverPrefix;
	}

	/**
	 * Example: srvId 7 gives com.yy.pushsrv.WatcherStaticReceiver.7, which parseStaticReceiverId
	 * turns back into 7.
	 */
	public static String getWatcherStaticReceiverName(int srvId)
	{
		return watcherStaticReceiverPrefix + String.valueOf(srvId);
	}
    public static int parseStaticReceiverId(String watcherReceiverName)
    {
        if (watcherReceiverName.startsWith(watcherStaticReceiverPrefix))
        {
            return Integer.valueOf(watcherReceiverName.substring(watcherStaticReceiverPrefix.length()));
        }
        else
        {
            return -1;
        }
    }

	private static final String watcherDynamicReceiverPrefix = "com.yy.pushsrv.WatcherDynamicReceiver.";
	public static String getWatcherDynamicReceiverPrefix()
	{
		return watcherDynamicReceiverPrefix;
	}
	
	public static String getWatcherDynamicReceiverName(int srvId)
	{
		return watcherDynamicReceiverPrefix + String.valueOf(srvId);
	}
	
    /**
     * Same rules as parsePushSrvId: -1 on a prefix mismatch and NumberFormatException on a
     * non-numeric suffix.
     */
    public static int parseDynamicReceiverId(String watcherReceiverName)
    {
        if (watcherReceiverName.startsWith(watcherDynamicReceiverPrefix))
        {
            return Integer.valueOf(watcherReceiverName.substring(watcherDynamicReceiverPrefix.length()));
        }
        else
        {
            return -1;
        }
    }

	/**
	 * No dedicated parser exists for this prefix; parseId with getHJPushServicePrefix() recovers
	 * the id.
	 */
	private static final String hjPushServicePrefix = "com.yy.pushsrv.HJPushService.";
	public static String getHJPushServicePrefix()
	{
		return hjPushServicePrefix;
	}
	
	public static String getHJPushServiceName(int srvId)
	{
		return hjPushServicePrefix + String.valueOf(srvId);
	}

	private static final String appDynamicPrefix = "com.yy.pushsrv.appdynamic.";
	public static String getAppDynamicPrefix()
	{
		return appDynamicPrefix;
	}
	
	/**
	 * The name is keyed by appKey rather than by service id, and getDynamicReceiverAction returns
	 * the same string.
	 */
	public static String getAppDynamicName(int appKey)
	{
		return appDynamicPrefix + String.valueOf(appKey);
	}

	public static final String watcherLocalBroadcast = "WatcherLocalBroadcast";
	public static final String starterIdentification = "StarterIdenfication";
	public static final String intentType = "IntentType";
	public static final String networkAccess = "NetworkAccess";

	public static final String jniWatcherPid = "JNIWatcherPid";
	public static final String jniWatcherRestartTimelag = "JNIWatcherRestartTimelag";
	public static final String jniWatcherName = "JNIWatcherName";
    public static final String jniWatcherRestartDelay = "JNIWatcherRestartDelay";

	public static final String appPackageName = "AppPackageName";
	public static final String watcherPackageName = "WatcherPackageName";
	public static final String pushServicePkgName = "PushServicePkgName";

	public static final String payload = "payload";
	public static final String token = "token";
	public static final String uid = "uid";
	public static final String account = "account";
	public static final String appId = "AppID";
	public static final String appReceivers = "AppReceivers";
	public static final String appTicket = "AppTicket";
	public static final String msgId = "MsgID";
	public static final String pushLogDir = "PushLogDir";

	public static final String regPushAppRes = "RegPushAppRes";
	public static final String unregPushAppRes = "UnregPushAppRes";

	public static final String myLocalService = "MyLocalService";
	public static final String remoteService = "RemoteService";
	public static final String pushIdentity = "PushIdentity";

	/**
	 * Several values here equal outer constants of the same name (StartWatcher, StopWatcher,
	 * ClickedNotificationMsgID), so either copy matches the other in string comparisons.
	 */
	public static class WatcherActions
	{
		public static final String startWatcherAction = "StartWatcher";
		public static final String stopWatcherAction = "StopWatcher";
		public static final String rebindRemoteService = "RebindRemoteService";
		public static final String newPushServiceStarted = "NewPushServiceStarted";
		public static final String getNetworkAccess = "GetNetworkAccess";
		public static final String getNetworkAccessRes = "GetNetworkAccessRes";
		public static final String clickedNotificationMsgId = "ClickedNotificationMsgID";
		public static final String startNewPushService = "StartNewPushService";
	}

	public static String getServiceType()
	{
		return "Service";
	}

	public static String getWatcherType()
	{
		return "Watcher";
	}

	public static String getAlarmManagerType()
	{
		return "AlarmManager";
	}

	public static String getApplicationType()
	{
		return "Application";
	}

	/**
	 * getVersionCode packs these into one int, so minor and patch must stay below 1000 or they
	 * spill into the next field.
	 */
	private static int versionMajor = 213;
	private static int versionMinor = 0;
	private static int versionPatch = 21;

	/**
	 * Computes major*1,000,000 + minor*1,000 + patch; with 213, 0 and 21 that gives 213000021. A
	 * major of 2148 or more overflows int.
	 */
	public static int getVersionCode()
	{
		return (versionMajor * 1000 * 1000 + versionMinor * 1000
				+ versionPatch);
	}

	private static boolean stopFlag = false;
	private final static String svcWatcherAction = "com.yy.hj.svcwatcher.action";

	public static String getSvcWatcherAction()
	{
		return svcWatcherAction;
	}

	/**
	 * One-way switch: nothing in this class resets stopFlag, so isStopped stays true for the rest
	 * of the process once this is called.
	 */
	public static void setStopFlag()
	{
		stopFlag = true;
	}

	public static boolean isStopped()
	{
		return stopFlag;
	}

	public static String getServiceClassName()
	{
		return "HJPushService";
	}

	public static String getJniLogDirName()
	{
		return "push_jni_log";
	}

	/**
	 * This method, getActionByAppKey and getReceiverAction all return
	 * getPushSrvPackageName(appKey), so the action for an app is the same string as the service
	 * package name for that id.
	 */
	public static String getActionById(int appKey)
	{
		return getPushSrvPackageName(appKey);
	}

	public static String getActionByAppKey(int appKey)
	{
		return getPushSrvPackageName(appKey);
	}

	public static String getReceiverAction(int appKey)
	{
		return getPushSrvPackageName(appKey);
	}

	/**
	 * Inverse of the three getters above, with the same -1 and NumberFormatException behaviour as
	 * parsePushSrvId.
	 */
	public static int getAppIdFromAction(String action)
	{
		return parsePushSrvId(action);
	}

	public static int parseSuffixId(String name, String prefix)
	{
		return parseId(name, prefix);
	}

	/**
	 * Both this method and getPushServiceActionPrefix return the HJPushService prefix, not
	 * pushSrvPrefix.
	 */
	public static String getBroadcastActionPrefix()
	{
		return getHJPushServicePrefix();
	}

	public static String getPushServiceActionPrefix()
	{
		return getHJPushServicePrefix();
	}

	public static String getDynamicReceiverAction(int appKey)
	{
		return getAppDynamicName(appKey);
	}

	public static String getWatcherActionPrefix()
	{
		return getWatcherDynamicReceiverPrefix();
	}

	/**
	 * Returns the dynamic watcher receiver prefix, which is the same string as
	 * getWatcherActionPrefix and not the StopWatcher action constant.
	 */
	public static String getStopWatcherAction()
	{
		return getWatcherDynamicReceiverPrefix();
	}

	/**
	 * Builds the dynamic watcher receiver name for appKey; for example, 3 gives
	 * com.yy.pushsrv.WatcherDynamicReceiver.3.
	 */
	public static String getDisableAction(int appKey)
	{
		return getWatcherDynamicReceiverName(appKey);
	}

	/**
	 * This method and getStartNewPushServiceAction both return svcWatcherAction, so the two cannot
	 * be told apart by action string alone.
	 */
	public static String getWatcherAction()
	{
		return getSvcWatcherAction();
	}

	public static String getStartNewPushServiceAction()
	{
		return getSvcWatcherAction();
	}

	public static String getAlarmAction()
	{
		return getPushAlarmAction();
	}

	public static String getNotificationAction()
	{
		return getPushMsgBroadcastAction();
	}

	/**
	 * getSdkVersion and getDeviceFlag both return the packed version code, which is 213000021 with
	 * the current fields.
	 */
	public static int getSdkVersion()
	{
		return getVersionCode();
	}

	public static int getDeviceFlag()
	{
		return getVersionCode();
	}

	/**
	 * The starter ids map to the type strings Application, Watcher, Service and AlarmManager, for
	 * this getter and the three after it in that order.
	 */
	public static String getStarterIdentification()
	{
		return getApplicationType();
	}

	public static String getWatcherStarterId()
	{
		return getWatcherType();
	}

	public static String getPushServiceStarterId()
	{
		return getServiceType();
	}

	public static String getRestartTimerStarterId()
	{
		return getAlarmManagerType();
	}

	public static String getJniLogName()
	{
		return getJniLogDirName();
	}

	private static boolean testEnv = false;

	/**
	 * Like setStopFlag, this is a one-way switch; getTestFlag and isTestEnv both read the same
	 * field.
	 */
	public static void enableTestEnv()
	{
		testEnv = true;
	}

	public static boolean isTestEnv()
	{
		return testEnv;
	}

	public static boolean getTestFlag()
	{
		return testEnv;
	}

	public static void flushLog()
	{
		com.yy.pushsvc.util.PushLog.getInstance().flush();
	}
	
}
