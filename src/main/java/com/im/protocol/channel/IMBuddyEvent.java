/*
 * Decoders for the channel module's buddy answers and notices. Each event class sets its event
 * code in its constructor and overrides unmarshall(byte[]) to pop its own fields after
 * super.unmarshall. Events that carry lists build their elements through popCollection, which
 * creates each item class and has it read in place from the event's buffer. Single-peer answers
 * share IMEvtPeerResBase and group answers share IMEvtBuddyGroupResBase, so a subclass only adds
 * its code or trailing fields.
 */
package com.im.protocol.channel;

import com.im.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Buddy (peer) and buddy group events of the channel module: 501-509 peers, 550-556 groups.
 * unmarshall pops the fields in wire order.
 */
public class IMBuddyEvent extends IMChannelEvent {

	/**
	 * One entry of an add-response list, created by popCollection through its no-argument
	 * constructor, so it must keep one.
	 */
	public static class PeerAddResponseItem extends ProtoPacket {
		public String mPeer;
		public int mResCode;

		@Override
		public void unmarshall(ByteBuffer in) {
			// super.unmarshall(in) points this item at the event's shared buffer, so these pops
			// consume bytes there; peer "ab" with code 0 takes 2+2+4 = 8 bytes and leaves the
			// position at the next element.
			super.unmarshall(in);
			mPeer = popString16("utf-8");
			mResCode = popInt();
		}
	}

	public static class PeerAddReqItem extends ProtoPacket {
		public String mPeer;
		public String mNick;
		public String mCustomData;

