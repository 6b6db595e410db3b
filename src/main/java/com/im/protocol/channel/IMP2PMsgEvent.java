/*
 * Decodes incoming peer-to-peer message events. Each nested class sets its event code in the
 * constructor. In unmarshall it calls the base unmarshall on aData, then pops its own fields in
 * the exact order the sender wrote them. Codes run from 0 to 10 and are distinct; 6 belongs to
 * IMEvtRecvP2PMsg2, declared last. Message batches arrive as maps with Long keys, and lists and
 * sets come from popCollection given the element class. Single account strings are read with
 * popString16, except in the timeout event, which uses popString32.
 */
package com.im.protocol.channel;

import com.im.protocol.base.IMP2PMsgProtocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IMP2PMsgEvent extends IMChannelEvent{
	public static class IMEvtSendP2PMsgRes extends IMEvtChannelBase {
		
		public IMEvtSendP2PMsgRes() {
			mEvtType = 0;
		}
		
		public long mPeerUserID;		// 对方用户
		public long mSDKMsgID;			// 消息id
		public int mMsgType;			// 消息类型
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			// Order is peer id, message id, then message type.
			mPeerUserID = popInt64();
			mSDKMsgID = popInt64();
			mMsgType = popInt();
		}

	}
	
	public static class IMEvtSendP2PMsgTimeOut extends IMEvtChannelBase {
		
		public IMEvtSendP2PMsgTimeOut() {
			mEvtType = 1;
		}
		
		public String mPeerAccount;			// 对方帐号
		public long mSDKMsgID;			// 消息id
		public int mMsgType;			// 消息类型
		public boolean mNeedCheckRelationship;	// 本次超时是否需要校验关系链
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			// This account is read with popString32, not the popString16 used by the other events,
			// so the sender must write it with the matching prefix.
			mPeerAccount = popString32();
			mSDKMsgID = popInt64();
			mMsgType = popInt();
			// The relationship flag is the last field, read as a bool.
			mNeedCheckRelationship = popBool();
		}

	}
	
	public static class IMEvtRecvP2PMsg extends IMEvtChannelBase {
		public IMEvtRecvP2PMsg() {
			mEvtType = 2;
		}
		
		public Map<Long, IMP2PMsgProtocol.P2PMsgList> mMapP2PMsgList; 

		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			// popMap is given Long as the key class and P2PMsgList as the value class; each value
			// decodes itself from the stream.
			mMapP2PMsgList = popMap(Long.class, IMP2PMsgProtocol.P2PMsgList.class);
		}
	}
	
	public static class IMEvtAskForAppSignature extends IMEvtChannelBase {
		public IMEvtAskForAppSignature() {
			mEvtType = 3;
		}
		
		public String mMyAccount;		// 我的Acc
		public long mAppKey;			// 多租户/应用ID
		public ArrayList<String> mToAccounts;	// 待签名的帐号同伴
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			mMyAccount = popString16();
			mAppKey = popInt64();
			// Unchecked cast of the raw collection from popCollection to an ArrayList of String.
			mToAccounts = (ArrayList<String>) popCollection(ArrayList.class, String.class);
		}

	}
	
	public static class IMEvtSendP2PMsgResWithSign extends IMEvtChannelBase {
		
		public IMEvtSendP2PMsgResWithSign() {
			mEvtType = 4;
		}
		
		public String mToAccount;		// 对方用户
		public long mSdkMsgID;			// 消息id
		public int mMsgType;			// 消息类型
		public int mResCode;			// 结果
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			mToAccount = popString16();
			mSdkMsgID = popInt64();
			mMsgType = popInt();
			// The result code is read last, after the message type.
			mResCode = popInt();
		}

	}
	
	public static class IMEvtGetImageUploadHttpToken extends IMEvtChannelBase {
		
		public IMEvtGetImageUploadHttpToken() {
			mEvtType = 5;
		}
		
		public String mToken;			// http上传token
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			mToken = popString16();
		}

	}
	
	// 群发消息应答
	public static class IMEvtMultiSendMsgRes extends IMEvtChannelBase {
		
		public IMEvtMultiSendMsgRes() {
			mEvtType = 7;
		}
		
		public Set<String> mToAccs;			// 对方帐号列表
		public long mMsgId;	// 消息id
		public int mMsgType;				// 消息类型
		public int mResCode;			// 结果
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			// HashSet.class is passed as the container type and the result is cast to Set<String>,
			// so an account repeated in the payload is kept once.
			mToAccs = (Set<String>) popCollection(HashSet.class, String.class);
			mMsgId = popInt64();
			mMsgType = popInt();
			mResCode = popInt();
		}

	}
	
	// 接收应用层系统消息
	public static class IMEvtRecvAppSysMsg extends IMEvtChannelBase {
		
		public IMEvtRecvAppSysMsg() {
			mEvtType = 8;
		}
		
		public int mMsgType;			// 消息类型
		public byte[] mMsgLoad;			// 消息体
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			mMsgType = popInt();
			// The body stays as raw bytes; nothing here interprets it by mMsgType.
			mMsgLoad = popBytes();
		}

	}
	
	// 系统消息拉取应答
	public static class IMEvtPullSysMsgRes extends IMEvtChannelBase {
		
		public IMEvtPullSysMsgRes() {
			mEvtType = 9;
		}
		
		public int mIdcId;				// 用户的机房id
		public long mPushSeqId;			// 系统消息的同步id
		public ArrayList<IMP2PMsgProtocol.SysMsgItem> mSysMsgs;			// 系统消息
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			// Order is room id, sync id, then the message list; the list is read with
			// popCollection into an ArrayList of SysMsgItem.
			mIdcId = popInt();
			mPushSeqId = popInt64();
			mSysMsgs = (ArrayList<IMP2PMsgProtocol.SysMsgItem>) popCollection(ArrayList.class, IMP2PMsgProtocol.SysMsgItem.class);
		}

	}
	
	// 拉取历史消息应答
	public static class IMEvtPullHistoryP2PMsg extends IMEvtChannelBase {
		
		public IMEvtPullHistoryP2PMsg() {
			mEvtType = 10;
		}
		
		public String mAcc;					// 消息的对方帐号
		public ArrayList<IMP2PMsgProtocol.P2PMsgIterm> mP2PMsgList;	// 历史消息列表
		
		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			mAcc = popString16();
			// The list is read after the account string and cast without a check.
			mP2PMsgList = (ArrayList<IMP2PMsgProtocol.P2PMsgIterm>) popCollection(ArrayList.class, IMP2PMsgProtocol.P2PMsgIterm.class);
		}

	}
	
	// 接收同步消息2
	public static class IMEvtRecvP2PMsg2 extends IMEvtChannelBase {
		public IMEvtRecvP2PMsg2() {
			mEvtType = 6;
		}
		
		public Map<Long, IMP2PMsgProtocol.P2PMsgList2> mMapP2PMsgList; 

		@Override
		public void unmarshall(byte[] aData) {
			super.unmarshall(aData);
			// Same shape as IMEvtRecvP2PMsg, but the map values are decoded as P2PMsgList2.
			mMapP2PMsgList = popMap(Long.class, IMP2PMsgProtocol.P2PMsgList2.class);
		}
	}
}
