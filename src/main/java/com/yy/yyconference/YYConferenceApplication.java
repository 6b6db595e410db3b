/*
 * Holds the process-wide state every screen uses. onCreate sets the singleton and the preferences
 * first, because the static helpers (toasts, get/set, notifications, getAppVersion) go through
 * them and fail with null before that. It then starts crash reporting, an upload thread, image
 * options, listeners, and the IM, signal, media and push SDKs. Login tokens are plain static
 * fields written by updateLoginInfo and cleared by logout. Two activity lists let the restart and
 * finish helpers close screens in bulk.
 */
package com.yy.yyconference;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dalremex.buddy.BuddyManager;
import com.dalremex.login.ImClient;
import com.dalremex.message.ChatMessageSender;
import com.im.outlet.IMModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privonix.a.a;
import com.yy.yyconference.cloud.SignalDispatcher;
import com.yy.yyconference.cloud.channel.ChannelListener;
import com.yy.pushsvc.PushMgr;
import com.yy.sdk.crashreport.CrashReporter;
import com.yy.yyconference.listener.ActivityLifecycleLogger;
import com.yy.yyconference.listener.ConfScreenStatusRecv;
import com.yy.yyconference.utils.Logger2;
import com.zalsaza.bs2.util.Bs2Constants;
import com.zalsaza.live.YCMedia;
import com.zalvinor.outlet.IProtoMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the login state and settings every screen reads, the list of live activities,
 * and the set-up of the libraries the app runs on.
 */
public class YYConferenceApplication extends Application {

    /**
     * The name of the one SharedPreferences file behind every get/set helper.
     */
    private static final String PREFS_NAME = "config";

    /**
     * Null until onCreate, and every static helper dereferences it.
     */
    private static YYConferenceApplication instance;
    private static SharedPreferences prefs;
    /**
     * Built in onCreate, so these getters return null before that.
     */
    private static DisplayImageOptions simpleOptions;
    private static DisplayImageOptions simpleChannelOptions;
    private static DisplayImageOptions simpleMeetingOptions;

    /** Login state of the signed-in user; uid 0 means nobody. */
    public static long mUid;
    /**
     * Written only by updateLoginInfo and cleared by logout in this file.
     */
    public static String mLgToken;
    public static long mLgTokenTS;
    public static String mCIMToken;
    /**
     * Falls back to mLgToken when the gateway sends no push ticket.
     */
    public static String mPushAuthUniTicket;
    public static String mPhoneNum;

    /**
     * getAppKey decodes it with Integer.decode, so decimal, "0x" hex and leading-zero octal all
     * work; for example, "0x10" gives 16.
     */
    public static String mAppKey = AppConstants.APP_KEY;
    /**
     * The manifest versionCode, or 0 when the package info can't be read.
     */
    public static int mAppVerInt;
    public static String mWelcomeWord;
    public static int mVerificationCodeTimeCount;
    public static boolean mIsDebugEnvironment = false;

    /** Runs the file uploads off the main thread. */
    public static Handler mUploadFileHandler;

    public TelephonyManager mTm;
    /**
     * logout sets it to false. setLogin writes a separate "login" preference and leaves this field
     * alone.
     */
    public boolean mLoginStatus;

    /**
     * Changed only through setAPPStatus; nothing in this class derives it from lifecycle
     * callbacks.
     */
    private boolean appForeground;
    /**
     * Screens that registered themselves. restartApplication finishes them.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    /**
     * The company screens. finishChannelActivity and finishMeetingSettingActivity walk only this
     * list.
     */
    private final List<Activity> channelActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the calls below, for example getAppVersion, read instance.
        instance = this;
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mAppVerInt = getAppVersionInt();

        // Crash reporting starts before the other SDKs, so a crash while they initialise is
        // already caught and stored.
        CrashReporter.init(this, "yyconference_android", "official");
        CrashReporter.setAppVersion(getAppVersion());
        CrashReporter.setCrashCallback(new CrashCallback(this));

        // A dedicated looper thread, so posted uploads run one at a time. Nothing here quits it.
        HandlerThread uploadThread = new HandlerThread("upload_file");
        uploadThread.start();
        mUploadFileHandler = new Handler(uploadThread.getLooper());

