package com.yy.pushsvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;

import com.yy.pushsvc.receiver.YYPushMsgBroadcastReceiver;
import com.yy.pushsvc.util.AppUtils;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.push.PushServerStandIn;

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

    /**
     * PushMgr.init starts and binds HJPushService; the service is hosted here as the system would:
     * created from the start intent, listed as running in its own process, started, bound.
     */
    private void startPush() throws Exception {
        ServiceController<HJPushService> controller = Robolectric.buildService(HJPushService.class);
        ComponentName name = new ComponentName(app, HJPushService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, controller.get().onBind(new Intent()));
        PushMgr.getInstance().init(app, null);
        Intent started = shadowOf(app).getNextStartedService();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        running.started = true;
        running.pid = Process.myPid() + 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        controller.withIntent(started).create().startCommand(0, 1);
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
