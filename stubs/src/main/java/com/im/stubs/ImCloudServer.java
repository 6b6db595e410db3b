/*
 * Stand-in for the IM cloud behind libimcloudsdk: a small in-memory server. It decodes the
 * requests the IM SDK marshals (login module 0, channel module 100) and answers with events in the
 * SDK's wire format: login, logout, server time difference, image upload token, one-to-one chat
 * (send result to the sender, delivery to the addressee, held until the addressee logs in) and the
 * buddy list kept per user (list, remark, add, accept/reject, delete).
 * The device's SDK (ImSdk, one per process) is one client; other users are played through
 * connect(), which sends the same marshalled requests a second client would.
 */
package com.im.stubs;

import com.im.base.ProtoPacket;
import com.im.base.ProtoReq;
import com.im.jni.ImSdk;
import com.im.protocol.channel.IMChannelRequest;
import com.im.protocol.login.IMLoginEvent;
import com.im.protocol.login.IMLoginRequest;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImCloudServer {
    public static final int RES_OK = 0;
    public static final int RES_NO_USER = 4;
    public static final int RES_NOT_LOGGED_IN = 3;
    public static final int RES_NO_REQUEST = 5;
    public static final int RES_ALREADY_BUDDY = 8;

    private static final ImCloudServer INSTANCE = new ImCloudServer();

    public static ImCloudServer get() {
        return INSTANCE;
    }

    /** One connection: the device's SDK or a played client. */
    public abstract static class Session {
        String account;

        abstract void deliver(int mod, int evt, byte[] body);
    }

    static class User {
        final String account;
        final long uid;
        final Map<String, String> buddies = new LinkedHashMap<String, String>();
        /** add requests waiting for this user's answer: requester -> [nick, desc] */
        final Map<String, String[]> pendingAdds = new LinkedHashMap<String, String[]>();
        final List<Object[]> held = new ArrayList<Object[]>();
        Session session;
        String imageToken;

        User(String account, long uid) {
            this.account = account;
            this.uid = uid;
        }
    }

    private final Map<String, User> users = new HashMap<String, User>();
    private long nextUid = 1000000L;
    private int clockSkewSeconds;
    private int tokensIssued;
    private Session device;
    private boolean deviceRunning;

    /** Forgets users, sessions and the clock skew; the device's SDK stays attached. */
    public synchronized void reset() {
        users.clear();
        clockSkewSeconds = 0;
        if (device != null) {
            device.account = null;
        }
    }

    /** Seconds the server's clock runs ahead of the device's. */
    public synchronized void setClockSkew(int seconds) {
        clockSkewSeconds = seconds;
    }

    synchronized void attachDevice(final ImSdk sdk) {
        device = new Session() {
            @Override
            void deliver(int mod, int evt, byte[] body) {
                sdk.onEvent(mod, evt, body);
            }
        };
    }

    synchronized void setDeviceRunning(boolean running) {
        deviceRunning = running;
    }

    public synchronized boolean isDeviceRunning() {
        return deviceRunning;
    }

    synchronized void fromDevice(int mod, int req, byte[] body) {
        if (device != null) {
            handle(device, mod, req, body);
        }
    }

    public synchronized boolean isOnline(String account) {
        User u = users.get(account);
        return u != null && u.session != null;
    }

    public synchronized Map<String, String> buddiesOf(String account) {
        User u = users.get(account);
        return u == null ? new HashMap<String, String>() : new LinkedHashMap<String, String>(u.buddies);
    }

    /** Whether token is the image upload token last handed to account (the media server asks). */
    public synchronized boolean isImageToken(String account, String token) {
        User u = users.get(account);
        return u != null && u.imageToken != null && u.imageToken.equals(token);
    }

    /** A second client, played at the server side. */
    public RemoteClient connect() {
        return new RemoteClient();
    }

    public class RemoteClient extends Session {
        private final List<Object[]> events = new ArrayList<Object[]>();

        public void send(ProtoReq req) {
            synchronized (ImCloudServer.this) {
                handle(this, req.modType(), req.reqType(), req.marshall());
            }
        }

        @Override
        synchronized void deliver(int mod, int evt, byte[] body) {
            events.add(new Object[] {mod, evt, body});
        }

        /** The body of the last event of this type received, or null. */
        public synchronized byte[] lastEvent(int mod, int evt) {
            for (int i = events.size() - 1; i >= 0; i--) {
                Object[] e = events.get(i);
                if ((Integer) e[0] == mod && (Integer) e[1] == evt) {
                    return (byte[]) e[2];
                }
            }
            return null;
        }
    }

    private void handle(Session s, int mod, int req, byte[] body) {
        ProtoPacket in = new ProtoPacket();
        in.unmarshall(body);
        if (mod == IMLoginRequest.IMLoginBaseReq.mtype) {
            handleLogin(s, req, in);
        } else if (mod == IMChannelRequest.IMChannelBaseReq.mtype) {
            User me = s.account == null ? null : users.get(s.account);
            if (me != null && me.session == s) {
                handleChannel(me, req, in);
            }
        }
    }

    private void handleLogin(Session s, int req, ProtoPacket in) {
        switch (req) {
            case IMLoginRequest.reqType.IMLOGIN_THIRDPART_LOGIN: {
                String account = in.popString16();
                byte[] ticket = in.popBytes();
                if (account.length() == 0 || ticket.length == 0) {
                    s.deliver(0, IMLoginEvent.evtType.ETIMLOGIN_LOGIN_RES, out().int32(2).bytes());
                    return;
                }
                User before = s.account == null ? null : users.get(s.account);
                if (before != null && before.session == s) {
                    before.session = null;
                }
                User u = user(account);
                if (u.session != null && u.session != s) {
                    u.session.account = null;
                }
                u.session = s;
                s.account = account;
                s.deliver(0, IMLoginEvent.evtType.ETIMLOGIN_UID_UPDATE, out().int64(u.uid).str16(account).bytes());
                s.deliver(0, IMLoginEvent.evtType.ETIMLOGIN_LOGIN_RES, out().int32(1).bytes());
                List<Object[]> held = new ArrayList<Object[]>(u.held);
                u.held.clear();
                for (Object[] e : held) {
                    s.deliver((Integer) e[0], (Integer) e[1], (byte[]) e[2]);
                }
                break;
            }
            case IMLoginRequest.reqType.IMLOGIN_LOGOUT: {
                User u = s.account == null ? null : users.get(s.account);
                if (u != null && u.session == s) {
                    u.session = null;
                }
                s.account = null;
                s.deliver(0, IMLoginEvent.evtType.ETIMLOGIN_LOGOUT, new byte[0]);
                break;
            }
            case IMLoginRequest.reqType.IMLOGIN_GET_SYNC_TIME_DIFF: {
                // the native side compares the server's clock with the device's own
                long now = System.currentTimeMillis();
                int serverNow = (int) (now / 1000) + clockSkewSeconds;
                int deviceNow = (int) (now / 1000);
                s.deliver(0, IMLoginEvent.evtType.ETIMLOGIN_GET_SERVERTIME_DIFF, out().int32(serverNow - deviceNow).bytes());
                break;
            }
            default:
                // system info, network/app state, used modules, tickets: kept by a real server, no answer
                break;
        }
    }

    private void handleChannel(User me, int req, ProtoPacket in) {
        switch (req) {
            case IMChannelRequest.reqType.IMCHAN_GET_IMAGE_UPLOAD_TOKEN: {
                me.imageToken = md5Hex(me.account + ":" + me.uid + ":" + (++tokensIssued));
                toUser(me, 100, 5, out().str16(me.imageToken).bytes());
                break;
            }
            case IMChannelRequest.reqType.IMCHAN_SEND_P2P_MSG_WITH_SIGN: {
                long sdkMsgId = in.popInt64();
                String to = in.popString16();
                int msgType = in.popInt();
                String load = in.popString32();
                String nick = in.popString32();
                Map<String, Boolean> bools = in.popMap(String.class, Boolean.class);
                Map<String, Integer> ints = in.popMap(String.class, Integer.class);
                Map<String, String> strs = in.popMap(String.class, String.class);
                User peer = users.get(to);
                int res = peer == null ? RES_NO_USER : RES_OK;
                toUser(me, 100, 4, out().str16(to).int64(sdkMsgId).int32(msgType).int32(res).bytes());
                if (peer != null) {
                    // map of sender uid -> message list of one item
                    Out msg = out().int32(1).int64(me.uid).int32(1)
                            .int64(System.currentTimeMillis()).int64(me.uid).int64(peer.uid).int64(sdkMsgId)
                            .int32(msgType).str32(load).str32(me.account).str32(nick);
                    msg.p.pushMap(bools, Boolean.class);
                    msg.p.pushMap(ints, Integer.class);
                    msg.p.pushMap(strs, String.class);
                    toUser(peer, 100, 2, msg.bytes());
                }
                break;
            }
            case IMChannelRequest.reqType.IMRELATION_GET_PEER_LIST: {
                Out o = out().int32(RES_OK);
                o.p.pushMap(me.buddies, String.class);
                toUser(me, 100, 501, o.bytes());
                break;
            }
            case IMChannelRequest.reqType.IMRELATION_UPDATE_PEER_REMARK: {
                String peer = in.popString16();
                String remark = in.popString16();
                int res = me.buddies.containsKey(peer) ? RES_OK : RES_NO_USER;
                if (res == RES_OK) {
                    me.buddies.put(peer, remark);
                }
                toUser(me, 100, 502, out().str16(peer).int32(res).bytes());
                break;
            }
            case IMChannelRequest.reqType.IMRELATION_ADD_PEER_REQ: {
                String peer = in.popString16();
                String nick = in.popString16();
                in.popBytes();
                in.popInt64();
                in.popBytes();
                String desc = in.popString16();
                User target = users.get(peer);
                int res = target == null || peer.equals(me.account) ? RES_NO_USER
                        : me.buddies.containsKey(peer) ? RES_ALREADY_BUDDY : RES_OK;
                toUser(me, 100, 503, out().str16(peer).int32(res).bytes());
                if (res == RES_OK) {
                    target.pendingAdds.put(me.account, new String[] {nick, desc});
                    toUser(target, 100, 508, out().int32(1).str16(me.account).str16(nick).str16(desc).bytes());
                }
                break;
            }
            case IMChannelRequest.reqType.IMRELATION_RES_ADD_PEER: {
                int response = in.popInt();
                String requester = in.popString16();
                User from = users.get(requester);
                int res = from == null || me.pendingAdds.remove(requester) == null ? RES_NO_REQUEST : RES_OK;
                toUser(me, 100, 504, out().str16(requester).int32(res).bytes());
                if (res == RES_OK) {
                    toUser(from, 100, 506, out().int32(1).str16(me.account).int32(response).bytes());
                    if (response == 0) {
                        me.buddies.put(requester, "");
                        from.buddies.put(me.account, "");
                        toUser(from, 100, 507, out().int32(1).str16(me.account).bytes());
                        toUser(me, 100, 507, out().int32(1).str16(requester).bytes());
                    }
                }
                break;
            }
            case IMChannelRequest.reqType.IMRELATION_DEL_PEER_REQ: {
                boolean isBid = in.popBool();
                String peer = in.popString16();
                int res = me.buddies.remove(peer) != null ? RES_OK : RES_NO_USER;
                toUser(me, 100, 505, out().str16(peer).int32(res).bytes());
                User other = users.get(peer);
                if (res == RES_OK && other != null) {
                    if (isBid) {
                        other.buddies.remove(me.account);
                    }
                    toUser(other, 100, 509, out().int32(1).str16(me.account).bool(isBid).bytes());
                }
                break;
            }
            default:
                break;
        }
    }

    private User user(String account) {
        User u = users.get(account);
        if (u == null) {
            long uid;
            try {
                uid = Long.parseLong(account);
            } catch (NumberFormatException e) {
                uid = nextUid++;
            }
            u = new User(account, uid);
            users.put(account, u);
        }
        return u;
    }

    /** Sends to the user's session now, or holds the event until the user logs in. */
    private static void toUser(User u, int mod, int evt, byte[] body) {
        if (u.session != null) {
            u.session.deliver(mod, evt, body);
        } else {
            u.held.add(new Object[] {mod, evt, body});
        }
    }

    static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Out out() {
        return new Out();
    }

    /** An event body built with the SDK's own push rules. */
    static class Out {
        final ProtoPacket p = new ProtoPacket();

        Out int32(int v) {
            p.pushInt(v);
            return this;
        }

        Out int64(long v) {
            p.pushInt64(v);
            return this;
        }

        Out bool(boolean v) {
            p.pushBool(v);
            return this;
        }

        Out str16(String v) {
            p.pushString16(v);
            return this;
        }

        Out str32(String v) {
            p.pushString32(v);
            return this;
        }

        byte[] bytes() {
            return p.marshall();
        }
    }
}
