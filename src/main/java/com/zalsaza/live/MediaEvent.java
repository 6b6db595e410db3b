/*
 * Turns media-engine notification buffers into typed Java objects, with one nested class per event
 * kind. Each class extends MediaBaseEvent and sets mEvtType to a code from evtType in its
 * constructor. Its unmarshall first lets the base class read its own part of the buffer, then pops
 * the class's own fields in a fixed order. That pop order is the wire layout, so inserting,
 * removing or reordering a pop shifts every field after it. Each toString gives a one-line summary
 * for logs, and byte-array payloads are left out of it.
 */
package com.zalsaza.live;

import java.util.ArrayList;
import java.util.List;

public class MediaEvent {

	/**
	 * Link-state values. The two link-status classes start logined at MET_CONNECT (0), and
	 * unmarshall replaces that with whatever value it decodes.
	 */
	public static int MET_CONNECT = 0;
	public static int MET_CONNECTED = 1;
	public static int MET_DISCONNECTED = 2;

	/**
	 * Stream metadata: a long stream id, followed by bit rate and frame rate as ints.
	 */
	public static class METMetaData extends MediaBaseEvent {
		public long streamId = 0;
		public int bitRate = 0;
		public int frameRate = 0;

		public METMetaData() {
			mEvtType = evtType.MET_META_DATA;
		}

		/**
		 * super.unmarshall(buf) must run before the pops, because the pops take no buffer argument
		 * and carry on from the read state the base class left. Calling a pop first would read the
		 * base header as if it were streamId.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			streamId = popInt64();
			bitRate = popInt();
			frameRate = popInt();
		}

		public String toString() {
			return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate;
		}
	}

	/**
	 * Reports a stream without video, with a long stream id followed by an int reason code that is
	 * stored unchanged.
	 */
	public static class METNoVideo extends MediaBaseEvent {
		public long streamId = 0;
		public int reason = 0;

		public METNoVideo() {
			mEvtType = evtType.MET_NO_VIDEO;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			streamId = popInt64();
			reason = popInt();
		}

		public String toString() {
			return "streamId: " + streamId + " reason: " + reason;
		}
	}


	/**
	 * Decoder-lag report carrying the stream id, the negotiated rates, the achieved decode rate
	 * and the frame size.
	 */
	public static class METDecodeSlow extends MediaBaseEvent {
		public long streamId = 0;   // 流id
		public int bitRate = 0;      // 码率
		public int frameRate = 0;    // 帧率
		public int decodeRate = 0;   // 解码帧率
		public int width = 0;        // 宽
		public int height = 0;       // 高

		public METDecodeSlow() {
			mEvtType = evtType.MET_DECODE_SLOW;
		}

		/**
		 * Layout is one long followed by five ints, in declaration order. For example, a buffer
		 * whose body holds id 7, then 800, 25, 12, 1280, 720 yields frameRate 25 and decodeRate
		 * 12, meaning decoding ran at about half the stream's frame rate.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			streamId = popInt64();
			bitRate = popInt();
			frameRate = popInt();
			decodeRate = popInt();
			width = popInt();
			height = popInt();
		}

		public String toString() {
			return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate
					+ " decodeRate: " + decodeRate + " width " + width + " height " + height;
		}
	}

	/**
	 * Frame-loss counters for a stream over the window given by duration.
	 */
	public static class METVideoFrameLoss extends MediaBaseEvent {
		public long streamId = 0;    // 流id
		public int duration = 0;     // 统计的时间范围
		public int frameRate = 0;    // 帧率
		public int playCnt = 0;      // 正常播放帧数
		public int netLossCnt = 0;   // 网络丢帧数
		public int discardCnt = 0;   // 客户端丢帧数

		public METVideoFrameLoss() {
			mEvtType = evtType.MET_VIDEO_FRAME_LOSS;
		}

