/*
 * Routes media-engine callbacks to registered listeners and drives the media login handshake.
 * Messages reaching handleMessage go to the base YYHandler when canHandleMessage accepts their id,
 * and otherwise to handleMediaMessage. That method switches on link, stream, speaker and mic
 * notifications and passes each one to every non-null MediaListener. login sends a request for
 * login data over the IM channel, and the reply arrives in onLoginDataRes, which then logs into
 * YCMedia with the returned session, temporary uid and token. Stream state lives in static fields
 * of the single instance: the view set by setVideoView and the ids last linked to it, which
 * MediaManager reads when subscribing or unsubscribing.
 */
package com.dalremex.media;

import android.os.Message;
import android.view.View;

import com.im.base.IIMProtoMgr;
import com.im.base.IMModuleInitData;
import com.im.base.IMOutletBase;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.protocol.channel.IMP2PMediaChatEvent;
import com.im.protocol.channel.IMP2PMediaChatRequest;
import com.dalremex.log.ImLogger;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Also serves as the camera status listener, so camera and preview callbacks from the engine
 * arrive here as well; some are forwarded to listeners, the rest are only logged.
 */
public class MediaHandler extends YYHandler implements YCCameraStatusListener {

    /**
     * Created on the first getInstance call; MediaManager registers this same object with YCMedia
     * as both message handler and camera status listener.
     */
    private static MediaHandler instance = null;

    /**
     * Remembered from the last login call so that onLoginDataRes, which receives only the server
     * reply, knows whether to send the notify and for which uid.
     */
    private static boolean useMetaData = false;
    private static String loginUid = "";

    /**
     * The single view that remote video is linked to; while it is null, arriving streams are
     * logged and otherwise ignored.
     */
    private static YCVideoView videoView = null;

    /**
     * Ids of the stream last linked to the view. subscribedStreamId starts at 0 and changes only
     * when a view is set, while userGroupId is updated on every arrival;
     * MediaManager.startSubscribe and stopSubscribe both read the two values.
     */
    private static long subscribedStreamId;
    private static long userGroupId;

    public static MediaHandler getInstance() {
        if (instance == null) {
            instance = new MediaHandler();
        }
        return instance;
    }

    /**
     * Copy-on-write, so a listener can be added while a notification loop is running; each loop
     * iterates a snapshot of the set.
     */
    private CopyOnWriteArraySet<MediaListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(MediaListener listener) {
        listeners.add(listener);
    }

    public void removeAllListeners() {
        // Removing inside the loop is allowed because the iterator walks a snapshot, so every
        // listener present when the loop starts gets removed.
        for (MediaListener listener : listeners) {
            listeners.remove(listener);
        }
    }

    /* set video view before opening subscription */
    public void setVideoView (YCVideoView videoView) {
        // Writes the static field, so the change applies to the one view shared by all callers.
        this.videoView = videoView;
    }

    public YCVideoView getVideoView() {
        return videoView;
    }

    public long getSubscribedStreamId() {
        return subscribedStreamId;
    }

    public long getUserGroupId() {
        return userGroupId;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ids that the base handler recognises take priority; any other id is treated as a
        // media-engine message.
        if (canHandleMessage(msg.what)) {
            handleSuperMessage(msg);
        } else {
            handleMediaMessage(msg);
        }
    }

