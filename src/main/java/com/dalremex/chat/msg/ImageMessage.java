/*
 * Sends an image by uploading the local path stored in the imageInfo string extra as a screen-shot
 * upload tagged with seqId. It then registers itself with ChatMessageHandler as pending under that
 * same seqId.
 */
package com.dalremex.chat.msg;

import com.im.http.HttpMgr;
import com.im.http.UploadImCommon;
import com.dalremex.message.ChatMessageHandler;

public class ImageMessage extends BaseMessage {

	protected ImageMessage(int chatType) {
		super(chatType);
	}

	protected ImageMessage(int chatType, long seqId) {
		super(chatType, seqId);
	}
	
	protected ImageMessage(BaseMessage message) {
		super(message);
	}

	public String getImageInfo() {
		return getStrExtra("imageInfo");
	}
	
	public void setImageInfo(String imageInfo) {
		putStrExtra("imageInfo", imageInfo);
	}

	@Override
	public void send() {
		String path = getImageInfo();
		HttpMgr.instance().upload(path, UploadImCommon.MediaType.SCREEN_SHOT, seqId);
		
		// keep the message as pending
		ChatMessageHandler.getInstance().putPendingMessage(seqId, this);
	}
}
