package com.yy.pushsvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.yy.pushsvc.receiver.YYPushMsgBroadcastReceiver;
import com.yy.pushsvc.util.AppUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.push.PushServerStandIn;
import stubs.push.PushServiceHost;

/** Push jobs through PushMgr, HJPushService and its state machine against the push server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static final String UID = "12345";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PushServerStandIn server = PushServerStandIn.get();
    private int appKey;

    static class Receiver extends YYPushMsgBroadcastReceiver {
        byte[] payload;
        int authResult = -1;

        @Override public void onPayloadReceived(long uid, long msgid, byte[] p, Context c) { payload = p; }
        @Override public void onTokenReceived(byte[] token, Context c) { }
        @Override public void onUnregPushAppResult(int result, String account, Context c) { }
        @Override public void onRegPushAppResult(int result, String account, Context c) { }
        @Override public void onAuthenticationResult(int result, Context c) { authResult = result; }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() {
        server.reset();
        PushMgr.getInstance().reset();
        PushMgr.getInstance().setContext(app);
        appKey = AppUtils.getAppKey(app);
        app.registerReceiver(receiver, new IntentFilter(DeviceInfo.getActionById(appKey)));
    }

    /** PushMgr.init starts and binds HJPushService, which the system (stand-in) then hosts. */
    private void startPush() {
        PushMgr.getInstance().init(app, null);
        PushServiceHost.host(app);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void appBindAndUnbindReachTheServer() throws Exception {
        server.addApp(appKey, PushMgr.getInstance().getRegisterTicket());
        startPush();
        waitFor(() -> server.isRegistered(appKey));

        PushMgr.getInstance().appBind(UID, "ticket".getBytes());
        waitFor(() -> server.isBound(appKey, UID));

        PushMgr.getInstance().appUnbind(UID, "ticket".getBytes());
        waitFor(() -> !server.isBound(appKey, UID));
    }

    @Test
    public void messageToBoundUidReachesTheAppReceiver() throws Exception {
        server.addApp(appKey, PushMgr.getInstance().getRegisterTicket());
        startPush();
        waitFor(() -> server.isRegistered(appKey));
        PushMgr.getInstance().appBind(UID, "ticket".getBytes());
        waitFor(() -> server.isBound(appKey, UID));

        byte[] payload = "payload for 12345".getBytes("UTF-8");
        assertTrue(server.sendToUid(appKey, UID, payload));
        waitFor(() -> receiver.payload != null);
        assertArrayEquals(payload, receiver.payload);
    }

    @Test
    public void rejectedTicketIsReportedToTheApp() throws Exception {
        server.addApp(appKey, "another ticket".getBytes());
        startPush();
        waitFor(() -> receiver.authResult != -1);
        assertEquals(PushServerStandIn.BAD_TICKET, receiver.authResult);
        assertFalse(server.isRegistered(appKey));
    }
}
