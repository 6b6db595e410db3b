/*
 * Stand-in for the session part of libZalsaZaLive: a Robolectric shadow of the natives of
 * com.zalsaza.live.ChannelSession. Session calls go to the in-memory MediaCloudServer, which
 * answers through the SDK's own ChannelSession.handleMediaEvent. Camera, microphone and speaker
 * hardware are not used: the camera and loudspeaker calls succeed without a device. A camera
 * started or stopped is told to the camera client's listener as the library tells it, on the
 * caller's thread: the preview made and started (which has the app publish it), or stopped.
 */
package com.zalsaza.live.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.video.CameraClient;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicLong;

@Implements(ChannelSession.class)
public class ShadowChannelSession {
    static final AtomicLong handles = new AtomicLong(0x5000);

    @RealObject
    ChannelSession real;
    boolean voiceEnabled = true;

    @Implementation
    protected long Create() {
        return handles.incrementAndGet();
    }

    @Implementation
    protected int Release(long context) {
        MediaCloudServer.get().logout(real);
        return 0;
    }

    @Implementation
    protected int Login(long context, int appid, int sid, int uid, byte[] token) {
        return MediaCloudServer.get().login(real, appid, sid, uid, token);
    }

    @Implementation
    protected int Logout(long context) {
        return MediaCloudServer.get().logout(real);
    }

    @Implementation
    protected int OpenMic(long context) {
        return MediaCloudServer.get().openMic(real);
    }

    @Implementation
    protected int CloseMic(long context) {
        return MediaCloudServer.get().closeMic(real);
    }

    @Implementation
    protected int SwitchVoice(long context, boolean open) {
        // Only the flag that IsVoiceEnabled reads is changed. No audio path is switched and the
        // in-memory server is not told.
        voiceEnabled = open;
        return 0;
    }

    @Implementation
    protected boolean IsVoiceEnabled(long context) {
        return voiceEnabled;
    }

    @Implementation
    protected int StartCamera(long context) {
        final CameraClient camera = ReflectionHelpers.getField(real, "camera");
        final YCCameraStatusListener listener = ReflectionHelpers.getField(camera, "statusListener");
        Handler caller = ReflectionHelpers.getField(camera, "mCallerThreadHandler");
        if (listener != null) {
            caller.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPreviewCreated(new YCVideoPreview((Context) ReflectionHelpers.getField(camera, "mContext")));
                    listener.onPreviewStartSuccess();
                }
            });
        }
        return 0;
    }

    @Implementation
    protected int StopCamera(long context) {
        CameraClient camera = ReflectionHelpers.getField(real, "camera");
        final YCCameraStatusListener listener = camera == null ? null : (YCCameraStatusListener) ReflectionHelpers.getField(camera, "statusListener");
        if (listener != null) {
            Handler caller = ReflectionHelpers.getField(camera, "mCallerThreadHandler");
            caller.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPreviewStopped();
                }
            });
        }
        return 0;
    }

    @Implementation
    protected int StartPublishVideo(long context, int appid) {
        return MediaCloudServer.get().startPublishVideo(real);
    }

    @Implementation
    protected int StopPublishVideo(long context) {
        return MediaCloudServer.get().stopPublishVideo(real);
    }

    @Implementation
    protected int StartSubcribeVideo(long context, long groupId, long streamId) {
        return MediaCloudServer.get().subscribe(real, groupId, streamId, true);
    }

    @Implementation
    protected int StopSubcribeVideo(long context, long groupId, long streamId) {
        return MediaCloudServer.get().subscribe(real, groupId, streamId, false);
    }

    @Implementation
    protected int SendChatText(long context, byte[] data, int totalCounter, int currentCounter) {
        // The counters are ignored. Each call goes to the server as one whole text, whatever part
        // of a longer message it claims to be.
        return MediaCloudServer.get().sendText(real, data);
    }

    @Implementation
    protected boolean NativeSetLoudspeakerStatus(boolean enabled) {
        return true;
    }

    @Implementation
    protected static long nGetTickCount() {
        // Under Robolectric this is the simulated uptime, which moves only as the test's clock is
        // advanced, not with real time.
        return SystemClock.uptimeMillis();
    }
}
