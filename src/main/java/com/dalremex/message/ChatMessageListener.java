/*
 * Receives incoming, unread-counted, pulled system and history messages from ChatMessageHandler;
 * the first argument of onRecvAppSysMsg gets the event's message type.
 */
package com.dalremex.message;

import com.im.listener.IMListener;
import com.dalremex.chat.msg.BaseMessage;
import com.dalremex.chat.msg.SysMessage;

import java.util.ArrayList;
import java.util.Map;

public interface ChatMessageListener extends IMListener{
    void onRecvMessages(ArrayList<BaseMessage> messages);
    void onRecvAppSysMsg(int size,byte[] info);
    void onRecvP2PMsgsWithUnread(ArrayList<BaseMessage> messages,Map<String,Integer> unreadInfo);
    void onPullSysMsgs(ArrayList<SysMessage> msgList);
    void onPullHistoryMsgs(String acc,ArrayList<BaseMessage> messages);
}
