/*
 * Connects the emoji panel to MeetingLiveActivity. A selected face appends its text to the chat
 * box, a long press deletes backwards, preset text is sent as a comment, clearing switches the
 * bottom panel to mode 1, and menu items are ignored.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.data.Faceicon;
import com.yy.yyconference.listener.FaceSelectListener;

class FaceIconListener implements FaceSelectListener {
	final MeetingLiveActivity activity;
	
	FaceIconListener(MeetingLiveActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onClear() {
		activity.setBottomMode(1);
	}

	@Override
	public void onFaceLongPress(Faceicon faceicon) {
		// The pressed face is not used; every long press does the same backspace.
		activity.mChatBox.backSpace();
	}

	@Override
	public void onFaceSelected(Faceicon faceicon) {
		activity.mChatBox.appendMessage(faceicon.getText());
	}

	@Override
	public void onTextSelected(String text) {
		activity.sendChatComment(text);
	}

	@Override
	public void onMenuItem(int i) {
	}
	
}
