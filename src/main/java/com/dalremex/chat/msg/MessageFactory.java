/*
 * Builds messages from a type number, which also becomes the message's chatType. Outgoing ones are
 * marked notified with queue mode 0 and priority 3. Incoming ones are marked not notified with
 * queue mode 1 and priority 0.
 */
package com.dalremex.chat.msg;

/**
 * Message factory
 */
public class MessageFactory {
	
	
	public static BaseMessage createOutgoing(int type) {
		BaseMessage message = createByType(type);
		message.setNotified(true);
		message.setQueueMode(0);
		message.setPriority(3);
		
		return message;
	}
	
	public static BaseMessage createIncoming(int type) {
		BaseMessage message = createByType(type);
		message.setNotified(false);
		message.setQueueMode(1);
		message.setPriority(0);
		
		return message;
	}
	
	public static BaseMessage createOutgoing(int type, long seqId) {
		BaseMessage message = createByType(type, seqId);
		message.setNotified(true);
		message.setQueueMode(0);
		message.setPriority(3);
		
		return message;
	}
	
	public static BaseMessage createIncoming(int type, long seqId) {
		BaseMessage message = createByType(type, seqId);
		message.setNotified(false);
		message.setQueueMode(1);
		message.setPriority(0);
		
		return message;
	}
	
	/**
	 * Maps 0 to PlainMessage, 1 to ImageMessage, 2 to VoiceMessage, 3 to MediaNotifyMessage and 10
	 * to TextMessage. Any other type returns null, so the public methods need one of these five
	 * values.
	 */
	private static BaseMessage createByType(int type) {
		BaseMessage message = null;
		if (type == 0) {
			message = new PlainMessage(type);
			
		} else if (type == 1) {
			message = new ImageMessage(type);
			
		} else if (type == 3) {
			message = new MediaNotifyMessage(type);
			
		} else if (type == 2) {
			message = new VoiceMessage(type);
			
		} else if (type == 10) {
			message = new TextMessage(type);
			
		}
			
		return message;
	}
	
	/**
	 * Same mapping as above, but the message keeps the given seqId instead of asking IMOutletBase
	 * for one.
	 */
	private static BaseMessage createByType(int type, long seqId) {
		BaseMessage message = null;
		if (type == 0) {
			message = new PlainMessage(type, seqId);
			
		} else if (type == 1) {
			message = new ImageMessage(type, seqId);
			
		} else if (type == 3) {
			message = new MediaNotifyMessage(type, seqId);
			
		} else if (type == 2) {
			message = new VoiceMessage(type, seqId);
			
		} else if (type == 10) {
			message = new TextMessage(type, seqId);
			
		}
			
		return message;
	}
}
