/*
 * Dispatches media SDK events, delivered as Messages, onto the live session. The what code selects
 * the payload type cast from msg.obj. Video link state sets mLoggedIn, audio link state sets
 * mSdkReady, and each other listed code hands its payload to a matching session method. Any
 * exception from a cast or a session method is caught and logged, and is shown as a toast only in
 * a debug environment, so one bad event does not stop later ones.
 */
package com.yy.yyconference.session;

import android.os.Handler;
import android.os.Message;

import com.zalsaza.live.YCMessage;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

/**
 * obtain media cloud sdk event
 */
class MediaCloudEventHandler extends Handler {

    /**
     * Session whose flags and methods each event updates.
     */
    final ZalsaZaLiveSession session;

    MediaCloudEventHandler(ZalsaZaLiveSession session) {
        this.session = session;
    }
    
    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 101: {
                    YCMessage.VideoLinkInfo video = (YCMessage.VideoLinkInfo)(msg.obj);
                    Logger2.info("onVideoLinkInfoNotity, state " + video.state);
                    // Only a state of exactly 1 marks the session logged in; any other value
                    // clears the flag.
                    session.mLoggedIn = 1 == video.state;
                    break;
                }
                case 102: {
                    YCMessage.VideoStreamInfo vStreamInfo = (YCMessage.VideoStreamInfo)(msg.obj);
                    session.onVideoStreamState(vStreamInfo);
                    break;
                }
                case 103: {
                    YCMessage.VideoRenderInfo vPreRenderInfo = (YCMessage.VideoRenderInfo)(msg.obj);
                    session.onRenderInfo(vPreRenderInfo);
                    break;
                }
                case 104: {
                    YCMessage.VideoDownlinkPlrInfo plrInfo = (YCMessage.VideoDownlinkPlrInfo)(msg.obj);
                    session.onDownlinkPlrInfo(plrInfo);
                    break;
                }
                case 105: {
                    YCMessage.VideoliveBroadcastInfo bci = (YCMessage.VideoliveBroadcastInfo)(msg.obj);
                    session.onBroadcastInfo(bci);
                    break;
                }
                case 201: {
                    YCMessage.AudioLinkInfo aLinkInfo = (YCMessage.AudioLinkInfo)(msg.obj);
                    Logger2.info("onAudioLinkInfoNotity, state: " + aLinkInfo.state);
                    // Likewise, state 1 sets mSdkReady and every other state clears it.
                    session.mSdkReady = 1 == aLinkInfo.state;
                    break;
                }
                case 202: {
                    YCMessage.AudioSpeakerInfo sInfo = (YCMessage.AudioSpeakerInfo)(msg.obj);
                    session.onSpeakerInfo(sInfo);
                    break;
                }
                case 203: {
                    YCMessage.MicStateInfo micStateInfo = (YCMessage.MicStateInfo)(msg.obj);
                    // Only the state field is passed on, not the whole payload.
                    session.onMicStateInfo(micStateInfo.state);
                    break;
                }
                case 204:{
                    YCMessage.AudioVolumeInfo volumeState = (YCMessage.AudioVolumeInfo)(msg.obj);
                    session.onVolumeInfo(volumeState);
                    break;
                }
                case 210:{
                    // This code's payload is not read; the session is only told the event
                    // happened.
                    session.onAudioCaptureStatus();
                    break;
                }
                default:
                    // Unknown codes are logged and otherwise ignored.
                    Logger2.info("can't handle the message:" + msg.what);
                    break;
            }
        } catch (Exception ex) {
            Logger2.info(" handle media cloud evnet exception: " + ex.getMessage());
            Logger2.info(" handle media cloud evnet exception: " + ex.getStackTrace());
            if (YYConferenceApplication.mIsDebugEnvironment) {
                YYConferenceApplication.showToast(" handle media cloud evnet exception: " + ex.getMessage());
            }
        }
    }
}
