/*
 * Takes raw media-engine events as an integer code and a byte payload, and sends each code to a
 * private handler. Most handlers unmarshall the payload into the matching MediaEvent packet, copy
 * its fields into a YCMessage object, and post it through YCMedia.getInstance().sendMessage under
 * their own outgoing message number, which differs from the incoming code. onMediaToSignal and
 * onSignalBroadcast instead pass the payload to the protocol manager, and onMediaInnerCmd issues
 * media requests before posting. The class keeps no mutable state: each call builds fresh objects,
 * so the handlers need no call order between them.
 */
package com.zalsaza.live;

import com.zalsaza.live.MediaEvent.METMediaInnerCmd;
import com.zalsaza.live.MediaEvent.METVideoLiveNotify;
import com.zalsaza.live.MediaEvent.MEtSignalBroadcast;
import com.zalsaza.live.YCMessage.AudioLinkInfo;
import com.zalsaza.live.YCMessage.AudioLinkStatics;
import com.zalsaza.live.YCMessage.AudioSpeakerInfo;
import com.zalsaza.live.YCMessage.AudioVolumeInfo;
import com.zalsaza.live.YCMessage.ChannelAudioStateInfo;
import com.zalsaza.live.YCMessage.ChatText;
import com.zalsaza.live.YCMessage.MediaInnerCommandInfo;
import com.zalsaza.live.YCMessage.NoVideoInfo;
import com.zalsaza.live.YCMessage.PlayAudioStateInfo;
import com.zalsaza.live.YCMessage.VideoCodeRateChange;
import com.zalsaza.live.YCMessage.VideoCodeRateInfo;
import com.zalsaza.live.YCMessage.VideoCodeRateLevelSuggest;
import com.zalsaza.live.YCMessage.VideoDecodeSlowInfo;
import com.zalsaza.live.YCMessage.VideoDownlinkPlrInfo;
import com.zalsaza.live.YCMessage.VideoFrameLossInfo;
import com.zalsaza.live.YCMessage.VideoLinkInfo;
import com.zalsaza.live.YCMessage.VideoMetaInfo;
import com.zalsaza.live.YCMessage.VideoPublishStatus;
import com.zalsaza.live.YCMessage.VideoRenderInfo;
import com.zalsaza.live.YCMessage.VideoStreamInfo;
import com.zalsaza.live.YCMessage.VideoUplinkLossRateInfo;
import com.zalsaza.live.YCMessage.VideoliveBroadcastInfo;
import com.zalsaza.live.utils.YCLog;

public class ChannelSessionCallbackImp implements IChannelSessionCallback {
	/**
	 * Module selectors compared against METMediaToSignal.module in onMediaToSignal to choose the
	 * target server name; kMedia2Service is matched there but sends nothing.
	 */
	private static final int kMedia2Video    = 0;
	private static final int kMedia2Audio    = 1;
	private static final int kMedia2Statics  = 2;
	private static final int kMedia2Service  = 3;
	
	@Override
	public void onMediaEvent(int event, byte[] data) {
				switch(event) {
				case 100:
					onVideoMetaData(data);
					break;
				case 101:
					onNoVideoEvent(data);
					break;
				case 102:
					onDecodeSlowEvent(data);
					break;
				case 103:
					onVideoFrameLossEvent(data);
					break;
				case 104:
					onAudioLinkStatus(data);
					break;
				case 105:	
					onAudioStreamStarted(data);
					break;
				case 106:
					onAudioStreamStopped(data);
					break;
				case 107:
					onAudioVolume(data);
					break;
				case 108:
					onVideoLinkStatus(data);
					break;
				case 109:
					onVideoStreamArrived(data);
					break;
				case 110:
					onVideoStreamClosed(data);
					break;
				case 111:
					onVideoDLLossRate(data);
					break;
				case 112:
					onVideoLiveNotify(data);
					break;
				case 113:
					onMediaToSignal(data);
					break;
				case 114:
					onVideoCodeRateLevels(data);
					break;
				case 115:
					onVideoCodeRateChanged(data);
					break;
				case 116:
					onAudioState(data);
					break;
				case 117:
					onVideoRenderStatus(data);
					break;
				case 118:
					onVideoStreamStarted(data);
					break;
				case 119:
					onVideoCodeRateLevelSuggest(data);
					break;
				case 128:
					onVideoPublishStatus(data);
					break;
				case 129:
					onVideoUplinkLossRate(data);
					break;
				case 131:
					onAudioLinkStatics(data);
					break;
				case 132:
					onAudioPlayStateEvent(data);
					break;
				case 133:
					onChatText(data);
					break;
				case 145:
					onAudioCaptureStatus(data);
					break;
				case 147:
					onMediaInnerCmd(data);
					break;
				case 148:
					onSignalBroadcast(data);
					break;
				default:
					YCLog.info(this, "[callBack] bug! no handler for mediaevent %d", event);
					break;
				}	
	}
	
/**
 * Copies stream id, bit rate and frame rate from the decoded packet and posts them as message 108,
 * while the incoming event code was 100.
 */
private void onVideoMetaData(byte[] data) {
		
		MediaEvent.METMetaData metaData = new MediaEvent.METMetaData();
		metaData.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoMetaData %s", metaData.toString());
		
		VideoMetaInfo metaInfo = new VideoMetaInfo();
		metaInfo.streamId  = metaData.streamId;
		metaInfo.bitRate   = metaData.bitRate;
		metaInfo.frameRate = metaData.frameRate;		
		YCMedia.getInstance().sendMessage(108, metaInfo);
		
	}
	
