/*
 * Plain mutable holder for a message's type, payload and extra object, together with the listener,
 * handler and database callback that travel with it.
 */
package com.yy.yyconference.listener;

import android.os.Handler;

import com.yy.yyconference.manager.DbAsyncHandler;

/**
 * Message transporter
 */
public class MessageEnvelope {

	// Internal message type
	public int type;
	public DbAsyncHandler.DbResultCallback session;
	// Message receiver
	public MessageListener listener;
	// Message sender thread
	public Handler handler;

	// Message payload
	public Object payload;
	// Message holder
	public Object extra;

}
