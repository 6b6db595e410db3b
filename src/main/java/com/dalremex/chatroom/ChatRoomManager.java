/*
 * Sends chat room requests on the protocol channel: join, quit, room info, online count, member
 * list and kick. Each method builds one request and returns once it is sent. Replies come back
 * through ChatRoomEventHandler, which this manager exposes as its handler and uses to add and
 * remove listeners.
 */
package com.dalremex.chatroom;

import com.im.base.IIMProtoMgr;
import com.im.listener.IMListener;
import com.im.mobile.YYHandler;
import com.im.outlet.IManager;
import com.im.protocol.channel.IMGroupInfoRequest;
import com.im.protocol.login.IMLoginRequest;
import com.dalremex.common.ImageData;

import java.util.ArrayList;

public class ChatRoomManager implements IManager {
	private static ChatRoomManager instance = null;

	public static ChatRoomManager getInstance() {
		// The class lock makes the null check and the creation one step, so only one instance is
		// made and the set-use-module login request goes out once, on the first call.
		synchronized(ChatRoomManager.class) {
			if (instance == null) {
				instance = new ChatRoomManager();
		
				IMLoginRequest.IMReqSetUseModule module = new IMLoginRequest.IMReqSetUseModule(1);
				IIMProtoMgr.instance().getLogin().sendRequest(module);
			}
		}
		
		return instance;
	}
	
	private ChatRoomManager() {}
	
	@Override
	public YYHandler getHandler() {
		// Returns the shared event handler singleton, the same object that addListener and
		// removeListener modify.
		return ChatRoomEventHandler.getInstance();
	}
	
	public void addListener(IMListener listener) {
		ChatRoomEventHandler.getInstance().addListener(listener);
	}

     public void removeListener(IMListener listener) {
    	 ChatRoomEventHandler.getInstance().removeListener(listener);
     }
	
	public void joinChatRoom(long groupId) {
		IMGroupInfoRequest.IMReqJoinChatRoom request = new IMGroupInfoRequest.IMReqJoinChatRoom(groupId);
		IIMProtoMgr.instance().getChannel().sendRequest(request);
	}
	
	public void quitChatRoom(long groupId) {
		IMGroupInfoRequest.IMReqQuitChatRoom request = new IMGroupInfoRequest.IMReqQuitChatRoom(groupId);
		IIMProtoMgr.instance().getChannel().sendRequest(request);
	}
	
	public void prepareRoom(long groupId) {
	}
	
	public void getChatRoomInfo(long groupId) {
		IMGroupInfoRequest.IMReqGetChatRoomInfo request = new IMGroupInfoRequest.IMReqGetChatRoomInfo(groupId);
		IIMProtoMgr.instance().getChannel().sendRequest(request);
	}
	
	public void getOnlineUserCount(long groupId) {
		IMGroupInfoRequest.IMReqGetChatRoomOnlineUserCount request = new IMGroupInfoRequest.IMReqGetChatRoomOnlineUserCount(groupId);
		IIMProtoMgr.instance().getChannel().sendRequest(request);
	}
	
	/**
	 * start and stop go into the request unchanged, and the members response hands its own start
	 * and stop back to onChatRoomMembers.
	 */
	public void getChatRoomMembers(long groupId, int start, int stop) {
		IMGroupInfoRequest.IMReqGetChatRoomMemberList request = new IMGroupInfoRequest.IMReqGetChatRoomMemberList(groupId, start, stop);
		IIMProtoMgr.instance().getChannel().sendRequest(request);
	}
	
	/**
	 * imageData must not be null; its bytes, timestamp and name are sent as separate request
	 * fields together with the kickout list and reason.
	 */
	public void kickMembers(long groupId, ImageData imageData, ArrayList<String> kickouts, String reason) {
		IMGroupInfoRequest.IMReqKickoutFromChatRoom request = new IMGroupInfoRequest.IMReqKickoutFromChatRoom(groupId, imageData.bytes, imageData.timestamp, imageData.name, kickouts, reason);
		IIMProtoMgr.instance().getChannel().sendRequest(request);
	}
}
