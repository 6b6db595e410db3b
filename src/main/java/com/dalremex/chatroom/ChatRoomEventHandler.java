/*
 * Fans chat room responses out to registered listeners. Each handler method is tagged with the
 * channel message it answers, takes the decoded event packet and passes selected fields to every
 * ChatRoomListener in turn. ChatRoomManager adds and removes listeners through this singleton and
 * returns it as its handler.
 */
package com.dalremex.chatroom;

import com.im.listener.IMListener;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.protocol.channel.IMGroupInfoEvent;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatRoomEventHandler extends YYHandler {
	/**
	 * Each dispatch loop walks a snapshot of this copy-on-write set. A listener added or removed
	 * during a callback causes no ConcurrentModificationException, and the change takes effect
	 * from the next event. Adding the same listener twice keeps one entry.
	 */
	private CopyOnWriteArraySet<ChatRoomListener> listeners = new CopyOnWriteArraySet<ChatRoomListener>();
	public static ChatRoomEventHandler instance = null;
	
	/**
	 * Creates the handler on the first call and returns that same object afterwards.
	 */
	public static ChatRoomEventHandler getInstance() {
		if (instance == null)
			instance = new ChatRoomEventHandler();
		return instance;
	}
	
	/**
	 * A listener that is not a ChatRoomListener, or a null one, is ignored without error, since
	 * isInstance returns false for it.
	 */
	public void addListener(IMListener listener) {
		if (ChatRoomListener.class.isInstance(listener))
			listeners.add((ChatRoomListener)listener);
	}
	
	public void removeListener(IMListener listener) {
		if (ChatRoomListener.class.isInstance(listener))
			listeners.remove((ChatRoomListener)listener);
	}
	
	
	@YYHandler.MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMChatRoomUsersCountRes)
	public void onOnlineUserCountRes(IMGroupInfoEvent.IMEvtGetChatRoomOnlineUserCountRes packet) {
		Iterator<ChatRoomListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			ChatRoomListener listener = iter.next();
			if (listener != null) {
				listener.onOnlineUserCount(packet.mResCode, packet.mGid, packet.mCount);
			}
		}
	}
	
	@YYHandler.MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMJoinChatRoomRes)
	public void onJoinChatRoomRes(IMGroupInfoEvent.IMEvtJoinChatRoomRes packet) {
		Iterator<ChatRoomListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			ChatRoomListener listener = iter.next();
			if (listener != null) {
				listener.onJoinChatRoom(packet.mGid, packet.mName, packet.mDesc, packet.mMemberLimit);
			}
		}
	}
	
	@YYHandler.MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGetChatRoomInfoRes)
	public void onChatRoomInfoRes(IMGroupInfoEvent.IMEvtGetChatRoomInfoRes packet) {
		Iterator<ChatRoomListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			ChatRoomListener listener = iter.next();
			if (listener != null) {
				listener.onChatRoomInfo(packet.mResCode, packet.mGid, packet.mName, packet.mDesc, packet.mMemberLimit);
			}
		}
	}
	
	@YYHandler.MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMQuitChatRoomRes)
	public void onQuitChatRoomRes(IMGroupInfoEvent.IMEvtQuitChatRoomRes packet) {
		Iterator<ChatRoomListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			ChatRoomListener listener = iter.next();
			if (listener != null) {
				listener.onQuitChatRoom(packet.mGid);
			}
		}
	}
	
	@YYHandler.MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMChatRoomMembersRes)
	public void onChatRoomMembersRes(IMGroupInfoEvent.IMEvtGetChatRoomMembersRes packet) {
		Iterator<ChatRoomListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			ChatRoomListener listener = iter.next();
			if (listener != null) {
				listener.onChatRoomMembers(packet.mGid, packet.mStart, packet.mStop, packet.mMembers);
			}
		}
	}
}
