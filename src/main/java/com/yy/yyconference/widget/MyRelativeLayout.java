/*
 * A RelativeLayout container that reads the default display's width and height once, when it is
 * constructed, and keeps a landscape flag that callers set. Its layout and size hooks pass
 * straight through to RelativeLayout, and adjustScale hands the real work to a LayoutIdleRunnable
 * queued on this view.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/** // 普通的外层容器
 */
public class MyRelativeLayout extends RelativeLayout{
	
	private boolean mIsLandOrien=false;
	private int mSceenWidth;
	private int mSceenHeight;
	

	public MyRelativeLayout(Context context) {
		super(context);
		initScreenSize(context);
	}
	
	public MyRelativeLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		initScreenSize(context);
	}
	
	public MyRelativeLayout(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initScreenSize(context);
	}
	
	/**
	 * Only the constructors call this, so the stored size stays as it was at construction and does
	 * not follow a later rotation.
	 */
	private void initScreenSize(Context context) {
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		mSceenWidth=wm.getDefaultDisplay().getWidth();
		mSceenHeight=wm.getDefaultDisplay().getHeight();
		
	}
	
	/**
	 * Only stored; both branches of onLayout below run the same RelativeLayout layout.
	 */
	public void setLandOrientation(boolean bFlag) {
		mIsLandOrien=bFlag;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(mIsLandOrien) {
			super.onLayout(changed, l, t, r, b);
			
		}else{
			
			super.onLayout(changed, l, t, r, b);
		}
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	
	/**
	 * post() queues the runnable on the UI thread's message queue, so it runs after the current
	 * layout or input pass has finished.
	 */
	public void adjustScale() {
		post(new LayoutIdleRunnable(this));
	}

}
