/*
 * Encoders for the channel module's buddy requests. Each class keeps its constructor arguments,
 * returns its request code from reqType, and in marshall pushes those fields before handing off to
 * super.marshall(). Requests with no arguments only override reqType. Peers and names go out as
 * 16-bit-length UTF-8 strings, group ids as 8-byte little-endian longs, and member lists as a
 * 16-bit count followed by String16 entries.
 */
package com.im.protocol.channel;

import com.im.base.Marshallable;

import java.util.Collection;

/**
 * Buddy (peer) and buddy group requests, sent on the channel module with the IMRELATION_* codes.
 * Fields are pushed in wire order before super.marshall().
 */
public class IMBuddyRequest extends IMChannelRequest {

	/**
	 * Carries no fields; the request code alone identifies it.
	 */
	public static class IMReqGetPeerList extends IMChannelBaseReq {
		@Override
		public int reqType() {
			return reqType.IMRELATION_GET_PEER_LIST;
		}
	}

	public static class IMReqUpdatePeerRemark extends IMChannelBaseReq {
		private String mPeer;
		private String mRemark;

		public IMReqUpdatePeerRemark(String peer, String remark) {
			mPeer = peer;
			mRemark = remark;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_UPDATE_PEER_REMARK;
		}

		@Override
		public byte[] marshall() {
			// Peer, then remark; a null remark goes out as length 0, which a String16 reader turns
			// into "".
			pushString16(mPeer);
			pushString16(mRemark);
			return super.marshall();
		}
	}

	/**
	 * The app's signature (bytes, timestamp, nonce) proves the app allows this add.
	 */
	public static class IMReqAddPeerReq extends IMChannelBaseReq {
		private String mPeer;
		private String mNick;
		private byte[] mAppSign;
		private long mSignTs;
		private byte[] mNonce;
		private String mDesc;

		public IMReqAddPeerReq(String peer, String nick, byte[] appSign, long signTs, byte[] nonce, String desc) {
			mPeer = peer;
			mNick = nick;
			mAppSign = appSign;
			mSignTs = signTs;
			mNonce = nonce;
			mDesc = desc;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_ADD_PEER_REQ;
		}

		@Override
		public byte[] marshall() {
			// Peer "ab", null nick, 3-byte sign, a timestamp, null nonce and empty desc push
			// 4+2+5+8+2+2 = 23 bytes in this order.
			pushString16(mPeer);
			pushString16(mNick);
			// Signature and nonce are raw byte blocks with a 16-bit length, sent without any
			// charset conversion.
			pushBytes(mAppSign);
			// Signed 64-bit little-endian, so 1000 writes E8 03 00 00 00 00 00 00.
			pushInt64(mSignTs);
			pushBytes(mNonce);
			pushString16(mDesc);
			return super.marshall();
		}
	}

	/**
	 * Response 0 accepts the peer's add request, 1 rejects it.
	 */
	public static class IMReqResponseAddPeer extends IMChannelBaseReq {
		private int mResponse;
		private String mPeer;

		public IMReqResponseAddPeer(int response, String peer) {
			mResponse = response;
			mPeer = peer;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_RES_ADD_PEER;
		}

		@Override
		public byte[] marshall() {
			// Response first as a 4-byte int, so 1 writes 01 00 00 00, then the peer.
			pushInt(mResponse);
			pushString16(mPeer);
			return super.marshall();
		}
	}

	/**
	 * isBid removes the relation on both sides.
	 */
	public static class IMReqDelPeerReq extends IMChannelBaseReq {
		private boolean mIsBid;
		private String mPeer;

		public IMReqDelPeerReq(boolean isBid, String peer) {
			mIsBid = isBid;
			mPeer = peer;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_DEL_PEER_REQ;
		}

		@Override
		public byte[] marshall() {
			// One byte, 1 or 0, before the peer; notices of a removal (PeerDelReqItem) carry the
			// peer before the flag instead.
			pushBool(mIsBid);
			pushString16(mPeer);
			return super.marshall();
		}
	}

	public static class IMReqConfirmResponseReq extends IMChannelBaseReq {
		private String mPeer;

		public IMReqConfirmResponseReq(String peer) {
			mPeer = peer;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_CONFIRM_RESPONSE;
		}

