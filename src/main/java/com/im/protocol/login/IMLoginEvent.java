/*
 * Decodes login-module events from byte buffers. Every class extends ETImLoginEventBase, whose
 * modType() is 0 and whose eventType() returns mEvtType, and each subclass constructor sets
 * mEvtType to one of the evtType codes. A caller constructs the class for a code and calls
 * unmarshall(), which lets ProtoEvent read first and then pops the subclass fields in a fixed
 * order. That pop order must match the sender's write order, or later fields read the wrong bytes.
 */
package com.im.protocol.login;

import com.im.base.ProtoEvent;

import java.util.Map;

public class IMLoginEvent {

	/**
	 * The codes form two runs, 1 to 13 and 100 to 103.
	 */
	public static class evtType {
		public final static int ETIMLOGIN_LOGIN_RES = 1;
		public final static int ETIMLOGIN_LOGOUT = 2;
		public final static int ETIMLOGIN_UAUTH_UPDATE = 3;
		public final static int ETIMLOGIN_SESS_RELOGIN = 4;
		public final static int ETIMLOGIN_HTTPDATA_SEND = 5;
		public final static int ETIMLOGIN_WRITE_LOG = 6;
		
		public final static int ETIMLOGIN_DC_CHANGED = 7;
		public final static int ETIMLOGIN_ONLINE_STAT = 8;
		
		public final static int ETIMLOGIN_UID_UPDATE = 9;
		public final static int ETIMLOGIN_REPORT_SUCCESS = 10;
		public final static int ETIMLOGIN_REPORT_FAILURE = 11;
		public final static int ETIMLOGIN_IMSTATE = 12;
		public final static int ETIMLOGIN_ASK_LOGIN_TICKET = 13;
		
		public final static int ETIMLOGIN_SYNC_SEVER_TIME = 100;
		public final static int ETIMLOGIN_GET_IMONLINE = 101;
		public final static int ETIMLOGIN_GET_IMONLINEBATCH = 102;
		public final static int ETIMLOGIN_GET_SERVERTIME_DIFF = 103;
	}

	public static class ETImLoginEventBase extends ProtoEvent {
		
		/**
		 * Package-private so that subclass constructors in this file can set it; it stays 0, which
		 * is not among the listed codes, if a constructor never does.
		 */
		int mEvtType;
		
		@Override
		public int eventType() {
			return mEvtType;
		}

		@Override
		public int modType() {
			return 0;
		}
		
