/*
 * Holds the state shared by every chat message: ids, sender time, routing fields (scene, group id,
 * receivers), three typed extras maps and an attachment. Each subclass decides in send() how the
 * message leaves the client. MessageFactory picks the subclass from a type number and fills in
 * queue mode, priority and the notified flag. PlainMessage and TextMessage read the routing fields
 * when sending, while ImageMessage and VoiceMessage upload a file and register themselves as
 * pending under seqId.
 */
package com.dalremex.chat.msg;

import com.im.base.IMOutletBase;
import com.dalremex.common.ImConst;
import com.dalremex.common.ImageData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Ordering is by timestamp, then by sequence id, so messages with equal timestamps still get a
 * consistent order and sorted sets will keep both messages.
 */
public abstract class BaseMessage implements Comparable {
	protected long seqId; // 服务单子号id

	protected long timestamp; // 消息的发送方时间

	protected int chatType; // 聊天消息类型
	
	/**
	 * Chooses which request PlainMessage and TextMessage build in send(); the id-taking
	 * constructors set it to 0, which is the point-to-point branch.
	 */
	protected int scene; // 场景
	
	/**
	 * Set by MessageFactory: 0 for outgoing messages, 1 for incoming ones.
	 */
	protected int queueMode;
	
	/**
	 * Set by MessageFactory: 3 for outgoing messages, 0 for incoming ones.
	 */
	protected int priority;

	/**
	 * Subclasses keep their own values here, such as the image info string or the voice length. If
	 * a map is set to null, puts are ignored and gets return null or the caller's default.
	 */
	protected Map<String, Boolean> boolExtras;
	protected Map<String, Integer> intExtras;
	protected Map<String, String> strExtras;

	protected String text; // 消息内容
	
	protected ImageData attachment = null; // 附件数据

	protected String mediaUrl;
	
	protected String signature;
	
	protected long groupId; //用于群聊，如果是p2p填0,
	
	/**
	 * Read only by the multi-peer branch of send() in PlainMessage and TextMessage; no constructor
	 * fills it.
	 */
	protected Set<String> receivers;
	
	protected boolean notified = false;
	
	@Override
	public int compareTo(Object o) {
		
		// Casts without a check, so comparing with anything that is not a BaseMessage throws
		// ClassCastException.
		return compareByTimestamp((BaseMessage)o);
	}
	
	public static class MsgType {
		public static final int P2P = 0; // 单聊
		public static final int GROUP = 1; // 群聊
		public static final int MULTI_PEER = 2; // 多人聊天
		public static final int RESERVED_3 = 3;
		public static final int RESERVED_4 = 4;
	}

	public static class Direction {
		public static final int SEND = 0;
		public static final int RECEIVE = 1;
	}

	public static class Status {
		public static final int INIT = 0;
		public static final int SENDING = 1;
		public static final int SENT = 2;
		public static final int FAILED = 3;
		public static final int CANCELLED = 4;
	}

	public static class Defaults implements ImConst.MessageConstants {
	}

	/**
	 * This constructor and the next differ only in where seqId comes from: here from IMOutletBase,
	 * there from the caller, as the seqId overloads of MessageFactory do.
	 */
	protected BaseMessage(int chatType) {
		seqId = IMOutletBase.getSeqID();
		this.chatType = chatType;
		scene = 0;

		boolExtras = new HashMap<String, Boolean>();
		intExtras = new HashMap<String, Integer>();
		strExtras = new HashMap<String, String>();
		// Starts with an empty attachment rather than null, so send paths that read
		// attachment.bytes, timestamp and name find an object.
		attachment = new ImageData("".getBytes(), 0, "");
	}

	protected BaseMessage(int chatType, long seqId) {
		this.seqId = seqId;
		this.chatType = chatType;
		scene = 0;

		boolExtras = new HashMap<String, Boolean>();
		intExtras = new HashMap<String, Integer>();
		strExtras = new HashMap<String, String>();
		attachment = new ImageData("".getBytes(), 0, "");
	}

