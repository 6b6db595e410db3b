/*
 * A message whose media notify type lives in the int extras and whose send() is a no-op;
 * getMediaNotifyType returns 0xff when no value is stored under its key.
 */
package com.dalremex.chat.msg;

public class MediaNotifyMessage extends BaseMessage {

	private final static String mediaNotifyKey = "kMediaNotifyType"; 
	protected MediaNotifyMessage(int chatType) {
		super(chatType);
	}

	protected MediaNotifyMessage(int chatType, long seqId) {
		super(chatType, seqId);
	}
	
	protected MediaNotifyMessage(BaseMessage message) {
		super(message);
	}

	public int getMediaNotifyType() {
		return getIntExtra(mediaNotifyKey, 0xff);
	}

	
	@Override
	public void send() {
		// nothing to send
	}
}
