/*
 * Decodes incoming media-call events. Each nested event sets its event code, 400 to 402, in its
 * constructor. In unmarshall it lets the base class consume aData first and then pops its own
 * fields in wire order. The peer-notify event reads a list whose elements are MediaNotifyMsgIterm
 * packets, each parsed from a ByteBuffer with utf-8 strings.
 */
package com.im.protocol.channel;

import com.im.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class IMP2PMediaChatEvent extends IMChannelEvent {

	public static class IMEvtMediaLoginDataRes extends IMEvtChannelBase {
		
		public IMEvtMediaLoginDataRes() {
			mEvtType = 400;
		}
		
		public int mTempUid;	// 会话的uid
		public int mSessionId;	// 会话的sid
		public byte[] mToken;	// 登录token
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			mTempUid = popInt();
			mSessionId = popInt();
			// The token is read last as raw bytes and is not decoded here.
			mToken = popBytes();
		}
		
	}
	
	public static class IMEvtMediaLoginDataFailed extends IMEvtChannelBase {
		
		public IMEvtMediaLoginDataFailed() {
			mEvtType = 401;
		}
		
		public int mFailCode;	// 失败原因
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			mFailCode = popInt();
		}
		
	}
	
	public static class IMEvtMediaPeerNotify extends IMEvtChannelBase {
		
		public IMEvtMediaPeerNotify() {
			mEvtType = 402;
		}
		
		public ArrayList<MediaNotifyMsgIterm> mMediaNotifyMsg;
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			// popCollection receives ArrayList.class as the container and
			// MediaNotifyMsgIterm.class as the element type. The raw result is cast without a
			// check.
			mMediaNotifyMsg = (ArrayList<MediaNotifyMsgIterm>) popCollection(ArrayList.class, MediaNotifyMsgIterm.class);
		}
		
	}
	
	public static class MediaNotifyMsgIterm extends ProtoPacket {
		public int mNotifyType;		// 媒体呼叫结果通知消息类型的枚举
		public long mSrvTime;		// 通知消息的服务器时间
		public long mMsgId;			// 通知消息的id
		public String mFromAcc;		// 通知消息的来源帐号
		public String mMsgLoad;     // 通知消息的详细描述
		
		@Override
		public void unmarshall(ByteBuffer aData) {
			// Runs once per list element; the base call comes first so the pops below read this
			// element's fields.
			super.unmarshall(aData);
			mNotifyType = popInt();
			mSrvTime = popInt64();
			mMsgId = popInt64();
			mFromAcc = popString16("utf-8");
			mMsgLoad = popString16("utf-8");
		}
	}
}