    private void handleSuperMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void handleMediaMessage(Message msg) {
        YCMessage.VideoLinkInfo videoLinkInfo;
        YCMessage.VideoStreamInfo videoStreamInfo;
        YCMessage.AudioLinkInfo audioLinkInfo;
        YCMessage.AudioSpeakerInfo audioSpeakerInfo;
        YCMessage.MicStateInfo micStateInfo;
        YCMessage.AudioVolumeInfo audioVolumeInfo;

        // msg.obj is cast to the info type matching the id. For link, speaker and mic messages, a
        // state of 1 selects the positive callback and any other state selects the negative one.
        switch (msg.what) {
            // video link state message
            case 101:
                videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
                ImLogger.info(this, "video link connected, state " + videoLinkInfo.state);
                if (videoLinkInfo.state == 1) {
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onVideoLinkConnected();
                        }
                    }
                } else {
                    ImLogger.info(this, "video link connected failed ");
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onVideoLinkFailed();
                        }
                    }
                }
                break;

            // video stream message
            case 102:
                videoStreamInfo = (YCMessage.VideoStreamInfo) msg.obj;
                handleVideoStream(videoStreamInfo);
                break;

            // These ids are accepted and dropped, so they never reach the default logging branch.
            case 103:
            case 104:
            case 105:
                break;

            case 201:
                audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                ImLogger.info(this, "audio link connected, state: " + audioLinkInfo.state);

                if (audioLinkInfo.state == 1) {
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onAudioLinkConnected();
                        }
                    }
                } else {
                    ImLogger.info(this, "audio link connected failed ");
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onAudioLinkFailed();
                        }
                    }
                }
                break;

            case 202:
                audioSpeakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
                if (audioSpeakerInfo.state == 1) {
                    ImLogger.info(this, "audio stream arrive ");
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onAudioStreamArrive();
                        }
                    }
                } else {
                    ImLogger.info(this, "audio stream stop");
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onAudioStreamStop();
                        }
                    }
                }
                break;

            case 203:
                micStateInfo = (YCMessage.MicStateInfo) msg.obj;
                ImLogger.info(this, "mic, state: " + micStateInfo.state);
                if (micStateInfo.state == 1) {
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onMicOpened();
                        }
                    }
                } else {
                    ImLogger.info(this, "mic close");
                    for (MediaListener l : listeners) {
                        if (l != null) {
                            l.onMicClosed();
                        }
                    }
                }
                break;

            case 204:
                audioVolumeInfo = (YCMessage.AudioVolumeInfo) msg.obj;
                break;

            default:
                // Unknown ids are only logged and raise no callback.
                ImLogger.info(this, "default media link notify " + msg.what);
                break;
        }
    }

    /**
     * Builds a notify request with a fresh sequence id and sends it on the IM channel. The
     * constructor takes reserve before uid. Callers choose the state: MediaManager sends 1 for
     * join, 3 for leave, 4 for state and 5 for logout, and onLoginDataRes sends 0.
     */
    public void sendMediaNotify(int mediaNotifyState, String uid, String reserve) {
        IMP2PMediaChatRequest.IMReqMediaNotify reqMediaNotify = new IMP2PMediaChatRequest.IMReqMediaNotify(mediaNotifyState,
                IMOutletBase.getSeqID(), reserve, uid);
        IIMProtoMgr.instance().getChannel().sendRequest(reqMediaNotify);
    }

    /**
     * Stores uid and mode before sending so that the asynchronous reply handler can read them. The
     * metadata request carries a sequence id; the plain uid request does not.
     */
    public void login(String uid, boolean useMetaData) {
        MediaHandler.loginUid = uid;
        MediaHandler.useMetaData = useMetaData;

        if (useMetaData) {
            IMP2PMediaChatRequest.IMReqGetMediaLoginMetaData request = new IMP2PMediaChatRequest.IMReqGetMediaLoginMetaData(uid,
                    IMOutletBase.getSeqID());
            IIMProtoMgr.instance().getChannel().sendRequest(request);
        } else {
            IMP2PMediaChatRequest.IMReqGetMediaLoginUid request = new IMP2PMediaChatRequest.IMReqGetMediaLoginUid(uid);
            IIMProtoMgr.instance().getChannel().sendRequest(request);
        }
    }

    /**
     * Runs when the channel delivers login data. In metadata mode it first sends notify state 0
     * for the stored uid, then logs into the engine.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMMediaGetLoginDataRes)
    public void onLoginDataRes(IMP2PMediaChatEvent.IMEvtMediaLoginDataRes imEvtMediaLoginDataRes) {
        if (useMetaData) {
            sendMediaNotify(0, loginUid, "");
        }

        // Any exception here, for example a null token when its length is logged, is caught and
        // logged only, so a failed engine login gives listeners no callback.
        try {
            ImLogger.info(this, "login to media,appkey:%s,len:%d", IMModuleInitData.getInstance().getAppKey(), imEvtMediaLoginDataRes.mToken.length);

            ImLogger.info(this, "sid = " + imEvtMediaLoginDataRes.mSessionId + "  uid = " +imEvtMediaLoginDataRes.mTempUid);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(IMModuleInitData.getInstance().getAppKey(), imEvtMediaLoginDataRes.mSessionId, imEvtMediaLoginDataRes.mTempUid, imEvtMediaLoginDataRes.mToken));
        } catch (Exception ex) {
            ImLogger.info(this, "error!");
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMMediaGetLoingDataFailed)
    public void onLoginDataFailed(IMP2PMediaChatEvent.IMEvtMediaLoginDataFailed imEvtmediaLoginDataFailed) {
        // The failure code is logged; no listener is told.
        ImLogger.info(this, "get media login data failed,failcode:%d", imEvtmediaLoginDataFailed.mFailCode);
    }

    /**
     * Camera open failure is the only camera error passed on to listeners.
     */
    @Override
    public void onOpenCameraFailed() {
        for (MediaListener l : listeners) {
            if (l != null) {
                l.onOpenCameraFailed();
            }
        }
    }

    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        ImLogger.info(this, "on preview created");
        for (MediaListener l : listeners) {
            if (l != null) {
                l.onPreviewCreated(preview);
            }
        }
    }

    /**
     * Preview start failure, preview stop and the record start and stop callbacks are logged but
     * not forwarded.
     */
    @Override
    public void onPreviewStartFailed() {
        ImLogger.info(this, "on preview start failed");
    }

    @Override
    public void onPreviewStartSuccess() {
        ImLogger.info(this, "on preview start success");
        for (MediaListener l : listeners) {
            if (l != null) {
                l.onPreviewStarted();
            }
        }
    }

    @Override
    public void onPreviewStopped() {
        ImLogger.info(this, "on preview stop");
    }

    @Override
    public void onVideoRecordStarted() {
        ImLogger.info(this, "on video record start");
    }

    @Override
    public void onVideoRecordStopped() {
        ImLogger.info(this, "on video record stop");
    }

    private void handleVideoStream(YCMessage.VideoStreamInfo videoStreamInfo) {
        // States other than 1 (added) and 3 (removed) are ignored.
        switch(videoStreamInfo.state) {
            // stream added
            case 1:
                onVideoStreamArrive(videoStreamInfo);
                break;

            // stream removed
            case 3:
                onVideoStreamStop(videoStreamInfo);
                break;

            default:
                break;
        }
    }

    private void onVideoStreamArrive(YCMessage.VideoStreamInfo videoStreamInfo) {
        ImLogger.info(this, "video stream arrive");

        // The group id is recorded even when no view is set, so a later startSubscribe can still
        // use it.
        long userGroupId = videoStreamInfo.userGroupId;
        long streamId = videoStreamInfo.streamId;
        this.userGroupId = userGroupId;

        YCVideoView videoView = this.videoView;

        // only a single video view is supported
        if (videoView != null) {
            // Registers the view with the engine, links it to this group and stream, and makes it
            // visible.
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddVideoView(videoView));
            videoView.linkToVideo(userGroupId, streamId);
            videoView.setVisibility(View.VISIBLE);
            // Switches streams. For example, with stream 7 subscribed and stream 9 arriving, a
            // stop is sent for the arriving group id and stream 7, and then 9 is recorded. A
            // repeat of stream 7 sends nothing. On the first arrival the stop names stream id 0.
            if (subscribedStreamId != streamId) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(userGroupId, subscribedStreamId));
            }
            subscribedStreamId = streamId;

            for (MediaListener l : listeners) {
                if (l != null) {
                    l.onRemoteVideoArrive();
                }
            }
        } else {
            ImLogger.info(this, String.format("no view for stream: %d", streamId));
        }
    }

    /**
     * Unlinks and hides the view but leaves both stored ids unchanged, so stopSubscribe still
     * targets the last stream. With no view set, no listener is notified.
     */
    private void onVideoStreamStop(YCMessage.VideoStreamInfo videoStateInfo) {
        ImLogger.info(this, "video stream stop");
        long userGroupId = videoStateInfo.userGroupId;
        long streamId = videoStateInfo.streamId;
        YCVideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.unlinkFromVideo(userGroupId, streamId);
            videoView.setVisibility(View.GONE);

            for (MediaListener l : listeners) {
                if (l != null) {
                    l.onRemoteVideoStop();
                }
            }
        }
    }
}
