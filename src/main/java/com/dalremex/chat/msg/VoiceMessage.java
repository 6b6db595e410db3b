/*
 * Sends a voice clip by uploading the file at the media URL as audio, tagged with the seqId. It
 * then places the message in ChatMessageHandler's pending messages under that id. The clip length
 * is kept in the int extras and reads as 0 when unset.
 */
package com.dalremex.chat.msg;

import com.im.http.HttpMgr;
import com.im.http.UploadImCommon;
import com.dalremex.message.ChatMessageHandler;

/**
 * Voice Message
 */
public class VoiceMessage extends BaseMessage {

	private final static String voiceLengthKey = "kVoiceLengthType"; 
	protected VoiceMessage(int chatType) {
		super(chatType);
	}

	protected VoiceMessage(int chatType, long seqId) {
		super(chatType, seqId);
	}
	
	protected VoiceMessage(BaseMessage message) {
		super(message);
	}

	public int getVoiceLength() {
		return getIntExtra(voiceLengthKey, 0);
	}
	
	public void setVoiceLength(int voiceLength) {
		putIntExtra(voiceLengthKey, voiceLength);
	}
	
	@Override
	public void send() {
		String mediaPath = getMediaUrl();
		HttpMgr.instance().upload(mediaPath, UploadImCommon.MediaType.AUDIO, getSeqId());
		
		ChatMessageHandler.getInstance().putPendingMessage(getSeqId(), this);
	}
}
