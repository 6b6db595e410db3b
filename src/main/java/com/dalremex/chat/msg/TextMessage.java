/*
 * Sends text over the protocol channel with the same scene-based choice as PlainMessage. Scene 0
 * goes point-to-point with text and signature, and scenes 1, 3 and 4 go to the group in groupId.
 * Scene 2 goes to the receivers set along with the attachment's bytes, timestamp and name.
 */
package com.dalremex.chat.msg;

import com.im.base.IIMProtoMgr;
import com.im.protocol.channel.IMGroupChatRequest;
import com.im.protocol.channel.IMP2PMsgRequest;

public class TextMessage extends BaseMessage {

	public TextMessage(int chatType) {
		super(chatType);
	}

	protected TextMessage(int chatType, long seqId) {
		super(chatType, seqId);
	}

	@Override
	public void send() {
		// An unset scene stays 0 from the constructor and lands here; values other than 0 to 4
		// match no branch, so nothing is sent.
		if (scene == BaseMessage.MsgType.P2P) {
			// 点对点的消息
			IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq request = new 
			IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq(seqId, text, chatType, mediaUrl, boolExtras, intExtras, strExtras, signature);
			IIMProtoMgr.instance().getChannel().sendRequest(request);
		} else if (scene == BaseMessage.MsgType.GROUP || scene == BaseMessage.MsgType.RESERVED_3 || scene == BaseMessage.MsgType.RESERVED_4) {
			IMGroupChatRequest.IMReqGroupChatMsg request = new IMGroupChatRequest.IMReqGroupChatMsg(scene, seqId, groupId, chatType, mediaUrl, boolExtras, intExtras, strExtras, signature);
			IIMProtoMgr.instance().getChannel().sendRequest(request);
		} else if (scene == BaseMessage.MsgType.MULTI_PEER) {
			IMP2PMsgRequest.IMReqMultiPeerMessage request = new IMP2PMsgRequest.IMReqMultiPeerMessage(seqId, receivers, chatType, mediaUrl, attachment.bytes, attachment.timestamp, attachment.name, boolExtras, intExtras, strExtras);
			IIMProtoMgr.instance().getChannel().sendRequest(request);
		}
	}

}
