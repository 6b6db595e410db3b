/*
 * Stand-in for the signal server behind libmainframe: an in-memory server that decodes each
 * signal request (the app's cloud.protocol request family), keeps logins, meeting sessions,
 * broadcast groups and service subscriptions, and answers with the events and pushes the app's
 * handlers decode. The app in this process is one client (through ShadowYYSdk); other users are
 * played here as further clients (connect).
 */
package com.zalvinor.stubs;

import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.ChannelClosedMessage;
import com.yy.yyconference.cloud.protocol.message.ForcedOutNotice;
import com.yy.yyconference.cloud.protocol.message.KickOffResMsg;
import com.yy.yyconference.cloud.protocol.message.LoginResponse;
import com.yy.yyconference.cloud.protocol.message.LoginStatusMsg;
import com.yy.yyconference.cloud.protocol.message.LogoutResponse;
import com.yy.yyconference.cloud.protocol.message.SessionOperResMsg;
import com.yy.yyconference.cloud.protocol.request.ExitMeetingRequest;
import com.yy.yyconference.cloud.protocol.request.JoinGroupRequest;
import com.yy.yyconference.cloud.protocol.request.JoinMeetingRequest;
import com.yy.yyconference.cloud.protocol.request.KickOffRequest;
import com.yy.yyconference.cloud.protocol.request.LeaveGroupRequest;
import com.yy.yyconference.cloud.protocol.request.LoginRequest;
import com.yy.yyconference.cloud.protocol.request.SendTextBatchRequest;
import com.yy.yyconference.cloud.protocol.request.SendTextRequest;
import com.yy.yyconference.cloud.protocol.request.SubscribeSvcRequest;
import com.yy.yyconference.cloud.protocol.request.TokenRequest;
import com.yy.yyconference.cloud.protocol.request.UnsubscribeSvcRequest;
import com.yy.yyconference.cloud.protocol.response.ChatHistoryItem;
import com.yy.yyconference.cloud.protocol.response.JoinGroupAck;
import com.yy.yyconference.cloud.protocol.response.JoinSessionRes;
import com.yy.yyconference.cloud.protocol.response.LeaveGroupAck;
import com.yy.yyconference.cloud.protocol.response.TextChatBatchRes;
import com.yy.yyconference.cloud.protocol.response.TextChatRes;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.jni.YYSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignalServer {
    /** The app's service type: its pushes and subscriptions. */
    public static final int APP_SVC_TYPE = 68;
    /** Sub id of a company's broadcast group, and of a meeting's. */
    public static final long COMPANY_GROUP = 100L;
    public static final long MEETING_GROUP = 101L;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static SignalServer instance = new SignalServer();

    private YYSdk sdk;
    private final Client app = new Client();
    private final Map<Long, Client> users = new LinkedHashMap<Long, Client>();
    private final Map<Integer, Set<Client>> sessions = new LinkedHashMap<Integer, Set<Client>>();
    private final Map<String, Set<Client>> groups = new LinkedHashMap<String, Set<Client>>();

    public static synchronized SignalServer get() {
        return instance;
    }

    /** Forgets every login, session, group and subscription; the app's SDK stays attached. */
    public static synchronized void reset() {
        YYSdk sdk = instance.sdk;
        instance = new SignalServer();
        instance.sdk = sdk;
    }

    void attach(YYSdk sdk) {
        this.sdk = sdk;
    }

    /** The client the app in this process is. */
    public Client app() {
        return app;
    }

    /** A second user, played at the server side: logged in as uid. */
    public synchronized Client connect(long uid) {
        Client user = new Client();
        user.send(new LoginRequest(uid, "server-side").marshall());
        return user;
    }

    public synchronized Set<Long> sessionMembers(int meetingId) {
        return uids(sessions.get(meetingId));
    }

    public synchronized Set<Long> groupMembers(long topSid, long subSid) {
        return uids(groups.get(topSid + "/" + subSid));
    }

    /**
     * Sends a push of the app's service type to every user subscribed to it who has joined the
     * company's broadcast group; returns how many got it.
     */
    public synchronized int pushToCompany(int companyId, BroadcastEvent push) {
        return broadcast(members(groups.get(companyId + "/" + COMPANY_GROUP)), push.marshall());
    }

    /**
     * Sends a push of the app's service type to every user subscribed to it who is in the
     * meeting's session or its broadcast group; returns how many got it.
     */
    public synchronized int pushToMeeting(int meetingId, BroadcastEvent push) {
        Set<Client> to = members(sessions.get(meetingId));
        to.addAll(members(groups.get(meetingId + "/" + MEETING_GROUP)));
        return broadcast(to, push.marshall());
    }

    /**
     * Sends a push of the app's service type to one user only (a unicast, e.g. "trans_res"), if
     * that user is logged in and subscribed to it.
     */
    public synchronized boolean pushToUser(long uid, BroadcastEvent push) {
        Client to = users.get(uid);
        if (to == null || !to.services.contains(APP_SVC_TYPE)) {
            return false;
        }
        to.deliverUnicast(APP_SVC_TYPE, push.marshall());
        return true;
    }

    synchronized void ping(long javaReqTime, byte[] data) {
        if (sdk != null) {
            sdk.onPingSdkWithDataBinRes(javaReqTime, System.currentTimeMillis(), data);
        }
    }

    private int broadcast(Set<Client> to, byte[] payload) {
        int count = 0;
        for (Client client : to) {
            if (client.services.contains(APP_SVC_TYPE)) {
                client.deliverBroadcast(APP_SVC_TYPE, payload);
                count++;
            }
        }
        return count;
    }

    private static Set<Client> members(Set<Client> set) {
        return set == null ? new LinkedHashSet<Client>() : new LinkedHashSet<Client>(set);
    }

    private static Set<Long> uids(Set<Client> set) {
        Set<Long> uids = new LinkedHashSet<Long>();
        for (Client client : members(set)) {
            uids.add(client.uid);
        }
        return uids;
    }

    private static Set<Client> slot(Map<String, Set<Client>> map, String key) {
        Set<Client> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<Client>();
            map.put(key, set);
        }
        return set;
    }

    private Set<Client> session(int meetingId) {
        Set<Client> set = sessions.get(meetingId);
        if (set == null) {
            set = new LinkedHashSet<Client>();
            sessions.put(meetingId, set);
        }
        return set;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * One connection to the server: the app's (answers go to its YYSdk) or a server-side user's
     * (answers are kept in events and pushes).
     */
    public class Client {
        public long uid;
        final Set<Integer> services = new LinkedHashSet<Integer>();
        /** What a server-side user has received, as JSON. */
        public final List<JSONObject> events = new ArrayList<JSONObject>();
        public final List<JSONObject> pushes = new ArrayList<JSONObject>();

        /** Handles one request; 0 when it was taken, -1 when it is no request. */
        public int send(byte[] request) {
            synchronized (SignalServer.this) {
                String uri = ProtoReq.ProtoReqBase.uriOf(request);
                if (uri == null) {
                    return -1;
                }
                // The answer is delivered before send returns, on the caller's thread and while
                // the server lock is held. So the app's YYSdk callbacks run inside sendRequest
                // rather than after a network round trip.
                handle(uri, request);
                return 0;
            }
        }

        /** The operation token the SDK signs for this user from a TokenRequest. */
        public String token(byte[] hashInfo) {
            TokenRequest req = new TokenRequest(0, 0, 0, null);
            req.unmarshall(hashInfo);
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(req.appSecret.getBytes(UTF8));
                sha1.update((uid + ":" + req.appKey + ":" + req.version + ":" + req.ttl + ":").getBytes(UTF8));
                sha1.update(req.props.toJson().toString().getBytes(UTF8));
                return hex(sha1.digest());
            } catch (Exception e) {
                return "";
            }
        }

        int userBroadcast(int topSid, int subSid, int serviceType, byte[] content) {
            synchronized (SignalServer.this) {
                // Only the other members of the session numbered topSid get the message. subSid
                // and the broadcast groups play no part, and a sender outside that session still
                // gets 0.
                for (Client to : members(sessions.get(topSid))) {
                    if (to != this) {
                        to.deliverUserBroadcast(uid, topSid, subSid, serviceType, content);
                    }
                }
                return 0;
            }
        }

        private void handle(String uri, byte[] bytes) {
            switch (uri) {
                case "login": {
                    JSONObject json = json(bytes);
                    // Any uid or account is taken as given: no token or password is checked and
                    // the answer is always code 200, so a rejected login cannot happen here.
                    long newUid = json.has("uid") ? json.optLong("uid") : Long.parseLong(json.optString("account", "0"));
                    logout();
                    Client elsewhere = users.get(newUid);
                    if (elsewhere != null) {
                        // one login per user: the earlier one is forced out
                        elsewhere.logout();
                        ForcedOutNotice notice = new ForcedOutNotice();
                        notice.reason = 12;
                        notice.detail = "logged in elsewhere";
                        elsewhere.deliver(notice);
                    }
                    uid = newUid;
                    users.put(uid, this);
                    LoginResponse res = new LoginResponse();
                    res.context = json.optString("context", null);
                    res.resCode = 200;
                    res.uid = uid;
                    deliver(res);
                    ChannelClosedMessage open = new ChannelClosedMessage();
                    open.closed = false;
                    deliver(open);
                    LoginStatusMsg status = new LoginStatusMsg();
                    status.status = 2;
                    deliver(status);
                    break;
                }
                case "logout":
                    logout();
                    deliver(new LogoutResponse());
                    break;
                case "open_channel": {
                    ChannelClosedMessage open = new ChannelClosedMessage();
                    open.closed = false;
                    deliver(open);
                    break;
                }
                case "sub_svc":
                case "unsub_svc": {
                    SubscribeSvcRequest req = new SubscribeSvcRequest(0);
                    req.unmarshall(bytes);
                    if (uri.equals("sub_svc")) {
                        services.add(req.svcType);
                    } else {
                        services.remove(req.svcType);
                    }
                    // Subscribing and unsubscribing always succeed, even for a service type that
                    // was never subscribed.
                    deliver(result(req.context, 0, 0, 0));
                    break;
                }
                case "join_group":
                case "exit_group": {
                    JoinGroupRequest req = new JoinGroupRequest(0, 0);
                    req.unmarshall(bytes);
                    Set<Client> group = slot(groups, req.topSid + "/" + req.subSid);
                    if (uri.equals("join_group")) {
                        group.add(this);
                        JoinGroupAck ack = new JoinGroupAck();
                        ack.context = req.context;
                        ack.topSid = req.topSid;
                        ack.subSid = req.subSid;
                        deliver(ack);
                    } else {
                        group.remove(this);
                        LeaveGroupAck ack = new LeaveGroupAck();
                        ack.context = req.context;
                        ack.topSid = req.topSid;
                        ack.subSid = req.subSid;
                        deliver(ack);
                    }
                    break;
                }
                case "join_meeting": {
                    JoinMeetingRequest req = new JoinMeetingRequest(0, 0, null, null);
                    req.unmarshall(bytes);
                    Set<Client> members = session(req.subSid);
                    // Members already in the session are not told that someone joined; only the
                    // joiner gets an answer.
                    members.add(this);
                    JoinSessionRes res = new JoinSessionRes();
                    res.context = req.context;
                    res.meetingId = req.subSid;
                    res.success = true;
                    res.members = new JSONArray(uids(members));
                    deliver(res);
                    break;
                }
                case "exit_meeting": {
                    ExitMeetingRequest req = new ExitMeetingRequest(0, null);
                    req.unmarshall(bytes);
                    boolean wasIn = session(req.meetingId).remove(this);
                    deliver(result(req.context, 0, req.meetingId, wasIn ? 0 : 2));
                    break;
                }
                case "kick_off": {
                    KickOffRequest req = new KickOffRequest(0, 0, 0, (short) 0, 0, 0, null);
                    req.unmarshall(bytes);
                    Set<Client> members = session(req.subSid);
                    Client kicked = users.get(req.uid);
                    if (!members.contains(this) || kicked == null || !members.contains(kicked)) {
                        deliver(result(req.context, req.companyId, req.subSid, !members.contains(this) ? 2 : 3));
                        break;
                    }
                    KickOffResMsg msg = new KickOffResMsg();
                    msg.companyId = req.companyId;
                    msg.meetingId = req.subSid;
                    msg.kickedUids = new JSONArray().put(req.uid);
                    for (Client to : members(members)) {
                        to.deliver(msg);
                    }
                    members.remove(kicked);
                    deliver(result(req.context, req.companyId, req.subSid, 0));
                    break;
                }
                case "send_text": {
                    SendTextRequest req = new SendTextRequest(0, null, null);
                    req.unmarshall(bytes);
                    Set<Client> members = session(req.sid);
                    if (!members.contains(this)) {
                        deliver(result(req.context, 0, req.sid, 2));
                        break;
                    }
                    for (Client to : members(members)) {
                        to.deliver(chat(req.sid, req.sid, req.text, req.props));
                    }
                    break;
                }
                case "send_text_batch": {
                    SendTextBatchRequest req = new SendTextBatchRequest(0, null, null);
                    req.unmarshall(bytes);
                    // Every broadcast group under topSid gets the text, whether or not the sender
                    // has joined any of them. The sender hears it back only as a member of one.
                    Set<Client> to = members(groups.get(req.topSid + "/" + COMPANY_GROUP));
                    for (Map.Entry<String, Set<Client>> group : groups.entrySet()) {
                        if (group.getKey().startsWith(req.topSid + "/")) {
                            to.addAll(group.getValue());
                        }
                    }
                    TextChatBatchRes res = new TextChatBatchRes();
                    res.topSid = req.topSid;
                    res.history = new ChatHistoryItem[] {new ChatHistoryItem(uid, req.text)};
                    for (Client client : to) {
                        client.deliver(res);
                    }
                    break;
                }
                // Any other uri is taken without an answer, yet send still returns 0, so a caller
                // waiting for its event waits in vain.
                default:
                    break;
            }
        }

        private TextChatRes chat(int topSid, int sid, String text, Int2StrProps props) {
            TextChatRes res = new TextChatRes();
            res.topSid = topSid;
            res.sid = sid;
            res.fromUid = uid;
            res.text = text;
            res.props = props;
            return res;
        }

        private SessionOperResMsg result(String operation, int companyId, int meetingId, int errorCode) {
            SessionOperResMsg res = new SessionOperResMsg();
            res.context = operation;
            res.operation = operation == null ? "" : operation;
            res.companyId = companyId;
            res.meetingId = meetingId;
            res.errorCode = errorCode;
            return res;
        }

        private void logout() {
            users.remove(uid, this);
            for (Set<Client> set : sessions.values()) {
                set.remove(this);
            }
            for (Set<Client> set : groups.values()) {
                set.remove(this);
            }
            services.clear();
        }

        private JSONObject json(byte[] bytes) {
            try {
                return new JSONObject(new String(bytes, UTF8));
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        void deliver(BroadcastEvent event) {
            byte[] bytes = event.marshall();
            if (this == app) {
                if (sdk != null) {
                    sdk.onEvent(bytes);
                }
            } else {
                events.add(json(bytes));
            }
        }

        void deliverBroadcast(int svcType, byte[] payload) {
            if (this == app) {
                if (sdk != null) {
                    sdk.onBroadcastMsg(null, svcType, payload);
                }
            } else {
                pushes.add(json(payload));
            }
        }

        void deliverUnicast(int svcType, byte[] payload) {
            if (this == app) {
                if (sdk != null) {
                    sdk.onUnicastMsg(null, svcType, 0, payload);
                }
            } else {
                pushes.add(json(payload));
            }
        }

        void deliverUserBroadcast(long from, int topSid, int subSid, int svcType, byte[] content) {
            // Server-side users keep no record of a user broadcast, unlike events and pushes, so a
            // test cannot read what they got this way.
            if (this == app && sdk != null) {
                sdk.onUserBroadcastMsg(null, from, topSid, subSid, svcType, content);
            }
        }
    }
}
