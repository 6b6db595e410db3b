/*
 * Serializes outgoing channel requests, with one static nested class per request kind, each
 * extending IMChannelBaseReq. A caller builds an instance with the field values, reads its kind
 * from reqType(), and calls marshall(). reqType() returns the class's own rtype constant, and the
 * rtype values in this file are all distinct. marshall() pushes the fields through the inherited
 * push helpers in a fixed order and then returns super.marshall(), so the push sequence in each
 * class is the field layout that any reader of that kind must follow.
 */
package com.im.protocol.channel;

import com.im.base.Marshallable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class IMP2PMsgRequest extends IMChannelRequest {
	/**
	 * Carries a target account, app signature bytes with their generation timestamp and nonce
	 * bytes, and an int signature type.
	 */
	public static class IMReqGetCIMSignatureReq extends IMChannelBaseReq {
		public final static int rtype = 9;

		private String mToAccount;
		private byte[] mAppSignature;
		private long mGenTimeStamp;
		private byte[] mGenNonus;
		private int mAppSignType;

		public IMReqGetCIMSignatureReq(String toAccount,
				byte[] appSig, long genTimeStamp, byte[] genNonus, int appSignType) {
			this.mToAccount = toAccount;
			this.mAppSignature = appSig;
			this.mGenTimeStamp = genTimeStamp;
			this.mGenNonus = genNonus;
			this.mAppSignType = appSignType;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Order is account, signature bytes, timestamp, nonce bytes, then sign type. Here
			// mGenNonus is a byte array sent through pushBytes, unlike the String nonce that
			// IMReqMultiPeerMessage sends through pushString16.
			pushString16(mToAccount);
			pushBytes(mAppSignature);
			pushInt64(mGenTimeStamp);
			pushBytes(mGenNonus);
			pushInt(mAppSignType);

			return super.marshall();
		}
	}

	/**
	 * Sends a message to one account, optionally with a nickname and three extra maps holding
	 * Boolean, Integer and String values.
	 */
	public static class IMReqP2PChatMsgWithSignReq extends IMChannelBaseReq {
		public final static int rtype = 8;
		
		private long mSdkMsgID;
		private String mToAccount;
		private int mMsgType;
		private String mLoadInfo;
		private String mNickName;

		private Map<String, Boolean> mMapExtraBool;
		private Map<String, Integer> mMapExtraInt;
		private Map<String, String> mMapExtraString;

		/**
		 * Short form: mNickName and the three extra maps stay null, yet marshall() still pushes
		 * all of them, so how those slots are encoded depends on how the push helpers treat null.
		 */
		public IMReqP2PChatMsgWithSignReq(long sdkMsgId,String toAccount, int msgType,
				String loadInfo) {
			this.mToAccount = toAccount;
			this.mSdkMsgID = sdkMsgId;
			this.mMsgType = msgType;
			this.mLoadInfo = loadInfo;
		}

		public IMReqP2PChatMsgWithSignReq(long sdkMsgId,String toAccount, int msgType,
				String loadInfo, Map<String, Boolean> mapExtraBool,
				Map<String, Integer> mapExtraInt,
				Map<String, String> mapExtraString, String nickName) {
			this.mToAccount = toAccount;
			this.mSdkMsgID = sdkMsgId;
			this.mMsgType = msgType;
			this.mLoadInfo = loadInfo;
			this.mNickName = nickName;

			this.mMapExtraBool = mapExtraBool;
			this.mMapExtraInt = mapExtraInt;
			this.mMapExtraString = mapExtraString;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Id, account, type, payload and nickname come first, then the Boolean, Integer and
			// String maps, each pushMap call given the value class that matches its map.
			pushInt64(mSdkMsgID);
			pushString16(mToAccount);			
			pushInt(mMsgType);
			pushString32(mLoadInfo);
			pushString32(mNickName);

			pushMap(mMapExtraBool, Boolean.class);
			pushMap(mMapExtraInt, Integer.class);
			pushMap(mMapExtraString, String.class);

			return super.marshall();
		}
	}
	
	/**
	 * Has no fields of its own, so marshall() adds nothing before super.marshall() and the request
	 * differs from others only by its rtype.
	 */
	public static class IMReqGetImageUploadHttpToken extends IMChannelBaseReq {
		public final static int rtype = 10;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			return super.marshall();
		}
	}

	/**
	 * Like the token request, it carries no fields and is identified only by its rtype.
	 */
	public static class IMReqUploadReadedMsgBeforeImOut  extends IMChannelBaseReq {
		public final static int rtype = 12;
		
		@Override
		public int reqType(){
			return rtype;
		}
		
		@Override
		public byte[] marshall(){
			return super.marshall();
		}
	}
	
	public static class IMReqUploadReadInfo  extends IMChannelBaseReq {
		public final static int rtype = 13;
		
		/**
		 * Public and read only when marshall() runs, so any change made after construction is what
		 * gets sent.
		 */
		public Set<String> mPeerAccounts;
		
		public IMReqUploadReadInfo(Set<String> peerAccounts){
			mPeerAccounts = peerAccounts;
		}
		
		@Override
		public int reqType(){
			return rtype;
		}
		
		@Override
		public byte[] marshall(){
			// The set goes out with ELenType.E_SHORT as its length type, the same choice used for
			// the recipient set in IMReqMultiPeerMessage.
			pushCollection(mPeerAccounts, String.class, Marshallable.ELenType.E_SHORT);
			return super.marshall();
		}
	}
	
	public static class IMReqSetLoginPullOfflineMsgCount  extends IMChannelBaseReq {
		public final static int rtype = 14;
		
		/**
		 * Public and mutable, so the value pushed is whatever it holds when marshall() is called.
		 */
		public int mCount;
		
		public IMReqSetLoginPullOfflineMsgCount(int count){
			mCount = count;
		}
		
		@Override
		public int reqType(){
			return rtype;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(mCount);
			return super.marshall();
		}
	}
	
	/**
	 * Sends one message to a set of accounts, along with signature data and the three extra maps.
	 */
	public static class IMReqMultiPeerMessage extends IMChannelBaseReq {
		public final static int rtype = 15;
		
		private long mSdkMsgID;
		private int mMsgType;
		private String mLoadInfo;
		private byte[] mAppSignature;
		private long mGenTimeStamp;
		private String mGenNonus;
		private Set<String> mToAccounts;
		
		private Map<String, Boolean> mMapExtraBool;
		private Map<String, Integer> mMapExtraInt;
		private Map<String, String> mMapExtraString;

		/**
		 * The set parameter has the same name as the field, so its assignment must go through
		 * this. to reach the field rather than the parameter.
		 */
		public IMReqMultiPeerMessage(long sdkMsgId, Set<String> mToAccounts, int msgType,
				String loadInfo,byte[] appSignature, long genTimeStamp,
				String genNonus, Map<String, Boolean> mapExtraBool,
				Map<String, Integer> mapExtraInt,
				Map<String, String> mapExtraString) {
			
			this.mSdkMsgID = sdkMsgId;
			this.mMsgType = msgType;
			this.mLoadInfo = loadInfo;
			this.mAppSignature = appSignature;
			this.mGenTimeStamp = genTimeStamp;
			this.mGenNonus = genNonus;
			this.mToAccounts = mToAccounts;
			this.mMapExtraBool = mapExtraBool;
			this.mMapExtraInt = mapExtraInt;
			this.mMapExtraString = mapExtraString;

		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Order is id, type, payload, signature bytes, timestamp, nonce string, the recipient
			// set with a short length type, then the three maps. Here the accounts come after the
			// signature fields, whereas the single account sits near the front of the one-peer
			// requests.
			pushInt64(mSdkMsgID);
			pushInt(mMsgType);
			pushString32(mLoadInfo);
			pushBytes(mAppSignature);
			pushInt64(mGenTimeStamp);
			pushString16(mGenNonus);
			pushCollection(mToAccounts,String.class,Marshallable.ELenType.E_SHORT);

			pushMap(mMapExtraBool, Boolean.class);
			pushMap(mMapExtraInt, Integer.class);
			pushMap(mMapExtraString, String.class);
	
			return super.marshall();
		}
	}

	public static class IMReqPullHistoryMessage extends IMChannelBaseReq {
		public final static int rtype = 16;
		
		private boolean mIsForward;
		private String mAcc;
		private long mSrvTs;
		private int mPullCount;
		
		public IMReqPullHistoryMessage(boolean isForward,String account, long srvTs, int pullCount){
			this.mIsForward = isForward;
			this.mAcc = account;
			this.mSrvTs = srvTs;
			this.mPullCount = pullCount;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// The boolean direction flag is pushed first, then the account, the long mSrvTs and
			// the int mPullCount.
			pushBool(mIsForward);
			pushString16(mAcc);
			pushInt64(mSrvTs);
			pushInt(mPullCount);
			
			return super.marshall();
		}
	}
	
	public static class IMReqAppTransNormalReq extends IMChannelBaseReq {
		public final static int rtype = 6;

		private short mSubAppKey;
		private int mAppPacketType;
		private String mOriAppPacket;

		public IMReqAppTransNormalReq(short subAppKey, int appPacketType,
				String oriAppPacket) {
			this.mSubAppKey = subAppKey;
			this.mAppPacketType = appPacketType;
			this.mOriAppPacket = oriAppPacket;
		}

		public int reqType() {
			return rtype;
		}

		public byte[] marshall() {
			// mSubAppKey goes through pushShort, the only short field written in this file.
			pushShort(mSubAppKey);
			pushInt(mAppPacketType);
			pushString32(mOriAppPacket);
			return super.marshall();
		}
	}

	/**
	 * Field-free like the token request, so only the base content and rtype distinguish it.
	 */
	public static class IMReqDataBaseTest extends IMChannelBaseReq {

		public final static int rtype = 5;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			return super.marshall();
		}
	}

	public static class IMReqSetCommPushFlag extends IMChannelBaseReq {

		public final static int rtype = 4;

		private int mSetFlag;
		private Collection<Long> mSDKMsgID;

		public IMReqSetCommPushFlag(int setFlag, Collection<Long> SDKMsgID) {
			this.mSetFlag = setFlag;
			this.mSDKMsgID = SDKMsgID;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt(mSetFlag);
			// The message id collection uses the pushCollection overload that takes no length
			// type, unlike the account sets, which pass E_SHORT.
			pushCollection(mSDKMsgID, Long.class);
			return super.marshall();
		}

	}

	public static class IMReqPullMsg extends IMChannelBaseReq {
		public final static int rtype = 3;

		private int mPushType;
		private int mSrcGroupID;
		private long mNotifySeqID;
		private int mPullCount;

		public IMReqPullMsg(int pushType, int srcGroupID, long notifySeqId,
				int pullCount) {
			this.mPushType = pushType;
			this.mSrcGroupID = srcGroupID;
			this.mNotifySeqID = notifySeqId;
			this.mPullCount = pullCount;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Three ints and one long are pushed as push type, group id, the long sequence id,
			// then count.
			pushInt(mPushType);
			pushInt(mSrcGroupID);
			pushInt64(mNotifySeqID);
			pushInt(mPullCount);
			return super.marshall();
		}
	}

	public static class IMReqSendP2PChatMsg extends IMChannelBaseReq {
		public final static int rtype = 2;

		private long mSDKMsgID;
		private String mToUserAccount;
		private int mMsgType;
		private String mLoadInfo;

		/**
		 * The no-argument form leaves the id and type at 0 and both strings null, and marshall()
		 * pushes them as they are.
		 */
		public IMReqSendP2PChatMsg() {
		}

		public IMReqSendP2PChatMsg(long sdkMsgId, String toUserAccount,
				int msgType, String loadInfo) {
			this.mSDKMsgID = sdkMsgId;
			this.mToUserAccount = toUserAccount;
			this.mMsgType = msgType;
			this.mLoadInfo = loadInfo;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Same leading layout as the signed single-peer request, but it stops after the
			// payload, with no nickname or maps.
			pushInt64(mSDKMsgID);
			pushString16(mToUserAccount);
			pushInt(mMsgType);
			pushString32(mLoadInfo);
			return super.marshall();
		}
	}
}
