/*
 * A plain FrameLayout with the three usual constructors, so it can be built in code or inflated
 * from XML, with or without a default style.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout the app puts the camera preview (YCVideoPreview) into.
 */
public class YCVideoPreviewLayout extends FrameLayout {
	public YCVideoPreviewLayout(Context context) {
		super(context);
	}

	public YCVideoPreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YCVideoPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
