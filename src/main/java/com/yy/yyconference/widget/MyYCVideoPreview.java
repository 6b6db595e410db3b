/*
 * A video preview that records the picture size, the surface size and the scale mode, then runs a
 * PreviewScaleTask later to apply them. The setters only store values, so a caller changes them
 * and then calls adjustScale; a size change of the view calls it by itself.
 */
package com.yy.yyconference.widget;

import android.content.Context;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.YCVideoPreview;

public class MyYCVideoPreview extends YCVideoPreview{
	public MyYCVideoPreview(Context context) {
		super(context);
	}
	
	
	/**
	 * These fields are package-private, so code in the same package can read them; the sizes stay
	 * 0 until their setters are called.
	 */
	YCConstant.ScaleMode mScaleMode=YCConstant.ScaleMode.AspectFit;
	
	int mPicWidth=0;
	int mPicHeight=0;
	
	int mSurfaceWidth=0;
	int mSurfaceHeight=0;
	
	@Override
	public void setPicSize(int width,int height) {
		mPicWidth=width;
		mPicHeight=height;
	}
	
	@Override
	public void setSurfaceSize(int width,int height) {
		mSurfaceWidth=width;
		mSurfaceHeight=height;
	}

	
	@Override
	public void setScaleMode(YCConstant.ScaleMode scale) {
		mScaleMode=scale;		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-applies the scale whenever the view's own size changes.
		adjustScale();
	}
	
	
	@Override
	public void adjustScale() {
		post(new PreviewScaleTask(this));
	}
}