	private void onNoVideoEvent(byte[] data) {
		
		MediaEvent.METNoVideo noVideo = new MediaEvent.METNoVideo();
		noVideo.unmarshall(data);
		YCLog.info(this, "[callBack] onNoVideoEvent %s", noVideo.toString());
		
		NoVideoInfo noVideoInfo = new NoVideoInfo();
		noVideoInfo.streamId = noVideo.streamId;
		noVideoInfo.reason = noVideo.reason;
		YCMedia.getInstance().sendMessage(109, noVideoInfo);
		
	}
	
    /**
     * Unlike most handlers this one does not log the decoded packet, which keeps a possibly
     * frequent event out of the info log; all six fields are forwarded as message 110.
     */
    private void onDecodeSlowEvent(byte[] data) {
		
		MediaEvent.METDecodeSlow slowEvent = new MediaEvent.METDecodeSlow();
		slowEvent.unmarshall(data);
		
		VideoDecodeSlowInfo slowInfo = new VideoDecodeSlowInfo();
		slowInfo.streamId = slowEvent.streamId;
		slowInfo.bitRate = slowEvent.bitRate;
		slowInfo.frameRate = slowEvent.frameRate;
		slowInfo.decodeRate = slowEvent.decodeRate;
		slowInfo.width = slowEvent.width;
		slowInfo.height = slowEvent.height;
		YCMedia.getInstance().sendMessage(110, slowInfo);
		
	}
	
	/**
	 * Forwards the frame counters (played, lost on the network, discarded) together with duration
	 * and frame rate as message 111, without logging.
	 */
	private void onVideoFrameLossEvent(byte[] data) {
		
		MediaEvent.METVideoFrameLoss lossEvent = new MediaEvent.METVideoFrameLoss();
		lossEvent.unmarshall(data);
		
		VideoFrameLossInfo lossInfo = new  VideoFrameLossInfo();
		lossInfo.streamId    = lossEvent.streamId;
		lossInfo.duration    = lossEvent.duration;
		lossInfo.frameRate   = lossEvent.frameRate;
		lossInfo.playCnt     = lossEvent.playCnt;
		lossInfo.netLossCnt  = lossEvent.netLossCnt;
		lossInfo.discardCnt  = lossEvent.discardCnt;
		YCMedia.getInstance().sendMessage(111, lossInfo);
		
	}
	
	/**
	 * Copies the packet's m_u-prefixed fields one to one into PlayAudioStateInfo and posts message
	 * 206, without logging.
	 */
	private void onAudioPlayStateEvent(byte[] data)
	{
		MediaEvent.MEAudioPlayStateNotify audioStateEvent = new MediaEvent.MEAudioPlayStateNotify();
		audioStateEvent.unmarshall(data);
		PlayAudioStateInfo audioStateInfo = new PlayAudioStateInfo();
		audioStateInfo.speakerUid = audioStateEvent.m_uSpeakerUid;
		audioStateInfo.playFrameCount = audioStateEvent.m_uPlayFrameCount;
		audioStateInfo.lossFrameCount = audioStateEvent.m_uLossFrameCount;
		audioStateInfo.discardFrameCount = audioStateEvent.m_uDiscardFrameCount;
		audioStateInfo.duration = audioStateEvent.m_uDuration;
		YCMedia.getInstance().sendMessage(206, audioStateInfo);
	}
	