		/**
		 * duration comes before frameRate on the wire, even though toString prints frameRate and
		 * leaves duration out.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			streamId = popInt64();
			duration = popInt();
			frameRate = popInt();
			playCnt = popInt();
			netLossCnt = popInt();
			discardCnt = popInt();
		}

		public String toString() {
			return "streamId: " + streamId + " frameRate " + frameRate + " playCnt: " + playCnt
					+ " lossCnt: " + netLossCnt + " discardCnt " + discardCnt;
		}
	}


	/**
	 * Audio playback quality report tagged MET_NOTIFY_AUDIO_QUALITY. Unlike the video events, it
	 * has no long stream id and reads only ints.
	 */
	public static class MEAudioPlayStateNotify extends MediaBaseEvent {
		public int m_uSid;                 // 发送者sid
		public int m_uSubSid;              // 发送者subsid
		public int m_uSpeakerUid;          // 发言人uid
		public int m_uPlayFrameCount;      // 播放帧数
		public int m_uLossFrameCount;      // 网络丢帧数
		public int m_uDiscardFrameCount;   // 丢弃帧数
		public int m_uDuration;            // 统计时长

		public MEAudioPlayStateNotify() {
			mEvtType = evtType.MET_NOTIFY_AUDIO_QUALITY;
		}

		/**
		 * Reads seven ints in exactly the order the fields are declared, sender identity first and
		 * then the three frame counters and the duration.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			m_uSid = popInt();
			m_uSubSid = popInt();
			m_uSpeakerUid = popInt();
			m_uPlayFrameCount = popInt();
			m_uLossFrameCount = popInt();
			m_uDiscardFrameCount = popInt();
			m_uDuration = popInt();
		}

		public String toString() {
			return "m_uSid: " + m_uSid + " m_uSubSid " + m_uSubSid + " m_uSpeakerUid: " + m_uSpeakerUid
					+ " m_uPlayFrameCount: " + m_uPlayFrameCount + " m_uLossFrameCount " + m_uLossFrameCount
					+ " m_uDiscardFrameCount " + m_uDiscardFrameCount
					+ " m_uDuration " + m_uDuration;
		}
	}


	/**
	 * The constructor is package-private, as in most classes below, so only code in
	 * com.zalsaza.live can create this event.
	 */
	public static class METAudioStreamStarted extends MediaBaseEvent {
		public int uid = 0;

		METAudioStreamStarted() {
			mEvtType = evtType.MET_AUDIO_STREAM_STARTED;
		}

		/**
		 * The body is a single int uid. The same layout is shared with METAudioStreamStopped and
		 * METAudioCapture, and only mEvtType tells them apart.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
		}

		public String toString() {
			return "uid: " + uid;
		}
	}

	public static class METAudioStreamStopped extends MediaBaseEvent {
		public int uid = 0;

		METAudioStreamStopped() {
			mEvtType = evtType.MET_AUDIO_STREAM_STOPPED;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
		}


		public String toString() {
			return "uid: " + uid;
		}
	}

	/**
	 * Volume report for one uid. The value is stored unchanged, and this class applies no range to
	 * it.
	 */
	public static class METAudioVolume extends MediaBaseEvent {
		public int uid = 0;
		public int volume = 0;

		METAudioVolume() {
			mEvtType = evtType.MET_AUDIO_VOLUME;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
			volume = popInt();
		}

		public String toString() {
			return "uid: " + uid + " volume: " + volume;
		}
	}

	/**
	 * Video link state for one appId, together with the address the link uses.
	 */
	public static class METVideoLinkStatus extends MediaBaseEvent {
		public int appId = 0;
		public int logined = MET_CONNECT;
		public int ip = 0;
		public short port = 0;

		METVideoLinkStatus() {
			mEvtType = evtType.MET_VIDEO_LINK_STATUS;
		}

