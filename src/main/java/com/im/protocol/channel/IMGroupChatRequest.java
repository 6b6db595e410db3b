/*
 * Builds the outgoing group chat message request, code 0x0032, under the channel module type
 * inherited from IMChannelBaseReq. Callers pick one of two constructors, then marshall() writes
 * the fields into the inherited buffer and returns the base marshall result.
 */
package com.im.protocol.channel;

import java.util.Map;

public class IMGroupChatRequest extends IMChannelRequest {
	public static class IMReqGroupChatMsg extends IMChannelBaseReq {
		public static final int rtype = reqType.IMCHAN_SEND_GROUP_CHAT_MSG;// 请求类型

		/**
		 * Short form: the nickname and the three extra maps stay null.
		 */
		public IMReqGroupChatMsg(int chattype, long sdkMsgID, long toGroupID,
				int msgType, String loadInfo) {
			mChatType = chattype;
			mSdkMsgID = sdkMsgID;
			mToGroupID = toGroupID;
			mMsgType = msgType;
			mLoadInfo = loadInfo;
		}

		public IMReqGroupChatMsg(int chattype, long sdkMsgID, long toGroupID,
				int msgType, String loadInfo,
				Map<String, Boolean> mapExtraBool,
				Map<String, Integer> mapExtraInt,
				Map<String, String> mapExtraString,
				String nickname) {
			mChatType = chattype;
			mSdkMsgID = sdkMsgID;
			mToGroupID = toGroupID;
			mMsgType = msgType;
			mLoadInfo = loadInfo;
			mNickName = nickname;

			mMapExtraBool = mapExtraBool;
			mMapExtraInt = mapExtraInt;
			mMapExtraString = mapExtraString;
		}

		private int mChatType;
		private long mSdkMsgID;
		private long mToGroupID;
		private int mMsgType;
		private String mLoadInfo;
		private String mNickName;

		// ext
		private Map<String, Boolean> mMapExtraBool;
		private Map<String, Integer> mMapExtraInt;
		private Map<String, String> mMapExtraString;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Field order is the wire layout: chat type, SDK message ID, group ID, message type,
			// load info, nickname, then the Boolean, Integer and String extra maps, each map
			// tagged with its value class.
			this.pushInt(mChatType);
			this.pushInt64(mSdkMsgID);
			this.pushInt64(mToGroupID);
			this.pushInt(mMsgType);
			this.pushString32(mLoadInfo);
			this.pushString32(mNickName);

			// ext
			this.pushMap(mMapExtraBool, Boolean.class);
			this.pushMap(mMapExtraInt, Integer.class);
			this.pushMap(mMapExtraString, String.class);

			return super.marshall();
		}

	}
}