	private void onAudioLinkStatus(byte[] data) {
		MediaEvent.METAudioLinkStatus linkStatus = new MediaEvent.METAudioLinkStatus();
		linkStatus.unmarshall(data);
		YCLog.info(this, "[callBack] onAudioLinkStatus %s", linkStatus.toString());
		
		// The logined value maps MET_CONNECT to 0, MET_CONNECTED to 1 and MET_DISCONNECTED to 2.
		// Any other value leaves state as the constructor set it, and the message is still posted
		// with ip and port.
		AudioLinkInfo audioLinkInfo = new AudioLinkInfo();
		if (linkStatus.logined == MediaEvent.MET_CONNECT) {
			audioLinkInfo.state = 0;
		} else if (linkStatus.logined == MediaEvent.MET_CONNECTED) {
			audioLinkInfo.state = 1;
		} else if (linkStatus.logined == MediaEvent.MET_DISCONNECTED) {
			audioLinkInfo.state = 2;
		}

		audioLinkInfo.ip = linkStatus.ip;
		audioLinkInfo.port = linkStatus.port;
		YCMedia.getInstance().sendMessage(201, audioLinkInfo);
		
	}
	
	private void onAudioStreamStarted(byte[] data) {
		
		MediaEvent.METAudioStreamStarted audioStreamStartedEvent = new MediaEvent.METAudioStreamStarted();
		audioStreamStartedEvent.unmarshall(data);
		YCLog.info(this, "[callBack] onAudioStreamStarted %s", audioStreamStartedEvent.toString());
		
		// Start and stop share message 202; the second constructor argument, 1 here and 2 in
		// onAudioStreamStopped, is what lets a receiver tell them apart.
		AudioSpeakerInfo speakerInfo = new AudioSpeakerInfo(audioStreamStartedEvent.uid, 1);
		YCMedia.getInstance().sendMessage(202, speakerInfo);
		
	}
	
	private void onAudioStreamStopped(byte[] data) {
		
		MediaEvent.METAudioStreamStopped audioStreamStoppedEvent = new MediaEvent.METAudioStreamStopped();
		audioStreamStoppedEvent.unmarshall(data);
		YCLog.info(this, "[callBack] onAudioStreamStopped %s", audioStreamStoppedEvent.toString());
	
		AudioSpeakerInfo speakerInfo = new AudioSpeakerInfo(audioStreamStoppedEvent.uid, 2);
		YCMedia.getInstance().sendMessage(202, speakerInfo);
		
	}
	
	private void onAudioVolume(byte[] data) {
		
		MediaEvent.METAudioVolume audioVolume = new MediaEvent.METAudioVolume();
		audioVolume.unmarshall(data);
		
		// Volume is passed through unscaled with the speaker uid as message 204.
		AudioVolumeInfo volumeInfo = new AudioVolumeInfo(audioVolume.uid, audioVolume.volume);
		YCMedia.getInstance().sendMessage(204, volumeInfo);
		
	}
	
	private void onVideoLinkStatus(byte[] data) {
		
		MediaEvent.METVideoLinkStatus linkStatus = new MediaEvent.METVideoLinkStatus();
		linkStatus.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoLinkStatus %s", linkStatus.toString());
		
		// Uses the same 0, 1, 2 state mapping as onAudioLinkStatus, with the same fall-through for
		// unknown values, and also carries appId; it is posted as message 101.
		VideoLinkInfo videoLinkInfo = new VideoLinkInfo();
		if(linkStatus.logined == MediaEvent.MET_CONNECT) {
			videoLinkInfo.state = 0;
		} else if(linkStatus.logined == MediaEvent.MET_CONNECTED) {
			videoLinkInfo.state = 1;
		} else if(linkStatus.logined == MediaEvent.MET_DISCONNECTED) {
			videoLinkInfo.state = 2;

		}
		videoLinkInfo.appId = linkStatus.appId;
		videoLinkInfo.ip = linkStatus.ip;
		videoLinkInfo.port = linkStatus.port;
		YCMedia.getInstance().sendMessage(101, videoLinkInfo);
		
	}
	
