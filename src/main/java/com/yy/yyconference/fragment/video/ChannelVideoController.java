/*
 * Binds media-engine video streams to views. Construction registers a VideoMessageHandler on the
 * main looper with the YCMedia singleton, and stream-state messages come back through
 * dispatchStreamState. State 1 subscribes the single main video view to the stream and stores its
 * group and stream ids. State 3 unlinks the view only when the ids match. A list of YMeetingView,
 * guarded by a static lock, holds per-stream views that stopAllStreams unsubscribes and clears.
 * The handler is removed only in release, so each controller must be released to stop receiving
 * messages.
 */
package com.yy.yyconference.fragment.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCVideoView;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.MyYCVideoView;
import com.yy.yyconference.widget.YMeetingView;

import java.util.ArrayList;

/**
 *
 * videoController!
 * 正常情况下,想在一个区域中进行音视频流的处理
 * 1.controller与音视频相关的view创建绑定 - 建立view与用户数据的绑定关系
 * 2.其他输入数据交给controller去处理
 */

public class ChannelVideoController {

    public interface StreamViewListener {
        void onStreamViewChanged(YMeetingView mv, int state);
    }

    public interface VideoViewListener {
        // 显示主要的一个视频流
        void onStreamShown();

        // 隐藏主要视频流
        void onStreamHidden();
    }

    private static final String TAG = "ChannelVideoController";

    /**
     * Static, so every controller instance synchronizes on the same monitor.
     */
    private static Object lock = new Object();
    private long userGroupId = 0L;
    /**
     * The stream the main view is subscribed to, zero until the first subscribe; release uses
     * these ids to stop it.
     */
    private long streamId = 0L;
    private ArrayList<YMeetingView> meetingViews = new ArrayList<YMeetingView>();
    private StreamViewListener streamViewListener = null;
    private VideoViewListener videoViewListener = null;
    private Context context = null;

    private YCVideoView videoView = null;
    /**
     * Set by a subscribe; release tears down the main view only while it is true and then clears
     * it, so a second release skips that step.
     */
    private boolean mainViewSubscribed = false;
    private final Handler handler;

    public ChannelVideoController(Context context, YCVideoView videoView) {
        // The handler is bound to the main looper, so handleMessage and the setVisibility calls it
        // reaches run on the UI thread.
        handler = new VideoMessageHandler(this, Looper.getMainLooper());
        this.context = context;
        this.videoView = videoView;
        YCMedia.getInstance().addMsgHandler(handler);
    }

    public ChannelVideoController(VideoViewListener listener, YCVideoView videoView) {
        handler = new VideoMessageHandler(this, Looper.getMainLooper());
        this.videoViewListener = listener;
        this.videoView = videoView;
        YCMedia.getInstance().addMsgHandler(handler);
    }

    /**
     * Only states 1 and 3 are acted on; any other state value falls through the switch and is
     * ignored.
     */
    void dispatchStreamState(YCMessage.VideoStreamInfo streamInfo) {
        switch (streamInfo.state) {
            case 1:
                onStreamSubscribe(streamInfo);
                break;
            case 3:
                onStreamStop(streamInfo);
                break;
        }
    }

    /**
     * The handler routes broadcast, render, packet-loss, speaker and volume messages to these
     * receivers, which currently do nothing.
     */
    void onBroadcastInfo(YCMessage.VideoliveBroadcastInfo broadcastInfo) {
    }

    void onRenderInfo(YCMessage.VideoRenderInfo renderInfo) {
    }

    void onDownlinkPlrInfo(YCMessage.VideoDownlinkPlrInfo plrInfo) {
    }


    void onSpeakerInfo(YCMessage.AudioSpeakerInfo speakinfo) {
    }

    void onVolumeInfo(YCMessage.AudioVolumeInfo volumeInfo) {
    }