		@Override
		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			// Account, nickname and custom data come as three String16 values in this order.
			mPeer = popString16("utf-8");
			mNick = popString16("utf-8");
			mCustomData = popString16("utf-8");
		}
	}

	public static class PeerDelReqItem extends ProtoPacket {
		public String mPeer;
		public boolean mIsBid;

		@Override
		public void unmarshall(ByteBuffer in) {
			super.unmarshall(in);
			mPeer = popString16("utf-8");
			// One byte after the peer; any nonzero value reads as true.
			mIsBid = popBool();
		}
	}

	/**
	 * The peer list as peer account -> remark.
	 */
	public static class IMEvtPeerListRes extends IMEvtChannelBase {
		public int mResCode;
		/**
		 * Filled by popMap: a 32-bit count, then String16 key and value pairs; an account sent
		 * twice keeps its last remark.
		 */
		public Map<String, String> mPeers;

		public IMEvtPeerListRes() {
			mEvtType = 501;
		}

		/**
		 * A new map on each call, so no receiver sees another's changes.
		 */
		public Map<String, String> toMapPeers() {
			// Call only after unmarshall has set mPeers, since copying a null map throws
			// NullPointerException.
			return new HashMap<String, String>(mPeers);
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// These fields are popped from wherever super.unmarshall left the position: result
			// code first, then the map.
			mResCode = popInt();
			mPeers = popMap(String.class, String.class);
		}
	}

	/**
	 * Base of the single-peer answers: the peer and the result code.
	 */
	public static class IMEvtPeerResBase extends IMEvtChannelBase {
		public String mPeer;
		public int mResCode;

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// 502 through 505 add no fields, so for each of them the body after the base part is
			// exactly a String16 peer and a 4-byte code.
			mPeer = popString16("utf-8");
			mResCode = popInt();
		}
	}

	/**
	 * Differs from 503, 504 and 505 only in mEvtType; the decoded fields are the same, so
	 * receivers tell them apart by class or event code.
	 */
	public static class IMEvtUpdatePeerRemarkRes extends IMEvtPeerResBase {
		public IMEvtUpdatePeerRemarkRes() {
			mEvtType = 502;
		}
	}

	public static class IMEvtPeerAddServerAck extends IMEvtPeerResBase {
		public IMEvtPeerAddServerAck() {
			mEvtType = 503;
		}
	}

	public static class IMEvtPeerAddResServerAck extends IMEvtPeerResBase {
		public IMEvtPeerAddResServerAck() {
			mEvtType = 504;
		}
	}

	public static class IMEvtPeerDelServerAck extends IMEvtPeerResBase {
		public IMEvtPeerDelServerAck() {
			mEvtType = 505;
		}
	}

	/**
	 * Answers to this user's add requests: 0 accepted, 1 rejected.
	 */
	public static class IMEvtPeerAddResponseNtfy extends IMEvtChannelBase {
		public ArrayList<PeerAddResponseItem> mPeersResponse;

		public IMEvtPeerAddResponseNtfy() {
			mEvtType = 506;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Bytes 01 00 00 00 | 02 00 61 62 | 00 00 00 00 decode to one item with peer "ab" and
			// code 0; the cast holds because popCollection builds the ArrayList class given.
			mPeersResponse = (ArrayList<PeerAddResponseItem>) popCollection(ArrayList.class, PeerAddResponseItem.class);
		}
	}

	public static class IMEvtPeerNewNtfy extends IMEvtChannelBase {
		public ArrayList<String> mNewPeersNotify;

		public IMEvtPeerNewNtfy() {
			mEvtType = 507;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Each account is a String16, so a zero-length entry becomes "" and never null.
			mNewPeersNotify = (ArrayList<String>) popCollection(ArrayList.class, String.class);
		}
	}

	public static class IMEvtPeerAddReqNtfy extends IMEvtChannelBase {
		public ArrayList<PeerAddReqItem> mPeerAddReqs;

		public IMEvtPeerAddReqNtfy() {
			mEvtType = 508;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Each element is a PeerAddReqItem read in place, three strings per entry behind a
			// 32-bit count.
			mPeerAddReqs = (ArrayList<PeerAddReqItem>) popCollection(ArrayList.class, PeerAddReqItem.class);
		}
	}

	public static class IMEvtPeerDelReqNtfy extends IMEvtChannelBase {
		public ArrayList<PeerDelReqItem> mPeerDelReqs;

		public IMEvtPeerDelReqNtfy() {
			mEvtType = 509;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Each element is a PeerDelReqItem: a String16 peer followed by a one-byte flag.
			mPeerDelReqs = (ArrayList<PeerDelReqItem>) popCollection(ArrayList.class, PeerDelReqItem.class);
		}
	}

	/**
	 * Base of the buddy group answers: result code, group id and name.
	 */
	public static class IMEvtBuddyGroupResBase extends IMEvtChannelBase {
		public int mResCode;
		public long mGrpId;
		public String mGrpName;

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Layout after the base part: 4-byte result code, 8-byte little-endian group id, then
			// the String16 name.
			mResCode = popInt();
			mGrpId = popInt64();
			mGrpName = popString16("utf-8");
		}
	}

	/**
	 * 550 through 554 add nothing to the base layout; only the event code differs.
	 */
	public static class IMEvtCreateBuddyGroupRes extends IMEvtBuddyGroupResBase {
		public IMEvtCreateBuddyGroupRes() {
			mEvtType = 550;
		}
	}

	public static class IMEvtAddBuddyToGroupRes extends IMEvtBuddyGroupResBase {
		public IMEvtAddBuddyToGroupRes() {
			mEvtType = 551;
		}
	}

	public static class IMEvtDelBuddyGroupRes extends IMEvtBuddyGroupResBase {
		public IMEvtDelBuddyGroupRes() {
			mEvtType = 552;
		}
	}

	public static class IMEvtDelBuddyOfGroupRes extends IMEvtBuddyGroupResBase {
		public IMEvtDelBuddyOfGroupRes() {
			mEvtType = 553;
		}
	}

	public static class IMEvtChangeBuddyGroupNameRes extends IMEvtBuddyGroupResBase {
		public IMEvtChangeBuddyGroupNameRes() {
			mEvtType = 554;
		}
	}

	/**
	 * The user's buddy groups as group id -> name.
	 */
	public static class IMEvtGetBuddyGroupListRes extends IMEvtChannelBase {
		public int mResCode;
		public Map<Long, String> mBuddyGroup;

		public IMEvtGetBuddyGroupListRes() {
			mEvtType = 555;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			mResCode = popInt();
			// Keys are read as 8-byte longs and values as String16; a group id sent twice keeps
			// its last name.
			mBuddyGroup = popMap(Long.class, String.class);
		}
	}

	public static class IMEvtGetBuddyOfGroupRes extends IMEvtBuddyGroupResBase {
		public Collection<String> mBuddy;

		public IMEvtGetBuddyOfGroupRes() {
			mEvtType = 556;
		}

		@Override
		public void unmarshall(byte[] context) {
			super.unmarshall(context);
			// Popped after the base's code, id and name; this count is 32-bit, while
			// IMReqAddBuddyToGroupReq and IMReqDelBuddyOfGroupReq send theirs as 16-bit.
			mBuddy = popCollection(ArrayList.class, String.class);
		}
	}
}
