/*
 * Holds process-wide push settings: a high-water mark for broadcasts kept in the default shared
 * preferences, and two tokens held only in memory. setContext must be called before either
 * broadcast method, since both read preferences through that context.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PushConfig {
	private static PushConfig instance;
	private static final String PREF_NAME = "pushconfig";
	private static final String KEY_MAX_BROADCAST = "maxbroad";
	private byte[] pushToken = null;
	private byte[] secondaryToken = null;
	
	private Context context;
	
	public static PushConfig getInstance() {
		if(instance == null) {
			instance = new PushConfig();
		}
		return instance;
	}
	
	public void setContext(Context cxt) {
		context = cxt;
	}
	
	public long getMaxBroadcast() {
		long max = 0;
		SharedPreferences prefs = getPrefs(context);
		max = prefs.getLong(KEY_MAX_BROADCAST, 0);
		return max;
	}
	
	/**
	 * Keeps only the largest value ever saved, so saving 5 and then 3 leaves 5. commit writes
	 * synchronously before returning.
	 */
	public void saveMaxBroadcast(long broadcast) {
		if(broadcast > getMaxBroadcast()) {
			SharedPreferences prefs = getPrefs(context);
			SharedPreferences.Editor editor = prefs.edit();
			
			editor.putLong(KEY_MAX_BROADCAST, broadcast);
			editor.commit();
		}
	}
	
	public void setPushToken(byte[] token) {
		pushToken = token;
	}
	
	public byte[] getPushToken() {
		return pushToken;
	}
	
	public void setSecondaryToken(byte[] token) {
		secondaryToken = token;
	}
	
	public byte[] getSecondaryToken() {
		return secondaryToken;
	}
	
	/**
	 * Uses the app's default preferences file, not one named by PREF_NAME.
	 */
	public static SharedPreferences getPrefs(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings;
	}
}