		@Override
		public byte[] marshall() {
			// Only the peer's account is sent.
			pushString16(mPeer);
			return super.marshall();
		}
	}

	public static class IMReqCreateBuddyGroupReq extends IMChannelBaseReq {
		private String mName;

		public IMReqCreateBuddyGroupReq(String name) {
			mName = name;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_CREATE_PEER_GROUP;
		}

		@Override
		public byte[] marshall() {
			// Only the name is sent; no group id goes with it.
			pushString16(mName);
			return super.marshall();
		}
	}

	public static class IMReqAddBuddyToGroupReq extends IMChannelBaseReq {
		private long mGrpId;
		private String mGrpName;
		private Collection<String> mBuddies;

		public IMReqAddBuddyToGroupReq(long grpId, String grpName, Collection<String> buddies) {
			mGrpId = grpId;
			mGrpName = grpName;
			mBuddies = buddies;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_ADD_MEMBER_TO_PEERGROUP;
		}

		@Override
		public byte[] marshall() {
			// Group id, then name, then members.
			pushInt64(mGrpId);
			pushString16(mGrpName);
			// The member count is 16-bit, so two members write 02 00 followed by two String16
			// entries; a null collection writes count 0 and nothing after it.
			pushCollection(mBuddies, String.class, Marshallable.ELenType.E_SHORT);
			return super.marshall();
		}
	}

	public static class IMReqDelBuddyGroupReq extends IMChannelBaseReq {
		private long mGrpId;
		private String mGrpName;

		public IMReqDelBuddyGroupReq(long grpId, String grpName) {
			mGrpId = grpId;
			mGrpName = grpName;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_DELETE_PEER_GROUP;
		}

		@Override
		public byte[] marshall() {
			// The group goes out by both id and name, in that order.
			pushInt64(mGrpId);
			pushString16(mGrpName);
			return super.marshall();
		}
	}

	public static class IMReqDelBuddyOfGroupReq extends IMChannelBaseReq {
		private long mGrpId;
		private String mGrpName;
		private Collection<String> mBuddies;

		public IMReqDelBuddyOfGroupReq(long grpId, String grpName, Collection<String> buddies) {
			mGrpId = grpId;
			mGrpName = grpName;
			mBuddies = buddies;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_DEL_MEMBER_OF_PEERGROUP;
		}

		@Override
		public byte[] marshall() {
			pushInt64(mGrpId);
			pushString16(mGrpName);
			// Same member layout as IMReqAddBuddyToGroupReq: a 16-bit count, then one String16 per
			// member.
			pushCollection(mBuddies, String.class, Marshallable.ELenType.E_SHORT);
			return super.marshall();
		}
	}

	public static class IMReqChangeBuddyGroupNameReq extends IMChannelBaseReq {
		private long mGrpId;
		private String mGrpName;
		private String mNewName;

		public IMReqChangeBuddyGroupNameReq(long grpId, String grpName, String newName) {
			mGrpId = grpId;
			mGrpName = grpName;
			mNewName = newName;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_CHANGE_PEERGROUP_NAME;
		}

		@Override
		public byte[] marshall() {
			// Id, the current name, then the new name.
			pushInt64(mGrpId);
			pushString16(mGrpName);
			pushString16(mNewName);
			return super.marshall();
		}
	}

	/**
	 * Carries no fields; the request code alone identifies it.
	 */
	public static class IMReqGetBuddyGroupListReq extends IMChannelBaseReq {
		@Override
		public int reqType() {
			return reqType.IMRELATION_GET_PEERGROUP_INFO;
		}
	}

	public static class IMReqGetBuddyOfGroupReq extends IMChannelBaseReq {
		private long mGrpId;
		private String mGrpName;

		public IMReqGetBuddyOfGroupReq(long grpId, String grpName) {
			mGrpId = grpId;
			mGrpName = grpName;
		}

		@Override
		public int reqType() {
			return reqType.IMRELATION_GET_MEMBER_OF_PEERGROUP;
		}

		@Override
		public byte[] marshall() {
			// The group goes out by id and then name; the answer lists its members.
			pushInt64(mGrpId);
			pushString16(mGrpName);
			return super.marshall();
		}
	}
}