	/**
	 * Copies the scalar fields and seqId, but shares the three extras maps with the source because
	 * the getters return the maps themselves, so a put on either message shows on both. Receivers,
	 * queue mode, priority and notified keep their defaults, and the attachment is a new empty
	 * one.
	 */
	protected BaseMessage(BaseMessage message) {
		scene = message.getScene();
		chatType = message.getChatType();
		mediaUrl = message.getMediaUrl();
		seqId = message.getSeqId();
		text = message.getText();
		groupId = message.getGroupId();
		timestamp = message.getTimestamp();
		signature = message.getSignature();
		
		boolExtras = message.getBoolExtras();
		intExtras = message.getIntExtras();
		strExtras = message.getStrExtras();
		attachment = new ImageData("".getBytes(), 0, "");
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
	public void setSignature(String sig) {
		this.signature = sig;
	}
	
	public String getSignature() {
		return this.signature;
	}
	
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	
	public long getGroupId() {
		return groupId;
	}
	
	public void setReceivers(Set<String> receivers) {
		this.receivers = receivers;
	}
	
	public Set<String> getReceivers() {
		return this.receivers;
	}

	public void setAttachment(ImageData na){
		this.attachment = na;
	}
	
	public ImageData getAttachment(){
		// Replaces a null attachment with an empty one, so this getter never returns null, even
		// after setAttachment(null).
		if(attachment == null)
			attachment = new ImageData("".getBytes(), 0, "");
		return attachment;
	}
	
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}
	
	public void setScene(int scene) {
		this.scene = scene;
	}
	
	public int getScene() {
		return scene;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public long getSeqId() {
		return seqId;
	}

	public int getChatType() {
		return chatType;
	}

	public void putStrExtra(String key, String value) {
		if (strExtras != null)
			strExtras.put(key, value);
	}

	public String getStrExtra(String key) {
		return (strExtras != null) ? strExtras.get(key) : null;
	}

	public void putBoolExtra(String key, boolean value) {
		if (boolExtras != null)
			boolExtras.put(key, value);
	}

	public boolean getBoolExtra(String key, boolean defaultValue) {
		if (boolExtras != null) {
			Boolean v = boolExtras.get(key);
			if (v != null)
				return v.booleanValue();
		}
		return defaultValue;
	}

	public void putIntExtra(String key, int value) {
		if (intExtras != null)
			intExtras.put(key, value);
	}

	public int getIntExtra(String key, int defaultValue) {
		if (intExtras != null) {
			Integer v = intExtras.get(key);
			if (v != null)
				return v.intValue();
		}
		return defaultValue;
	}

	public Map<String, Boolean> getBoolExtras() {
		return boolExtras;
	}

	public void setBoolExtras(Map<String, Boolean> boolExtras) {
		this.boolExtras = boolExtras;
	}

	public Map<String, Integer> getIntExtras() {
		return intExtras;
	}

	public void setIntExtras(Map<String, Integer> intExtras) {
		this.intExtras = intExtras;
	}

	public Map<String, String> getStrExtras() {
		return strExtras;
	}

	public void setStrExtras(Map<String, String> strExtras) {
		this.strExtras = strExtras;
	}

	public abstract void send();

	public void setQueueMode(int queueMode) {
		this.queueMode = queueMode;
	}

	public int getQueueMode() {
		return queueMode;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int getPriority() {
		return this.priority;
	}
	
	public void setNotified(boolean notified) {
		this.notified = notified;
	}
	
	public boolean isNotified() {
		return this.notified;
	}

	
	/**
	 * Returns 1 when this message is newer and -1 when older; an equal timestamp is ordered by sequence id.
	 */
	public int compareByTimestamp(BaseMessage message) {
		
		if (getTimestamp() != message.getTimestamp())
			return (getTimestamp() > message.getTimestamp()) ? 1: - 1;
		// Example: with equal timestamps of 100 and seqIds 7 and 5, the first message compares as
		// 1 against the second. Equal timestamp and seqId give 0, which a sorted set treats as a
		// duplicate.
		if (getSeqId() != message.getSeqId())
			return (getSeqId() > message.getSeqId()) ? 1: - 1;
		return 0;
	}
}
