/*
 * Shows this controller's root view in a PopupWindow placed relative to an anchor view: below it,
 * above it, or centred in its window. The PopupWindow is built on the first show call and then
 * reused, with the root view as its content. Each show call records the anchor and sets the
 * showing flag. hidePopup clears the flag and dismisses the window.
 */
package com.yy.yyconference.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 锚点view：在某一view的某一位置弹出popup的popup。
 */
public class AnchorPopup extends ViewController {
	/**
	 * Null until the first show call or an explicit initPopupWindow, so methods that use it
	 * directly, such as setAnimStyle, need one of those first.
	 */
	protected PopupWindow popupWindow;
	/**
	 * Set by the show methods and cleared only by hidePopup, so a dismissal made by the window
	 * itself (an outside touch) does not reset it.
	 */
	protected boolean showing = false;
	protected View anchorView;
	
	public AnchorPopup(Activity context) {
		super(context);
	}
	
	public AnchorPopup(Activity context, int layout) {
		super(context,layout);
	}
	
	public void initPopupWindow() {
		popupWindow=new PopupWindow(getContext());
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(getRootView());
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// Focusable plus outside-touchable lets a touch outside the popup dismiss it. The
		// background drawable set below is what lets the window receive those outside touches.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(0);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.white)));
	}
	
	public void showBelow(View v) {
		if (popupWindow == null) {
			initPopupWindow();
		}
		showing = true;
		anchorView = v;
		popupWindow.showAsDropDown(v);
	}
	
	public void showAbove(View v) {
		if (popupWindow == null) {
			initPopupWindow();
		}
		anchorView = v;
		showing = true;
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Places the popup's top-left corner so that its bottom edge meets the anchor's top. For
		// example, an anchor at y=500 with content 120 px tall gives y=380.
		popupWindow.showAtLocation(v,  Gravity.TOP | Gravity.LEFT, location[0], location[1] - measureContentHeight());
	}
	
	public void showCentered(View v) {
		if (popupWindow == null) {
			initPopupWindow();
		}
		anchorView = v;
		showing = true;
		int[] location = new int[2];
		v.getLocationInWindow(location);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	public void hidePopup() {
		if (popupWindow != null) {
			showing = false;
			popupWindow.dismiss();
		}
	}
	
	/**
	 * @param resId Popup Window animation
	 */
	public void setAnimStyle(int resId) {
		popupWindow.setAnimationStyle(resId);
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	public View getAnchorView() {
		return anchorView;
	}
	
	public View getContentView() {
		return getRootView();
	}
	
	/**
	 * Returns the laid-out height of the root view. Before layout that height is 0, so the view is
	 * measured against the display instead (width exactly the screen width, height at most the
	 * screen height) and the measured height is used.
	 */
	protected int measureContentHeight() {
		int h= getRootView().getHeight();
		if (h == 0) {
			DisplayMetrics metric = new DisplayMetrics();  
			((WindowManager)getRootView().getContext().getSystemService(Context.WINDOW_SERVICE))  
					.getDefaultDisplay().getMetrics(metric);  
			getRootView().measure(View.MeasureSpec.makeMeasureSpec(metric.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(metric.heightPixels, View.MeasureSpec.AT_MOST));
			h = getRootView().getMeasuredHeight();
		}
		return h;
	}
	
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
}
