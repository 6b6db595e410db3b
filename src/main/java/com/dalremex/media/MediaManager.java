/*
 * Public facade over the media engine and MediaHandler. init creates the single instance once
 * under the class lock: it initializes YCMedia with the protocol manager, builds the manager, and
 * registers MediaHandler as the engine's message handler. The constructor sets MediaHandler as
 * camera status listener and sends the notification configs. Camera, publish, subscribe, mic and
 * audio calls each become one or two YCMedia requests, and the subscription calls use the ids
 * MediaHandler recorded from the last arriving stream.
 */
package com.dalremex.media;

import android.content.Context;

import com.im.base.IMModuleInitData;
import com.im.mobile.YYHandler;
import com.im.outlet.IManager;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCVideoView;
import com.zalvinor.outlet.IProtoMgr;

import java.util.HashMap;
import java.util.Map;

public class MediaManager implements IManager {

    private static MediaManager instance = null;
    private static String appKey;

    @Override
    public synchronized YYHandler getHandler() {
        return MediaHandler.getInstance();
    }

    public static MediaManager init(Context context, String key) {
        synchronized (MediaManager.class) {
            if (instance == null) {
                // The engine must be initialized before the constructor runs, because the
                // constructor already issues engine calls; later init calls return the existing
                // instance and ignore their arguments.
                YCMedia.getInstance().init(context, IProtoMgr.instance(), null);
                instance = new MediaManager(context);
                YCMedia.getInstance().addMsgHandler(MediaHandler.getInstance());
            }
            return instance;
        }
    }

    /**
     * Returns null until init has run.
     */
    public static MediaManager getInstance() {
        synchronized (MediaManager.class) {
            if (instance == null) {

            }
            return instance;
        }
    }

    private MediaManager(Context ctx) {
        YCMedia.getInstance().setCameraStatusListener(MediaHandler.getInstance());
        sendConfigs();
    }

    // message id -> notification config value
    private void sendConfigs() {
        // The config is sent with the app key from IMModuleInitData, not the key given to init.
        Map<Integer, Integer> msgConfig = new HashMap<>();
        msgConfig.put(0, 0);
        msgConfig.put(107, 1);
        msgConfig.put(101, 1);
        msgConfig.put(106, 100);
        msgConfig.put(201, 1);
        msgConfig.put(202, 100);

        // The keys and values are passed unchanged to the engine in a single config request.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(IMModuleInitData.getInstance().getAppKey(), msgConfig));
    }

    public void addListener(MediaListener listener) {
        MediaHandler.getInstance().addListener(listener);
    }

    public void removeListeners() {
        MediaHandler.getInstance().removeAllListeners();
    }

    public void switchCamera(int cameraId) {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSwitchCamera(cameraId));
    }

    public void setVideoView (YCVideoView view) {
        MediaHandler.getInstance().setVideoView(view);
    }

    public void login(String uid, boolean useMetaData) {
        MediaHandler.getInstance().login(uid, useMetaData);
    }

    public void logout(String uid) {
        MediaHandler.getInstance().sendMediaNotify(5, uid,"");
        // The notify is sent before teardown. releaseResources removes listeners first, so
        // callbacks caused by the stop requests reach no listener.
        releaseResources();
    }

    private void releaseResources() {
        removeListeners();
        // Capture, subscription, mic and audio are each stopped before the engine logout is
        // requested.
        stopCapture();
        stopSubscribe();
        closeMic();
        muteAudio();
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }

    public void sendJoinNotify(String uid) {
        MediaHandler.getInstance().sendMediaNotify(1, uid,"");
    }

    public void sendLeaveNotify(String uid) {
        MediaHandler.getInstance().sendMediaNotify(3,uid,"");
        // A fresh uid-based login follows the leave notify. It also sets useMetaData to false, so
        // the next login reply sends no state 0 notify.
        MediaHandler.getInstance().login(uid, false);
    }

    public void sendStateNotify(String uid) {
        MediaHandler.getInstance().sendMediaNotify(4,uid,"");
    }

    public void startCamera() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera());
    }

    public void startPublish() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
    }

    public void stopCapture() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
    }

    public void startSubscribe() {
        // Uses the ids that MediaHandler stored when a stream arrived; before any arrival both are
        // 0.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(MediaHandler.getInstance().getUserGroupId(),MediaHandler.getInstance().getSubscribedStreamId()));
    }

    public void stopSubscribe() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(MediaHandler.getInstance().getUserGroupId(),MediaHandler.getInstance().getSubscribedStreamId()));
        // Detaches the view from the engine, undoing the YCAddVideoView request sent when a stream
        // arrived.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveVideoView(MediaHandler.getInstance().getVideoView()));
    }

    public void openMic() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
    }

    public void closeMic() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
    }

    public void unmuteAudio() {
        // Passes false to the same mute request that muteAudio sends with true.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
    }

    public void muteAudio() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(true));
    }

}