		/**
		 * Reads three ints and then one short. Java's short is signed, so a port above 32767 reads
		 * as negative. For example, 50000 comes back as -15536, and port & 0xFFFF recovers 50000.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			logined = popInt();
			ip = popInt();
			port = popShort();
		}

		public String toString() {
			return "appId: " + appId + " logined: " + logined + " ip: " + ip + " port: " + port;
		}
	}

	/**
	 * Same layout as the video link status minus the leading appId, so the body starts directly
	 * with logined.
	 */
	public static class METAudioLinkStatus extends MediaBaseEvent {
		public int logined = MET_CONNECT;
		public int ip = 0;
		public short port = 0;

		METAudioLinkStatus() {
			mEvtType = evtType.MET_AUDIO_LINK_STATUS;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			logined = popInt();
			ip = popInt();
			port = popShort();
		}

		public String toString() {
			return "logined: " + logined + " ip: " + ip + " port: " + port;
		}
	}

	/**
	 * Announces a video stream. Its two leading longs are read userGroupId first, then streamId,
	 * followed by two ints.
	 */
	public static class METVideoStreamArrived extends MediaBaseEvent {
		public long userGroupId = 0;
		public long streamId = 0;
		public int publishId = 0;
		public int streamFlag = 0;

		METVideoStreamArrived() {
			mEvtType = evtType.MET_VIDEO_STREAM_ARRIVED;
		}

		/**
		 * Swapping the two popInt64 calls would not fail. It would silently exchange the group and
		 * stream ids, because both have the same width.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			userGroupId = popInt64();
			streamId = popInt64();
			publishId = popInt();
			streamFlag = popInt();
		}

		public String toString() {
			return "userGroupId: " + userGroupId + " streamId: " + streamId + " publishId: " + publishId
					+ " streamFlag: " + streamFlag;
		}
	}

	/**
	 * Shares the two-long prefix of METVideoStreamArrived but has no trailing ints, so the body
	 * ends after streamId.
	 */
	public static class METVideoStreamClosed extends MediaBaseEvent {
		public long userGroupId = 0;
		public long streamId = 0;

		METVideoStreamClosed() {
			mEvtType = evtType.MET_VIDEO_STREAM_CLOSED;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			userGroupId = popInt64();
			streamId = popInt64();
		}

		public String toString() {
			return "userGroupId: " + userGroupId + " streamId: " + streamId;
		}
	}

	/**
	 * Downlink loss report for one uid within appId. The three ints are read in the order appId,
	 * uid, plr.
	 */
	public static class METVideoDLLossRate extends MediaBaseEvent {
		public int appId = 0;
		public int uid = 0;
		public int plr = 0;

		METVideoDLLossRate() {
			mEvtType = evtType.MET_VIDEO_DL_LOSS_RATE;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			uid = popInt();
			plr = popInt();
		}

		public String toString() {
			return "appId: " + appId + " uid: " + uid + " plr: " + plr;
		}
	}

	/**
	 * Per-subSid video availability. hasVideo is kept as the raw int, not converted to a boolean.
	 */
	public static class METVideoLiveNotify extends MediaBaseEvent {
		public int appId = 0;
		public int subSid = 0;
		public int hasVideo = 0;

		METVideoLiveNotify() {
			mEvtType = evtType.MET_VIDEO_LIVE_NOTIFY;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			subSid = popInt();
			hasVideo = popInt();
		}

		public String toString() {
			return "appId: " + appId + " subSid: " + subSid + " hasVideo: " + hasVideo;
		}
	}

	/**
	 * Wraps a message headed for the signalling side, identified by module and msgId.
	 */
	public static class METMediaToSignal extends MediaBaseEvent {
		public int module = 0;
		public int msgId = 0;
		public byte[] data;

		METMediaToSignal() {
			mEvtType = evtType.MET_MEDIA_TO_SIGNAL;
		}

		/**
		 * data is popped last with popBytes32, after the two fixed-width ints. toString omits it
		 * so that log lines stay short.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			module = popInt();
			msgId = popInt();
			data = popBytes32();
		}

		public String toString() {
			return "module: " + module + " msgId: " + msgId;
		}
	}

	/**
	 * Lists the code-rate levels offered for appId. codeRates is package-private and stays null
	 * until unmarshall runs.
	 */
	public static class METVideoCodeRateLevels extends MediaBaseEvent {
		public int appId = 0;
		List<Integer> codeRates;

