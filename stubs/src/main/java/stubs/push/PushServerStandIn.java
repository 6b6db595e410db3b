/*
 * Keeps an in-memory push server for tests, with app tickets, per-device tokens, registered apps,
 * uid bindings and queued messages all held in one shared instance that reset clears. Requests
 * arrive by numbered type through onRequest, are read with Marshallable and answered through emit.
 * emit posts each event to the main looper, so nothing is delivered until that looper runs, and it
 * drops events entirely before attach. connect does nothing until a channel is attached, a
 * device-info request has named the device, and onStart has run. Queued messages leave the queue
 * only when acked, so a fetch without an ack returns them again.
 */
package stubs.push;

import android.os.Handler;
import android.os.Looper;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.protocol.ChannelStateEvent;
import com.yy.pushsvc.protocol.IdListResponse;
import com.yy.pushsvc.protocol.PushConfigMessage;
import com.yy.pushsvc.protocol.StatusReport;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the push server, reached only through the native channel (see
 * ShadowNativeHelper). It knows the apps allowed to register (app key and register ticket), gives
 * each device a token at login, keeps which apps a device registered and which uid is bound to
 * which app on which device, and queues messages sent to a bound uid until that device fetches
 * and acks them. Requests and events use the push protocol's own layouts (com.yy.pushsvc.protocol);
 * events reach the service on the main looper, one after another, as the native worker would
 * deliver them.
 */
public class PushServerStandIn {

    public static final int OK = 200;
    public static final int BAD_TICKET = 401;
    public static final int UNKNOWN_APP = 404;

    private static final PushServerStandIn INSTANCE = new PushServerStandIn();

    public static PushServerStandIn get() {
        return INSTANCE;
    }

    private static class Message {
        long id;
        int appKey;
        long uid;
        byte[] body;
    }

    private final Map<Integer, byte[]> appTickets = new HashMap<Integer, byte[]>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Set<Integer>> registered = new HashMap<String, Set<Integer>>();
    private final Map<Integer, Map<String, String>> bindings = new HashMap<Integer, Map<String, String>>();
    private final Map<String, List<Message>> pending = new HashMap<String, List<Message>>();
    private nativeHelper channel;
    private String device;
    private boolean started;
    private boolean connected;
    private boolean testEnv;
    private long nextMsgId = 1000;
    private long cursor;

    /** Forget everything (apps, devices, bindings, queued messages). */
    public synchronized void reset() {
        appTickets.clear();
        tokens.clear();
        registered.clear();
        bindings.clear();
        pending.clear();
        channel = null;
        device = null;
        started = false;
        connected = false;
        testEnv = false;
        cursor = 0;
    }

    /** Server side configuration: the app key and the register ticket the app must present. */
    public synchronized void addApp(int appKey, byte[] ticket) {
        appTickets.put(appKey, ticket.clone());
    }

    public synchronized boolean isRegistered(int appKey) {
        Set<Integer> apps = device == null ? null : registered.get(device);
        return apps != null && apps.contains(appKey);
    }

    public synchronized boolean isBound(int appKey, String uid) {
        Map<String, String> m = bindings.get(appKey);
        return m != null && m.containsKey(uid);
    }

    /**
     * Sends a push message (payload) to the uid bound to the app: it is queued for the device the
     * uid is bound on, which is told to fetch. Returns false when the uid is not bound.
     */
    public synchronized boolean sendToUid(int appKey, String uid, byte[] payload) {
        Map<String, String> m = bindings.get(appKey);
        String dev = m == null ? null : m.get(uid);
        if (dev == null) {
            return false;
        }
        Message msg = new Message();
        msg.id = nextMsgId++;
        msg.appKey = appKey;
        msg.uid = parseUid(uid);
        msg.body = pushMessageBody(payload);
        List<Message> q = pending.get(dev);
        if (q == null) {
            q = new ArrayList<Message>();
            pending.put(dev, q);
        }
        q.add(msg);
        if (dev.equals(device) && connected) {
            notifyDevice(q.size());
        }
        return true;
    }

    // ---- native channel side ----

    synchronized void attach(nativeHelper helper) {
        channel = helper;
        connected = false;
    }

    synchronized void onStart() {
        started = true;
    }

    synchronized void setTestEnv() {
        testEnv = true;
    }

    synchronized void connect() {
        if (channel == null || device == null || !started) {
            return;
        }
        connected = true;
        String token = tokens.get(device);
        if (token == null) {
            token = (testEnv ? "8" : "1") + Long.toHexString(device.hashCode() & 0xffffffffL) + tokens.size();
            tokens.put(device, token);
        }
        PushConfigMessage login = new PushConfigMessage();
        login.version = OK;
        login.iv = token.getBytes(Charset.forName("utf-8"));
        emit(1, login.marshall());
        ChannelStateEvent state = new ChannelStateEvent();
        state.state = 1;
        emit(99, state.marshall());
        List<Message> q = pending.get(device);
        if (q != null && !q.isEmpty()) {
            notifyDevice(q.size());
        }
    }

    synchronized void disconnect() {
        if (connected) {
            connected = false;
            ChannelStateEvent state = new ChannelStateEvent();
            state.state = 3;
            emit(99, state.marshall());
        }
    }

