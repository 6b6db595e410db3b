/*
 * Both checks compare the exact Build.MODEL string, case included, against a fixed set, so while
 * the sets are empty they return false on every device.
 */
package com.zalsaza.live.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Device models (Build.MODEL) whose camera takes the forced maximum preview frame rate.
 * No model has been checked yet, so both lists are empty.
 */
public class MaxFrameRateWhiteList {
	/**
	 * Adding a model string to one of these sets is the only way to make the matching check return
	 * true.
	 */
	private static final Set<String> BACK_CAMERA_MODELS = new HashSet<String>(Arrays.<String>asList());
	private static final Set<String> FRONT_CAMERA_MODELS = new HashSet<String>(Arrays.<String>asList());

	public static boolean isBackCameraForceMaxFrameRateSupported() {
		return BACK_CAMERA_MODELS.contains(Build.MODEL);
	}

	public static boolean isFrontCameraForceMaxFrameRateSupported() {
		return FRONT_CAMERA_MODELS.contains(Build.MODEL);
	}
}
