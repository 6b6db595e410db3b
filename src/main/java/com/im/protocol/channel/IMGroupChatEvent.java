/*
 * Decodes the server events for group and chat-room messages: the send result (event 200),
 * received group messages (201) and received chat-room messages (203). Each constructor fixes the
 * event code, and each unmarshall calls the base unmarshall first, then pops its own fields in
 * wire order.
 */
package com.im.protocol.channel;

import com.im.protocol.base.ImGroupProtocol;

import java.util.ArrayList;

public class IMGroupChatEvent extends IMChannelEvent {
	// 发送群聊响应
	public static class IMEvtSendGroupChatMsgRes extends IMEvtChannelBase {
		public IMEvtSendGroupChatMsgRes() {
			mEvtType = 200;
		}

		public long mToGID;
		public long mSDKMsgID;
		public int mMsgType;
		public int mResCode;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Wire order is group ID, SDK message ID (both 64-bit), message type, then result
			// code; reordering these pops misreads the fields.
			mToGID = popInt64();
			mSDKMsgID = popInt64();
			mMsgType = popInt();
			mResCode = popInt();
		}

	}

	// 接收群聊消息
	public static class IMEvtRecvGroupChatMsg extends IMEvtChannelBase {
		public IMEvtRecvGroupChatMsg() {
			mEvtType = 201;
		}

		public ArrayList<ImGroupProtocol.GroupMsgItem> mGroupMsgList;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGroupMsgList = (ArrayList) popCollection(ArrayList.class, ImGroupProtocol.GroupMsgItem.class);
		}
	}

	// 接收聊天室消息
	public static class IMEvtRecvChatRoomMsg extends IMEvtChannelBase {
		public IMEvtRecvChatRoomMsg() {
			mEvtType = 203;
		}

		public ArrayList<ImGroupProtocol.GroupMsgItem> mGroupMsgList;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Same layout as IMEvtRecvGroupChatMsg; only the event code differs.
			mGroupMsgList = (ArrayList) popCollection(ArrayList.class, ImGroupProtocol.GroupMsgItem.class);
		}
	}
}