    synchronized void onRequest(int type, byte[] data) {
        Marshallable in = new Marshallable();
        in.unmarshall(data);
        switch (type) {
        case 23:
            onDeviceInfo(in);
            break;
        case 2:
            emit(3, new byte[0]);
            break;
        case 11:
            onRegisterApps(in);
            break;
        case 19:
            onBind(in);
            break;
        case 21:
            onUnbind(in);
            break;
        case 8:
            onFetch();
            break;
        case 10:
            onAck(in);
            break;
        case 17:
            onMsgStats(in);
            break;
        default:
            break;
        }
    }

    private void onDeviceInfo(Marshallable in) {
        in.popByte();
        byte[] token = in.popBytes();
        byte[] deviceId = in.popBytes();
        device = new String(deviceId, Charset.forName("utf-8"));
        if (token.length > 0 && !tokens.containsKey(device)) {
            tokens.put(device, new String(token, Charset.forName("utf-8")));
        }
    }

    private Set<Integer> deviceApps() {
        Set<Integer> apps = registered.get(device);
        if (apps == null) {
            apps = new TreeSet<Integer>();
            registered.put(device, apps);
        }
        return apps;
    }

    private int check(int appKey, byte[] ticket) {
        byte[] expected = appTickets.get(appKey);
        if (expected == null) {
            return UNKNOWN_APP;
        }
        if (ticket != null && !java.util.Arrays.equals(expected, ticket)) {
            return BAD_TICKET;
        }
        return OK;
    }

    private void onRegisterApps(Marshallable in) {
        Map<Integer, Integer> results = new HashMap<Integer, Integer>();
        int n = in.popInt();
        for (int i = 0; i < n; i++) {
            int appKey = in.popInt();
            results.put(appKey, check(appKey, null));
        }
        Map<Integer, byte[]> blobs = in.popMap(Integer.class, byte[].class);
        for (Map.Entry<Integer, byte[]> e : blobs.entrySet()) {
            results.put(e.getKey(), check(e.getKey(), e.getValue()));
        }
        for (Map.Entry<Integer, Integer> r : results.entrySet()) {
            if (r.getValue() == OK) {
                deviceApps().add(r.getKey());
            }
            IdListResponse res = new IdListResponse();
            res.ids.add(r.getKey());
            res.flag = r.getValue();
            emit(12, res.marshall());
        }
    }

    private void onBind(Marshallable in) {
        in.popBytes();
        int appKey = in.popInt();
        String uid = in.popString();
        int res = UNKNOWN_APP;
        if (deviceApps().contains(appKey)) {
            Map<String, String> m = bindings.get(appKey);
            if (m == null) {
                m = new HashMap<String, String>();
                bindings.put(appKey, m);
            }
            m.put(uid, device);
            res = OK;
        }
        emit(20, appResult(appKey, uid, res));
    }

    private void onUnbind(Marshallable in) {
        in.popBytes();
        int appKey = in.popInt();
        String uid = in.popString();
        Map<String, String> m = bindings.get(appKey);
        int res = UNKNOWN_APP;
        if (m != null && device.equals(m.get(uid))) {
            m.remove(uid);
            res = OK;
        }
        emit(22, appResult(appKey, uid, res));
    }

    private void onFetch() {
        List<Message> q = pending.get(device);
        Marshallable out = new Marshallable();
        int count = q == null ? 0 : q.size();
        out.pushInt(count);
        for (int i = 0; i < count; i++) {
            Message m = q.get(i);
            out.pushInt(0);
            out.pushLong(m.id);
            out.pushLong(m.uid);
            out.pushInt(m.appKey);
            out.pushBytes(m.body);
        }
        out.pushBool(false);
        cursor += count;
        out.pushLong(cursor);
        out.pushInt(count);
        emit(9, out.marshall());
    }

    private void onAck(Marshallable in) {
        Set<Long> acked = new HashSet<Long>();
        int n = in.popInt();
        for (int i = 0; i < n; i++) {
            acked.add(in.popLong());
        }
        List<Message> q = pending.get(device);
        if (q != null) {
            for (Iterator<Message> it = q.iterator(); it.hasNext();) {
                if (acked.contains(it.next().id)) {
                    it.remove();
                }
            }
        }
    }

    private void onMsgStats(Marshallable in) {
        in.popBytes();
        int n = in.popInt();
        Marshallable out = new Marshallable();
        out.pushInt(n);
        for (int i = 0; i < n; i++) {
            out.pushLong(in.popLong());
            out.pushLong(in.popLong());
        }
        emit(18, out.marshall());
    }

    private void notifyDevice(int count) {
        StatusReport notify = new StatusReport();
        notify.result = count;
        notify.payload = new byte[0];
        emit(7, notify.marshall());
    }

    private static byte[] appResult(int appKey, String uid, int res) {
        Marshallable out = new Marshallable();
        out.pushInt(appKey);
        out.pushString(uid);
        out.pushInt(res);
        return out.marshall();
    }

    /** The body layout PushMessage reads: a leading int, title, content, target, payload. */
    private static byte[] pushMessageBody(byte[] payload) {
        Marshallable out = new Marshallable();
        out.pushInt(0);
        out.pushString("");
        out.pushString("");
        out.pushString("");
        out.pushBytes(payload);
        return out.marshall();
    }

    private static long parseUid(String uid) {
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void emit(final int type, final byte[] body) {
        final nativeHelper target = channel;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onEvent(type, body);
            }
        });
    }
}
