/*
 * Packet types for the push protocol, built on Marshallable. Each constructor sets the opcode;
 * encode pushes the fields and then calls super.encode(). decode calls super.decode(data) before
 * popping the fields in the same order. login wraps an app key and ticket in a LoginPacket.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.HashSet;
import java.util.Set;

public class PushMsgSender {

	public PushMsgSender(HJPushService service) {
		this.service = service;
	}

	public void login(byte[] appKey, byte[] ticket) {
        // The ticket goes into the packet's token field.
        LoginPacket p = new LoginPacket(appKey, ticket);
        PushLog.inst().log(ELogLevel.INFO, "PushMsgSender login");
        
	}

	
	public static class LoginPacket extends Marshallable {
		private static final int OPCODE = 0;

		byte[] appKey;
		byte[] token;

		LoginPacket(byte[] appKey, byte[] token) {
			setOpcode(OPCODE);
			this.appKey = appKey;
			this.token = token;
		}

		@Override
		public byte[] encode() {
            pushBytes(appKey);
            pushBytes(token);
			return super.encode();
		}

		@Override
		public void decode(byte[] data) {
		}

	}
    
	
	/**
	 * Carries only its opcode; it adds no fields and inherits encode and decode.
	 */
	public static class PingPacket extends Marshallable {
		private static final int OPCODE = 2;
		PingPacket() {
			setOpcode(OPCODE);
		}

	}
	
	public static class IntPacket extends Marshallable  {
		private static final int OPCODE = 8;
		private int value;
		public IntPacket(int value) {
			setOpcode(OPCODE);
			this.value = value;
		}

		@Override
		public byte[] encode() {
			pushInt(value);
			return super.encode();
		}

		@Override
		public void decode(byte[] data) {
			super.decode(data);
			value = popInt();
		}
	}
	
	public static class UidSetPacket extends Marshallable {
		private static final int OPCODE = 10;

		private Set<Long> uids = new HashSet<Long>();

		UidSetPacket() {
			setOpcode(OPCODE);
		}

		public void addUid(Long uid) {
			uids.add(uid);
		}

		@Override
		public byte[] encode() {
			// Writes the count first, then each uid as 64 bits. For example, {7, 9} encodes as int
			// 2 followed by two int64 values, in HashSet order, which is unspecified.
			pushInt(uids.size());
			for (Long uid : uids)
				pushInt64(uid);
			return super.encode();
		}

		@Override
		public void decode(byte[] data) {
			super.decode(data);

			// Cleared first so that decoding into a reused packet does not merge in old uids. A
			// count of zero or less yields an empty set.
			uids.clear();
			int uidSize = popInt();
			for (int i = 0; i < uidSize; i++) {
				long uid = popInt64();
				uids.add(uid);
			}
		}

	}

	/** The parent service */
	public HJPushService service;

}