		/**
		 * Only defers to ProtoEvent; subclasses call this first, so their own pops follow whatever
		 * the base reads.
		 */
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
		}
	}

	public static class IMEvtLoginRes extends ETImLoginEventBase {
		public int rescode;

		public IMEvtLoginRes() {
			super.mEvtType = evtType.ETIMLOGIN_LOGIN_RES;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			rescode = popInt();
		}
	}

	public static class IMEvtLogout extends ETImLoginEventBase {
		
		public IMEvtLogout() {
			super.mEvtType = evtType.ETIMLOGIN_LOGOUT;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
		}
	}
	
	public static class IMEvtImState extends ETImLoginEventBase {

		public int stateCode;

		public IMEvtImState() {
			super.mEvtType = evtType.ETIMLOGIN_IMSTATE;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			stateCode = popInt();
		}
	}
	
	public static class IMEvtAskLoginTicket extends ETImLoginEventBase {

		public String account;

		public IMEvtAskLoginTicket() {
			super.mEvtType = evtType.ETIMLOGIN_ASK_LOGIN_TICKET;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// The account is read with an explicit utf-8 charset, whereas the report events below
			// use the no-argument popString16(), whose charset is decided by ProtoEvent.
			account = popString16("utf-8");
		}
	}

	public static class IMEvtUauthUpdate extends ETImLoginEventBase {
		public byte[] mPassport;
		public byte[] mPasswd;
		public byte[] mTicket;
		public byte[] mCookie;
		public long mUserID;
		
		public IMEvtUauthUpdate() {
			super.mEvtType = evtType.ETIMLOGIN_UAUTH_UPDATE;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// The long user id comes before the four byte arrays, which are read as passport,
			// password, ticket and cookie.
			mUserID = popInt64();
			mPassport = popBytes();
			mPasswd = popBytes();
			mTicket = popBytes();
			mCookie = popBytes();
		}
	}

	public static class IMEvtRelogind extends ETImLoginEventBase {
		
		public int rescode;
		
		public IMEvtRelogind() {
			super.mEvtType = evtType.ETIMLOGIN_SESS_RELOGIN;
		}
		
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			rescode	= popInt();
		}
	}

	public static class IMEvtSendHttpData extends ETImLoginEventBase {
		
		public String url;
		public String data;
		
		public IMEvtSendHttpData() {
			super.mEvtType = evtType.ETIMLOGIN_HTTPDATA_SEND;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// The URL is read before the body, and both use utf-8.
			url	= popString16("utf-8");
			data = popString16("utf-8");
			
		}
	}

	public static class IMEvtWriteLog extends ETImLoginEventBase {
		
		public String mMsg;
		
		public IMEvtWriteLog() {
			super.mEvtType = evtType.ETIMLOGIN_WRITE_LOG;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			mMsg = popString16("utf-8");
			
		}
	}

	public static class IMEvtOnlineStatChange extends ETImLoginEventBase {
		
		public byte mOnlinestat;
		
		public IMEvtOnlineStatChange() {
			super.mEvtType = evtType.ETIMLOGIN_ONLINE_STAT;
		}
		
		
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Online state is a single byte, not an int like the other status codes in this file.
			mOnlinestat = popByte();
		}
	}

	public static class IMEvtUidUpdate extends ETImLoginEventBase {
		
		public long mUserID;
		public String mUserAccount;
		
		public IMEvtUidUpdate() {
			super.mEvtType = evtType.ETIMLOGIN_UID_UPDATE;
		}
		
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			mUserID = popInt64();
			mUserAccount = popString16("utf-8");
		}
	}

	public static class IMEvtReportSuccess extends ETImLoginEventBase {
		
		public int mStatType;
		public long mUserId;
		public String mActId;
		public String mActType;
		public int mDuration;
		public String mParm;
		public Map<String ,String> mOthers;
		
		public IMEvtReportSuccess(){
			super.mEvtType = evtType.ETIMLOGIN_REPORT_SUCCESS;
		}
		

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Order is stat type, user id, act id, act type, duration, parameter string, and
			// finally a String-to-String map.
			mStatType = popInt();
			mUserId = popInt64();
			mActId = popString16();
			mActType = popString16();
			mDuration = popInt();
			mParm = popString16();
			mOthers = popMap(String.class, String.class);
		}
	}
	
	public static class IMEvtReportFailure extends ETImLoginEventBase {
		
		public long mUserId;
		public String mActId;
		public String mActType;
		public String mFailCode;
		public String mFailMsg;
		public String mParm;
		
		public IMEvtReportFailure(){
			super.mEvtType = evtType.ETIMLOGIN_REPORT_FAILURE;
		}
		

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Has the same leading fields as the success report minus stat type and duration, with
			// the fail code and message placed before the parameter string.
			mUserId = popInt64();
			mActId  = popString16();
			mActType = popString16();
			mFailCode = popString16();
			mFailMsg  = popString16();
			mParm	  =	popString16(); 
		}
	}
		
	public static class IMEvtSyncServerTime extends ETImLoginEventBase {
		
		public int mSrvTime;
		
		public IMEvtSyncServerTime(){
			super.mEvtType = evtType.ETIMLOGIN_SYNC_SEVER_TIME;
		}
		
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Server time arrives as a 32-bit int.
			mSrvTime = popInt();
		}
	}
	
	public static class IMEvtGetImOnlineRes extends ETImLoginEventBase {
		
		public String account;
		public int rescode;
		
		public IMEvtGetImOnlineRes(){
			super.mEvtType = evtType.ETIMLOGIN_GET_IMONLINE;
		}
		
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// The account string comes first, then the int result code.
			account = popString16("utf-8");
			rescode = popInt();
		}
		
	}
	
	public static class IMEvtGetImOnlineBatchRes extends ETImLoginEventBase {
		
		public Map<String, Integer> batchOnlineRes;
		
		public IMEvtGetImOnlineBatchRes(){
			super.mEvtType = evtType.ETIMLOGIN_GET_IMONLINEBATCH;
		}
		
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Maps account strings to Integer codes, read by popMap with both the key and value
			// classes given.
			batchOnlineRes =  popMap(String.class,Integer.class);
		}
		
	}
	
	public static class IMEvtGetSyncTimeDiffRes extends ETImLoginEventBase {
		
		public int mTimeDiff;
		
		public IMEvtGetSyncTimeDiffRes(){
			super.mEvtType = evtType.ETIMLOGIN_GET_SERVERTIME_DIFF;
		}
		
		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// The difference is read as a single int.
			mTimeDiff = popInt();
		}
		
	}
}
