/*
 * Holds constant types for the live media classes, here a video scaling mode.
 */
package com.zalsaza.live;

public class YCConstant {

	/** How a video fills its view: stretched, fitted inside, or cropped to the bounds. */
	public enum ScaleMode {
		FillParent,
		AspectFit,
		ClipToBounds
	}
}
