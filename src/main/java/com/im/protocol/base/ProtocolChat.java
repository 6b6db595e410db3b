/*
 * Defines chat message packets layered by inheritance. SIDalreMexMsg writes and reads three
 * extension maps after the base call. Each subclass calls its parent first and then handles its
 * own fields, so on the wire the maps come before the text, image or voice fields.
 */
package com.im.protocol.base;

import com.im.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.Map;

public class ProtocolChat {
	public static class SIDalreMexMsg extends ProtoPacket {
		public Map<String, Boolean> mExtralBoolean;
		public Map<String, Integer> mExtralInt;
		public Map<String, String> mExtralString;

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			pushMap(mExtralBoolean, Boolean.class);
			pushMap(mExtralInt, Integer.class);
			pushMap(mExtralString, String.class);
		}

		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mExtralBoolean = popMap(String.class, Boolean.class);
			mExtralInt = popMap(String.class, Integer.class);
			mExtralString = popMap(String.class, String.class);
		}
	}

	public static class SDalreMexTextMsg extends SIDalreMexMsg {
		public String mText;

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			pushString16(mText);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// Every string in this file is read with the no-argument popString16, while the other
			// packets pass "utf-8".
			mText = popString16();
		}
	}

	public static class SDalreMexImageMsg extends SIDalreMexMsg {
		public int mOriginalWidth;
		public int mOriginalHeight;
		public String mThumbnailURL;
		public String mOriginalURL;

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			pushInt(mOriginalWidth);
			pushInt(mOriginalHeight);
			pushString16(mThumbnailURL);
			pushString16(mOriginalURL);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// Width and height come before the thumbnail URL, then the full-size URL, matching the
			// push order in marshall.
			mOriginalWidth = popInt();
			mOriginalHeight = popInt();
			mThumbnailURL = popString16();
			mOriginalURL = popString16();
		}
	}

	public static class SDalreMexVoiceMsg extends SIDalreMexMsg {
		public int mVoiceLength;
		public String mVoiceURL;

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			pushInt(mVoiceLength);
			pushString16(mVoiceURL);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mVoiceLength = popInt();
			mVoiceURL = popString16();
		}
	}

}
