/*
 * Translates a pair of module type and event type into an integer message id taken from
 * IMMessageHandler constants. A single instance is created lazily, and its constructor fills a
 * two-level HashMap through init and add. getMessage then only reads that table and returns -1 for
 * any pair it lacks, while show logs every entry. Module 0 pairs resolve to ImLoginMessage ids and
 * module 100 pairs to ImChannelMessage ids. Entries are added only during construction, so the
 * table is fixed once instance() returns.
 */
package com.im.mobile;

import com.dalremex.log.ImLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EvtTypeToMessage {
	/**
	 * Null until the first instance() call, after which it holds the one populated instance.
	 */
	public static EvtTypeToMessage mInstance = null;
	/**
	 * The outer key is the module type and the inner map goes from event type to message id, so
	 * the pair (100, 2) leads to 42003.
	 */
	private Map<Integer, Map<Integer,Integer>> mTypeToMessageMap = new HashMap<Integer, Map<Integer,Integer>>();
	/**
	 * Private, so callers must go through instance(), and the table is complete before any caller
	 * can see the object.
	 */
	private EvtTypeToMessage() {
		init();
	}
	

	/**
	 * The first call builds and fills the table, and later calls return that same object without
	 * rebuilding it.
	 */
	public static EvtTypeToMessage instance() {
		if(mInstance == null) {
			mInstance = new EvtTypeToMessage();
		}
		
		return mInstance;
	}

	/**
	 * Event numbers repeat across modules: event 1 gives onImLogin (30001) under module 0 but
	 * onIMSendP2PMsgTimeOut (42002) under module 100. The order of calls only matters if a pair is
	 * registered twice, because the first registration wins.
	 */
	private void init() {
		add(0,1,IMMessageHandler.ImLoginMessage.onImLogin);
		add(0,2,IMMessageHandler.ImLoginMessage.onImLogout);
		add(0,8,IMMessageHandler.ImLoginMessage.onImOnlineStateChange);
		add(0,100,IMMessageHandler.ImLoginMessage.onImSyncServerTime);
		add(0,6,IMMessageHandler.ImLoginMessage.onImWriteLog);
		add(0,9,IMMessageHandler.ImLoginMessage.onImUidUpdate);
		add(0,10,IMMessageHandler.ImLoginMessage.onImReportSuccess);
		add(0,11,IMMessageHandler.ImLoginMessage.onImReportFailure);
		add(0,12,IMMessageHandler.ImLoginMessage.onImStateNotify);
		add(0,13,IMMessageHandler.ImLoginMessage.onImAskLoginTicket);
		add(0,101,IMMessageHandler.ImLoginMessage.onImGetImOnline);
		add(0,102,IMMessageHandler.ImLoginMessage.onImGetImOnlineBatch);
		add(0,103,IMMessageHandler.ImLoginMessage.onImGetSrvTimeDiff);
		
		// Module 100 covers chat, group, media, chat room, peer and peer-group events, with event
		// numbers grouped by area (0–10, 200s, 300s, 400s, 500s, 600s).
		add(100,0,IMMessageHandler.ImChannelMessage.onIMSendP2PMsgRes);
		add(100,1,IMMessageHandler.ImChannelMessage.onIMSendP2PMsgTimeOut);
		add(100,2,IMMessageHandler.ImChannelMessage.onIMRecvP2PMsg);
		add(100,3,IMMessageHandler.ImChannelMessage.onIMAskForAppSignature);
		add(100,4,IMMessageHandler.ImChannelMessage.onIMSendP2PMsgResWithSign);
		add(100,5,IMMessageHandler.ImChannelMessage.onIMGetImgHttpTokenRes);
		add(100,6,IMMessageHandler.ImChannelMessage.onIMRecvP2PMsg2);
		add(100,7,IMMessageHandler.ImChannelMessage.onIMSendMultiMsgRes);
		add(100,8,IMMessageHandler.ImChannelMessage.onIMRecvAppSysMsg);
		add(100,9,IMMessageHandler.ImChannelMessage.onIMPullSysMsgRes);
		add(100,10,IMMessageHandler.ImChannelMessage.onIMPullHistoryP2PMsgRes);

		add(100,200,IMMessageHandler.ImChannelMessage.onIMSendGroupChatMsgRes);
		add(100,201,IMMessageHandler.ImChannelMessage.onIMRecvGroupChatMsg);
		add(100,203,IMMessageHandler.ImChannelMessage.onIMRecvChatRoomMsg);

		add(100,400,IMMessageHandler.ImChannelMessage.onIMMediaGetLoginDataRes);
		add(100,401,IMMessageHandler.ImChannelMessage.onIMMediaGetLoingDataFailed);
		add(100,402,IMMessageHandler.ImChannelMessage.onIMMediaPeerNotify);
		
		add(100,300,IMMessageHandler.ImChannelMessage.onIMGetMyGroupListRes);
		add(100,301,IMMessageHandler.ImChannelMessage.onIMGetGroupMemberListRes);
		add(100,302,IMMessageHandler.ImChannelMessage.onIMGroupOpNewGroupNotify);
		add(100,303,IMMessageHandler.ImChannelMessage.onIMGroupOpDelGroupNotify);
		add(100,304,IMMessageHandler.ImChannelMessage.onIMGroupOpCommGroupNotify);
		add(100,305,IMMessageHandler.ImChannelMessage.onIMGroupOpAddMemberNotify);
		add(100,306,IMMessageHandler.ImChannelMessage.onIMGroupOpDelMemberNotify);
		add(100,307,IMMessageHandler.ImChannelMessage.onIMGroupNewGroupRes);
		add(100,308,IMMessageHandler.ImChannelMessage.onIMGroupDelGroupRes);
		add(100,309,IMMessageHandler.ImChannelMessage.onIMGroupAddMemberInvRes);
		add(100,310,IMMessageHandler.ImChannelMessage.onIMGroupDelMemberRes);
		add(100,311,IMMessageHandler.ImChannelMessage.onIMGroupAgreeJoinRes);
		add(100,312,IMMessageHandler.ImChannelMessage.onIMGroupOpMyselfJoinNotify);
		add(100,313,IMMessageHandler.ImChannelMessage.onIMGroupOpMyselfLeaveNotify);
		add(100,314,IMMessageHandler.ImChannelMessage.onIMGroupInfoRes);
		add(100,315,IMMessageHandler.ImChannelMessage.onIMGroupQuitRes);
		add(100,602,IMMessageHandler.ImChannelMessage.onIMChatRoomUsersCountRes);
		add(100,603,IMMessageHandler.ImChannelMessage.onIMJoinChatRoomRes);
		add(100,605,IMMessageHandler.ImChannelMessage.onIMGetChatRoomInfoRes);
		add(100,604,IMMessageHandler.ImChannelMessage.onIMQuitChatRoomRes);
		add(100,606,IMMessageHandler.ImChannelMessage.onIMChatRoomMembersRes);
		add(100,607,IMMessageHandler.ImChannelMessage.onIMChatRoomMemberStateChange);
				
		add(100,501,IMMessageHandler.ImChannelMessage.onIMGetMyPeerListRes);
		add(100,502,IMMessageHandler.ImChannelMessage.onIMUpdatePeerRemarkRes);
		add(100,503,IMMessageHandler.ImChannelMessage.onIMAddPeerServerAck);
		add(100,504,IMMessageHandler.ImChannelMessage.onIMAddPeerResServerAck);
		add(100,505,IMMessageHandler.ImChannelMessage.onIMDelPeerServerAck);
		add(100,506,IMMessageHandler.ImChannelMessage.onIMAddPeerPeerRes);
		add(100,507,IMMessageHandler.ImChannelMessage.onIMAddPeerNewPeerNtfy);
		add(100,508,IMMessageHandler.ImChannelMessage.onIMAddPeerReqNtfy);
		add(100,509,IMMessageHandler.ImChannelMessage.onIMDelPeerReqNtfy);
		
		add(100,551,IMMessageHandler.ImChannelMessage.onIMAddPeerToGroupRes);
		add(100,550,IMMessageHandler.ImChannelMessage.onIMCreatePeerGroupRes);
		add(100,552,IMMessageHandler.ImChannelMessage.onIMDeletePeerGroupRes);
		add(100,553,IMMessageHandler.ImChannelMessage.onIMDelPeerFromGroupRes);
		add(100,554,IMMessageHandler.ImChannelMessage.onIMChangePeerGroupNameRes);
		add(100,555,IMMessageHandler.ImChannelMessage.onIMGetPeerGroupListRes);
		add(100,556,IMMessageHandler.ImChannelMessage.onIMGetPeerOfGroupRes);
	}
	
	/**
	 * Keeps the first message registered for a pair. A repeated pair is reported through
	 * ImLogger.c and leaves the stored value unchanged.
	 */
	private void add(int modType, int evtType, int message) {
		if(mTypeToMessageMap == null) {
			return;
		}

		Map<Integer, Integer> evtTypeToMessageMap = mTypeToMessageMap.get(modType);
		// The first event seen for a module creates that module's inner map and puts the entry in
		// it before the map is attached.
		if(evtTypeToMessageMap == null) {
			evtTypeToMessageMap = new HashMap<Integer, Integer>();
			evtTypeToMessageMap.put(evtType, message);
			mTypeToMessageMap.put(modType, evtTypeToMessageMap);
		}else {
			// A non-null value means this pair is already registered.
			Integer iValue = evtTypeToMessageMap.get(evtType);
			if(iValue == null) {
				evtTypeToMessageMap.put(evtType, message);
			}else {
				ImLogger.c(this, "invalid modType=%d, evtType=%d, message=%d", modType,evtType,message);
			}
		}
	}
	
	
	/**
	 * Looks up the module, then the event inside it, and falls back to -1 if either is missing.
	 * For example, (0, 100) returns 30003, while (0, 3) returns -1 because module 0 has no event
	 * 3. Every registered id is positive, so -1 cannot be mistaken for a real message.
	 */
	public int getMessage(int modType, int evtType) {
		if(mTypeToMessageMap == null) {
			return -1;
		}

		Map<Integer, Integer> evtTypeToMessageMap = mTypeToMessageMap.get(modType);
		if(evtTypeToMessageMap != null) {
			Integer iValue = evtTypeToMessageMap.get(evtType);
			if(iValue != null) {
				return iValue.intValue();
			}
		}
		
		return -1;
	}
	
	/**
	 * Logs one debug line per registered pair. Entries come out in HashMap iteration order, which
	 * is not sorted by module or event.
	 */
	public void show(){
		for (Map.Entry<Integer, Map<Integer,Integer>> entry : mTypeToMessageMap.entrySet()) {  
			Map<Integer,Integer> map = entry.getValue();
			for (Iterator<Map.Entry<Integer, Integer>> it = map.entrySet().iterator(); it.hasNext();) {  
				Map.Entry<Integer, Integer> item = it.next();
				int messageId = item.getValue().intValue();
				ImLogger.d(this, "modType=%d, evtType=%d, message=%d", entry.getKey(),item.getKey().intValue(),messageId);
			} 
		}
	}
	
}