        // The loader's default uses the head placeholder, and the three option sets below differ
        // only in their placeholder image.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(buildOptions(R.drawable.default_head_rect)).build());
        simpleOptions = buildOptions(R.drawable.default_head_rect);
        simpleChannelOptions = buildOptions(R.drawable.ic_channel_logo_default);
        simpleMeetingOptions = buildOptions(R.drawable.room_background_default);

        // Registers ActivityLifecycleLogger, not the crash SDK's ActivityLifecycleTracker.
        registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on/off broadcasts reach only receivers registered at runtime. This one is never
        // unregistered, so it lives as long as the process.
        registerReceiver(new ConfScreenStatusRecv(), screenFilter);

        com.dalremex.log.ImLogger.setLogCallback(new ImLogger());
        // The app name and version go in as bytes in the default charset, together with the
        // version code, device id and decoded app key.
        IMModule.getInstance().init(this, AppConstants.APP_NAME.getBytes(), getAppVersion().getBytes(),
                mAppVerInt, mTm.getDeviceId(), getAppKey(), 0);
        IMModule.getInstance().registModule(ImClient.getInstance());
        IMModule.getInstance().registModule(ChatMessageSender.getInstance());
        IMModule.getInstance().registModule(BuddyManager.getInstance());

        // signal SDK: no login yet, CloudLoginManager logs in once the gateway gave a token
        IProtoMgr.instance().init(this, new a.a_2(getAppKey()), null);
        // Signal SDK events reach the dispatcher's handler, which passes them on to
        // ChannelListener.
        IProtoMgr.instance().addHandlerWatcher(SignalDispatcher.getInstance().getHandler());
        SignalDispatcher.getInstance().addListener(ChannelListener.getInstance());
        // Uses the same signal SDK instance, so it has to come after IProtoMgr.init.
        YCMedia.getInstance().init(this, IProtoMgr.instance(), null);

