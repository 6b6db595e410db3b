/*
 * Decodes HTTP-module events. Each reports module type 1001 and its own event type, and
 * IMEvtHttpSumitRes reads a URL string and then an int result after the base class has read its
 * part.
 */
package com.im.protocol.http;

import com.im.base.ProtoEvent;

public class IMEvtHttp {

	public static class evtType {
		public final static int EVENT_HTTP_SUMIT_RES = 0;
	}

	public static class IMEvtHttpBase extends ProtoEvent {

		protected int mEvtType;

		@Override
		public int eventType() {
			return mEvtType;
		}

		@Override
		public int modType() {
			return 1001;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
		}
	}


	public static class IMEvtHttpSumitRes extends IMEvtHttpBase {
		public final static int Success 			= 0;
		public final static int Fail_InvalidContent = 1;
		public final static int Fail_Exception 		= 2;
		public final static int Fail_Server 		= 3;
		public final static int Fail_Unknown 		= 4;
		public final static int No_Content 			= 5;

		/**
		 * Decoded as a plain int; nothing here limits it to the constants above.
		 */
		public int mRes;
		public String mUrl;

		public IMEvtHttpSumitRes() {
			super.mEvtType = 0;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			mUrl = popString16();
			mRes = popInt();
		}
	}
}
