/*
 * Any touch on the attached view hides the chat keyboard's panel and soft keyboard; returning
 * false lets the view still handle the touch.
 */
package com.yy.yyconference.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchHideListener implements View.OnTouchListener {

	final ChatActivity activity;

	ChatTouchHideListener(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.chatKeyboard.hideLayout();
		activity.chatKeyboard.hideKeyboard(activity);
		return false;
	}
}
