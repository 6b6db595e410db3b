/*
 * The decision is made once per process: AsyncLoad loads the prefs off the calling thread and then
 * decides, and isHw264Enabled reports false until that has run. setRunTimeStamp writes the stamps,
 * and it does nothing until the prefs are loaded.
 */
package com.zalsaza.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsaza.live.ChannelSession;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether video is decoded by the hardware H.264 decoder (H264DecRender). H264DecRender stamps
 * the time each decoder starts ("CrashTsFirst") and the time it ran long enough or was released
 * ("CrashTsSecond") in the "ycmedia" prefs. A first stamp later than the second means the
 * process died while a hardware decoder ran: hardware decoding then stays off.
 */
public class Hw264Config {
	private static final String PREFS_NAME = "ycmedia";
	private static final String KEY_FIRST = "CrashTsFirst";
	private static final String KEY_SECOND = "CrashTsSecond";

	static ChannelSession sChannelSession = null;
	static SharedPreferences sPrefs = null;
	static final AtomicBoolean sConfigured = new AtomicBoolean(false);
	static volatile boolean sHw264Enabled = false;

	public static void HoldChannelSession(ChannelSession session) {
		sChannelSession = session;
	}

	/**
	 * Opens the prefs on a background thread and decides once.
	 */
	public void AsyncLoad(final Context context) {
		ThreadPool.asyncRun(new Runnable() {
			@Override
			public void run() {
				sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				doH264ConfigOnce();
			}
		});
	}

	/**
	 * Decides from the stored stamps, the first time it runs after the prefs are loaded.
	 */
	public static void doH264ConfigOnce() {
		SharedPreferences prefs = sPrefs;
		// A call made before the prefs exist returns without setting the flag, so a later call can
		// still decide; the compare-and-set lets only one caller through.
		if (prefs == null || !sConfigured.compareAndSet(false, true)) {
			return;
		}
		long first = prefs.getLong(KEY_FIRST, 0);
		long second = prefs.getLong(KEY_SECOND, 0);
		// Both stamps default to 0, so a device that was never stamped gets hardware decoding; a
		// first stamp of 1000 with a second of 900 turns it off.
		sHw264Enabled = first <= second;
		YCLog.info("Hw264Config", "hw264 enabled %b (first %d, second %d)", sHw264Enabled, first, second);
	}

	public static boolean isHw264Enabled() {
		return sHw264Enabled;
	}

	public static void setRunTimeStamp(String key, long timeMillis) {
		SharedPreferences prefs = sPrefs;
		if (prefs != null) {
			// commit writes synchronously, so the stamp is on disk before the caller goes on.
			prefs.edit().putLong(key, timeMillis).commit();
		}
	}
}
