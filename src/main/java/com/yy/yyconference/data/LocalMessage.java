/*
 * A BaseMessage that keeps the MessageList it belongs to; send does nothing.
 */
package com.yy.yyconference.data;

import com.dalremex.chat.msg.BaseMessage;

class LocalMessage extends BaseMessage {
	final MessageList owner;

	LocalMessage(MessageList owner, int scene) {
		super(scene);
		this.owner = owner;
	}

	@Override
	public void send() {
	}
}
