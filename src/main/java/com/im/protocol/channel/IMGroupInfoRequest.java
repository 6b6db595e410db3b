/*
 * Builds the outgoing channel requests for group and chat-room operations. Each nested class keeps
 * the values given to its constructor and returns a fixed request code from reqType. Its marshall
 * pushes those values in a fixed order and then returns super.marshall(). The push order is the
 * byte layout the receiver parses, so reordering, adding or dropping a push changes the wire
 * format. The signed operations push the signature bytes, generation timestamp and nonce as one
 * consecutive run.
 */
package com.im.protocol.channel;

import com.im.base.Marshallable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Only a container for the nested request classes; it declares no members of its own.
 */
public class IMGroupInfoRequest extends IMChannelRequest {

	// 创建群
	public static class IMReqCreateGroup extends IMChannelBaseReq {
		/**
		 * Request code returned by reqType. Codes in this class are distinct per class: 201-207
		 * and 210 for the group calls near the end, 223-228 for the signed group calls, and
		 * 500-505 for chat rooms.
		 */
		public static final int rtype = 223;
		private int mGroupType;                   // 群类型
		private int mMaxMembers;                  // 群最大人数
		private String mGroupName;				// 群名称
		private String mGroupDisc;				// 群描述
		private byte[] mAppSign;				// 创建群的签名
		private long mGenTS;					// 签名生成时间
		private String mGenNonce;				// 签名随机数
		
		/**
		 * Stores every argument by reference, the signature array included, so changing that array
		 * before marshall changes what is sent.
		 */
		public IMReqCreateGroup(int aGroupType, int aMaxMembers, String aGroupName, String aGroupDisc, byte[] aAppSign, long aGenTS, String aGenNonce) {
			mGroupType = aGroupType;
			mMaxMembers = aMaxMembers;
			mGroupName = aGroupName;
			mGroupDisc = aGroupDisc;
			mAppSign = aAppSign;
			mGenTS = aGenTS;
			mGenNonce = aGenNonce;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Wire order is group type, max members, name, description, signature, timestamp,
			// nonce. The two ints go before any variable-length field.
			pushInt(mGroupType);
			pushInt(mMaxMembers);
			pushString16(mGroupName);
			pushString16(mGroupDisc);
			pushBytes(mAppSign);
			pushInt64(mGenTS);
			pushString16(mGenNonce);
			// All field pushes happen before super.marshall() runs, and its result is returned
			// unchanged.
			return super.marshall();
		}
		
	}
	
	// 解散群
	public static class IMReqDismissGroup extends IMChannelBaseReq {
		public static final int rtype = 224;
		private long mGid;			// 群id
		private byte[] mAppSign;	// 签名
		private long mGenTS;		// 签名生成时间
		private String mGenNonce;	// 签名随机数
		
		/**
		 * Same signature triple as creation, but keyed by an existing group id instead of group
		 * settings.
		 */
		public IMReqDismissGroup(long aGid, byte[] aAppSign, long aGenTS, String aGenNonce) {
			mGid = aGid;
			mAppSign = aAppSign;
			mGenTS = aGenTS;
			mGenNonce = aGenNonce;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// The group id leads, then the signature bytes, timestamp and nonce, in that order.
			pushInt64(mGid);
			pushBytes(mAppSign);
			pushInt64(mGenTS);
			pushString16(mGenNonce);
			return super.marshall();
		}
	}
	
	// 群成员邀请入群
	public static class IMReqInviteToGroup extends IMChannelBaseReq {
		public static final int rtype = 225;
		private long mGid;						// 群id
		private byte[] mAppSign;				// 签名
		private long mGenTS;					// 签名生成时间
		private String mGenNonce;				// 签名随机数
		private ArrayList<String> mAccounts;	// 待加入的成员
		
		/**
		 * The account list is kept as the caller's ArrayList, so it keeps the caller's order and
		 * any repeated entries.
		 */
		public IMReqInviteToGroup(long  aGid, byte[]  aAppSign, long  aGenTS, String  aGenNonce, ArrayList<String> aAccounts) {
			mGid = aGid;
			mAppSign = aAppSign;
			mGenTS = aGenTS;
			mGenNonce = aGenNonce;
			mAccounts = aAccounts;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Layout is the group id, the signature triple, then the account list.
			// IMReqKickFromGroup adds one trailing string to this same layout.
			pushInt64(mGid);
			pushBytes(mAppSign);
			pushInt64(mGenTS);
			pushString16(mGenNonce);
			pushCollection(mAccounts, String.class, Marshallable.ELenType.E_SHORT);  // 长度为ushort
			return super.marshall();
		}
	}
	
	// 群主踢人
	public static class IMReqKickFromGroup extends IMChannelBaseReq {
		public static final int rtype = 226;
		private long mGid;						// 群id
		private byte[] mAppSign;				// 签名
		private long mGenTS;					// 签名生成时间
		private String mGenNonce;				// 签名随机数
		private ArrayList<String> mAccounts;	// 被踢的成员
		private String mKickMsg;				// 踢人附言

