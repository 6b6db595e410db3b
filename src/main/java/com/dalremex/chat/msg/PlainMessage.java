/*
 * Sends straight over the protocol channel, picking the request from scene. P2P builds a signed
 * point-to-point request with the text. GROUP, RESERVED_3 and RESERVED_4 build a group request
 * carrying scene and groupId. MULTI_PEER builds a request for the receivers set with the
 * attachment's fields.
 */
package com.dalremex.chat.msg;

import com.im.base.IIMProtoMgr;
import com.im.protocol.channel.IMGroupChatRequest;
import com.im.protocol.channel.IMP2PMsgRequest;

public class PlainMessage extends BaseMessage {
	public PlainMessage(int chatType) {
		super(chatType);
	}

	protected PlainMessage(int chatType, long seqId) {
		super(chatType, seqId);
	}

	@Override
	public void send() {
		// A message whose scene was never set is still 0 and takes this branch; a scene outside 0
		// to 4 matches no branch and nothing is sent.
		if (scene == BaseMessage.MsgType.P2P) {
			// 点对点的消息
			IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq request = new IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq(seqId, text,
					chatType, mediaUrl, boolExtras, intExtras, strExtras, signature);
			IIMProtoMgr.instance().getChannel().sendRequest(request);
		} else if (scene == BaseMessage.MsgType.GROUP || scene == BaseMessage.MsgType.RESERVED_3 || scene == BaseMessage.MsgType.RESERVED_4) {
			IMGroupChatRequest.IMReqGroupChatMsg request = new IMGroupChatRequest.IMReqGroupChatMsg(scene, seqId,groupId, chatType, mediaUrl, boolExtras, intExtras, strExtras, signature);
			IIMProtoMgr.instance().getChannel().sendRequest(request);
		} else if (scene == BaseMessage.MsgType.MULTI_PEER) {
			IMP2PMsgRequest.IMReqMultiPeerMessage request = new IMP2PMsgRequest.IMReqMultiPeerMessage(seqId, receivers, chatType, mediaUrl, attachment.bytes, attachment.timestamp, attachment.name, boolExtras, intExtras, strExtras);
			IIMProtoMgr.instance().getChannel().sendRequest(request);
		}
	}
}
