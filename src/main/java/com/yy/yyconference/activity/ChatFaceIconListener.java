/*
 * Relays picks from the face panel into the chat activity: chosen text is sent at once, a face
 * appends its text to the keyboard input, a long press calls backSpace, and clearing hides the
 * keyboard widget.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.data.Faceicon;
import com.yy.yyconference.listener.FaceSelectListener;

class ChatFaceIconListener implements FaceSelectListener {

	final ChatActivity activity;

	ChatFaceIconListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onTextSelected(String v) {
		activity.sendText(v);
	}

	public void onFaceSelected(Faceicon fi) {
		activity.chatKeyboard.appendMessage(fi.getText());
	}

	public void onFaceLongPress(Faceicon fi) {
		activity.chatKeyboard.backSpace();
	}

	public void onMenuItem(int itemId) {
		switch (itemId) {
		default:
			break;
		}
	}

	public void onClear() {
		activity.chatKeyboard.setVisibility(View.GONE);
	}
}
