/*
 * Last step of deleting a contact who also had a chat conversation: once the database reports the
 * conversation removed, it shows the delete-success toast. It reaches the activity through the
 * response listener's confirm listener.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.manager.DbAsyncHandler;

class ContactActivityDeleteCallback implements DbAsyncHandler.DbResultCallback {

	final ContactActivityDeleteResponseListener responseListener;

	ContactActivityDeleteCallback(ContactActivityDeleteResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void onDbResult(MessageEnvelope messageEnvelope) {
		YYConferenceApplication.showToast(responseListener.confirmListener.activity.getString(R.string.delete_req_succcess));
	}
}
