/*
 * Routes each native call of the helper to the single PushServerStandIn; setAPIP ignores its
 * address and only marks the test environment.
 */
package stubs.push;

import com.yy.pushsvc.jni.nativeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for libhjpushsvc, the native push channel behind com.yy.pushsvc.jni.nativeHelper: the
 * requests HJPushService sends go to the in-memory push server (PushServerStandIn), whose events
 * come back through the service's own nativeHelper.onEvent.
 */
@Implements(nativeHelper.class)
public class ShadowNativeHelper {

    @RealObject
    private nativeHelper real;

    @Implementation
    protected void nativeInit() {
        PushServerStandIn.get().attach(real);
    }

    @Implementation
    protected static void sendRequest(int msgType, byte[] data) {
        PushServerStandIn.get().onRequest(msgType, data);
    }

    @Implementation
    protected static void nativeStart() {
        PushServerStandIn.get().onStart();
    }

    @Implementation
    protected static void startService() {
        PushServerStandIn.get().connect();
    }

    @Implementation
    protected static void stopService() {
        PushServerStandIn.get().disconnect();
    }

    @Implementation
    protected static void setTestFlag() {
        PushServerStandIn.get().setTestEnv();
    }

    @Implementation
    protected static void setAPIP(byte[] url) {
        PushServerStandIn.get().setTestEnv();
    }
}