		public IMReqKickFromGroup(long  aGid, byte[]  aAppSign, long  aGenTS, String  aGenNonce, ArrayList<String> aAccounts, String  aKickMsg) {
			mGid = aGid;
			mAppSign = aAppSign;
			mGenTS = aGenTS;
			mGenNonce = aGenNonce;
			mAccounts = aAccounts;
			mKickMsg = aKickMsg;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			pushBytes(mAppSign);
			pushInt64(mGenTS);
			pushString16(mGenNonce);
			pushCollection(mAccounts, String.class, Marshallable.ELenType.E_SHORT);  // 长度为ushort
			// The kick message comes after the account list, so it is the last field on the wire.
			pushString16(mKickMsg);
			return super.marshall();
		}
	}
	
	// 获取群信息
	public static class IMReqGetGroupInfo extends IMChannelBaseReq {
		public static final int rtype = 227;
		private long mGid;			// 群id

		/**
		 * Carries only the group id, with no signature or token.
		 */
		public IMReqGetGroupInfo(long aGid) {
			mGid = aGid;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			return super.marshall();
		}
	}
	
	// 退群请求
	public static class IMReqLeaveGroup extends IMChannelBaseReq {
		public static final int rtype = 228;
		private long mGid;			// 群id
		/**
		 * Authorizes with a single token string rather than the signature, timestamp and nonce
		 * used by the other 22x requests.
		 */
		private String mAuthToken;	// 鉴权的token串
		
		public IMReqLeaveGroup(long aGid, String aAuthToken) {
			mGid = aGid;
			mAuthToken = aAuthToken;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			// The token follows the group id.
			pushString16(mAuthToken);
			return super.marshall();
		}
	}
	
	/**************************************
	 			聊天室相关协议
	 **************************************/
	public static class IMReqJoinChatRoom extends IMChannelBaseReq {
		/**
		 * Codes 500-503 in this block all carry just the id pushed as one int64.
		 */
		public static final int rtype = 500;
		private long mGid;			// 群id
		
		public IMReqJoinChatRoom(long aGid) {
			mGid = aGid;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			return super.marshall();
		}
	}
	
	public static class IMReqQuitChatRoom extends IMChannelBaseReq {
		public static final int rtype = 501;
		private long mGid;			// 群id
		
		public IMReqQuitChatRoom(long aGid) {
			mGid = aGid;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			return super.marshall();
		}
	}
	
	public static class IMReqGetChatRoomOnlineUserCount extends IMChannelBaseReq {
		public static final int rtype = 502;
		private long mGid;			// 群id
		
		public IMReqGetChatRoomOnlineUserCount(long aGid) {
			mGid = aGid;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			return super.marshall();
		}
	}
	
	public static class IMReqGetChatRoomInfo extends IMChannelBaseReq {
		public static final int rtype = 503;
		private long mGid;			// 群id
		
		public IMReqGetChatRoomInfo(long aGid) {
			mGid = aGid;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			return super.marshall();
		}
	}
	
	public static class IMReqGetChatRoomMemberList extends IMChannelBaseReq {
		public static final int rtype = 504;
		private long mGid;			// 群id
		/**
		 * mStart and mStop are passed through as given; nothing here checks that start is at most
		 * stop or that either is non-negative.
		 */
		private int mStart;			// 开始位置
		private int mStop;			// 结束位置
		
		public IMReqGetChatRoomMemberList(long aGid, int aStart, int aStop) {
			mGid = aGid;
			mStart = aStart;
			mStop = aStop;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			// The range follows the id as two ints, start first.
			pushInt(mStart);
			pushInt(mStop);
			return super.marshall();
		}
	}
	
	/**
	 * Same fields and push order as IMReqKickFromGroup; only the request code, 505, differs.
	 */
	public static class IMReqKickoutFromChatRoom extends IMChannelBaseReq {
		public static final int rtype = 505;
		private long mGid;						// 群id
		private byte[] mAppSign;				// 签名
		private long mGenTS;					// 签名生成时间
		private String mGenNonce;				// 签名随机数
		private ArrayList<String> mAccounts;	// 被踢的成员
		private String mKickMsg;				// 踢人附言

