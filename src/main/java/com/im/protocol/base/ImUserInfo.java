/*
 * Defines user and buddy packets, each decoded by popping values in a fixed sequence after the
 * base unmarshall call. Where a class has both unmarshall overloads, both read the same sequence.
 * Id lists come through popCollection as an ArrayList of Integer, and UserIds also writes its list
 * back out.
 */
package com.im.protocol.base;

import com.im.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ImUserInfo {

	public static class ImUserBuddys extends ProtoPacket {
		public ArrayList<Integer> mBuddys;

		@SuppressWarnings("unchecked")
		@Override
		public void unmarshall(byte[] packet) {
			super.unmarshall(packet);
			// The cast to ArrayList<Integer> is unchecked because generic types are erased at run
			// time, hence the suppression annotation.
			mBuddys = (ArrayList<Integer>) popCollection(ArrayList.class,
					Integer.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mBuddys = (ArrayList<Integer>) popCollection(ArrayList.class,
					Integer.class);
		}
	}

	/**
	 * Wire order: three ints, nickname, sex and status as single bytes, then photo URL and
	 * signature; both overloads repeat it inline and must stay identical.
	 */
	public static class ImUserSimpleInfo extends ProtoPacket {
		public int mId; // 账号id
		public int mImid;
		public int mPhotoIndex; // 头像索引
		public String mNickname; // 昵称
		public byte mSex; // 性别
		public byte mStatus; // 状态
		public String mPhotoUrl; // 头像url
		public String mSign; // 签名

		@Override
		public void unmarshall(byte[] packet) {
			super.unmarshall(packet);
			mId = popInt();
			mImid = popInt();
			mPhotoIndex = popInt();
			mNickname = popString16("utf-8");
			mSex = popByte();
			mStatus = popByte();
			mPhotoUrl = popString16("utf-8");
			mSign = popString16("utf-8");
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mId = popInt();
			mImid = popInt();
			mPhotoIndex = popInt();
			mNickname = popString16("utf-8");
			mSex = popByte();
			mStatus = popByte();
			mPhotoUrl = popString16("utf-8");
			mSign = popString16("utf-8");
		}
	}

	public static class ImUserDetailInfo extends ProtoPacket {
		public int mId;// 用户账号id
		public String mNickname; // 昵称
		public byte mSex; // 性别
		public int mBirthDay; // 出生日期
		public int mArea; // 地区信息
		public int mProvince; // 省份信息
		public int mCity; // 城市信息
		public String mResume; // 履历
		public int mVersion; // 协议版本号
		public int mJiFen;// 积分
		public String mSign; // 签名
		public String mIntro; // 介绍
		public byte mStatus; // 状态
		public String mHeadPhotoUrl_Basic; // 头像图片url
		public String mHeadPhotoUrl_100_100; // 头像100
		public String mHeadPhotoUrl_144_144; // 头像144
		public String mHeadPhotoUrl_640_640; // 头像640
		public int mHeadPhotoIndex;// 头像索引
		public int mImId;

		/**
		 * Reads nineteen fields in declaration order: mId, nickname, sex byte, four ints from
		 * mBirthDay to mCity, resume, mVersion, mJiFen, sign, intro, status byte, four photo URLs,
		 * photo index and mImId.
		 */
		private void doUnmarshall() {
			mId = popInt();
			mNickname = popString16("utf-8");
			mSex = popByte();
			mBirthDay = popInt();
			mArea = popInt();
			mProvince = popInt();
			mCity = popInt();
			mResume = popString16("utf-8");
			mVersion = popInt();
			mJiFen = popInt();
			mSign = popString16("utf-8");
			mIntro = popString16("utf-8");
			mStatus = popByte();
			mHeadPhotoUrl_Basic = popString16("utf-8");
			mHeadPhotoUrl_100_100 = popString16("utf-8");
			mHeadPhotoUrl_144_144 = popString16("utf-8");
			mHeadPhotoUrl_640_640 = popString16("utf-8");
			mHeadPhotoIndex = popInt();
			mImId = popInt();
		}

		@Override
		public void unmarshall(byte[] packet) {
			super.unmarshall(packet);
			doUnmarshall();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();
		}
	}

	public static class Imbuddyinfo extends ProtoPacket {
		public int mBuddyUid; // 好友uid
		public byte mSex; // 性别
		public String mNickname; // 昵称
		public byte mOnlineStatus; // 在线状态
		public int mRank; // 等级
		public String mSign; // 好友签名
		public int mVersion; // 版本号

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// The wire order differs from the declaration: uid, nickname, rank, sign, version,
			// with the two bytes sex and online status last.
			mBuddyUid = popInt();
			mNickname = popString16("utf-8");
			mRank = popInt();
			mSign = popString16("utf-8");
			mVersion = popInt();
			mSex = popByte();
			mOnlineStatus = popByte();
		}
	}

	public static class CliVersionStatus extends ProtoPacket {
		public int mVersion; // 最新版本
		public byte mOnlineStatus; // 在线状态

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mVersion = popInt();
			mOnlineStatus = popByte();
		}
	}

	/**
	 * Wire order is the peer uid followed by three UTF-8 strings: nickname, message, then transfer
	 * key.
	 */
	public static class ClientWaitCheckIterm extends ProtoPacket {
		public int mPeerUid; // 申请的用户uid
		public String mNickname; // 申请的用户昵称
		public String mLeftMsg; // 申请留言
		public String mTransKey; // 申请留言传送关键字

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mPeerUid = popInt();
			mNickname = popString16("utf-8");
			mLeftMsg = popString16("utf-8");
			mTransKey = popString16("utf-8");
		}
	}

	/**
	 * The single-byte mOp comes last, after the message string.
	 */
	public static class ClientPeerActionIterm extends ProtoPacket {
		public int mPeerUid; // 申请的用户uid
		public String mLeftMsg; // 结果留言
		public byte mOp; // 审核结果

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mPeerUid = popInt();
			mLeftMsg = popString16("utf-8");
			mOp = popByte();
		}
	}

	public static class UserIds extends ProtoPacket {
		public ArrayList<Integer> mUids;

		/**
		 * Calls the base marshall before pushing the id list, and unmarshall likewise pops the
		 * list after the base call.
		 */
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			pushCollection(mUids, Integer.class);
		}

		@SuppressWarnings("unchecked")
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mUids = (ArrayList<Integer>) popCollection(ArrayList.class,
					Integer.class);
		}
	}
}