    private void onStreamSubscribe(YCMessage.VideoStreamInfo streamInfo) {
        if (this.videoView != null) {
            // The ids are stored before the requests go out, so release can stop this stream
            // later. Then the view is added to the engine, linked to the stream, and the
            // subscription is started, in that order.
            this.userGroupId = streamInfo.userGroupId;
            this.streamId = streamInfo.streamId;
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddVideoView(this.videoView));
            this.videoView.linkToVideo(this.userGroupId, this.streamId);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(this.userGroupId, this.streamId));
            mainViewSubscribed = true;
            this.videoView.setVisibility(View.VISIBLE);
            // videoViewListener is set only by the listener constructor, so with the context
            // constructor it is null and not called.
            if (videoViewListener != null) {
                videoViewListener.onStreamShown();
            }
            Logger2.log(String.format("videoViewControler streamNotify subscribe streamId:%d", streamId));
        } else {
            Logger2.log(String.format("videoViewControler streamNotify no view for streamId:%d", streamId));
        }
    }

    private void onStreamStop(YCMessage.VideoStreamInfo streamInfo) {
        long userGroupId = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;
        // A stop is acted on only if it names the held stream. For example, with stream 7
        // subscribed, a stop for stream 8 only logs.
        if (this.videoView != null && streamId == this.streamId) {
            videoView.unlinkFromVideo(userGroupId, this.streamId);
            this.videoView.setVisibility(View.INVISIBLE);
            if (videoViewListener != null) {
                videoViewListener.onStreamHidden();
            }
        }

        Log.d(TAG, String.format("onVideoStreamStop userGroup:%d," + "streamId:%d", userGroupId, streamId));
    }

    private void onStreamAdded(YCMessage.VideoStreamInfo streamInfo) {
        long userGroupId = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;
        Log.d(TAG, String.format("videoViewControler streamNotify " + "recv userGroup:%d,streamId:%d", userGroupId, streamId));
        // The duplicate check keeps to one view per stream id, so a repeated notification for a
        // listed stream is dropped.
        if (this.hasStream(streamId)) {
            Log.d(TAG, String.format("videoViewControler streamNotify streamId:%d " + "exist,do nothing", streamId));
            return;
        }
        //create new video viewItem

        YMeetingView meetingView = new YMeetingView(context, true);
        MyYCVideoView ycVideoView = meetingView.getMeetingYCVV();

        if (ycVideoView != null) {
            //bind to streamId
            this.userGroupId = userGroupId;
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddVideoView(ycVideoView));
            ycVideoView.linkToVideo(userGroupId, streamId);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(userGroupId, streamId));
            //将当前流信息保存到view中
            synchronized (ChannelVideoController.lock) {
                // The stream info is stored before the view is listed, because hasStream and
                // onStreamRemoved read getStreamInfo from listed views.
                meetingView.setStreamInfo(streamInfo);
                meetingViews.add(meetingView);
                meetingView.updateStreamTitle(String.valueOf(streamInfo.streamId));
            }
            // The listener is told 1 when a stream view is added and 0 when one is removed.
            streamViewListener.onStreamViewChanged(meetingView, 1);
            Log.d(TAG, String.format("videoViewControler streamNotify subscribe streamId:%d", streamId));
        } else {
            Log.d(TAG, String.format("videoViewControler streamNotify no view for streamId:%d", streamId));
        }
    }

    private void onStreamRemoved(YCMessage.VideoStreamInfo streamInfo) {
        long userGroupId = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;

        Log.d(TAG, String.format("onVideoStreamStop userGroup:%d," + "streamId:%d", userGroupId, streamId));
        synchronized (lock) {
            for (YMeetingView mv : meetingViews) {
                if (mv != null && streamInfo.streamId == mv.getStreamInfo().streamId) {
                    if(mv.getMeetingYCVV()!=null){
                        mv.getMeetingYCVV().unlinkFromVideo(userGroupId, streamId);
                    }
                    streamViewListener.onStreamViewChanged(mv, 0);
                    // The break right after remove ends the for-each before its iterator advances
                    // again, which would otherwise throw ConcurrentModificationException.
                    meetingViews.remove(mv);
                    break;
                }
            }
        }
    }

    /**
     * Returns true at the first listed view whose stored stream id matches; null entries are
     * skipped.
     */
    private boolean hasStream(Long streamId) {
        synchronized (meetingViews) {
            for (YMeetingView item : meetingViews) {
                if (item == null)
                    continue;
                if (streamId == item.getStreamInfo().streamId)
                    return true;
            }
        }
        return false;
    }

    public void release() {
        // Per-stream views are stopped first, then the main view's subscription is stopped,
        // unlinked and removed from the engine. Removing the handler last ensures no further
        // engine messages reach this controller.
        stopAllStreams();
        if (this.videoView != null && mainViewSubscribed) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(this.userGroupId, this.streamId));
            this.videoView.unlinkFromVideo(this.userGroupId, this.streamId);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveVideoView(this.videoView));
            mainViewSubscribed = false;
        }
        YCMedia.getInstance().removeMsgHandler(this.handler);
    }

    public void stopAllStreams() {
        synchronized (lock) {
            for (YMeetingView mv : this.meetingViews) {
                if (mv != null) {
                    if (mv.getStreamInfo() != null) {
                        // Every stop request uses the controller's single userGroupId, which is
                        // the one last stored by a subscribe or an added stream.
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(this.userGroupId, mv.getStreamInfo().streamId));
                    }
                    if(mv.getMeetingYCVV()!=null){
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveVideoView(mv.getMeetingYCVV()));
                    }
                    streamViewListener.onStreamViewChanged(mv, 0);
                }
            }
            // The list is cleared once after the loop, not item by item, so it is not modified
            // while being iterated.
            this.meetingViews.clear();
        }
    }
}
