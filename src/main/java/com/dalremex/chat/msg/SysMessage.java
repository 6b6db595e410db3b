/*
 * Holds one system message as passed to the constructor: type code, sequence id and payload;
 * getContent returns the stored array, not a copy.
 */
package com.dalremex.chat.msg;

/**
 * A system message pulled from the server: its type, id and raw payload.
 */
public class SysMessage {
	private int msgType;
	private long seqId;
	private byte[] content;

	public SysMessage(int msgType, long seqId, byte[] content) {
		this.msgType = msgType;
		this.seqId = seqId;
		this.content = content;
	}

	public int getMsgType() {
		return msgType;
	}

	public long getSeqId() {
		return seqId;
	}

	public byte[] getContent() {
		return content;
	}
}
