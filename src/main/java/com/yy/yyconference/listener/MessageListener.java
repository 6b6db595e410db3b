/*
 * Receives MessageEnvelope objects; ConferenceMsgManager implements it with an empty body.
 */
package com.yy.yyconference.listener;

/**
 * Message receiver
 */
public interface MessageListener {
	void onMessage(MessageEnvelope message);
}