		METVideoCodeRateLevels() {
			mEvtType = evtType.MET_VIDEO_CODERATE_LEVELS;
		}

		/**
		 * A fresh list is built on every call, so unmarshalling twice does not append to older
		 * levels.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();

			codeRates = new ArrayList<Integer>();
			// Count-prefixed list: an int count followed by that many ints. With count 3 and
			// values 300, 600, 1000, codeRates becomes [300, 600, 1000]. A count of zero or below
			// skips the loop and leaves the list empty.
			int len = popInt();

			for (int i = 0; i < len; i++) {
				codeRates.add(popInt());
			}
		}

		/**
		 * Reads codeRates.size(), so unmarshall must have run first to create the list.
		 */
		public String toString() {
			return "appId: " + appId + " codeRateSize " + codeRates.size();
		}
	}


	/**
	 * Outcome of a code-rate change for appId: the rate that was applied and a result code.
	 */
	public static class METVideoCodeRateChanged extends MediaBaseEvent {
		public int appId = 0;
		public int codeRate = 0;
		public int result = 0;

		METVideoCodeRateChanged() {
			mEvtType = evtType.MET_VIDEO_CODERATE_CHANGED;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			codeRate = popInt();
			result = popInt();
		}

		public String toString() {
			return "appId: " + appId + " codeRate: " + codeRate + " result: " + result;
		}
	}

	/**
	 * Audio state for a channel given by sid and subSid. state is stored as received.
	 */
	public static class METAudioState extends MediaBaseEvent {
		public int sid = 0;
		public int subSid = 0;
		public int state = 0;

		METAudioState() {
			mEvtType = evtType.MET_AUDIO_STATE;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			sid = popInt();
			subSid = popInt();
			state = popInt();
		}

		public String toString() {
			return "sid: " + sid + " subSid: " + subSid + " state: " + state;
		}
	}

	/**
	 * Render status carried as a single int.
	 */
	public static class METVideoRenderStatus extends MediaBaseEvent {
		public int state = 0;

		METVideoRenderStatus() {
			mEvtType = evtType.MET_VIDEO_RENDER_STATUS;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			state = popInt();
		}

		public String toString() {
			return "state: " + state;
		}
	}

	/**
	 * Same two-long layout as METVideoStreamClosed, but here the first long is named groupId.
	 */
	public static class METVideoStreamStarted extends MediaBaseEvent {
		public long groupId = 0;
		public long streamId = 0;

		METVideoStreamStarted() {
			mEvtType = evtType.MET_VIDEO_STREAM_STARTED;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			groupId = popInt64();
			streamId = popInt64();
		}

		public String toString() {
			return "groupId: " + groupId + " streamId: " + streamId;
		}
	}


	/**
	 * result starts at -1 rather than 0, so an object that has not been unmarshalled shows -1. A
	 * parsed zero can then be told apart from an unset value.
	 */
	public static class METCodeRateLevelSuggest extends MediaBaseEvent {
		public int appId = 0;
		public int recvNum = 0;
		public int recvRange = 0;
		public int rtt = 0;
		public int result = -1;

		METCodeRateLevelSuggest() {
			mEvtType = evtType.MET_VIDEO_CODE_RATE_LEVEL_SUGGEST;
		}

		/**
		 * Five ints read in declaration order, with result last. A shorter body would leave the
		 * final pops without data.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			recvNum = popInt();
			recvRange = popInt();
			rtt = popInt();
			result = popInt();
		}

		public String toString() {
			return "appId: " + appId + " recvNum: " + recvNum + " recvRange: "
					+ recvRange + " rtt: " + rtt + " result: " + result;
		}
	}


	/**
	 * Audio link counters for both directions, plus a state summary.
	 */
	public static class METAudioLinkStatics extends MediaBaseEvent {
		public int rtt = 0;
		public int uplinkSent = 0;
		public int uplinkRecv = 0;
		public int downlinkSent = 0;
		public int downlinkRecv = 0;
		public int state = 0;

