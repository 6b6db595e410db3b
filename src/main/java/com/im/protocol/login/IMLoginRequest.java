/*
 * Defines the client's login-module requests. Each subclass returns its request code from reqType
 * and writes its public fields, set by the constructor or assigned directly, into the ProtoReq
 * push buffer. IMLoginBaseReq gives all of them module type 0. The byte layout of each request is
 * exactly the push order in its marshall. Requests with no body inherit ProtoReq.marshall
 * unchanged.
 */
package com.im.protocol.login;

import com.im.base.ProtoReq;

import java.util.ArrayList;

/**
 * Requests to the login module (module type 0). Each marshall() pushes its fields in wire order
 * and then calls super.marshall(), which returns what was pushed.
 */
public class IMLoginRequest {

	/**
	 * Request codes returned by the subclasses' reqType(); each subclass uses exactly one, and the
	 * numbers jump from 10 to 101 for the query requests.
	 */
	public static class reqType {
		public final static int IMLOGIN_THIRDPART_LOGIN = 1;
		public final static int IMLOGIN_LOGOUT = 2;
		public final static int IMLOGIN_SET_SYSTEM_INFO = 3;
		public final static int IMLOGIN_NETWORK_STATUS = 4;
		public final static int IMLOGIN_APP_STATE = 5;
		public final static int IMLOGIN_SET_LOGIN_TICKET = 6;
		public final static int IMLOGIN_SET_RELOGIN_NOTIFY_TIME = 7;
		public final static int IMLOGIN_SET_USE_MODULE = 8;
		public final static int IMLOGIN_REPORT_DEVICE_TOKEN = 9;
		public final static int IMLOGIN_SET_TEST_FLAG = 10;
		public final static int IMLOGIN_GET_IMONLINE = 101;
		public final static int IMLOGIN_GET_IMONLINE_BATCH = 102;
		public final static int IMLOGIN_GET_SYNC_TIME_DIFF = 103;
	}

	/**
	 * Every subclass inherits modType 0 from here and adds only its reqType and, when it has a
	 * body, a marshall override.
	 */
	public static class IMLoginBaseReq extends ProtoReq {
		public static final int mtype = 0;

		@Override
		public int modType() {
			return mtype;
		}
	}

	/**
	 * Login with a ticket issued to the account by the app's own server.
	 */
	public static class IMReqThirdPartLogin extends IMLoginBaseReq {
		public String mAccount;
		public byte[] mTicket;
		public long mTicketVer;
		public byte[] mExtra;
		public int mAppType;
		public int mPush;

		public IMReqThirdPartLogin(String account, byte[] ticket, long ticketVer, byte[] extra, int appType, int push) {
			mAccount = account;
			mTicket = ticket;
			mTicketVer = ticketVer;
			mExtra = extra;
			mAppType = appType;
			mPush = push;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_THIRDPART_LOGIN;
		}

		@Override
		public byte[] marshall() {
			// The wire order is account, ticket, 64-bit ticket version, extra, app type, push;
			// swapping any two pushes changes the byte layout.
			pushString16(mAccount);
			pushBytes(mTicket);
			pushInt64(mTicketVer);
			pushBytes(mExtra);
			pushInt(mAppType);
			pushInt(mPush);
			return super.marshall();
		}
	}

	/**
	 * Has no fields and no marshall override, so its body is only what ProtoReq.marshall() gives
	 * with nothing pushed.
	 */
	public static class IMReqLogout extends IMLoginBaseReq {
		@Override
		public int reqType() {
			return reqType.IMLOGIN_LOGOUT;
		}
	}

	/**
	 * Device and app facts sent once at init; the defaults stand when a value is not known.
	 */
	public static class IMReqSetSystemInfo extends IMLoginBaseReq {
		public byte mTermType;
		public byte mNetType;
		public int mAppKey;
		public int mcc;
		public int mnc;
		public byte[] appname;
		public byte[] appVer;
		/**
		 * The four strings start empty, so marshall can push them even if they are never set;
		 * appname and appVer have no default and stay null unless assigned.
		 */
		public String imei = "";
		public String mphoneModel = "";
		public String mSystemVer = "";
		public String mAppDataPath = "";
		public int mMsgRecvMode;

		/**
		 * Only terminal type, network type and app key are set here; mcc, mnc and mMsgRecvMode
		 * stay 0, and the other fields keep their defaults until assigned.
		 */
		public IMReqSetSystemInfo(byte termType, byte netType, int appKey) {
			mTermType = termType;
			mNetType = netType;
			mAppKey = appKey;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_SET_SYSTEM_INFO;
		}

