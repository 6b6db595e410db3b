/*
 * Runs the push client end to end under Robolectric against PushServerStandIn. Each test resets
 * the server and PushMgr, registers a Receiver for the app key's action, then usually adds the app
 * with PushMgr's register ticket, starts push and polls the server until registration and binding
 * show up. The tests cover sign-in and logout binding, payload delivery and the resulting
 * notification, survival across an app update and a rejected ticket. They also check notification
 * title encoding, per-notification tap intents and PushThreadPool.execute.
 */
package com.yy.pushsvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;

import com.yy.pushsvc.receiver.YYPushMsgBroadcastReceiver;
import com.yy.pushsvc.util.AppUtils;
import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.R;
import com.yy.yyconference.activity.LoginActivity;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.stubs.GatewayServer;
import com.yy.yyconference.utils.PasswordEncoder;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.push.PushServerStandIn;
import stubs.push.PushServiceHost;

/** Push jobs through PushMgr, HJPushService and its state machine against the push server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static final String UID = "12345";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PushServerStandIn server = PushServerStandIn.get();
    private int appKey;

    /**
     * Records what the push service broadcasts; authResult stays -1 until an authentication result
     * arrives, which lets tests poll for it.
     */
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

    /**
     * Server and PushMgr are reset before the context is set, so no registration or binding from
     * an earlier test leaks in.
     */
    @Before
    public void setUp() {
        server.reset();
        PushMgr.getInstance().reset();
        PushMgr.getInstance().setContext(app);
        appKey = AppUtils.getAppKey(app);
        // The receiver listens on the action derived from the app key, which is where the service
        // broadcasts this app's results.
        app.registerReceiver(receiver, new IntentFilter(DeviceInfo.getActionById(appKey)));
    }

    /** PushMgr.init starts and binds HJPushService, which the system (stand-in) then hosts. */
    private void startPush() {
        // init only starts and binds; PushServiceHost.host then creates and connects the service
        // the way the system would.
        PushMgr.getInstance().init(app, null);
        PushServiceHost.host(app);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for at most 5000 ms.
        ScreenHelpers.idleUntil(5000, done);
    }

    @Test
    public void signInBindsTheUserAndLogoutUnbindsIt() throws Exception {
        GatewayServer gateway = new GatewayServer();
        gateway.start();
        try {
            String uid = String.valueOf(gateway.addUser("13800000099", PasswordEncoder.encode("secret1"), "Ann").uid);
            server.addApp(appKey, PushMgr.getInstance().getRegisterTicket());
            startPush();
            // The app must be registered with the server before a user can be bound, so each test
            // waits here first.
            waitFor(() -> server.isRegistered(appKey));

            LoginActivity login = ScreenHelpers.open(LoginActivity.class, null);
            ((EditText) login.findViewById(R.id.name)).setText("13800000099");
            ((EditText) login.findViewById(R.id.password)).setText("secret1");
            login.findViewById(R.id.login_btn).performClick();
            waitFor(() -> server.isBound(appKey, uid));

            // Logging out must remove the binding for that uid on the server.
            LoginManager.getInstance().logout2(true, false);
            waitFor(() -> !server.isBound(appKey, uid));
        } finally {
            ScreenHelpers.closeScreens();
            gateway.stop();
            LoginManager.getInstance().reset();
        }
    }

    @Test
    public void messageToBoundUidBecomesTheAppNotification() throws Exception {
        server.addApp(appKey, PushMgr.getInstance().getRegisterTicket());
        startPush();
        waitFor(() -> server.isRegistered(appKey));
        PushMgr.getInstance().appBind(UID, "ticket".getBytes());
        waitFor(() -> server.isBound(appKey, UID));

        // The payload is matched byte for byte against what the receiver gets.
        byte[] payload = "{\"pushType\":1,\"notifySeq\":7,\"srcGroupID\":3}".getBytes("UTF-8");
        assertTrue(server.sendToUid(appKey, UID, payload));
        waitFor(() -> receiver.payload != null);
        assertArrayEquals(payload, receiver.payload);

        // the app's own receiver (manifest) turns it into the new-message notification
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's manifest receiver posts the notification under id 52000000, a separate path
        // from the test's own Receiver.
        waitFor(() -> shadowOf(nm).getNotification(52000000) != null);
        assertEquals("有1条新消息", shadowOf(nm).getNotification(52000000).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anUpdateOfTheAppKeepsItsPushes() throws Exception {
        server.addApp(appKey, PushMgr.getInstance().getRegisterTicket());
        startPush();
        waitFor(() -> server.isRegistered(appKey));
        PushMgr.getInstance().appBind(UID, "ticket".getBytes());
        waitFor(() -> server.isBound(appKey, UID));

        // ACTION_PACKAGE_REMOVED with EXTRA_REPLACING true is what an app update sends; the
        // binding must outlive it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName()))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // Delivers the broadcast before the next push, so the push really follows the update.
        ShadowLooper.idleMainLooper();
        assertTrue(server.sendToUid(appKey, UID, "{\"pushType\":1,\"notifySeq\":7,\"srcGroupID\":3}".getBytes("UTF-8")));
        waitFor(() -> receiver.payload != null);
    }

    @Test
    public void aChineseNotificationTitleIsShownAsSent() throws Exception {
        HJPushService service = Robolectric.buildService(HJPushService.class).get();
        // The title and body arrive as UTF-8 bytes; the title must come back as the same string,
        // not as text decoded with another charset.
        new AppMessageSender(service, new PushAppManager()).showNotification("会议通知".getBytes("UTF-8"), "明天开会".getBytes("UTF-8"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("会议通知", String.valueOf(shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void tappingTheOlderOfTwoNotificationsKeepsItsOwnMessage() {
        // Two notifications with message ids 5 and 6 are posted in turn; the one with id 1 must
        // still carry id 5, so the second post must not overwrite the first notification's extras.
        HJRemoteService service = Robolectric.buildService(HJRemoteService.class).create().get();
        for (long id = 5; id <= 6; id++) {
            Intent extra = new Intent().putExtra("PushNotificationArgMsgID", id);
            service.onStartCommand(new Intent().putExtra("PushNotificationCmdType", "PushNotificationCmdOnly")
                    .putExtra("PushNotificationArgTitle", "t" + id).putExtra("PushNotificationEArgxtraIntent", extra), 0, (int) id);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        Intent extra = tap.getParcelableExtra("PushNotificationEArgxtraIntent");
        assertEquals(5L, extra.getLongExtra("PushNotificationArgMsgID", -1));
    }

    @Test
    public void rejectedTicketIsReportedToTheApp() throws Exception {
        // The server expects a ticket other than the app's register ticket, so authentication
        // fails.
        server.addApp(appKey, "another ticket".getBytes());
        startPush();
        waitFor(() -> receiver.authResult != -1);
        // The failure code reaches the app through onAuthenticationResult, and the app is not
        // registered.
        assertEquals(PushServerStandIn.BAD_TICKET, receiver.authResult);
        assertFalse(server.isRegistered(appKey));
    }

    @Test
    public void aTaskHandedToThePoolThroughExecuteRuns() throws Exception {
        PushThreadPool pool = new PushThreadPool();
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        // A PushRunnable handed to the plain execute entry point must still reach doWork; the
        // latch allows up to 5 seconds.
        pool.execute(new PushThreadPool.PushRunnable("check network", pool) {
            @Override public void doWork() { ran.countDown(); }
        });
        assertTrue(ran.await(5, java.util.concurrent.TimeUnit.SECONDS));
        pool.shutdown();
    }
}