		/**
		 * The non-zero state values 1, 2 and 4 each use their own bit, so they combine with OR
		 * without colliding. For example, kAudioRttBad | kAudioUpLinkLoss = 3, and state &
		 * kAudioDownlinkLoss tests a single flag.
		 */
		final static int kAudioNormal = 0;
		final static int kAudioRttBad = 1;
		final static int kAudioUpLinkLoss = 2;
		final static int kAudioDownlinkLoss = 4;

		METAudioLinkStatics() {
			mEvtType = evtType.MET_AUDIO_LINK_STATICS;
		}

		/**
		 * Reads six ints: rtt, then sent and received counts for uplink and then downlink, then
		 * state.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			rtt = popInt();
			uplinkSent = popInt();
			uplinkRecv = popInt();
			downlinkSent = popInt();
			downlinkRecv = popInt();
			state = popInt();
		}

		public String toString() {
			return "rtt: " + rtt + " uplinkSent: " + uplinkSent + " uplinkRecv: "
					+ uplinkRecv + " downlinkSent: " + downlinkSent + " downlinkRecv: "
					+ downlinkRecv + " state: " + state;
		}
	}


	/**
	 * Chat message with the sender's uid and sid and two display ints, followed by the text bytes.
	 */
	public static class METChatText extends MediaBaseEvent {
		public int uid = 0;
		public int sid = 0;
		public int color = 0;
		public int height = 0;
		public byte[] text;

		METChatText() {
			mEvtType = evtType.MET_CHAT_TEXT;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
			sid = popInt();
			color = popInt();
			height = popInt();
			// text is read last with popBytes32, after the four ints. It is stored as bytes with
			// no charset applied, and toString leaves it out.
			text = popBytes32();
		}

		public String toString() {
			return "uid: " + uid + " sid: " + sid + " color: " + color + " height: " + height;
		}
	}


	/**
	 * Carries the uid for an audio capture failure. The class name differs from its tag,
	 * MET_AUDIO_CAPTURE_ERROR.
	 */
	public static class METAudioCapture extends MediaBaseEvent {
		public int uid = 0;
		public METAudioCapture() {
			mEvtType = evtType.MET_AUDIO_CAPTURE_ERROR;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
		}

		public String toString() {
			return "uid: " + uid;
		}
	}

	/**
	 * Uplink loss and round-trip time for video publishing. lossRate is read before rtt.
	 */
	public static class METVideoUplinkLossRate extends MediaBaseEvent {

		public int lossRate = 0;
		public int rtt = 0;
		public METVideoUplinkLossRate() {
			mEvtType = evtType.MET_VIDEO_UPLINK_LOSS_RATE;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			lossRate = popInt();
			rtt = popInt();
		}

		public String toString() {
			return "lossRate: " + lossRate +", rtt: " + rtt;
		}
	}

	/**
	 * Publishing status as one int, and unlike most constructors here this one is public.
	 */
	public static class METVideoPublishStatus extends MediaBaseEvent {

		public int status = 0;
		public METVideoPublishStatus() {
			mEvtType = evtType.MET_VIDEO_PUBLISH_STATUS;
		}

		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			status = popInt();
		}

		public String toString() {
			return "status: " + status;
		}
	}

	/**
	 * Carries an internal command code in command.
	 */
	public static class METMediaInnerCmd extends MediaBaseEvent {
		public int command = 0;

		public METMediaInnerCmd() {
			mEvtType = evtType.MET_NOTIFY_INNER_COMMAND;
		}

		/**
		 * command is read as a plain int. MediaInnerCommandType defines 0x1 and 0x2 as separate
		 * bits, but this code does not check the value against them.
		 */
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			command = popInt();
		}