	private void onVideoStreamArrived(byte[] data) {
		
		MediaEvent.METVideoStreamArrived videoStreamArrived = new MediaEvent.METVideoStreamArrived();
		videoStreamArrived.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoStreamArrived %s", videoStreamArrived.toString());
		
		// Arrived, started and closed streams all post message 102 and differ by state: 1 here, 2
		// in onVideoStreamStarted, 3 in onVideoStreamClosed. Only this path fills publishId and
		// streamFlag.
		VideoStreamInfo streamInfo = new VideoStreamInfo();
		streamInfo.publishId = videoStreamArrived.publishId;
		streamInfo.state = 1;
		streamInfo.streamId = videoStreamArrived.streamId;
		streamInfo.streamFlag = videoStreamArrived.streamFlag;
		streamInfo.userGroupId = videoStreamArrived.userGroupId;
		YCMedia.getInstance().sendMessage(102, streamInfo);
		
	}
	
	private void onVideoStreamClosed(byte[] data) {
		
		MediaEvent.METVideoStreamClosed videoStreamClosed = new MediaEvent.METVideoStreamClosed();
		videoStreamClosed.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoStreamClosed %s", videoStreamClosed.toString());
		
		// A closed stream carries only group id, stream id and state 3, so publishId and
		// streamFlag keep their constructed values.
		VideoStreamInfo streamInfo = new VideoStreamInfo();
		streamInfo.userGroupId = videoStreamClosed.userGroupId;
		streamInfo.streamId = videoStreamClosed.streamId;
		streamInfo.state = 3;
		YCMedia.getInstance().sendMessage(102, streamInfo);
		
	}
	
	private void onVideoDLLossRate(byte[] data) {
		
		MediaEvent.METVideoDLLossRate videoDLLossRate = new MediaEvent.METVideoDLLossRate();
		videoDLLossRate.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoDLLossRate %s", videoDLLossRate.toString());
		
		// The raw loss rate is scaled by 10000, so a raw 250 becomes 0.025. Dividing by the double
		// literal keeps the fraction even when plr is an integer type; an integer 10000 would turn
		// 250 into 0.
		float plr = (float)(videoDLLossRate.plr / 10000.0);
		VideoDownlinkPlrInfo downlinkPlrInfo = new VideoDownlinkPlrInfo(videoDLLossRate.uid, plr);
		YCMedia.getInstance().sendMessage(104, downlinkPlrInfo);
		
	}
	
	private void onVideoLiveNotify(byte[] data) {
		
		METVideoLiveNotify liveNotify = new METVideoLiveNotify();
		liveNotify.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoLiveNotify %s", liveNotify.toString());
		
		// Only hasVideo equal to 1 gives true; 0, 2 or any other value gives false.
		VideoliveBroadcastInfo broadcastInfo = new VideoliveBroadcastInfo(liveNotify.hasVideo == 1);
		YCMedia.getInstance().sendMessage(105, broadcastInfo);
		
	}
	
	private void onMediaToSignal(byte[] data) {
		
		MediaEvent.METMediaToSignal mediaToSignal = new MediaEvent.METMediaToSignal();
		mediaToSignal.unmarshall(data);
		YCLog.info(this, "[callBack] mediaToSignal %s", mediaToSignal.toString());
		
	    // The module picks the server name, and the payload and msgId are forwarded unchanged with
	    // the boolean argument always true. A module that matches none of the four constants, or
	    // kMedia2Service, sends nothing and is not logged beyond the line above.
	    if (mediaToSignal.module == kMedia2Video) {
	    	YCMedia.getInstance().getProtoMgr().sendData2SrvName("ycVideoAlloc", true, mediaToSignal.msgId, mediaToSignal.data);	    	
	    } else if (kMedia2Audio == mediaToSignal.module) {
	    	YCMedia.getInstance().getProtoMgr().sendData2SrvName("ycAudioAlloc", true, mediaToSignal.msgId, mediaToSignal.data);
	    } else if (kMedia2Statics == mediaToSignal.module) {
	    	YCMedia.getInstance().getProtoMgr().sendData2SrvName("stats", true, mediaToSignal.msgId, mediaToSignal.data);
	    } else if (kMedia2Service == mediaToSignal.module) {
	    	
	    }
	    
	}
	
