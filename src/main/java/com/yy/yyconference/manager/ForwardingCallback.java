/*
 * Completes a fetchRemote request. When BuddyManager answers, the ImageData goes into the
 * envelope's extra, and the envelope returns to its handler under its own type.
 */
package com.yy.yyconference.manager;

import android.os.Message;

import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.session.BuddyManager;

class ForwardingCallback implements BuddyManager.ResultCallback {
	final DbAsyncHandler owner;
	final MessageEnvelope request;

	ForwardingCallback(DbAsyncHandler host, MessageEnvelope envelope) {
		this.owner = host;
		this.request = envelope;
	}

	@Override
	public void onResult(com.dalremex.common.ImageData result) {
		request.extra = result;

		Message m = request.handler
				.obtainMessage(request.type);
		m.obj = request;
		m.sendToTarget();
	}
}
