/*
 * Wire packets for buddy, folder and peer-to-peer message data, each built on ProtoPacket's push
 * and pop helpers. Each marshall writes its fields in a fixed order after the ProtoPacket base
 * part, and the matching unmarshall reads them back in exactly that order. The message-body
 * classes inherit SIDalreMexMsg's three extra maps, which come before their own fields. The
 * message lists, SysMsgItem and P2PMsgIterm have no marshall of their own and are only decoded.
 */
package com.im.protocol.base;

import com.im.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

public class IMP2PMsgProtocol {
	
	public static class PBuddyItem extends ProtoPacket {
		public long mFolderID;
		public long mBuddyUserID;
		public String mRemark;

		/**
		 * Wire order is buddy ID, folder ID, remark, not the field declaration order, and
		 * unmarshall must mirror it.
		 */
		public void marshall(ByteBuffer out) {
			super.marshall(out);
			pushInt64(mBuddyUserID);
			pushInt64(mFolderID);
			pushString16(mRemark);
		}

		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mBuddyUserID = popInt64();
			mFolderID = popInt64();
			mRemark = popString16("utf-8");
		}
	}

	public static class PFolderItem extends ProtoPacket {
		public long mFolderID;
		public String mRemark;

		public void marshall(ByteBuffer out) {
			super.marshall(out);
			pushInt64(mFolderID);
			pushString16(mRemark);
		}

		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mFolderID = popInt64();
			mRemark = popString16("utf-8");
		}
	}


	public static class P2PMsgList extends ProtoPacket {
		public ArrayList<P2PMsgIterm> msgList;

		/**
		 * The list is read as a collection of P2PMsgIterm, each decoded by that class's
		 * unmarshall.
		 */
		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			msgList = (ArrayList<P2PMsgIterm>) popCollection(ArrayList.class,
					P2PMsgIterm.class);
		}
	}

	public static class P2PMsgList2 extends ProtoPacket {
		public int mUnreadInfo;
		public ArrayList<P2PMsgIterm> msgList;

		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			// Unlike P2PMsgList, an int comes before the list, so the two classes cannot decode
			// each other's data.
			mUnreadInfo = popInt();
			msgList = (ArrayList<P2PMsgIterm>) popCollection(ArrayList.class,
					P2PMsgIterm.class);
		}
	}

	public static class SysMsgItem extends ProtoPacket {
		public int mMsgType;
		public long mSDKMsgID;
		public byte[] mLoadInfo;

		@Override
		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mMsgType = popInt();
			mSDKMsgID = popInt64();
			// mLoadInfo here is raw bytes, while P2PMsgIterm carries it as a UTF-8 string.
			mLoadInfo = popBytes();
		}
	}

	public static class SIDalreMexMsg extends ProtoPacket {
		public Map<String, Boolean> mExtralBoolean;
		public Map<String, Integer> mExtralInt;
		public Map<String, String> mExtralString;

		/**
		 * Maps go out in boolean, int, string order. Subclasses call super first, so this block
		 * comes before their own fields; a voice message, for example, is the maps, then the
		 * length, then the URL.
		 */
		public void marshall(ByteBuffer out) {
			super.marshall(out);
			pushMap(mExtralBoolean, Boolean.class);
			pushMap(mExtralInt, Integer.class);
			pushMap(mExtralString, String.class);
		}

		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mExtralBoolean = popMap(String.class, Boolean.class);
			mExtralInt = popMap(String.class, Integer.class);
			mExtralString = popMap(String.class, String.class);
		}
	}

	public static class SDalreMexVoiceMsg extends SIDalreMexMsg {
		public int mVoiceLength;
		public String mVoiceURL;

		public void marshall(ByteBuffer out) {
			super.marshall(out);
			pushInt(mVoiceLength);
			pushString16(mVoiceURL);
		}

		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mVoiceLength = popInt();
			mVoiceURL = popString16();
		}
	}

	public static class SDalreMexImageMsg extends SIDalreMexMsg {
		public int mOriginalWidth;
		public int mOriginalHeight;
		public String mThumbnailURL;
		public String mOriginalURL;

		public void marshall(ByteBuffer out) {
			super.marshall(out);
			pushInt(mOriginalWidth);
			pushInt(mOriginalHeight);
			pushString16(mThumbnailURL);
			pushString16(mOriginalURL);
		}

		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mOriginalWidth = popInt();
			mOriginalHeight = popInt();
			mThumbnailURL = popString16();
			mOriginalURL = popString16();
		}
	}

	public static class SDalreMexTextMsg extends SIDalreMexMsg {
		public String mText;

		public void marshall(ByteBuffer out) {
			super.marshall(out);
			pushString16(mText);
		}

		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mText = popString16();
		}
	}
	
	public static class P2PMsgIterm extends ProtoPacket {
		public long mSrvTime;
		/**
		 * The sender and receiver IDs have no accessors here, but they are still popped because
		 * later fields sit after them in the stream.
		 */
		private long mFromUserID;
		private long mToUserID;
		public String mFromUserAccount;
		public String mNickName;
		public long mSDKMsgID;
		public int mMsgType;
		public String mLoadInfo;
		public Map<String, Boolean> mMapExtraBool;
		public Map<String, Integer> mMapExtraInt;
		public Map<String, String> mMapExtraString;

		@Override
		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			// Read order is time, from, to, msg ID and type, then three strings read with
			// popString32 rather than the popString16 used elsewhere, then the three maps.
			mSrvTime = popInt64();
			mFromUserID = popInt64();
			mToUserID = popInt64();
			mSDKMsgID = popInt64();
			mMsgType = popInt();
			mLoadInfo = popString32("utf-8");
			mFromUserAccount = popString32("utf-8");
			mNickName = popString32("utf-8");
			mMapExtraBool = popMap(String.class,
					Boolean.class);
			mMapExtraInt = popMap(String.class,
					Integer.class);
			mMapExtraString = popMap(String.class,
					String.class);
		}
	}

}