	private void onVideoCodeRateLevels(byte[] data) {
		
		MediaEvent.METVideoCodeRateLevels codeRateLevels = new MediaEvent.METVideoCodeRateLevels();
		codeRateLevels.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoCodeRateLevels %s", codeRateLevels.toString());
		
		// The whole codeRates value from the packet is handed to VideoCodeRateInfo as is and
		// posted as message 106.
		VideoCodeRateInfo codeRateInfo = new VideoCodeRateInfo(codeRateLevels.codeRates);
		YCMedia.getInstance().sendMessage(106, codeRateInfo);
		
	}
	
	private void onVideoCodeRateChanged(byte[] data) {
		
		MediaEvent.METVideoCodeRateChanged codeRateChanged = new MediaEvent.METVideoCodeRateChanged();
		codeRateChanged.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoCodeRateChanged %s", codeRateChanged.toString());
		
		// Pairs the new code rate with its result value and posts it as message 107.
		VideoCodeRateChange codeRateChange = new VideoCodeRateChange(codeRateChanged.codeRate, codeRateChanged.result);
		YCMedia.getInstance().sendMessage(107, codeRateChange);
		
	}
	
	private void onAudioState(byte[] data) {
		
		MediaEvent.METAudioState audioState = new MediaEvent.METAudioState();
		audioState.unmarshall(data);
		YCLog.info(this, "[callBack] onAudioState %s", audioState.toString());
		
		// Forwards the channel ids sid and subSid with the audio state unchanged as message 205.
		ChannelAudioStateInfo audioStateInfo = new ChannelAudioStateInfo(audioState.sid, audioState.subSid, audioState.state);
		YCMedia.getInstance().sendMessage(205, audioStateInfo);
		
	}
	
	private void onVideoRenderStatus(byte[] data) {
		
		MediaEvent.METVideoRenderStatus renderStatus = new MediaEvent.METVideoRenderStatus();
		renderStatus.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoRenderStatus %s", renderStatus.toString());
		
		// The render state is reduced to two values: 0 stays 0 and any nonzero value, for example
		// 5 or -1, becomes 1 before being posted as message 103.
		int state = 0;
		if(renderStatus.state != 0) {
			state = 1;
		}
		VideoRenderInfo renderInfo = new VideoRenderInfo(state);
		YCMedia.getInstance().sendMessage(103, renderInfo);
		
	}
	
	private void onVideoStreamStarted(byte[] data) {
		
		MediaEvent.METVideoStreamStarted streamStarted = new MediaEvent.METVideoStreamStarted();
		streamStarted.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoStreamStarted %s", streamStarted.toString());
		
		// The packet's groupId field fills userGroupId, the field that the arrived and closed
		// handlers fill from userGroupId.
		VideoStreamInfo streamInfo = new VideoStreamInfo();
		streamInfo.userGroupId   = streamStarted.groupId;
		streamInfo.streamId      = streamStarted.streamId;
		streamInfo.state         = 2;
		YCMedia.getInstance().sendMessage(102, streamInfo);
		
	}
	
	private void onVideoCodeRateLevelSuggest(byte[] data) {
		
		MediaEvent.METCodeRateLevelSuggest codeRateSuggest = new MediaEvent.METCodeRateLevelSuggest();
		codeRateSuggest.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoCodeRateLevelSuggest %s", codeRateSuggest.toString());
		
		// Constructor arguments follow the packet order of received count, received range, rtt and
		// result; reordering them would silently swap values, since all are passed positionally.
		VideoCodeRateLevelSuggest codeRateSuggestInfo = new VideoCodeRateLevelSuggest(codeRateSuggest.recvNum,
				codeRateSuggest.recvRange, codeRateSuggest.rtt, codeRateSuggest.result);
		YCMedia.getInstance().sendMessage(112, codeRateSuggestInfo);
		
	}
	
	private void onChatText(byte[] data) {
		
		MediaEvent.METChatText chatText = new MediaEvent.METChatText();
		chatText.unmarshall(data);
		// Logs only uid and sid at debug level, so the chat text itself never reaches the log; sid
		// is not forwarded in the message.
		YCLog.debug(this, "[callback] onSessionText uid %d sid %d", chatText.uid,chatText.sid);
		
		ChatText textInfo = new ChatText(chatText.uid, chatText.color, chatText.height, chatText.text);
		YCMedia.getInstance().sendMessage(301, textInfo);
		
	}
	
