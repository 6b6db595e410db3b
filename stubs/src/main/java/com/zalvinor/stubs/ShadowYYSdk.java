/*
 * Stand-in for libmainframe, the signal SDK's native library behind com.zalvinor.jni.YYSdk: the
 * natives hand each request to the in-memory SignalServer, which answers through the YYSdk
 * callbacks (onEvent, onBroadcastMsg, onUnicastMsg) as the library would.
 */
package com.zalvinor.stubs;

import com.zalvinor.jni.YYSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YYSdk.class)
public class ShadowYYSdk {
    @RealObject
    private YYSdk real;

    @Implementation
    protected void InitSDK() {
        SignalServer.get().attach(real);
    }

    @Implementation
    protected static void DeInitSDK() {
        SignalServer.get().attach(null);
    }

    @Implementation
    protected static int sendRequest(byte[] request) {
        return SignalServer.get().app().send(request);
    }

    @Implementation
    protected static byte[] getYCTokenHex(byte[] hashInfo) {
        return SignalServer.get().app().token(hashInfo).getBytes();
    }

    @Implementation
    protected static byte[] getYCTokenBin(byte[] hashInfo) {
        return SignalServer.hexToBytes(SignalServer.get().app().token(hashInfo));
    }

    @Implementation
    protected static int pingSdkWithDataBin(long andriodReqTime, byte[] data) {
        SignalServer.get().ping(andriodReqTime, data);
        return 0;
    }

    @Implementation
    protected static int sendData2SrvName(String srvName, boolean sticky, int innerUri, byte[] contentBin) {
        // Unlike the other senders here, this one drops the content: no SignalServer client
        // receives it and no callback follows.
        return 0;
    }

    @Implementation
    protected static int sendUserBroadcastMsg(int topSid, int subSid, int serviceType, byte[] fmtContent) {
        return SignalServer.get().app().userBroadcast(topSid, subSid, serviceType, fmtContent);
    }
}
