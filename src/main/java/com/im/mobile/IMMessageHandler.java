/*
 * Declares the integer message ids as compile-time constants, grouped in nested classes by area:
 * login, channel, report and HTTP. EvtTypeToMessage maps its module and event pairs onto
 * ImLoginMessage and ImChannelMessage values. Areas use separate number ranges: 3xxxx for login,
 * 41xxx for buddy, 42xxx for chat messages, 43xxx for groups and chat rooms, 44xxx for peers,
 * 45xxx for push, 50001 for report and 6000x for HTTP. getMessage hands back only the bare int, so
 * two constants sharing a value could not be told apart after lookup.
 */
package com.im.mobile;

public class IMMessageHandler {
	/**
	 * Values run 30001–30005 and then 30010–30017. All 13 of them are mapped under module 0, and
	 * event numbers do not follow the id order: event 2 gives onImLogout (30004), while event 8
	 * gives onImOnlineStateChange (30002).
	 */
	public static class ImLoginMessage {
	    public final static int onImLogin  = 30001; //登录
	    public final static int onImOnlineStateChange  = 30002; //Login状态变化
	    public final static int onImSyncServerTime = 30003; //同步服务器时间
	    public final static int onImLogout  =  30004; //注销
	    public final static int onImWriteLog = 30005; //写入日志
	    public final static int onImUidUpdate = 30010; 
	    public final static int onImReportSuccess = 30011; 
	    public final static int onImReportFailure = 30012; 
	    public final static int onImStateNotify = 30013;
	    public final static int onImAskLoginTicket = 30014;
	    public final static int onImGetImOnline = 30015;
	    public final static int onImGetImOnlineBatch = 30016;
	    public final static int onImGetSrvTimeDiff = 30017;
	    
	}
	
	/**
	 * Groups several subranges. Declaration order does not follow value order, so the number
	 * itself is the key to which area a constant belongs.
	 */
	public static class ImChannelMessage {
		//send p2p chat msg
	    public final static int onIMSendP2PMsgRes = 42001;      //发送单人聊天消息 返回
	    public final static int onIMSendP2PMsgTimeOut = 42002;  //发送单人聊天消息 超时
	    public final static int onIMRecvP2PMsg = 42003;         //接收单人聊天消息
	    public final static int onIMGetMyGroupListRes = 43001;  //获取群列表返回
	    public final static int onIMGetGroupMemberListRes = 43002; //获取群成员
	    public final static int onIMGroupOpNewGroupNotify = 43003; //新群通知
	    public final static int onIMGroupOpDelGroupNotify = 43004; //删除群通知
	    public final static int onIMGroupOpCommGroupNotify = 43005; //普通群通知
	    public final static int onIMGroupOpAddMemberNotify = 43006; //群成员添加通知
	    public final static int onIMGroupOpDelMemberNotify = 43007; //群成员删除通知
	    public final static int onIMGroupNewGroupRes = 43008; //创建群返回
	    public final static int onIMGroupDelGroupRes = 43009; //删除群返回
	    public final static int onIMGroupAddMemberInvRes = 43010; //邀请成员返回
	    public final static int onIMGroupDelMemberRes = 43011; //删除成员返回
	    public final static int onIMGroupAgreeJoinRes = 43012; //同意是否加群返回
	    public final static int onIMGroupOpMyselfJoinNotify = 43013; //本用户加群通知
	    public final static int onIMGroupOpMyselfLeaveNotify = 43014; //本用户离开群通知
	    public final static int onIMGroupInfoRes = 43015; //群信息返回
	    public final static int onIMGroupQuitRes = 43016; //退群返回
	    
	    /**
	     * Continues the 42001–42010 point-to-point range. The exception is onIMRecvAppSysMsg,
	     * whose value 42052 lies inside the 42050s group-chat block even though it is declared
	     * here.
	     */
	    public final static int onIMAskForAppSignature = 42004;
		public final static int onIMSendP2PMsgResWithSign = 42005;
		public final static int onIMGetImgHttpTokenRes = 42006;
	    public final static int onIMRecvP2PMsg2 = 42007;
	    public final static int onIMSendMultiMsgRes = 42008;
		public final static int onIMRecvAppSysMsg = 42052;
	    public final static int onIMPullSysMsgRes = 42009;
	    public final static int onIMPullHistoryP2PMsgRes = 42010;

	    /**
	     * Group chat ids use 42050–42054, and the chat room message id 42054 is declared further
	     * down with the chat room block.
	     */
	    public final static int onIMSendGroupChatMsgRes = 42050;
	    public final static int onIMRecvGroupChatMsg = 42051;
	    public final static int onIMRecvDiscussGroupMsg = 42053;

