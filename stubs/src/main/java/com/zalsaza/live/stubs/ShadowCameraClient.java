/*
 * Stand-in for the camera encoder of libZalsaZaLive: a Robolectric shadow of the natives of
 * com.zalsaza.live.video.CameraClient. The encoder context is a handle; frames pushed to it are
 * taken and dropped. No camera is opened.
 */
package com.zalsaza.live.stubs;

import com.zalsaza.live.video.CameraClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CameraClient.class)
public class ShadowCameraClient {
    long encoder = 0;

    @Implementation
    protected long Initialize(int threadNum) {
        encoder = ShadowChannelSession.handles.incrementAndGet();
        return encoder;
    }

    @Implementation
    protected int Uninitialize(long ctx) {
        encoder = 0;
        return 0;
    }

    @Implementation
    protected int PushData(long ctx, byte[] data, int dataLen, long ts, int srcWidth, int srcHeight, int rotateAngle, boolean useGpu) {
        return ctx != 0 && ctx == encoder ? 0 : -1;
    }
}