		@Override
		public byte[] marshall() {
			// Two single bytes lead, then three ints, two byte arrays, four String16 values and a
			// final int; this order is the wire layout.
			pushByte(mTermType);
			pushByte(mNetType);
			pushInt(mAppKey);
			pushInt(mcc);
			pushInt(mnc);
			pushBytes(appname);
			pushBytes(appVer);
			pushString16(imei);
			pushString16(mphoneModel);
			pushString16(mSystemVer);
			pushString16(mAppDataPath);
			pushInt(mMsgRecvMode);
			return super.marshall();
		}
	}

	/**
	 * 0 wifi, 1 mobile, 2 no network.
	 */
	public static class IMReqNetworkStatus extends IMLoginBaseReq {
		public int mStatus;

		public IMReqNetworkStatus(int status) {
			mStatus = status;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_NETWORK_STATUS;
		}

		@Override
		public byte[] marshall() {
			pushInt(mStatus);
			return super.marshall();
		}
	}

	/**
	 * 0 foreground, 1 background.
	 */
	public static class IMReqAppState extends IMLoginBaseReq {
		public int mState;

		public IMReqAppState(int state) {
			mState = state;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_APP_STATE;
		}

		@Override
		public byte[] marshall() {
			pushInt(mState);
			return super.marshall();
		}
	}

	/**
	 * A fresh ticket for the logged-in account, the answer to an ask-login-ticket event.
	 */
	public static class IMReqSetLoginTicket extends IMLoginBaseReq {
		public byte[] mTicket;
		public long mTicketVer;
		public byte[] mExtra;

		public IMReqSetLoginTicket(byte[] ticket, long ticketVer, byte[] extra) {
			mTicket = ticket;
			mTicketVer = ticketVer;
			mExtra = extra;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_SET_LOGIN_TICKET;
		}

		@Override
		public byte[] marshall() {
			// Same ticket layout as IMReqThirdPartLogin, without the account, app type and push
			// fields.
			pushBytes(mTicket);
			pushInt64(mTicketVer);
			pushBytes(mExtra);
			return super.marshall();
		}
	}

	public static class IMReqSetReloginNotifyTime extends IMLoginBaseReq {
		public int mTime;

		public IMReqSetReloginNotifyTime(int time) {
			mTime = time;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_SET_RELOGIN_NOTIFY_TIME;
		}

		@Override
		public byte[] marshall() {
			pushInt(mTime);
			return super.marshall();
		}
	}

	/**
	 * Names a service the client uses: 1 groups and chat rooms, 2 buddies.
	 */
	public static class IMReqSetUseModule extends IMLoginBaseReq {
		public int mModule;

		public IMReqSetUseModule(int module) {
			mModule = module;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_SET_USE_MODULE;
		}

		@Override
		public byte[] marshall() {
			pushInt(mModule);
			return super.marshall();
		}
	}

	public static class IMClientReportDeviceToken extends IMLoginBaseReq {
		public String mDeviceToken;
		public String mAppID;

		public IMClientReportDeviceToken(String deviceToken, String appID) {
			mDeviceToken = deviceToken;
			mAppID = appID;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_REPORT_DEVICE_TOKEN;
		}

		@Override
		public byte[] marshall() {
			// The token is pushed first, then the app id, both as String16 like the other strings
			// in this module.
			pushString16(mDeviceToken);
			pushString16(mAppID);
			return super.marshall();
		}
	}

	public static class IMReqSetTestFlag extends IMLoginBaseReq {
		public boolean mOpen;
		public String mUrl;

		public IMReqSetTestFlag(boolean open, String url) {
			mOpen = open;
			mUrl = url;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_SET_TEST_FLAG;
		}

		@Override
		public byte[] marshall() {
			// The flag is pushed as a bool before the URL string.
			pushBool(mOpen);
			pushString16(mUrl);
			return super.marshall();
		}
	}

	public static class IMReqGetImOnlie extends IMLoginBaseReq {
		public String mAccount;

		public IMReqGetImOnlie(String account) {
			mAccount = account;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_GET_IMONLINE;
		}

		@Override
		public byte[] marshall() {
			pushString16(mAccount);
			return super.marshall();
		}
	}

	public static class IMReqGetImOnlieBatch extends IMLoginBaseReq {
		public ArrayList<String> mAccounts;

		public IMReqGetImOnlieBatch(ArrayList<String> accounts) {
			// The list is kept by reference, so edits made to it before marshall() show up in what
			// is pushed.
			mAccounts = accounts;
		}

		@Override
		public int reqType() {
			return reqType.IMLOGIN_GET_IMONLINE_BATCH;
		}

		@Override
		public byte[] marshall() {
			// pushCollection receives String.class as the element type of the list.
			pushCollection(mAccounts, String.class);
			return super.marshall();
		}
	}

	/**
	 * Like logout, this request pushes nothing and relies on the inherited marshall.
	 */
	public static class IMReqGetSyncTimeDiff extends IMLoginBaseReq {
		@Override
		public int reqType() {
			return reqType.IMLOGIN_GET_SYNC_TIME_DIFF;
		}
	}
}
