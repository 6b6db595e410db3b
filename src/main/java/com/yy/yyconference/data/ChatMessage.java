/*
 * Wraps a chat BaseMessage so lists of them sort by timestamp and so its fields can be written to
 * and read back from Android ContentValues rows. toContentValues flattens the message, including
 * its three extras maps through MapSerializer, and applyValues writes a subset of those columns
 * back onto the same message. The title, remark, sourceUrl and sortIndex constructor leaves the
 * message null, so the sort and ContentValues methods need an instance built from a BaseMessage.
 */
package com.yy.yyconference.data;

import android.content.ContentValues;

import com.dalremex.chat.msg.BaseMessage;
import com.yy.yyconference.utils.MapSerializer;

public class ChatMessage implements Comparable {
	private BaseMessage message = null;
	private String title = "";
	private String remark = "";
	private String sourceUrl = "";
	private int sortIndex;

	/**
	 * Casts its argument, so comparing with anything other than a ChatMessage throws
	 * ClassCastException; ascending time order puts the oldest message first.
	 */
	@Override
	public int compareTo(Object another) {
		ChatMessage item = (ChatMessage)another;
		return this.compareByTime(item);
	}
	
	public ChatMessage(BaseMessage msg) {
		this.message = msg;
	}
	
	public ChatMessage (String title, String sourceUrl, String remark, int sortIndex) {
		this.title = title;
		this.remark = remark;
		this.sourceUrl = sourceUrl;
		this.sortIndex = sortIndex;
	}

	public BaseMessage getMessage() {
		return this.message;
	}
	
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("sender", message.getText());
		values.put("groupId", message.getGroupId());
		values.put("msgid", message.getSeqId());
		values.put("chattype", message.getScene());
		values.put("content", message.getMediaUrl());
		values.put("direction", message.getQueueMode());
		values.put("msgtype", message.getChatType());
		values.put("read", message.isNotified());
		values.put("status", message.getPriority());
		values.put("time", message.getTimestamp());
		values.put("extraBoolean", MapSerializer.serializeBooleanMap(message.getBoolExtras()));
		values.put("extraInteger", MapSerializer.serializeIntegerMap(message.getIntExtras()));
		values.put("extraString", MapSerializer.serializeStringMap(message.getStrExtras()));
		return values;
	}
	
	/**
	 * Only keys present in values are applied, so a partial row updates just those fields; status,
	 * read and time are unboxed into primitives and must hold convertible values.
	 */
	public void applyValues(ContentValues values) {
		if(values.containsKey("content")) {
			this.getMessage().setMediaUrl(values.getAsString("content"));
		}
		if(values.containsKey("status")) {
			int priority = values.getAsInteger("status");
			this.getMessage().setPriority(priority);
		}
		if(values.containsKey("read")) {
			boolean read = values.getAsBoolean("read");
			this.getMessage().setNotified(read);
		}
		if(values.containsKey("time")) {
			long time = values.getAsLong("time");
			this.getMessage().setTimestamp(time);
		}
		// The extras columns are read back as byte arrays, the form toContentValues writes through
		// MapSerializer.
		if(values.containsKey("extraBoolean")) {
			this.getMessage().setBoolExtras(MapSerializer.deserializeBooleanMap(values.getAsByteArray("extraBoolean")));
		}
		if(values.containsKey("extraInteger")) {
			this.getMessage().setIntExtras(MapSerializer.deserializeIntegerMap(values.getAsByteArray("extraInteger")));
		}
		if(values.containsKey("extraString")) {
			this.getMessage().setStrExtras(MapSerializer.deserializeStringMap(values.getAsByteArray("extraString")));
		}
	}
	
	/**
	 * Orders by timestamp; equal timestamps compare as 0.
	 */
	public int compareByTime(ChatMessage item) {
		// For timestamps 50 and 80 the first message gets -1, so it sorts before the second.
		int result = 1;
		if(this.message.getTimestamp() > item.message.getTimestamp()) {
			result = 1;
		}
		else if(this.message.getTimestamp() < item.message.getTimestamp()) {
			result = -1;
		}
		else {
			result = 0;
		}
		return result;
	}

}
