/*
 * Dialog button action: copies the text captured by a chat long press through the application
 * helper, shows a fixed toast, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;

class CopyTextListener implements android.content.DialogInterface.OnClickListener {

	final String text;
	/**
	 * Held only to reach its activity, which url_copy receives.
	 */
	final ChatItemLongClickListener listener;

	CopyTextListener(ChatItemLongClickListener listener, String text){
		super();
		this.listener = listener;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		YYConferenceApplication.url_copy(text, listener.activity);
		YYConferenceApplication.showToast("复制成功");
		dialoginterface.dismiss();
	}
}
