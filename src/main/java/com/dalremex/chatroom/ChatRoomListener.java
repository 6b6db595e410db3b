package com.dalremex.chatroom;

import com.im.listener.IMListener;

import java.util.ArrayList;

/**
 * Callbacks come from ChatRoomEventHandler.
 */
public interface ChatRoomListener extends IMListener {
	/**
	 * 聊天室在线人数
	 * @param resCode
	 * @param groupId
	 * @param count
	 */
	void onOnlineUserCount(int resCode, long groupId, int count);
	
	/**
	 * 从网络获取到的群信息
	 * @param resCode
	 * @param groupId
	 * @param name
	 * @param desc
	 * @param memberLimit
	 */
	void onChatRoomInfo(int resCode, long groupId, String name, String desc, int memberLimit);
	
	void onQuitChatRoom(long groupId);
	
	void onChatRoomMembers(long groupId, int start, int stop, ArrayList<String> members);
	
	/**
	 * ChatRoomEventHandler has no handler that calls this, so it is never invoked from there.
	 */
	void onMemberChanged(long groupId, String account, int changeType);
	
	/**
	 * Join results carry no result code, unlike the info and count callbacks.
	 */
	void onJoinChatRoom(long groupId, String name, String desc, int memberLimit);
}
