/*
 * isGLES20Supported reports false until holdGLVersion has read a version.
 */
package com.zalsaza.live.video.glutils.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * The device's OpenGL ES version, read once from the ActivityManager when the media session is
 * made.
 */
public class GLVersionUtils {
	private static int sGlEsVersion = 0;

	public static void holdGLVersion(Context context) {
		if (context == null) {
			return;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
		sGlEsVersion = info == null ? 0 : info.reqGlEsVersion;
	}

	public static boolean isGLES20Supported() {
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
		// so 0x20000 is 2.0, and 0x30000 (3.0) also passes.
		return sGlEsVersion >= 0x20000;
	}
}
