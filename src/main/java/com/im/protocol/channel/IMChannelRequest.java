/*
 * Defines the numeric request codes for the channel, group, chat-room, buddy, relation and media
 * interfaces, and the request classes that serialize them. A request class extends
 * IMChannelBaseReq, which reports module type 100 through modType(). Each concrete request adds
 * its own code through reqType() and writes its fields in marshall() with the inherited push
 * methods, then returns the base marshall result. IMReqOnline is the one concrete request here,
 * and it carries a single status integer.
 */
package com.im.protocol.channel;

import com.im.base.ProtoReq;

public class IMChannelRequest {
	
	/**
	 * 请求具体类型
	 */
	public static class reqType {
		// 通道服务接口
		public static final int IMCHAN_ONLINE_REQ = 0x0000; // 通道接入服务的状态通知
		/**
		 * Codes are grouped by hex range so that no two constants share a value. Channel codes sit
		 * at 0x0000–0x0010, group chat at 0x0032 (50), buddy at 0x0065–0x006D (101–109), media at
		 * 0x012C–0x012E (300–302), relation at 0x0190–0x01C8 and chat room at 0x01F4–0x01F9.
		 */
		public static final int IMCHAN_SEND_P2P_MSG = 0x0002; // 发送P2P消息
		public static final int IMCHAN_PULL_IM_MSG = 0x0003; // 拉取消息
		public static final int IMCHAN_SET_COMM_PUSH_FLAG = 0x0004; // 设置P2P和群组的推送状态标志
		public static final int IMCHAN_DATABASE_TEST = 0x0005; // 数据库测试接口
		public static final int IMCHAN_APP_TRANS_NORMAL_REQ = 0x0006; // 应用投递消息接口
		public static final int IMCHAN_SEND_P2P_MSG_WITH_SIGN = 0x0008; // 发送带签名的P2P消息
		public static final int IMCHAN_GET_CIM_SIGN = 0x0009; // 获取云音信签名
		public static final int IMCHAN_GET_IMAGE_UPLOAD_TOKEN = 0x000A; // 获取图片上传鉴权
		public static final int IMCHAN_FORCE_UPLOAD_PULLED_SEQ = 0x000C;// 强制上传拉取序列号
		public static final int IMCHAN_UPLOAD_READINFO_SEQ = 0x000D;// 上传userid的单聊已读信息序列号
		public static final int IMCHAN_SET_LOGIN_PULL_MSGCNT = 0x000E;// 设置登录后拉取的消息数量(消息序列号以下的消息)
		public static final int IMCHAN_SEND_MULTI_MSG_WITH_SIGN = 0x000F; // 发送多条消息
		public static final int IMCHAN_GET_HISTORY_P2PMSG = 0x0010; //获取历史消息

		// 群请求类型
		public static final int IMGROUP_LIST_REQ = 0x00C9; // 群信息请求 201
		public static final int IMGROUP_MEMBER_LIST_REQ = 0x00CA; // 群成员请求 202
		public static final int IMGROUP_NEW_GROUP_REQ = 0x00CB; // 创建群组 203
		public static final int IMGROUP_DEL_GROUP_REQ = 0x00CC; // 删除群组 204
		public static final int IMGROUP_INVITE_JOIN_GROUP_REQ = 0x00CD; // 邀请入群 205
		public static final int IMGROUP_JOIN_GROUP_REQ = 0x00CE; // 加入群组 206
		public static final int IMGROUP_QUIT_GROUP_REQ = 0x00CF; // 退出群组 207
		public static final int IMGROUP_FORBID_MSG_REQ = 0x00D2; // 禁言群消息 210
		/**
		 * These group codes have no decimal note; they run from 0x00DF = 223 to 0x00E4 = 228.
		 */
		public static final int IMGROUP_CREATE_GROUP_REQ = 0x00DF;
		public static final int IMGROUP_DISMISS_GROUP_REQ = 0x00E0;
		public static final int IMGROUP_INVITE_TO_GROUP_REQ = 0x00E1;
		public static final int IMGROUP_KICK_FROM_GROUP_REQ = 0x00E2;
		public static final int IMGROUP_GET_GROUP_INFO_REQ = 0x00E3;
		public static final int IMGROUP_LEAVE_GROUP_REQ = 0x00E4;

