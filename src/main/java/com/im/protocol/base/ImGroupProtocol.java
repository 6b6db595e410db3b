/*
 * Holds the wire layouts of group and folder packets, each a ProtoPacket subclass. Incoming
 * packets fill public fields by popping values in a fixed sequence after the base unmarshall call.
 * Packets that are sent push the same sequence around the base marshall call. Where a class has
 * both unmarshall overloads, they run the same reads, often through one private reader, so
 * byte-array and ByteBuffer input decode alike. Channel tables nest as MapChannelInfo packets read
 * through popMarshallable, and UpdateGroupProps keeps a bit mask of which setters were called.
 */
package com.im.protocol.base;

import com.im.base.NumberUtils;
import com.im.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.Map;

public class ImGroupProtocol
{
	
	/**
	 * Carries one Integer-to-Integer map and nothing else; both overloads pop it right after the
	 * base call.
	 */
	public static class FolderToRecvMode extends ProtoPacket
	{
		public Map<Integer, Integer> mFolderRecvMode;
		
		@Override
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			mFolderRecvMode = popMap (Integer.class, Integer.class);
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			mFolderRecvMode = popMap (Integer.class, Integer.class);
		}
	}
	
	public static class ServerFolderProps extends ProtoPacket
	{
		public int mFid; // 文件夹id
		public int mCreateTime; // 创建时间
		public String mFolderName; // 文件夹名称
		public String mDesc; // 文件夹描述
		public String mBulletin; // 文件夹公告
		public byte mAuthMode; // 加入模式
		public byte mTopicMode; // 话题模式
		public MapChannelInfo mChanAuthInfo; // 通道号以及通道权限
		
		/**
		 * Wire order is two ints, three UTF-8 strings, two bytes, then a nested MapChannelInfo.
		 * The first seven steps match FolderDetailProp, but this reader also consumes the channel
		 * table, so the two layouts are not interchangeable.
		 */
		private void doUnmarshall ()
		{
			mFid = popInt ();
			mCreateTime = popInt ();
			mFolderName = popString16 ("utf-8");
			mDesc = popString16 ("utf-8");
			mBulletin = popString16 ("utf-8");
			mAuthMode = popByte ();
			mTopicMode = popByte ();
			// The cast relies on popMarshallable being given MapChannelInfo.class; naming another
			// class here would make the cast fail at run time.
			mChanAuthInfo = (MapChannelInfo) popMarshallable (MapChannelInfo.class);
		}
		
		@Override
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			doUnmarshall ();
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			doUnmarshall ();
		}
	}
	
	public static class GroupProps extends ProtoPacket
	{
		public String mGrpName; // 群名
		public String mGrpBulletin;
		public String mGrpDescription; // 群介绍
		public int mAuthMode; // 入群模式
		public int mTopicMode; // 群话题模式
		public int mGrpCategory; // 群分类
		public int mGrpSubCategory; // 群子分类
		public int mLogoIndex; // logo索引
		public boolean mAdhocChat; // 是否允许一人发起多人语音会话
		public boolean mPrivacy; // 是否是私密群
		public String mLogoUrl; // 群头像url
		public MapChannelInfo mChannelInfo;
		public MapChannelInfo mShortChannelInfo;
		public Map<Short, String> mPropsMap;
		
		/**
		 * Reads three strings, five ints, two bools, the logo URL, two nested channel tables and
		 * finally a Short-to-String map; moving any step shifts every later read.
		 */
		private void doUnmarshall ()
		{
			mGrpName = popString16 ("utf-8");
			mGrpBulletin = popString16 ("utf-8");
			mGrpDescription = popString16 ("utf-8");
			mAuthMode = popInt ();
			mTopicMode = popInt ();
			mGrpCategory = popInt ();
			mGrpSubCategory = popInt ();
			mLogoIndex = popInt ();
			mAdhocChat = popBool ();
			mPrivacy = popBool ();
			mLogoUrl = popString16 ("utf-8");
			mChannelInfo = (MapChannelInfo) popMarshallable (MapChannelInfo.class);
			mShortChannelInfo = (MapChannelInfo) popMarshallable (MapChannelInfo.class);
			mPropsMap = popMap (Short.class, String.class);
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			doUnmarshall ();
		}
	}
	
	/**
	 * Round-trips one Integer-to-Short map: both marshall forms push it before the base marshall,
	 * and both unmarshall forms pop it after the base unmarshall.
	 */
	public static class ChannelInfo extends ProtoPacket
	{
		public Map<Integer, Short> mChannelList;
		
		@Override
		public byte[] marshall ()
		{
			pushMap (mChannelList, Short.class);
			return super.marshall ();
		}
		
		@Override
		public void marshall (ByteBuffer buffer)
		{
			pushMap (mChannelList, Short.class);
			super.marshall (buffer);
		}
		
		@Override
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			mChannelList = popMap (Integer.class, Short.class);
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			mChannelList = popMap (Integer.class, Short.class);
		}
	}
	
	/**
	 * Decodes the same single Integer-to-Short map as ChannelInfo and is the type that
	 * ServerFolderProps and GroupProps read for their nested channel tables.
	 */
	public static class MapChannelInfo extends ProtoPacket
	{
		public Map<Integer, Short> mChannelList;
		
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			mChannelList = popMap (Integer.class, Short.class);
		};
		
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			mChannelList = popMap (Integer.class, Short.class);
		};
	}
	
	public static class FolderSimpleProp extends ProtoPacket
	{
		public int mFid; // 文件夹id
		public String mFolderName; // 文件夹名称
		public int mAuthMode; // 加入模式
		
		@Override
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			mFid = popInt ();
			mFolderName = popString16 ("utf-8");
			// mAuthMode is an int but the wire holds one byte, so popByte's value is
			// sign-extended: a byte 0x7F gives 127 and 0xFF gives -1.
			mAuthMode = popByte ();
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			mFid = popInt ();
			mFolderName = popString16 ("utf-8");
			mAuthMode = popByte ();
		}
	}
	
	public static class FolderDetailProp extends ProtoPacket
	{
		public int mFid; // 文件夹id
		public int mCreateTime; // 创建时间
		public String mFolderName; // 文件夹名称
		public String mDesc; // 文件夹描述
		public String mBulletin; // 文件夹公告
		public byte mAuthMode; // 文件夹加入模式
		public byte mTopicMode; // 文件夹话题模式
		
		/**
		 * Same seven-field sequence as ServerFolderProps without the trailing channel table; both
		 * overloads call it after the base unmarshall.
		 */
		private void doUnmarshal ()
		{
			mFid = popInt ();
			mCreateTime = popInt ();
			mFolderName = popString16 ("utf-8");
			mDesc = popString16 ("utf-8");
			mBulletin = popString16 ("utf-8");
			mAuthMode = popByte ();
			mTopicMode = popByte ();
		}
		
		@Override
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			doUnmarshal ();
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			doUnmarshal ();
		}
	}
	
	/**
	 * Wire order is gid, logo index, then the name string; the two overloads repeat it inline and
	 * must be edited together.
	 */
	public static class GroupSimpleProp extends ProtoPacket
	{
		public int mGid; // 群组的id
		public int mLogoIndex; // 群组的logo
		public String mGroupName; // 群名称
		
		@Override
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			mGid = popInt ();
			mLogoIndex = popInt ();
			mGroupName = popString16 ("utf-8");
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			mGid = popInt ();
			mLogoIndex = popInt ();
			mGroupName = popString16 ("utf-8");
		}
	}
	
	public static class GroupDetailProp extends ProtoPacket
	{
		public int mGroupId; // 群id
		public int mAliasId; // 群id的别名
		public int mCreateTime; // 创建时间
		public String mGroupName; // 群名
		public String mGroupBulletin; // 群公告
		public String mGroupDesc; // 群介绍
		public int mLogoIdex; // logo索引
		public String mLogoUrl; // 群头像url
		public short mCategory; // 群分类
		public short mSubCategory; // 群子分类
		public boolean mIsPrivate; // 是否是私密群
		public boolean mAllowAdhocChat; // 是否允许一人发起多人语音会话
		public int mAuthMod; // 入群模式
		public int mTopicMod; // 群内话题模式

		/**
		 * Push order here must equal the pop order in doUnmarshal: three ints, logo index and URL,
		 * then name, description and bulletin, two shorts, two bools, two ints. It differs from
		 * the field declaration order, so reorder both methods or neither.
		 */
		void doMarshall ()
		{
			pushInt (mGroupId);
			pushInt (mAliasId);
			pushInt (mCreateTime);
			pushInt (mLogoIdex);
			pushString16 (mLogoUrl);
			pushString16 (mGroupName);
			pushString16 (mGroupDesc);
			pushString16 (mGroupBulletin);
			pushShort (mCategory);
			pushShort (mSubCategory);
			pushBool (mIsPrivate);
			pushBool (mAllowAdhocChat);
			pushInt (mAuthMod);
			pushInt (mTopicMod);
		}
		
		void doUnmarshal ()
		{
			mGroupId = popInt ();
			mAliasId = popInt ();
			mCreateTime = popInt ();
			mLogoIdex = popInt ();
			mLogoUrl = popString16 ("utf-8");
			mGroupName = popString16 ("utf-8");
			mGroupDesc = popString16 ("utf-8");
			mGroupBulletin = popString16 ("utf-8");
			mCategory = popShort ();
			mSubCategory = popShort ();
			mIsPrivate = popBool ();
			mAllowAdhocChat = popBool ();
			mAuthMod = popInt ();
			mTopicMod = popInt ();
		}
		
		/**
		 * Pushes the fields before calling the base marshall, the same order ChannelInfo uses.
		 */
		@Override
		public byte[] marshall ()
		{
			doMarshall ();
			return super.marshall ();
		}
		
		@Override
		public void marshall (ByteBuffer buffer)
		{
			doMarshall ();
			super.marshall (buffer);
		}
		
		@Override
		public void unmarshall (byte[] packet)
		{
			super.unmarshall (packet);
			doUnmarshal ();
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			doUnmarshal ();
		}
	}
	
	/**
	 * Decoded only from a ByteBuffer, and its three strings use popString32 rather than the
	 * popString16 reads used elsewhere in this class.
	 */
	public static class GroupMsgItem extends ProtoPacket
	{
		public int mChatType; // 会话类型
		public long mSrvTime; // 服务器收到消息时间
		private long mFromUserID; // 用户id
		public long mToGroupID; // 群id
		public String mFromUserAccount; // 用户账号
		public long mSDKMsgID; // 消息id
		public int mMsgType; // 消息类型
		public String mLoadInfo; // 消息载体
		public String mNickName; // 消息发送者昵称
		public Map<String, Boolean> mMapExtraBool; // 扩展信息
		public Map<String, Integer> mMapExtraInt; // 扩展信息
		public Map<String, String> mMapExtraString; // 扩展信息
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			mChatType = popInt ();
			// Server time and the three ids are 64-bit reads, while chat type and message type are
			// 32-bit.
			mSrvTime = popInt64 ();
			mFromUserID = popInt64 ();
			mToGroupID = popInt64 ();
			mSDKMsgID = popInt64 ();
			mMsgType = popInt ();
			// The account is read after the message type although it is declared earlier; the wire
			// order is this method's order, not the field order.
			mFromUserAccount = popString32 ("utf-8");
			mLoadInfo = popString32 ("utf-8");
			mNickName = popString32 ("utf-8");
			// Three extension maps close the record, keyed by String with Boolean, Integer and
			// String values, in that order.
			mMapExtraBool = popMap (String.class, Boolean.class);
			mMapExtraInt = popMap (String.class, Integer.class);
			mMapExtraString = popMap (String.class, String.class);
		}
	}
	
	/**
	 * Builds a group update: each setter stores its value and marks one bit of mMask, from bit 10
	 * for the name down to bit 0 for the logo URL, following declaration order. For example,
	 * calling setGrpName and setGrpLogoUrl marks bits 10 and 0 and leaves the others as they were.
	 */
	public static class UpdateGroupProps extends ProtoPacket
	{
		private String mGrpName; // 群名
		private String mGrpBulletin; // 群公告
		private String mGrpDescription; // 群介绍
		private int mAuthMode; // 入群模式
		private int mTopicMode; // 群话题模式
		private int mGrpCategory; // 群分类
		private int mGrpSubCategory; // 群子分类
		private int mLogoIndex; // logo索引
		private boolean mAdhocChat; // 是否允许一人发起多人语音会话
		private boolean mPrivacy; // 是否是私密群
		private String mLogoUrl; // 群头像url
		/**
		 * Starts at 0 and changes only through the setters or through doUnmarshall, which
		 * overwrites it with the received value.
		 */
		private short mMask;
		
		public void setGrpName (String grpName)
		{
			mGrpName = grpName;
			mMask = NumberUtils.setBit (mMask, 10);
		}
		
		public void setGrpBulletin (String grpBulletin)
		{
			mGrpBulletin = grpBulletin;
			mMask = NumberUtils.setBit (mMask, 9);
		}
		
		public void setGrpDescription (String grpDescription)
		{
			mGrpDescription = grpDescription;
			mMask = NumberUtils.setBit (mMask, 8);
		}
		
		public void setGrpAuthMode (int authMode)
		{
			mAuthMode = authMode;
			mMask = NumberUtils.setBit (mMask, 7);
		}
		
		public void setGrpTopicMode (int topicMode)
		{
			mTopicMode = topicMode;
			mMask = NumberUtils.setBit (mMask, 6);
		}
		
		public void setGrpCategory (int category)
		{
			mGrpCategory = category;
			mMask = NumberUtils.setBit (mMask, 5);
		}
		
		public void setGrpSubCategory (int subCategory)
		{
			mGrpSubCategory = subCategory;
			mMask = NumberUtils.setBit (mMask, 4);
		}
		
		public void setGrpLogoIndex (int logoIndex)
		{
			mLogoIndex = logoIndex;
			mMask = NumberUtils.setBit (mMask, 3);
		}
		
		public void setGrpAdhocChat (boolean adhocChat)
		{
			mAdhocChat = adhocChat;
			mMask = NumberUtils.setBit (mMask, 2);
		}
		
		public void setGrpPrivacy (boolean privacy)
		{
			mPrivacy = privacy;
			mMask = NumberUtils.setBit (mMask, 1);
		}
		
		public void setGrpLogoUrl (String logoUrl)
		{
			mLogoUrl = logoUrl;
			mMask = NumberUtils.setBit (mMask, 0);
		}
		
		/**
		 * Every field is written whether or not its setter was called, so unset fields go out with
		 * their defaults; the mask goes last, after the logo URL.
		 */
		private void doMarshall ()
		{
			pushString16 (mGrpName);
			pushString16 (mGrpBulletin);
			pushString16 (mGrpDescription);
			pushInt (mAuthMode);
			pushInt (mTopicMode);
			pushInt (mGrpCategory);
			pushInt (mGrpSubCategory);
			pushInt (mLogoIndex);
			pushBool (mAdhocChat);
			pushBool (mPrivacy);
			pushString16 (mLogoUrl);
			pushShort (mMask);
		}
		
		@Override
		public byte[] marshall ()
		{
			doMarshall ();
			return super.marshall ();
		}
		
		/**
		 * Here the base marshall runs before the fields are pushed, the reverse of the byte-array
		 * marshall above.
		 */
		@Override
		public void marshall (ByteBuffer buffer)
		{
			super.marshall (buffer);
			doMarshall ();
		}
		
		/**
		 * Mirrors doMarshall step for step, ending with the mask read as a short.
		 */
		private void doUnmarshall ()
		{
			mGrpName = popString16 ("utf-8");
			mGrpBulletin = popString16 ("utf-8");
			mGrpDescription = popString16 ("utf-8");
			mAuthMode = popInt ();
			mTopicMode = popInt ();
			mGrpCategory = popInt ();
			mGrpSubCategory = popInt ();
			mLogoIndex = popInt ();
			mAdhocChat = popBool ();
			mPrivacy = popBool ();
			mLogoUrl = popString16 ("utf-8");
			mMask = popShort ();
		}
		
		@Override
		public void unmarshall (ByteBuffer buffer)
		{
			super.unmarshall (buffer);
			doUnmarshall ();
		}
	}
}
