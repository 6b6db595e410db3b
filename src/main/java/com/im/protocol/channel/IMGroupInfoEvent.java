/*
 * Decodes server responses and notifications for group management and chat rooms. Each nested
 * class fixes its event code in its constructor, 300 to 315 for groups and 602 to 607 for chat
 * rooms. Its unmarshall calls the base unmarshall on the buffer, then pops its own fields into
 * public fields in the exact order the server writes them. The pop order differs between classes,
 * so each class's order must be kept; a wrong order shifts every later field.
 */
package com.im.protocol.channel;

import java.util.ArrayList;
import java.util.Map;

public class IMGroupInfoEvent extends IMChannelEvent {
	/**
	 * 获取群列表响应
	 */
	public static class IMEvtGetMyGroupListRes extends IMEvtChannelBase {
		public IMEvtGetMyGroupListRes() {
			mEvtType = 300;
		}

		public int mResCode;
		public Map<Long, Integer> mMyGroupIDList;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Result code comes before the data here; the map pairs each group ID (Long key) with
			// an Integer value.
			mResCode = popInt();
			mMyGroupIDList = popMap(Long.class, Integer.class);
		}
	}

	/**
	 * 获取群成员响应
	 */
	public static class IMEvtGetGroupMemberListRes extends IMEvtChannelBase {
		public IMEvtGetGroupMemberListRes() {
			mEvtType = 301;
		}

		public int mResCode;
		public Long mGid;
		public ArrayList<String> mAccs;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mResCode = popInt();
			mGid = popInt64();
			// popCollection is asked for an ArrayList of String, and its result is cast to the raw
			// ArrayList type, so the element type is not checked at compile time.
			mAccs = (ArrayList) popCollection(ArrayList.class, String.class);
		}
	}

	/**
	 * 新建群通知
	 */
	public static class IMEvtGroupOpNewGroupNotify extends IMEvtChannelBase {
		public IMEvtGroupOpNewGroupNotify() {
			mEvtType = 302;
		}

		public Long mGid;
		public String mOpAccount;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			// Strings in these events are read with popString16 and decoded as UTF-8.
			mOpAccount = popString16("utf-8");
		}
	}

	/**
	 * 删除群通知
	 */
	public static class IMEvtGroupOpDelGroupNotify extends IMEvtChannelBase {
		public IMEvtGroupOpDelGroupNotify() {
			mEvtType = 303;
		}

		public Long mGid;
		public String mOpAccount;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			// Same layout as the new-group notification, group ID then operator account; only the
			// event code 303 differs.
			mOpAccount = popString16("utf-8");
		}
	}

	/**
	 * 群操作通用通知
	 */
	public static class IMEvtGroupOpCommNotify extends IMEvtChannelBase {
		public IMEvtGroupOpCommNotify() {
			mEvtType = 304;
		}

		public int mOp;
		public Long mGid;
		public String mOpAcc;
		public String mNotify;
		public String mContext;
		public ArrayList<String> mTargetAccs;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Generic notification: operation code first, then group ID, operator account, notify
			// text, context text and the target account list.
			mOp = popInt();
			mGid = popInt64();
			mOpAcc = popString16("utf-8");
			mNotify = popString16("utf-8");
			mContext = popString16("utf-8");
			mTargetAccs = (ArrayList) popCollection(ArrayList.class, String.class);
		}
	}

	/**
	 * 被邀请加群通知
	 */
	public static class IMEvtGroupOpAddMemberNotify extends IMEvtChannelBase {
		public IMEvtGroupOpAddMemberNotify() {
			mEvtType = 305;
		}

		public Long mGid;
		public ArrayList<String> mAddMembers;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			// Group ID, then the list of added accounts.
			mAddMembers = (ArrayList) popCollection(ArrayList.class, String.class);
		}
	}

	/**
	 * 被踢出群通知
	 */
	public static class IMEvtGroupOpDelMemberNotify extends IMEvtChannelBase {
		public IMEvtGroupOpDelMemberNotify() {
			mEvtType = 306;
		}

		public Long mGid;
		/**
		 * This field has the same name as in the add notification and holds the account list
		 * carried by event 306; the layout is also the same, group ID then accounts.
		 */
		public ArrayList<String> mAddMembers;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			mAddMembers = (ArrayList) popCollection(ArrayList.class, String.class);
		}
	}

	/**
	 * 创建群响应
	 */
	public static class IMEvtGroupNewGroupRes extends IMEvtChannelBase {
		public IMEvtGroupNewGroupRes() {
			mEvtType = 307;
		}

		public int mResCode;
		public Long mGid;
		public String mGrpName;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Unlike the other group responses, this one is read in reverse: name first, then
			// group ID, then result code.
			mGrpName = this.popString16("utf-8");
			mGid = popInt64();
			mResCode = popInt();
		}
	}

	/**
	 * 删除群响应
	 */
	public static class IMEvtGroupDelGroupRes extends IMEvtChannelBase {
		public IMEvtGroupDelGroupRes() {
			mEvtType = 308;
		}

		public int mResCode;
		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Group ID comes before the result code; the delete, invite, kick, agree-join and quit
			// responses all share this two-field layout.
			mGid = popInt64();
			mResCode = popInt();
		}
	}

	/**
	 * 邀请人入群响应
	 */
	public static class IMEvtGroupAddMemberInvRes extends IMEvtChannelBase {
		public IMEvtGroupAddMemberInvRes() {
			mEvtType = 309;
		}

		public int mResCode;
		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			mResCode = popInt();
		}
	}

	/**
	 * 从群踢人响应
	 */
	public static class IMEvtGroupDelMemberRes extends IMEvtChannelBase {
		public IMEvtGroupDelMemberRes() {
			mEvtType = 310;
		}

		public int mResCode;
		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			mResCode = popInt();
		}
	}

	/**
	 * 同意加群响应
	 */
	public static class IMEvtGroupAgreeJoinRes extends IMEvtChannelBase {
		public IMEvtGroupAgreeJoinRes() {
			mEvtType = 311;
		}

		public int mResCode;
		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			mResCode = popInt();
		}
	}

	/**
	 * 被加到群通知，自己加群
	 */
	public static class IMEvtGroupOpMyselfJoinNotify extends IMEvtChannelBase {
		public IMEvtGroupOpMyselfJoinNotify() {
			mEvtType = 312;
		}

		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Only the group ID is carried; event 313 for leaving uses the same single-field
			// layout.
			mGid = popInt64();
		}
	}

	/**
	 * 被踢或退出群通知
	 */
	public static class IMEvtGroupOpMyselfLeaveNotify extends IMEvtChannelBase {
		public IMEvtGroupOpMyselfLeaveNotify() {
			mEvtType = 313;
		}

		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
		}
	}

	/**
	 * 获取群信息响应
	 */
	public static class IMEvtGroupInfoRes extends IMEvtChannelBase {
		public IMEvtGroupInfoRes() {
			mEvtType = 314;
		}

		public int mResCode;
		public Long mGid;
		public int mGrpType;
		public Long mCreaterUID;
		public Long mOwnerUID;
		public int mMemberSizeLimit;
		public String mGroupName;
		public String mGroupDisc;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Result code leads here, unlike the responses that put the group ID first; the
			// creator and owner IDs are 64-bit, and the name and description are UTF-8 strings.
			mResCode = popInt();
			mGid = popInt64();
			mGrpType = popInt();
			mCreaterUID = popInt64();
			mOwnerUID = popInt64();
			mMemberSizeLimit = popInt();
			mGroupName = popString16("utf-8");
			mGroupDisc = popString16("utf-8");
		}
	}

	/**
	 * 退出群响应
	 */
	public static class IMEvtQuitGroupRes extends IMEvtChannelBase {
		public IMEvtQuitGroupRes() {
			mEvtType = 315;
		}

		public int mResCode;
		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			mResCode = popInt();
		}
	}
	
	/**
	 * 获取聊天室在线人数响应
	 */
	public static class IMEvtGetChatRoomOnlineUserCountRes extends IMEvtChannelBase {
		public IMEvtGetChatRoomOnlineUserCountRes() {
			mEvtType = 602;
		}

		public int mResCode;
		public Long mGid;
		public int mCount;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Result code, chat-room ID, then the online count.
			mResCode = popInt();
			mGid = popInt64();
			mCount = popInt();
		}
	}
	
	/**
	 * 加入聊天室响应
	 */
	public static class IMEvtJoinChatRoomRes extends IMEvtChannelBase {
		public IMEvtJoinChatRoomRes() {
			mEvtType = 603;
		}

		public Long mGid;
		public int mMemberLimit;
		public String mName;
		public String mDesc;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// No result code in this response: group ID, member limit, name, description.
			mGid = popInt64();
			mMemberLimit = popInt();
			mName = popString16("utf-8");
			mDesc = popString16("utf-8");
		}
	}
	
	/**
	 * 获取聊天室信息响应
	 */
	public static class IMEvtGetChatRoomInfoRes extends IMEvtChannelBase {
		public IMEvtGetChatRoomInfoRes() {
			// Same fields as the join response plus a leading result code and a group type between
			// the ID and the member limit.
			mEvtType = 605;
		}

		public int mResCode;
		public Long mGid;
		public int mGrpType;
		public int mMemberLimit;
		public String mName;
		public String mDesc;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mResCode = popInt();
			mGid = popInt64();
			mGrpType = popInt();
			mMemberLimit = popInt();
			mName = popString16("utf-8");
			mDesc = popString16("utf-8");
		}
	}
	
	/**
	 * 退出聊天室响应
	 */
	public static class IMEvtQuitChatRoomRes extends IMEvtChannelBase {
		public IMEvtQuitChatRoomRes() {
			// Event 604 is declared after 605 in this file; the code, not the position, identifies
			// the event.
			mEvtType = 604;
		}

		public Long mGid;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
		}
	}
	
	/**
	 * 获取聊天室成员响应
	 */
	public static class IMEvtGetChatRoomMembersRes extends IMEvtChannelBase {
		public IMEvtGetChatRoomMembersRes() {
			mEvtType = 606;
		}

		public Long mGid;
		public int mStart;
		public int mStop;
		public ArrayList<String> mMembers;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			mGid = popInt64();
			// The start and stop integers come between the room ID and the member list.
			mStart = popInt();
			mStop = popInt();
			mMembers = (ArrayList) popCollection(ArrayList.class, String.class);
		}
	}
	
	/**
	 * 聊天室成员状态变动通知
	 */
	public static class IMEvtChatRoomMemberStateChange extends IMEvtChannelBase {
		public IMEvtChatRoomMemberStateChange() {
			mEvtType = 607;
		}

		public Long mGid;
		public int mState;
		public String mAccount;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// The state is an integer popped between the room ID and the account string.
			mGid = popInt64();
			mState = popInt();
			mAccount = popString16("utf-8");
		}
	}
}