	    /**
	     * The media block is 42080–42082, mapped from module 100 events 400–402.
	     */
	    public final static int onIMMediaGetLoginDataRes = 42080;
	    public final static int onIMMediaGetLoingDataFailed = 42081;
	    public final static int onIMMediaPeerNotify = 42082;
	    
	    //buddy
	    public final static int onIMGetBuddyListRes = 41001; //get buddy list response
	    /**
	     * Buddy ids run from 41001 to 41018, but not in declaration order: 41007 comes before
	     * 41006, and 41009 before 41008.
	     */
	    public final static int onIMAddBuddyPeerRes = 41002; //add buddy inverst response
	    public final static int onIMRecvAddMeReq = 41003; 
	    public final static int onIMAddBuddy = 41004; 
	    public final static int onIMAddBuddyRes = 41005; 
	    public final static int onIMAddFolder = 41007; 
	    public final static int onIMCreateFolderRes = 41006; 
	    public final static int onIMChangeFolderRemarkRes = 41009; 
	    public final static int onIMDelFolder = 41008; 
	    public final static int onIMUpdateFolderRemark = 41010; 
	    public final static int onIMGetPolicyRes = 41011; 
	    public final static int onIMSetPolicyRes = 41012; 
	    public final static int onIMUpdatePolicy= 41013; 
	    public final static int onIMDelBuddyRes = 41014; 
	    public final static int onIMDelBuddy = 41015; 
	    public final static int onIMDelFolderRes = 41016; 
	    public final static int onIMRecvAddMeReqExt = 41017; 
	    public final static int onIMAddBuddyPeerResExt = 41018; 

	    //p2p peer group
	    public final static int onIMAddPeerToGroupRes = 44052; 
	    /**
	     * Peer-group ids span 44051–44057 and map from events 550–556. The 44052 entry is declared
	     * first, just above.
	     */
	    public final static int onIMCreatePeerGroupRes = 44051; 
	    public final static int onIMDeletePeerGroupRes = 44053; 
	    public final static int onIMDelPeerFromGroupRes = 44054; 
	    public final static int onIMChangePeerGroupNameRes = 44055; 
	    public final static int onIMGetPeerGroupListRes = 44056; 
	    public final static int onIMGetPeerOfGroupRes = 44057; 

	    //p2p peer
	    public final static int onIMGetMyPeerListRes = 44001; //获取我的好友列表返回
	    /**
	     * Peer ids are 44001–44009, mapped from events 501–509 in the same order.
	     */
	    public final static int onIMUpdatePeerRemarkRes = 44002; //更新 好友备注返回
	    public final static int onIMAddPeerServerAck = 44003; 
	    public final static int onIMAddPeerResServerAck = 44004; 
	    public final static int onIMDelPeerServerAck = 44005; 
	    public final static int onIMAddPeerPeerRes = 44006; 
	    public final static int onIMAddPeerNewPeerNtfy = 44007; 
	    public final static int onIMAddPeerReqNtfy = 44008; 
	    public final static int onIMDelPeerReqNtfy = 44009; 

	    // chatRoom
        public final static int onIMChatRoomUsersCountRes = 43017; //获取聊天室在线人数返回
        /**
         * Chat room ids 43017–43022 pick up directly after the group ids that end at 43016. Events
         * 602–607 map to them, with 604 going to 43020 and 605 to 43019.
         */
        public final static int onIMJoinChatRoomRes = 43018; //加入聊天室返回
        public final static int onIMQuitChatRoomRes = 43020; //退出聊天室返回
        public final static int onIMChatRoomMemberStateChange = 43022; //聊天室成员状态通知
        public final static int onIMGetChatRoomInfoRes = 43019; //查询聊天室信息返回
        public final static int onIMChatRoomMembersRes = 43021; //查询聊天室成员返回

        public final static int onIMRecvChatRoomMsg = 42054;//接收聊天室消息
      
	    // push
	    public final static int onPushBindRes = 45001;
	    /**
	     * Push ids are 45001–45003.
	     */
	    public final static int onPushUnBindRes = 45002;
	    public final static int onPushNotify = 45003;
	    

	}
	
	public static class ImReportMessage {
	    /**
	     * Same name as ImLoginMessage.onImWriteLog but a different value (50001 versus 30005), so
	     * references must name the enclosing class.
	     */
	    public final static int onImWriteLog = 50001; //上报日志
	}

	public static class ImHttpMessage {
	    /**
	     * HTTP ids are 60001 and 60002.
	     */
	    public final static int onImHttpSumitRes = 60001;
	    public final static int onImHttpDownloadRes = 60002;
	}
	
}
