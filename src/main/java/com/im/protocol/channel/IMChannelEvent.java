/*
 * Base for channel-module events: modType is always 100, eventType returns mEvtType, which stays 0
 * until a subclass sets it, and unmarshall only passes through to ProtoEvent.
 */
package com.im.protocol.channel;

import com.im.base.ProtoEvent;

/**
 * Events of the channel module (module type 100); each subclass sets its event type in its
 * constructor.
 */
public class IMChannelEvent {

	public static class IMEvtChannelBase extends ProtoEvent {
		public static final int mtype = 100;

		protected int mEvtType;

		@Override
		public int eventType() {
			return mEvtType;
		}

		@Override
		public int modType() {
			return mtype;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
		}
	}
}