        PushMgr.getInstance().init(this, null);
        Logger2.info("application created, version " + getAppVersion());
    }

    /**
     * The placeholder is shown while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
     */
    private static DisplayImageOptions buildOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static YYConferenceApplication context() {
        return instance;
    }

    /**
     * Toasts need a thread with a Looper, normally the main thread.
     */
    public static void showToast(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The x offset is always 0; only the y offset and gravity come from the caller.
     */
    public static void showToast(int resId, int duration, int yOffset, int gravity) {
        Toast toast = Toast.makeText(instance, resId, duration);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    public static DisplayImageOptions getSimpleOptions() {
        return simpleOptions;
    }

    public static DisplayImageOptions getSimpleChanneOptions() {
        return simpleChannelOptions;
    }

    public static DisplayImageOptions getSimpleMeetingOptions() {
        return simpleMeetingOptions;
    }

    public static void set(String key, String value) {
        // apply saves in the background, but the in-memory value changes at once, so a get
        // straight after sees it.
        prefs.edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static String get(String key, String defValue) {
        // Reading a key that was stored under another type throws ClassCastException.
        return prefs.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static boolean isNewMessageOn() {
        // All three notification switches default to true when they were never set.
        return get(AppConstants.KEY_NEW_MESSAGE_WARNING, true);
    }

    public static boolean isSound() {
        return get(AppConstants.KEY_AUDIO_WARNING, true);
    }

    public static boolean isVibrator() {
        return get(AppConstants.KEY_SHAKE_WARNING, true);
    }

    /** The meeting room's introduction is shown once, on the first entry. */
    public static boolean isShowIntroduceDialog() {
        // The first call returns true and stores false, and every later call returns false.
        boolean show = get(AppConstants.KEY_ROOM_INTRODUCE, true);
        if (show) {
            set(AppConstants.KEY_ROOM_INTRODUCE, false);
        }
        return show;
    }

    public static void vibratorNotify() {
        // Needs both the new-message and the vibration switch; it vibrates for 300 ms.
        if (isNewMessageOn() && isVibrator()) {
            Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
        }
    }

    public static void soundNotity() {
        if (isNewMessageOn() && isSound()) {
            // Plays the default notification sound, and does nothing when no ringtone resolves.
            Ringtone ringtone = RingtoneManager.getRingtone(instance,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /** Login info from the gateway; a uid of 0 keeps the current one (token refresh). */
    public static void updateLoginInfo(long uid, long lgTokenTS, String lgToken, String pushAuthTicket,
            String cimToken) {
        // For example, a refresh with uid 0 and a null cimToken keeps mUid and mCIMToken but
        // replaces both token fields. A null push ticket then takes the new lgToken.
        if (uid != 0) {
            mUid = uid;
        }
        mLgTokenTS = lgTokenTS;
        mLgToken = lgToken;
        mPushAuthUniTicket = pushAuthTicket != null ? pushAuthTicket : lgToken;
        if (cimToken != null) {
            mCIMToken = cimToken;
        }
    }

    public static void updatePhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    /** Where the files of a BS2 bucket are downloaded from; the file name follows. */
    public static String getBS2FileUrl(String bucket) {
        return "http://" + bucket + "." + Bs2Constants.DOWNLOAD_HOST + "/";
    }

    public static void url_copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the system clipboard under the label "url".
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
    }

    public static String getAppVersion() {
        PackageInfo info = instance.packageInfo();
        return info != null ? info.versionName : "";
    }

    /** The signal SDK the app's signal requests go through. */
    public static IProtoMgr getProtoMgr() {
        return IProtoMgr.instance();
    }

    public static int getAppKey() {
        // Decoded again on every call. A non-numeric mAppKey throws NumberFormatException.
        return Integer.decode(mAppKey);
    }

    /** True when the task on top is not this app's, i.e. the user has left the app. */
    public static boolean isBackground() {
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the topmost task. A null or empty list counts as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            // A null top activity also counts as foreground.
            return top != null && !top.getPackageName().equals(instance.getPackageName());
        }
        return false;
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("package info: " + e);
            return null;
        }
    }

    public int getAppVersionInt() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public int getAppVerInt() {
        // Reads the package info again instead of returning mAppVerInt.
        return getAppVersionInt();
    }

    public String getSecretKey() {
        return AppConstants.APP_SECRET;
    }

    public void setLogin(boolean login) {
        set("login", login);
    }

    public void setAPPStatus(boolean foreground) {
        appForeground = foreground;
    }

    public boolean getAPPStatus() {
        return appForeground;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void addChannelActivity(Activity activity) {
        channelActivities.add(activity);
    }

    public void removeChannelActivity(Activity activity) {
        channelActivities.remove(activity);
    }

    /** Closes the company's screens, as when the user leaves or loses the company. */
    public void finishChannelActivity() {
        // Walks a copy, so the list can change during the loop. clear then empties it without
        // waiting for each screen to remove itself.
        for (Activity activity : new ArrayList<Activity>(channelActivities)) {
            activity.finish();
        }
        channelActivities.clear();
    }

    /** Closes the meeting settings screen, as when its meeting is deleted. */
    public void finishMeetingSettingActivity() {
        for (Activity activity : new ArrayList<Activity>(channelActivities)) {
            // Matches by simple class name, and only among channel screens. A finished screen
            // stays in the list until it removes itself.
            if ("MeetingSettingActivity".equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    /**
     * Clears the signed-in user's tokens; the uid and the push ticket stay, as the logout goes on
     * to unbind them from push.
     */
    public void logout() {
        // mUid, mPushAuthUniTicket and mPhoneNum are kept.
        mLgToken = null;
        mLgTokenTS = 0;
        mCIMToken = null;
        mLoginStatus = false;
    }

    /**
     * Closes every screen and starts again from the launcher: with autoLogin it signs in again
     * with the stored credit, else it opens the login screen (status 1).
     */
    public void restartApplication(boolean autoLogin) {
        // Walks a copy of every registered screen. Both lists are then emptied at once, so later
        // bulk closes don't reach screens that are already finishing.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
        channelActivities.clear();
        startActivity(restartIntent(autoLogin));
    }

    private Intent restartIntent(boolean autoLogin) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK is needed because the intent starts from the Application context. CLEAR_TASK
        // drops what is left of the old task, so the launcher becomes the root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!autoLogin) {
            // Only the login-screen path adds the extra; with autoLogin the intent carries none.
            intent.putExtra("status", 1);
        }
        return intent;
    }

    /** After a crash: tells the user, schedules a new start and ends this process. */
    public void restartAppForCrash() {
        new ExitToastThread(this).start();
        // The same restart intent with autoLogin true, marked one-shot so the alarm can fire it
        // only once.
        PendingIntent restart = PendingIntent.getActivity(this, 0, restartIntent(true),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm 2000 ms ahead by the wall clock. It doesn't wake a sleeping device, so it
        // then fires on the next wake.
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restart);
        // Ends the process at once. The alarm is held by the system, so it still brings the app
        // back.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
