/*
 * Plain data holders, one per message kind, with public mutable fields. Classes with a constructor
 * are filled at creation; the others start with every field at zero. None of them checks its
 * values.
 */
package com.zalsaza.live;

import java.util.List;

/**
 * Messages the media SDK posts to the handlers added with YCMedia.addMsgHandler: msg.what is the
 * message id, msg.obj the info object below (built by ChannelSessionCallbackImp from the native
 * events). Ids 1xx are video, 2xx audio, 3xx session messages.
 */
public class YCMessage {

	/** Message id of a MicStateInfo. */
	public static final int MSG_UPDATE_MIC_STATE = 203;

	/** state: 0 connecting, 1 connected, 2 disconnected. */
	public static class VideoLinkInfo {
		/**
		 * 0 is also the default, so a fresh object reads as connecting until state is set.
		 */
		public int state = 0;
		public int appId = 0;
		public int ip = 0;
		/**
		 * Java's short is signed, so a port above 32767 reads negative: 50000 is stored as -15536,
		 * and port & 0xFFFF gives back 50000.
		 */
		public short port = 0;
	}

	/** state: 1 arrived, 2 started, 3 closed. */
	public static class VideoStreamInfo {
		/**
		 * The default 0 is none of the listed states, so an unset object stands for no state.
		 */
		public int state = 0;
		public long userGroupId = 0;
		public long streamId = 0;
		public int publishId = 0;
		public int streamFlag = 0;
	}

	public static class VideoMetaInfo {
		public long streamId = 0;
		public int bitRate = 0;
		public int frameRate = 0;
	}

	public static class NoVideoInfo {
		public long streamId = 0;
		public int reason = 0;
	}

	public static class VideoDecodeSlowInfo {
		public long streamId = 0;
		public int bitRate = 0;
		public int frameRate = 0;
		public int decodeRate = 0;
		public int width = 0;
		public int height = 0;
	}

	public static class VideoFrameLossInfo {
		public long streamId = 0;
		public int duration = 0;
		public int frameRate = 0;
		public int playCnt = 0;
		public int netLossCnt = 0;
		public int discardCnt = 0;
	}

	/** state: 0 not rendering, 1 rendering. */
	public static class VideoRenderInfo {
		public int state;

		public VideoRenderInfo(int state) {
			this.state = state;
		}
	}

	/** plr: downlink loss rate as a fraction. */
	public static class VideoDownlinkPlrInfo {
		public int uid;
		/**
		 * A float, so 0.05 means 5% loss.
		 */
		public float plr;

		public VideoDownlinkPlrInfo(int uid, float plr) {
			this.uid = uid;
			this.plr = plr;
		}
	}

	public static class VideoliveBroadcastInfo {
		public boolean hasVideo;

		public VideoliveBroadcastInfo(boolean hasVideo) {
			this.hasVideo = hasVideo;
		}
	}

	public static class VideoCodeRateInfo {
		/**
		 * The constructor keeps the list it is given, not a copy, so later changes to that list
		 * show through here.
		 */
		public List<Integer> codeRates;

		public VideoCodeRateInfo(List<Integer> codeRates) {
			this.codeRates = codeRates;
		}
	}

	public static class VideoCodeRateChange {
		public int codeRate;
		public int result;

		public VideoCodeRateChange(int codeRate, int result) {
			this.codeRate = codeRate;
			this.result = result;
		}
	}

	public static class VideoCodeRateLevelSuggest {
		public int recvNum;
		public int recvRange;
		public int rtt;
		public int result;

		public VideoCodeRateLevelSuggest(int recvNum, int recvRange, int rtt, int result) {
			this.recvNum = recvNum;
			this.recvRange = recvRange;
			this.rtt = rtt;
			this.result = result;
		}
	}

	public static class VideoPublishStatus {
		public int status;

		public VideoPublishStatus(int status) {
			this.status = status;
		}
	}

	public static class VideoUplinkLossRateInfo {
		public int lossRate;
		public int rtt;

		public VideoUplinkLossRateInfo(int lossRate, int rtt) {
			this.lossRate = lossRate;
			this.rtt = rtt;
		}
	}

	/** state: 0 connecting, 1 connected, 2 disconnected. */
	public static class AudioLinkInfo {
		/**
		 * 0 is also the default, so a fresh object reads as connecting.
		 */
		public int state = 0;
		public int ip = 0;
		/**
		 * Signed like VideoLinkInfo.port; read it with port & 0xFFFF.
		 */
		public short port = 0;
	}

	/** state: 1 the user started speaking, 2 stopped. */
	public static class AudioSpeakerInfo {
		public int uid;
		public int state;

		public AudioSpeakerInfo(int uid, int state) {
			this.uid = uid;
			this.state = state;
		}
	}

	public static class AudioVolumeInfo {
		public int uid;
		public int volume;

		public AudioVolumeInfo(int uid, int volume) {
			this.uid = uid;
			this.volume = volume;
		}
	}

	/** state: 1 the mic is open, 2 closed. */
	public static class MicStateInfo {
		public int state;

		public MicStateInfo(int state) {
			this.state = state;
		}
	}

	public static class ChannelAudioStateInfo {
		public int sid;
		public int subSid;
		public int state;

		public ChannelAudioStateInfo(int sid, int subSid, int state) {
			this.sid = sid;
			this.subSid = subSid;
			this.state = state;
		}
	}

	public static class PlayAudioStateInfo {
		public int speakerUid = 0;
		public int playFrameCount = 0;
		public int lossFrameCount = 0;
		public int discardFrameCount = 0;
		public int duration = 0;
	}

	public static class AudioLinkStatics {
		public int rtt;
		public int uplinkSent;
		public int uplinkRecv;
		public int downlinkSent;
		public int downlinkRecv;
		public int state;

		public AudioLinkStatics(int rtt, int uplinkSent, int uplinkRecv, int downlinkSent, int downlinkRecv, int state) {
			this.rtt = rtt;
			this.uplinkSent = uplinkSent;
			this.uplinkRecv = uplinkRecv;
			this.downlinkSent = downlinkSent;
			this.downlinkRecv = downlinkRecv;
			this.state = state;
		}
	}

	/** text: the raw bytes as the sender gave them (UTF-16LE from ChannelSession.sendChatText). */
	public static class ChatText {
		public int uid;
		public int color;
		public int height;
		/**
		 * Text sent by ChannelSession.sendChatText decodes with new String(text, "UTF-16LE");
		 * nothing is converted here.
		 */
		public byte[] text;

		public ChatText(int uid, int color, int height, byte[] text) {
			this.uid = uid;
			this.color = color;
			this.height = height;
			// The array is stored by reference, not copied.
			this.text = text;
		}
	}

	/** command: a MediaEvent.MediaInnerCommandType bit set. */
	public static class MediaInnerCommandInfo {
		/**
		 * Several flags may be set at once; test one with (command & flag) != 0.
		 */
		public int command;

		public MediaInnerCommandInfo(int command) {
			this.command = command;
		}
	}
}