	private void onAudioLinkStatics(byte[] data) {
		
		MediaEvent.METAudioLinkStatics audioLinkStatics = new MediaEvent.METAudioLinkStatics();
		audioLinkStatics.unmarshall(data);
		YCLog.info(this, "[callback] onAudioLinkStatics %s", audioLinkStatics.toString());
		
		// Six positional arguments: rtt, the uplink and downlink sent and received counts, then
		// state, posted as message 207.
		AudioLinkStatics staticsInfo = new AudioLinkStatics(audioLinkStatics.rtt, audioLinkStatics.uplinkSent,
				audioLinkStatics.uplinkRecv, audioLinkStatics.downlinkSent, audioLinkStatics.downlinkRecv, audioLinkStatics.state);
		YCMedia.getInstance().sendMessage(207, staticsInfo);
		
	}
	
	private void onVideoPublishStatus(byte[] data) {
		
		MediaEvent.METVideoPublishStatus videoPublishStatus = new MediaEvent.METVideoPublishStatus();
		videoPublishStatus.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoPublishStatus %s", videoPublishStatus.toString());
		
		// Forwards the publish status value unchanged as message 113.
		VideoPublishStatus statusInfo = new VideoPublishStatus(videoPublishStatus.status);
		YCMedia.getInstance().sendMessage(113, statusInfo);
		
	}
	
	private void onVideoUplinkLossRate(byte[] data) {
		
		MediaEvent.METVideoUplinkLossRate videoUplinkLossRate = new MediaEvent.METVideoUplinkLossRate();
		videoUplinkLossRate.unmarshall(data);
		YCLog.info(this, "[callBack] onVideoUplinkLossRate %s", videoUplinkLossRate.toString());
		
		// Loss rate is forwarded without the 10000 scaling applied to the downlink rate in
		// onVideoDLLossRate.
		VideoUplinkLossRateInfo lossRateInfo = new VideoUplinkLossRateInfo(videoUplinkLossRate.lossRate, videoUplinkLossRate.rtt);
		YCMedia.getInstance().sendMessage(114, lossRateInfo);
		
	}
	
	private void onMediaInnerCmd(byte[] data) {
		
		METMediaInnerCmd mediaInnerCmd = new MediaEvent.METMediaInnerCmd();
		mediaInnerCmd.unmarshall(data);
		YCLog.info(this, "[callBack] onMediaInnerCmd %s", mediaInnerCmd.toString());
		
		// Command 2 and command 1 trigger local requests. For 1, the server-record stop is
		// requested before video publishing is stopped. Every command value, including ones with
		// no local action, is then reported as message 300.
		if(mediaInnerCmd.command == 2) {
			// close the local microphone
			YCMediaRequest.YCCloseMic closeMicReq = new YCMediaRequest.YCCloseMic();
			YCMedia.getInstance().requestMethod(closeMicReq);
		} else if(mediaInnerCmd.command == 1) {
			// stop server recording and the video publishing
			YCMediaRequest.YCStopServerRecord stopReq = new YCMediaRequest.YCStopServerRecord();
			YCMedia.getInstance().requestMethod(stopReq);
			YCMediaRequest.YCStopPublishVideo stopVideoReq = new YCMediaRequest.YCStopPublishVideo();
		    YCMedia.getInstance().requestMethod(stopVideoReq);
		}

		MediaInnerCommandInfo info = new MediaInnerCommandInfo(mediaInnerCmd.command);
		YCMedia.getInstance().sendMessage(300, info);
		
	}

	private void onAudioCaptureStatus(byte[] data)
	{
		MediaEvent.METAudioCapture audioCapture = new MediaEvent.METAudioCapture();
		audioCapture.unmarshall(data);
		// The packet is unmarshalled but none of its fields are read; message 210 is always posted
		// with 0 whatever the payload holds.
		YCMedia.getInstance().sendMessage(210, 0);
	}
	private void onSignalBroadcast(byte[] data) {
		
		MEtSignalBroadcast signalBroadcast = new MediaEvent.MEtSignalBroadcast();
		signalBroadcast.unmarshall(data);
		YCLog.info(this, "[callBack] onSignalBroadcast %s", signalBroadcast.toString());
		
		// Relays the payload to the channel given by sid and subSid, with the third argument fixed
		// at 0.
		YCMedia.getInstance().getProtoMgr().sendUserBroadcastMsg(signalBroadcast.sid, signalBroadcast.subSid, 0, signalBroadcast.data);
		
	}
}