		public String toString() {
			return "command: " + command;
		}
	}

	/**
	 * Broadcast signal carrying four ints of routing data (msgId, from, sid, subSid) and then a
	 * byte payload.
	 */
	public static class MEtSignalBroadcast extends MediaBaseEvent {
		public int msgId = 0;
		public int from = 0;
		public int sid = 0;
		public int subSid = 0;
		public byte[] data;

		public MEtSignalBroadcast() {
			mEvtType = evtType.MET_SIGNAL_BROADCAST;
		}

		/**
		 * The payload is popped after all four ints, so any new fixed field must be added before
		 * data.
		 */
		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			msgId = popInt();
			from = popInt();
			sid = popInt();
			subSid = popInt();
			data = popBytes32();
		}

		@Override
		public String toString() {
			return "msgId: "+ msgId + " from: "+ from + " sid: "+ sid + " subSid: "+subSid;
		}
	}

	/**
	 * Command values for METMediaInnerCmd. Each one takes its own bit, so a value can hold both as
	 * 0x3.
	 */
	public static class MediaInnerCommandType {
		public static final int kMediaCmd_StopVideoPublish = 0x1;
		public static final int kMediaCmd_StopAudioPublish = 0x2;
	}

	/**
	 * Event-type codes written into mEvtType by each constructor, so every code must be unique.
	 * The list is not in numeric order (129 comes before 128, and 132 comes after 134), so scan
	 * the whole class before choosing a new number.
	 */
	public static class evtType {
		public final static int MET_META_DATA = 100;
		public static final int MET_NO_VIDEO = 101;
		public static final int MET_DECODE_SLOW = 102;
		public static final int MET_VIDEO_FRAME_LOSS = 103;
		public static final int MET_AUDIO_LINK_STATUS = 104;
		public static final int MET_AUDIO_STREAM_STARTED = 105;
		public final static int MET_AUDIO_STREAM_STOPPED = 106;
		public final static int MET_AUDIO_VOLUME = 107;
		public final static int MET_VIDEO_LINK_STATUS = 108;
		public final static int MET_VIDEO_STREAM_ARRIVED = 109;
		public final static int MET_VIDEO_STREAM_CLOSED = 110;
		public static final int MET_VIDEO_DL_LOSS_RATE = 111;
		public static final int MET_VIDEO_LIVE_NOTIFY = 112;
		public static final int MET_MEDIA_TO_SIGNAL = 113;
		public static final int MET_VIDEO_CODERATE_LEVELS = 114;
		public static final int MET_VIDEO_CODERATE_CHANGED = 115;
		public static final int MET_AUDIO_STATE = 116;
		public static final int MET_VIDEO_RENDER_STATUS = 117;
		public static final int MET_VIDEO_STREAM_STARTED = 118;
		public static final int MET_VIDEO_CODE_RATE_LEVEL_SUGGEST = 119;
		public final static int MET_VIDEO_UPLINK_LOSS_RATE = 129;
		public final static int MET_VIDEO_PUBLISH_STATUS = 128;
		public static final int MET_VIDEO_DECODER = 130;
		public static final int MET_AUDIO_LINK_STATICS = 131;
		public static final int MET_CHAT_TEXT = 133;
		public static final int MET_AUDIO_SPEAKER_STOP_MIC = 134;
		public static final int MET_NOTIFY_AUDIO_QUALITY = 132;
		public static final int MET_ANCHOR_BROADCAST_DATA = 143;

		public final static int MET_AUDIO_CAPTURE_ERROR = 145;

		public final static int MET_AUDIO_RENDER_ERROR = 146;
		public final static int MET_PER_SEC_VIDEO_P2P_STAT = 144;

		public final static int MET_FLV_OVER_HTTP_STATUS = 140;
		public final static int MET_FLV_PROXY_ADDR = 141;
		public final static int MET_NOTIFY_INNER_COMMAND = 147;
		public final static int MET_SIGNAL_BROADCAST = 148;
	}
}