		// 群聊请求类型
		public static final int IMCHAN_SEND_GROUP_CHAT_MSG = 0x0032; // 群聊天消息请求

		// 聊天室消息请求
		public static final int IMCHATROOM_JOIN_REQ = 0x01F4;
		/**
		 * Chat-room codes start at 0x01F4 = 500 just above; this one is 501, and the range ends at
		 * 0x01F9 = 505.
		 */
		public static final int IMCHATROOM_QUIT_REQ = 0x01F5;
		public static final int IMCHATROOM_ONLINE_COUNT_REQ = 0x01F6;
		public static final int IMCHATROOM_GET_INFO_REQ = 0x01F7;
		public static final int IMCHATROOM_GET_MEMBER_LIST_REQ = 0x01F8;
		public static final int IMCHATROOM_KICK_MEMBER_REQ = 0x01F9;

		// 好友操作请求
		public static final int IMBUDDY_LIST_REQ = 0x0065;// 101
		public static final int IMBUDDY_ADD_REQ = 0x0066;// 102
		public static final int IMBUDDY_DEL_REQ = 0x0067; // 103
		public static final int IMBUDDY_OPADD_REQ = 0x0068; // 104
		public static final int IMBUDDY_CREATEFOLDER_REQ = 0x0069; // 105
		public static final int IMBUDDY_DELFOLDER_REQ = 0x006A; // 106
		public static final int IMBUDDY_CHANGEFOLDERREMARDK_REQ = 0x006B; // 107
		public static final int IMBUDDY_GETPOLICY_REQ = 0x006C; // 108
		public static final int IMBUDDY_SETPOLICY_REQ = 0x006D; // 109

		//! P2P的相关接口
		public static final int IMRELATION_GET_PEER_LIST = 0x0190;
		/**
		 * Relation codes run from 0x0190 = 400 just above to 0x0195 = 405, then restart at 0x01C2
		 * = 450 for peer-group operations up to 0x01C8 = 456.
		 */
		public static final int IMRELATION_UPDATE_PEER_REMARK = 0x0191;
		public static final int IMRELATION_ADD_PEER_REQ = 0x0192;
		public static final int IMRELATION_RES_ADD_PEER = 0x0193;
		public static final int IMRELATION_DEL_PEER_REQ = 0x0194;
		public static final int IMRELATION_CONFIRM_RESPONSE = 0x0195;
		public static final int IMRELATION_CREATE_PEER_GROUP = 0x01C2;
		public static final int IMRELATION_ADD_MEMBER_TO_PEERGROUP = 0x01C3;
		public static final int IMRELATION_DELETE_PEER_GROUP = 0x01C4;
		public static final int IMRELATION_DEL_MEMBER_OF_PEERGROUP = 0x01C5;
		public static final int IMRELATION_CHANGE_PEERGROUP_NAME = 0x01C6;
		public static final int IMRELATION_GET_PEERGROUP_INFO = 0x01C7;
		public static final int IMRELATION_GET_MEMBER_OF_PEERGROUP = 0x01C8;
		
		/**多媒体接口**/
		public static final int IMMEDIA_GET_LOGIN_UID = 0x012c;// 通知后台获取用户信息的标志
		public static final int IMMEDIA_GET_LOGIN_META_DATA = 0x012d;// 消息图片声音等
		public static final int IMMEDIA_SINGLE_REQ = 0x012e;// 可供多媒体处理接口
	}

	/**
	 * 通道请求基类
	 */
	public static class IMChannelBaseReq extends ProtoReq {
		/**
		 * Module type for every channel request; the subclasses shown here override only
		 * reqType(), so they all report 100.
		 */
		public static final int mtype = 100;// 消息模块类型

		@Override
		public int modType() {
			return mtype;
		}

	}

	/**
	 * 在线请求
	 */
	public static class IMReqOnline extends IMChannelBaseReq {
		public static final int rtype = reqType.IMCHAN_ONLINE_REQ;// 请求类型

		public IMReqOnline(int status) {
			super();
			mStatus = status;
		}

		private int mStatus;// 在线状态

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {

			// The status is the only field written; it is pushed before the base marshall runs,
			// and the base result is returned unchanged.
			this.pushInt(mStatus);

			return super.marshall();
		}

	}

}
