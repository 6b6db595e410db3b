/*
 * Stand-in for libimcloudsdk, the IM SDK's native library: a Robolectric shadow of its JNI class
 * com.im.jni.ImSdk. Requests the SDK marshals go to the in-memory ImCloudServer, whose answers come
 * back through the SDK's own ImSdk.onEvent.
 */
package com.im.stubs;

import com.im.jni.ImSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ImSdk.class)
public class ShadowImSdk {
    @RealObject
    ImSdk real;

    @Implementation
    protected void InitSDK(byte[] conf) {
        ImCloudServer.get().attachDevice(real);
    }

    @Implementation
    protected void Run(boolean isContinue) {
        ImCloudServer.get().setDeviceRunning(isContinue);
    }

    @Implementation
    protected static void sendRequest(int module, int msg, byte[] content) {
        ImCloudServer.get().fromDevice(module, msg, content);
    }
}
