/*
 * Receives pulled system messages with the event's push sequence id, passed as minSeqId, and its
 * idc id.
 */
package com.dalremex.message;

import com.im.listener.IMCallBack;
import com.dalremex.chat.msg.SysMessage;

import java.util.ArrayList;

public interface SysMsgPullCallBack extends IMCallBack {
    void onSysMsgPulled(long minSeqId,int idcId,ArrayList<SysMessage> list);
}
