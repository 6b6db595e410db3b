/*
 * Long-pressing a chat message opens a delete confirmation; the positive button gets a
 * DeleteMessageConfirmListener bound to the pressed view, the negative a CancelClickListener.
 */
package com.yy.yyconference.activity;

import android.app.AlertDialog;
import android.view.View;

class ChatLongClickListener implements View.OnLongClickListener {

	final ChatActivity activity;

	ChatLongClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean onLongClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认删除这条消息吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DeleteMessageConfirmListener(this,
				view));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
		// Returning true consumes the long press so no click follows it.
		return true;
	}
}
