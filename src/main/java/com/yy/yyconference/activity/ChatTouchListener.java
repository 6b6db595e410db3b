/*
 * A touch hides moreView and shows the normal emoticon icon again; returning false leaves the
 * event to the view's own handling.
 */
package com.yy.yyconference.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

	final ChatActivity activity;

	ChatTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.moreView.setVisibility(View.GONE);
		activity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		return false;
	}
}