		public IMReqKickoutFromChatRoom(long  aGid, byte[]  aAppSign, long  aGenTS, String  aGenNonce, ArrayList<String> aAccounts, String  aKickMsg) {
			mGid = aGid;
			mAppSign = aAppSign;
			mGenTS = aGenTS;
			mGenNonce = aGenNonce;
			mAccounts = aAccounts;
			mKickMsg = aKickMsg;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGid);
			pushBytes(mAppSign);
			pushInt64(mGenTS);
			pushString16(mGenNonce);
			pushCollection(mAccounts, String.class, Marshallable.ELenType.E_SHORT);  // 长度为ushort
			pushString16(mKickMsg);
			return super.marshall();
		}
	}
	
	// group
	public static class IMReqMyGroupList extends IMChannelBaseReq {

		/**
		 * A field-less request; the code alone identifies it.
		 */
		public static final int rtype = 201;

		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
		
	}

	public static class IMReqGroupMemberList extends IMChannelBaseReq{

		public static final int rtype = 202;

		/**
		 * The id is held as a boxed Long, unlike the primitive long ids of the 22x requests.
		 */
		private Long mGid;
		
		public IMReqGroupMemberList(Long aGid) {
			  mGid = aGid;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			
			pushInt64(mGid);
			
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
	}
	
	public static class IMReqCreateNewGroup extends IMChannelBaseReq{

		public static final int rtype = 203;
		
		private Collection<String> mMembers;
		private String mInvitation;
		private String mToken;
		private Long mGID;
		private Boolean mIsNeedInv;

		/**
		 * The constructor takes a Set, so the member list reaching the wire has no duplicate
		 * entries, though the field is typed as a plain Collection.
		 */
		public IMReqCreateNewGroup(Set<String> aMembers,String aInvitation,String aToken,Long aGID,Boolean aIsNeedInv){
			mMembers = aMembers;
			mInvitation = aInvitation;
			mToken = aToken;
			mGID = aGID;
			mIsNeedInv = aIsNeedInv;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			// Members come first here, then invitation, token, group id and the flag.
			// IMReqInviteJoinGroup puts the group id first instead.
			pushCollection(mMembers,String.class,Marshallable.ELenType.E_SHORT);
			pushString16(mInvitation);
			pushString16(mToken);
			pushInt64(mGID);
			pushBool(mIsNeedInv);
			
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
	}
	
	public static class IMReqDeleteGroup extends IMChannelBaseReq{

		public static final int rtype = 204;
		
		private String mToken;
		private Long mGID;

		/**
		 * Parameters arrive as group id then token, which is also the push order.
		 */
		public IMReqDeleteGroup(Long aGroupID,String aToken){
			mToken = aToken;
			mGID = aGroupID;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			pushInt64(mGID);
			pushString16(mToken);
			
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
	}
	
	public static class IMReqInviteJoinGroup extends IMChannelBaseReq{

		public static final int rtype = 205;
		
		private Long mGID;
		private Collection<String> mMembers;
		private String mInvitation;
		private String mToken;
		private Boolean mIsNeedInvitation;

		/**
		 * Same kinds of values as group creation, but the constructor takes any Collection, so
		 * repeated members pass through.
		 */
		public IMReqInviteJoinGroup(Long	aGID,Collection<String> aMembers,String aInvitation,String aToken,Boolean bIsNeedInvitation){
			mGID = aGID;
			mMembers = aMembers;
			mInvitation = aInvitation;
			mToken = aToken;
			mIsNeedInvitation = bIsNeedInvitation;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			// Layout is group id, members, invitation text, token, then the invitation flag as a
			// bool.
			pushInt64(mGID);
			pushCollection(mMembers,String.class,Marshallable.ELenType.E_SHORT);
			pushString16(mInvitation);
			pushString16(mToken);
			pushBool(mIsNeedInvitation);
			
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
	}
	
	public static class IMReqJoinGroup extends IMChannelBaseReq{

		public static final int rtype = 206;
		
		private Boolean mIsInvitation;
		private Long mGID;
		private String mAcc;
		private String mToken;

		/**
		 * Argument order is flag, group id, account, token, and marshall pushes in the same order.
		 */
		public IMReqJoinGroup(Boolean bIsInvitation,	 Long aGID,	String aAcc, String aToken){
			mIsInvitation = bIsInvitation;
			mGID = aGID;
			mAcc = aAcc;
			mToken = aToken;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			// The flag is the first field, ahead of the group id.
			pushBool(mIsInvitation);
			pushInt64(mGID);
			pushString16(mAcc);
			pushString16(mToken);
			
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
	}
	
	public static class IMReqQuitGroup extends IMChannelBaseReq{

		public static final int rtype = 207;
		
		private Long mGID;
		private Collection<String> mMembers;
		private String mToken;

		/**
		 * Takes a member collection, so one request can name several accounts to remove.
		 */
		public IMReqQuitGroup(Long	aGID,Collection<String> aMembers,String aToken){
			mGID = aGID;
			mMembers = aMembers;
			mToken = aToken;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}
		
		@Override
		public byte[] marshall() {
			// Layout is group id, the member list with a short length prefix, and then the token.
			pushInt64(mGID);
			pushCollection(mMembers,String.class,Marshallable.ELenType.E_SHORT);
			pushString16(mToken);
			
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
	}
	
	
	
	
	
	public static class IMReqForbidGroupMsg extends IMChannelBaseReq {
		    
		public static final int rtype = 210;
		
		private ArrayList<Long> mGroupIds;
		
		
		/**
		 * The ArrayList is sent in the caller's order.
		 */
		public IMReqForbidGroupMsg(ArrayList<Long> aGroupIds){
		    mGroupIds = aGroupIds;
	    }
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Uses the two-argument pushCollection with Long elements and no ELenType, so the
			// count width is the base class default rather than the E_SHORT used for the account
			// lists above.
			pushCollection(mGroupIds, Long.class);
			
			// 封装body的数据
			byte[] byteBody = super.marshall();
			// 得到最终序列化的结果
			return byteBody;
		}
	}

}
