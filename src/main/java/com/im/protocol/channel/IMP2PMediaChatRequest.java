/*
 * Builds the outgoing requests for peer media calls, with request codes 300-302. Each class stores
 * its constructor arguments, and marshall pushes them in the same order as the parameters before
 * returning super.marshall(). Every request names the peer account it concerns.
 */
package com.im.protocol.channel;

public class IMP2PMediaChatRequest extends IMChannelRequest {

	// 获取帐号的媒体唯一id
		public static class IMReqGetMediaLoginUid extends IMChannelBaseReq {
			public static final int rtype = 300;
			private String mPeer;	// 待通话帐号
			
			public IMReqGetMediaLoginUid(String aPeer) {
				mPeer = aPeer;
			}
			
			@Override
			public int reqType() {
				return rtype;
			}

			@Override
			public byte[] marshall() {
				pushString16(mPeer);
				return super.marshall();
			}
		}
		
		// 获取和帐号进行媒体通话所需的登录数据
		public static class IMReqGetMediaLoginMetaData extends IMChannelBaseReq {
			public static final int rtype = 301;
			private String mPeer;	// 待通话帐号
			/**
			 * Pushed after the peer string as an int64.
			 */
			private long mMsgId;	// 获取会话登录的入参数值
			
			public IMReqGetMediaLoginMetaData(String aPeer, long aMsgId) {
				mPeer = aPeer;
				mMsgId = aMsgId;
			}
			
			@Override
			public int reqType() {
				return rtype;
			}

			@Override
			public byte[] marshall() {
				pushString16(mPeer);
				pushInt64(mMsgId);
				return super.marshall();
			}
		}
		
		// 发送通知消息给指定帐号
		public static class IMReqMediaNotify extends IMChannelBaseReq {
			public static final int rtype = 302;
			private int mNotifyType;	// 媒体呼叫结果通知消息类型的枚举
			private long mMsgId;		// 通知消息的id
			private String mMsgLoad;	// 消息详细描述
			private String mPeerAcc;	// 待通知的帐号
			
			public IMReqMediaNotify(int aNotifyType, long aMsgId, String aMsgLoad, String aPeerAcc) {
				mNotifyType = aNotifyType;
				mMsgId = aMsgId;
				mMsgLoad = aMsgLoad;
				mPeerAcc = aPeerAcc;
			}
			
			@Override
			public int reqType() {
				return rtype;
			}

			@Override
			public byte[] marshall() {
				// Fixed-width fields go first: the notify type as an int, then the message id as
				// an int64. The payload string and the peer account follow.
				pushInt(mNotifyType);
				pushInt64(mMsgId);
				pushString16(mMsgLoad);
				pushString16(mPeerAcc);
				return super.marshall();
			}
		}
}
