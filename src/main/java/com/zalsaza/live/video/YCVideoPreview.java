/*
 * The setters only store the picture and surface sizes; nothing is rescaled until adjustScale
 * runs, either directly or through setScaleMode.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.zalsaza.live.YCConstant;

/**
 * The camera preview: a TextureView CameraClient draws the camera into. adjustScale scales the
 * view so the picture (setPicSize) fits in the surface (setSurfaceSize) by the scale mode:
 * AspectFit letterboxes, ClipToBounds overflows one side, FillParent stretches.
 */
public class YCVideoPreview extends TextureView {
	private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;
	private int mPicWidth = 0;
	private int mPicHeight = 0;
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;

	public YCVideoPreview(Context context) {
		super(context);
	}

	public YCVideoPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSurfaceSize(int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
	}

	public void setPicSize(int width, int height) {
		mPicWidth = width;
		mPicHeight = height;
	}

	public void setScaleMode(YCConstant.ScaleMode scaleMode) {
		mScaleMode = scaleMode;
		adjustScale();
	}

	public void adjustScale() {
		// Posted to the view's thread, and the fields are read when it runs, so sizes set after
		// the call still count; any size of 0 or below skips the change.
		post(new Runnable() {
			@Override
			public void run() {
				if (mPicWidth <= 0 || mPicHeight <= 0 || mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
					return;
				}
				double picRatio = mPicWidth * 1.0 / mPicHeight;
				double surfaceRatio = mSurfaceWidth * 1.0 / mSurfaceHeight;
				float xScale = 1;
				float yScale = 1;
				if (mScaleMode == YCConstant.ScaleMode.AspectFit) {
					if (picRatio > surfaceRatio) {
						// For example, a 1280x720 picture (1.78) in a 720x1280 surface (0.56):
						// AspectFit sets yScale to 0.56/1.78 = 0.32, ClipToBounds sets xScale to
						// 1.78/0.56 = 3.16, and FillParent leaves both at 1.
						yScale = (float) (surfaceRatio / picRatio);
					} else {
						xScale = (float) (picRatio / surfaceRatio);
					}
				} else if (mScaleMode == YCConstant.ScaleMode.ClipToBounds) {
					if (picRatio > surfaceRatio) {
						xScale = (float) (picRatio / surfaceRatio);
					} else {
						yScale = (float) (surfaceRatio / picRatio);
					}
				}
				setScaleX(xScale);
				setScaleY(yScale);
			}
		});
	}
}
