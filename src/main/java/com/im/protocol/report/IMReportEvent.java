/*
 * Report-module events: the base pairs module type 3 with the event type a subclass stores, and
 * the write-log event reads one string after the base fields.
 */
package com.im.protocol.report;

import com.im.base.ProtoEvent;

/**
 * Events of the report module (module type 3).
 */
public class IMReportEvent {

	public static class evtType {
		public final static int ETREPORT_WRITE_LOG = 2;
	}

	public static class IMEvtReportBase extends ProtoEvent {
		protected int mEvtType;

		@Override
		public int eventType() {
			return mEvtType;
		}

		@Override
		public int modType() {
			return 3;
		}
	}

	/**
	 * Asks the app to write (upload) its log of the given type.
	 */
	public static class IMEvtReportWriteLog extends IMEvtReportBase {
		public String mType;

		public IMEvtReportWriteLog() {
			mEvtType = evtType.ETREPORT_WRITE_LOG;
		}

		@Override
		public void unmarshall(byte[] context) {
			// The base unmarshall runs first, so the type string is popped as UTF-8 after whatever
			// ProtoEvent consumes.
			super.unmarshall(context);
			mType = popString16("utf-8");
		}
	}
}
