package com.yy.yyconference.stubs;

import com.yy.yyconference.cloud.protocol.event.PptOpenEvent;
import com.yy.yyconference.cloud.protocol.event.PptPageEvent;
import com.yy.yyconference.cloud.protocol.message.CloudEvent;
import com.yy.yyconference.cloud.protocol.message.CompanyMsg;
import com.yy.yyconference.cloud.protocol.message.MeetingMsg;
import com.yy.yyconference.cloud.protocol.message.OnlineStatusMsg;
import com.yy.yyconference.cloud.protocol.message.RoleMsg;
import com.yy.yyconference.cloud.protocol.message.SeatMsg;
import com.yy.yyconference.cloud.protocol.message.TransResMsg;
import com.yy.yyconference.cloud.protocol.message.UserMsg;
import com.zalvinor.stubs.SignalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stands for the meetings gateway ({@code https://gateway.example:443/}, and
 * {@code gateway-test.example} for the debug environment) and the update server
 * ({@code https://update.example/version.php} and the APK it names), on one HTTPS port of this
 * machine (port 443 on the loopback address the hosts file gives gateway.example, the key from the
 * build's keystore, system property test.keystore). It speaks plain HTTP/1.1 itself, one request
 * per connection, because the app's paths may start with two slashes (base URL plus "/v2/..."),
 * which com.sun.net.httpserver refuses. It serves its connections one at a time on its accept thread:
 * loopj's client shares one HttpContext among its requests, and a second request answered here at
 * once, while the first still reads its connection from that context, makes the first one fail.
 * <ul>
 * <li>Legacy calls ({@code yconf/udb|lg|room|user|im/...}): POST JSON with {@code _rt}
 * {uid, lgToken, lgTokenTS} or {@code chr} {context}; replies carry {@code errCode} or
 * {@code resCode}, and {@code res} 401 when the token is unknown or expired.</li>
 * <li>v2 calls ({@code v2/yconf/company|meeting|seat|admin|userlist|config|storage/...}): auth in
 * the query (uid, lgtoken, lgtoken_ts), GET parameters or a snake_case JSON body (POST, or PUT);
 * replies carry {@code code}: 0 ok, 10101 token expired, 10102 token unknown (3 for the storage
 * calls, whose handler reads 3 as an expired token and 7 as a missing file), and the other codes
 * the room handler knows (10003 no right, 10301 no company, 10401 no meeting, 10402 no seat,
 * 10403 wrong password, 40401 kicked out, 40402 not in the meeting, 40507 not the presenter).</li>
 * </ul>
 * Sign-in and registration are a plain stand-in: an account gets a uid, and each sign-in issues
 * lgToken, lgTokenTS, cimToken and credit, which later calls must carry; a verification code is
 * the one last issued for that phone. Everything else is kept in memory per company and meeting
 * and every reply is computed from that state. Changes the app learns by push (seats, roles,
 * meeting props, PPT pages, joins and leaves, company changes, profiles) are handed to the signal
 * replacement ({@link SignalServer}), which pushes them to the users subscribed to the company's
 * or the meeting's broadcast group, as the app's ChannelCloudBroadcast decodes them. The document
 * converter behind the gateway is a plain stand-in here: a file added once its upload is on the
 * storage replacement is converted into placeholder page images at once ({@link #convert}).
 */
public class GatewayServer {
    public static final int PORT = 443;
    public static final int SEAT_COUNT = 6;
    static final String FILE_BUCKET = "yyconf-files";
    static final int OWNER = 255;
    static final int ADMIN = 200;
    static final int MEMBER = 100;
    static final int VISITOR = 20;
    static final long TOKEN_LIFETIME_MS = 24L * 3600 * 1000;

    static final int V2_TOKEN_EXPIRED = 10101;
    static final int V2_TOKEN_UNKNOWN = 10102;
    static final int V2_BAD_PARAM = 10001;
    static final int V2_NO_RIGHT = 10003;
    static final int V2_NO_COMPANY = 10301;
    static final int V2_NO_MEETING = 10401;
    static final int V2_NO_SEAT = 10402;
    static final int V2_WRONG_PASSWORD = 10403;
    static final int V2_KICKED = 40401;
    static final int V2_NOT_IN_MEETING = 40402;
    static final int V2_NOT_PRESENTER = 40507;
    static final int V2_COMPANY_LIMIT = 40301;
    static final int V2_NAME_EXISTS = 40001;
    /** The storage calls answer in the codes of the app's CodeResponseHandler. */
    static final int STORAGE_TOKEN_EXPIRED = 3;
    static final int STORAGE_NO_FILE = 7;

    static final int ERR_NOT_FOUND_USER = 1180002;
    static final int ERR_CREDIT_OVERDUE = 1180005;
    static final int ERR_NOT_REGISTERED = 1180021;
    static final int ERR_PHONE_UNREGISTERED = 1170001;
    static final int ERR_PHONE_REGISTERED = 1170003;
    static final int ERR_SMS_CODE = 1170012;

    /** One account. */
    public static class User {
        public final long uid;
        public final String account;
        public String password;
        public String name = "";
        public String logo = "";
        public String sign = "";
        public int gender;
        public String lgToken;
        public long lgTokenTS;
        public String cimToken;
        public String credit;
        long tokenExpiry;
        public final List<JSONObject> files = new ArrayList<>();

        User(long uid, String account) {
            this.uid = uid;
            this.account = account;
        }

        JSONObject info() throws JSONException {
            return new JSONObject().put("uid", uid).put("name", name).put("logo", logo)
                    .put("gender", gender).put("sign", sign);
        }
    }

    /** One company and the privilege of each user in it. */
    public static class Company {
        public final int id;
        public final long ownerId;
        public String name;
        public String logo = "";
        public String intro = "";
        public String bulletin = "";
        public int allowAddFriend = 1;
        public final Map<Long, Integer> roles = new LinkedHashMap<>();
        public final Map<Integer, Meeting> meetings = new LinkedHashMap<>();

        Company(int id, long ownerId, String name) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
        }

        public int privilege(long uid) {
            Integer p = roles.get(uid);
            return p == null ? VISITOR : p;
        }
    }

    /** One meeting: settings, online users, seats, PPT and camera state. */
    public static class Meeting {
        public final int id;
        public final int compId;
        public String name;
        public String logo = "";
        public String intro = "";
        public String password = "";
        public int micStyle;
        public int isOnair = 1;
        public int isMute;
        public int canMemberJoin = 1;
        public int canVisitorJoin = 1;
        public final List<Long> online = new ArrayList<>();
        public final long[] seatUids = new long[SEAT_COUNT];
        public final boolean[] seatLocked = new boolean[SEAT_COUNT];
        public final Map<Long, Long> bannedUntil = new HashMap<>();
        public JSONObject ppt = new JSONObject();
        /** The id of the file last opened in the meeting: one more per opening. */
        public int pptId;
        public int videoState;
        public int videoOp;

        Meeting(int id, int compId, String name) {
            this.id = id;
            this.compId = compId;
            this.name = name;
        }

        int seatOf(long uid) {
            for (int i = 0; i < SEAT_COUNT; i++) {
                if (seatUids[i] == uid) {
                    return i;
                }
            }
            return -1;
        }

        void leave(long uid) {
            online.remove(uid);
            int seat = seatOf(uid);
            if (seat >= 0) {
                seatUids[seat] = 0;
            }
        }
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<Integer, Company> companies = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> requestPhones = new HashMap<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private Bs2StorageServer storage;
    private final Map<String, JSONObject> opTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;
    private int nextCompanyId = 1;
    private int nextMeetingId = 101;
    private long nextFileId = 1;
    private String welcomeTips = "Welcome to the meeting";
    private String publishedVersion;
    private byte[] publishedApk;
    private ServerSocket server;

    /** TLS with the build's key (system property test.keystore), for the HTTPS replacements. */
    static SSLContext serverContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public void start() throws Exception {
        SSLServerSocket ss = (SSLServerSocket) serverContext().getServerSocketFactory().createServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("gateway.example"), PORT), 50);
        server = ss;
        Thread acceptor = new Thread(this::acceptLoop, "gateway-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                serve(server.accept());
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Reads one request (request line, headers, Content-Length body), answers it and closes. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            for (int off = 0; off < body.length; ) {
                int n = in.read(body, off, body.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            Response r = handle(parts[0], headers.get("host"), q < 0 ? target : target.substring(0, q),
                    q < 0 ? null : target.substring(q + 1), body);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
                    + "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(r.body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c < 0 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(int status, String text) {
            return new Response(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- server-side actions (a second client, an operator, the clock, the SMS a user reads) ----

    /** Creates an account as registration would; the password is kept in the form the app sends. */
    public synchronized User addUser(String account, String password, String name) {
        User u = newUser(account);
        u.password = password;
        u.name = name;
        return u;
    }

    /** Signs the account in as another client would, issuing it a fresh token set. */
    public synchronized User signIn(String account) {
        User u = accounts.get(account);
        issueTokens(u);
        return u;
    }

    /** The file storage that accepts the upload tokens handed out here and loses deleted files. */
    public synchronized void useStorage(Bs2StorageServer storage) {
        this.storage = storage;
    }

    /** Stores a file for the user as an upload from another of the user's clients would. */
    public synchronized JSONObject addFile(long uid, String showName) throws Exception {
        String realName = uid + "_" + randomHex(8) + "_" + showName;
        if (storage != null) {
            storage.put(FILE_BUCKET, realName, showName.getBytes(StandardCharsets.UTF_8));
        }
        return files(users.get(uid), "POST", new JSONObject().put("show_name", showName)
                .put("real_name", realName).put("file_type", 2)).optJSONObject("file");
    }

    /** A company another user created, as company/create makes it (with its first meeting). */
    public synchronized Company addCompany(long ownerUid, String name) throws Exception {
        createCompany(users.get(ownerUid), new JSONObject().put("name", name));
        return companies.get(nextCompanyId - 1);
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    public synchronized User userByAccount(String account) {
        return accounts.get(account);
    }

    public synchronized Company company(int id) {
        return companies.get(id);
    }

    public synchronized List<Company> companies() {
        return new ArrayList<>(companies.values());
    }

    /** Lets the user into the meeting as that user's own client would, with the same push. */
    public synchronized void join(long uid, int compId, int meetingId) throws Exception {
        Company c = companies.get(compId);
        Meeting m = c.meetings.get(meetingId);
        if (joinMeeting(users.get(uid), c, m, new JSONObject()).optInt("code") == 0) {
            pushJoinOrLeave(c, m, uid, true);
        }
    }

    /** Lets the current login token of uid run out, as it would after its lifetime. */
    public synchronized void expireToken(long uid) {
        users.get(uid).tokenExpiry = System.currentTimeMillis() - 1;
    }

    /** The verification code last issued for the phone, as its SMS would show it. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** What a signal or media stand-in learns from an op token the gateway issued. */
    public synchronized JSONObject opToken(String token) {
        return opTokens.get(token);
    }

    public synchronized void setWelcomeTips(String tips) {
        welcomeTips = tips;
    }

    /** Publishes a version on the update server, with the APK it names. */
    public synchronized void publishVersion(String verNo, byte[] apk) {
        publishedVersion = verNo;
        publishedApk = apk;
    }

    // ---- dispatch ----

    private synchronized Response handle(String method, String host, String rawPath, String rawQuery, byte[] bytes) {
        try {
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = rawPath.replaceAll("/+", "/").replaceFirst("^/", "");
            if (host.startsWith("update.")) {
                return update(path);
            }
            Map<String, String> query = parseQuery(rawQuery);
            String raw = new String(bytes, StandardCharsets.UTF_8);
            JSONObject body = raw.trim().startsWith("{") ? new JSONObject(raw) : new JSONObject();
            JSONObject reply = null;
            if (path.startsWith("v2/yconf/")) {
                // GET parameters and POST bodies are read alike
                for (Map.Entry<String, String> e : query.entrySet()) {
                    if (!body.has(e.getKey())) {
                        body.put(e.getKey(), e.getValue());
                    }
                }
                reply = v2(path.substring("v2/yconf/".length()), method, body);
            } else if (path.startsWith("yconf/")) {
                reply = legacy(path.substring("yconf/".length()), body);
            }
            return reply == null ? Response.json(404, "{\"error\":\"no such path\"}") : Response.json(200, reply.toString());
        } catch (Exception e) {
            return Response.json(500, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private Response update(String path) throws Exception {
        if (publishedVersion == null) {
            return new Response(404, "text/plain", "no version".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("version.php")) {
            return Response.json(200, new JSONObject().put("verNo", publishedVersion)
                    .put("verUrl", "https://update.example/" + apkName())
                    .put("MD5", hex(MessageDigest.getInstance("MD5").digest(publishedApk))).toString());
        } else if (path.equals(apkName())) {
            return new Response(200, "application/vnd.android.package-archive", publishedApk);
        }
        return new Response(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
    }

    private String apkName() {
        return "yyconference-" + publishedVersion + ".apk";
    }

    // ---- legacy gateway ----

    private JSONObject legacy(String path, JSONObject body) throws Exception {
        switch (path) {
            case "udb/YCLogin":
                return login(body);
            case "udb/YC3rdCreditLogin":
                return creditLogin(body, body.optLong("uid"), body.optString("credit"));
            case "udb/YC3rdLogin":
                return thirdLogin(body);
            case "udb/CheckMobile":
                return checkMobile(body);
            case "udb/VerifySmscode":
                return verifySmsCode(body);
            case "udb/RegisterByMobileNoSms":
                return registerByMobile(body);
            case "udb/GetModifyPwdStrategy":
                return modifyPwdStrategy(body);
            case "udb/GetVerificationCode":
                return verificationCode(body);
            case "udb/ModifyPwdByMobile":
                return modifyPwdByMobile(body);
            case "user/GetLogoToken":
                return logoToken(body);
            default:
                break;
        }
        JSONObject rt = body.optJSONObject("_rt");
        User u = rt == null ? null : users.get(rt.optLong("uid"));
        if (u == null || !rt.optString("lgToken").equals(u.lgToken)) {
            return new JSONObject().put("res", 401).put("error", "unknown token");
        }
        if (path.equals("lg/UpdateToken")) {
            issueTokens(u);
            return new JSONObject().put("resCode", 0).put("lgToken", u.lgToken)
                    .put("lgTokenTS", u.lgTokenTS).put("cimToken", u.cimToken);
        }
        if (System.currentTimeMillis() > u.tokenExpiry) {
            return new JSONObject().put("res", 401).put("error", "token expired");
        }
        switch (path) {
            case "room/GetOpToken":
            case "im/GetOpToken": {
                String token = newOpToken(u, body);
                // a meeting's media token (it names the room) is read as hex bytes, space-separated
                boolean media = path.equals("room/GetOpToken") && body.optInt("roomID") != 0;
                return new JSONObject().put("resCode", 0).put("token", media ? token.replaceAll("(..)(?!$)", "$1 ") : token);
            }
            case "im/GetAddFriendToken": {
                long genTS = System.currentTimeMillis() / 1000;
                String nonce = randomHex(8);
                String sign = hex(MessageDigest.getInstance("SHA-1").digest(
                        (u.uid + ":" + nonce + ":" + genTS + ":" + u.cimToken).getBytes(StandardCharsets.UTF_8)));
                return new JSONObject().put("resCode", 0).put("sign", sign).put("nonce", nonce).put("genTS", genTS);
            }
            case "user/GetProp": {
                JSONArray ids = body.optJSONArray("UIDList");
                JSONArray info = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    User other = users.get(ids.optLong(i));
                    if (other != null) {
                        info.put(other.info());
                    }
                }
                return new JSONObject().put("resCode", 0).put("info", info);
            }
            case "user/SetProp": {
                JSONObject info = body.optJSONObject("info");
                if (info == null) {
                    return new JSONObject().put("resCode", 4);
                }
                u.name = info.optString("name", u.name);
                u.gender = info.optInt("gender", u.gender);
                u.sign = info.optString("sign", u.sign);
                u.logo = info.optString("logo", u.logo);
                for (Company c : companies.values()) {
                    if (c.roles.containsKey(u.uid)) {
                        UserMsg msg = new UserMsg();
                        msg.companyId = c.id;
                        msg.updatedMembers = new JSONArray().put(memberJson(c, u.uid));
                        SignalServer.get().pushToCompany(c.id, msg);
                    }
                }
                return new JSONObject().put("resCode", 0);
            }
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject body) throws Exception {
        if (body.has("credit")) {
            return creditLogin(body, body.optLong("uid"), body.optString("credit"));
        }
        User u = accounts.get(body.optString("user"));
        if (u == null) {
            return udbError(body, ERR_NOT_REGISTERED, "not registered");
        }
        if (u.password != null && !u.password.equals(body.optString("password"))) {
            return udbError(body, ERR_NOT_FOUND_USER, "wrong password");
        }
        issueTokens(u);
        return tokenReply(body, u);
    }

    private JSONObject creditLogin(JSONObject body, long uid, String credit) throws Exception {
        User u = users.get(uid);
        if (u == null || u.credit == null || !u.credit.equals(credit)) {
            return udbError(body, ERR_CREDIT_OVERDUE, "credit overdue");
        }
        issueTokens(u);
        return tokenReply(body, u);
    }

    private JSONObject thirdLogin(JSONObject body) throws Exception {
        String account = body.optString("thirdsys") + ":" + body.optString("thirdopenid");
        User u = accounts.get(account);
        if (u == null) {
            u = newUser(account);
        }
        issueTokens(u);
        return tokenReply(body, u);
    }

    private JSONObject checkMobile(JSONObject body) throws Exception {
        String phone = body.optString("mobile");
        if (accounts.containsKey(phone)) {
            return chrReply(body, ERR_PHONE_REGISTERED);
        }
        String requestId = randomHex(8);
        requestPhones.put(requestId, phone);
        smsCodes.put(phone, newSmsCode());
        return chrReply(body, 0).put("callback", requestId);
    }

    private JSONObject verifySmsCode(JSONObject body) throws Exception {
        String phone = body.optString("mobile");
        String requestId = body.optString("callback");
        boolean ok = phone.equals(requestPhones.get(requestId)) && body.optString("smsCode").equals(smsCodes.get(phone));
        return chrReply(body, ok ? 0 : ERR_SMS_CODE).put("callback", requestId);
    }

    private JSONObject registerByMobile(JSONObject body) throws Exception {
        String phone = body.optString("mobile");
        if (!phone.equals(requestPhones.get(body.optString("callback")))) {
            return chrReply(body, ERR_SMS_CODE);
        }
        if (accounts.containsKey(phone)) {
            return chrReply(body, ERR_PHONE_REGISTERED);
        }
        requestPhones.remove(body.optString("callback"));
        User u = newUser(phone);
        u.password = body.optString("password");
        JSONObject info = body.optJSONObject("info");
        if (info != null) {
            u.name = info.optString("name", "");
            u.gender = info.optInt("gender", 0);
            u.logo = info.optString("logo", "");
        }
        issueTokens(u);
        return chrReply(body, 0).put("userInfo", u.info()).put("lgToken", u.lgToken)
                .put("lgTokenTS", u.lgTokenTS).put("cimToken", u.cimToken).put("token", u.credit);
    }

    private JSONObject modifyPwdStrategy(JSONObject body) throws Exception {
        String phone = body.optString("user");
        if (!accounts.containsKey(phone)) {
            return chrReply(body, ERR_PHONE_UNREGISTERED);
        }
        String requestId = randomHex(8);
        requestPhones.put(requestId, phone);
        return chrReply(body, 0).put("_rt", new JSONObject()).put("callback", requestId).put("strategy", 2);
    }

    private JSONObject verificationCode(JSONObject body) throws Exception {
        String phone = requestPhones.get(body.optString("callback"));
        if (phone == null) {
            return chrReply(body, ERR_SMS_CODE);
        }
        smsCodes.put(phone, newSmsCode());
        return chrReply(body, 0).put("_rt", new JSONObject()).put("callback", body.optString("callback"));
    }

    private JSONObject modifyPwdByMobile(JSONObject body) throws Exception {
        String phone = requestPhones.get(body.optString("callback"));
        if (phone == null || !body.optString("smsCode").equals(smsCodes.get(phone))) {
            return chrReply(body, ERR_SMS_CODE);
        }
        requestPhones.remove(body.optString("callback"));
        smsCodes.remove(phone);
        User u = accounts.get(phone);
        u.password = body.optString("newPassword");
        return chrReply(body, 0).put("_rt", new JSONObject().put("uid", String.valueOf(u.uid)).put("term", 0))
                .put("uri", 0);
    }

    private JSONObject logoToken(JSONObject body) throws Exception {
        String bucket = "yyconf-logo";
        String token = randomHex(16);
        uploadTokens.put(token, body.optString("fileName"));
        if (storage != null) {
            storage.issueToken(bucket, token);
        }
        return new JSONObject().put("resCode", 0).put("BS2Bucket", bucket).put("BS2Token", token);
    }

    // ---- v2 gateway ----

    private JSONObject v2(String path, String method, JSONObject b) throws Exception {
        User u = users.get(b.optLong("uid"));
        if (u == null || !b.optString("lgtoken").equals(u.lgToken)) {
            return code(path.startsWith("storage/") ? STORAGE_TOKEN_EXPIRED : V2_TOKEN_UNKNOWN);
        }
        if (System.currentTimeMillis() > u.tokenExpiry) {
            return code(path.startsWith("storage/") ? STORAGE_TOKEN_EXPIRED : V2_TOKEN_EXPIRED);
        }
        boolean read = method.equals("GET");
        switch (path) {
            case "config":
                return code(0).put("welcome_tips", welcomeTips);
            case "company/create":
                return createCompany(u, b);
            case "company/list": {
                long peer = b.optLong("peer_id", u.uid);
                JSONArray list = new JSONArray();
                for (Company c : companies.values()) {
                    if (c.privilege(peer) >= MEMBER) {
                        list.put(companyJson(c, peer));
                    }
                }
                return code(0).put("companys", list);
            }
            case "company/search": {
                String key = b.optString("key");
                int offset = b.optInt("offset", 0);
                int count = b.optInt("count", 20);
                JSONArray list = new JSONArray();
                int seen = 0;
                for (Company c : companies.values()) {
                    if (c.name.contains(key) && seen++ >= offset && list.length() < count) {
                        list.put(companyJson(c, u.uid));
                    }
                }
                return code(0).put("companys", list);
            }
            case "company/props":
                return read ? companyProps(u, b) : modifyCompany(u, b);
            case "company/delete": {
                Company c = companies.get(b.optInt("comp_id"));
                if (c == null) {
                    return code(V2_NO_COMPANY);
                }
                if (c.privilege(u.uid) < OWNER) {
                    return code(V2_NO_RIGHT);
                }
                companies.remove(c.id);
                CompanyMsg msg = companyMsg(c);
                msg.type = "company_delete";
                SignalServer.get().pushToCompany(c.id, msg);
                return code(0);
            }
            case "company/quit": {
                Company c = companies.get(b.optInt("comp_id"));
                if (c == null) {
                    return code(V2_NO_COMPANY);
                }
                if (c.privilege(u.uid) >= OWNER) {
                    return code(V2_NO_RIGHT);
                }
                c.roles.remove(u.uid);
                pushRole(c, u.uid);
                return code(0);
            }
            case "admin/list": {
                Company c = companies.get(b.optInt("comp_id"));
                if (c == null) {
                    return code(V2_NO_COMPANY);
                }
                JSONArray roles = new JSONArray();
                for (Map.Entry<Long, Integer> e : c.roles.entrySet()) {
                    if (e.getValue() >= MEMBER) {
                        roles.put(memberJson(c, e.getKey()));
                    }
                }
                return code(0).put("roles", roles);
            }
            case "admin/role": {
                Company c = companies.get(b.optInt("comp_id"));
                if (c == null) {
                    return code(V2_NO_COMPANY);
                }
                long peer = b.optLong("peer_id");
                int privilege = b.optInt("privilege", -1);
                if (!users.containsKey(peer) || privilege < 0 || privilege >= OWNER) {
                    return code(V2_BAD_PARAM);
                }
                if (c.privilege(u.uid) < ADMIN || c.privilege(peer) >= c.privilege(u.uid)) {
                    return code(V2_NO_RIGHT);
                }
                c.roles.put(peer, privilege);
                pushRole(c, peer);
                return code(0);
            }
            case "userlist/comp": {
                Company c = companies.get(b.optInt("comp_id"));
                if (c == null) {
                    return code(V2_NO_COMPANY);
                }
                JSONObject counts = new JSONObject();
                for (Meeting m : c.meetings.values()) {
                    counts.put(String.valueOf(m.id), m.online.size());
                }
                return code(0).put("count_list", counts);
            }
            case "meeting/list": {
                Company c = companies.get(b.optInt("comp_id"));
                if (c == null) {
                    return code(V2_NO_COMPANY);
                }
                JSONArray list = new JSONArray();
                for (Meeting m : c.meetings.values()) {
                    list.put(meetingJson(c, m, u.uid));
                }
                return code(0).put("comp_id", c.id).put("meeting_list", list);
            }
            case "meeting/create":
                return createMeeting(u, b);
            case "storage/uploadtoken": {
                String realName = u.uid + "_" + randomHex(8) + "_" + b.optString("show_name");
                String token = randomHex(16);
                uploadTokens.put(token, realName);
                if (storage != null) {
                    storage.issueToken(FILE_BUCKET, token);
                }
                return code(0).put("bucket", FILE_BUCKET).put("token", token)
                        .put("real_name", realName).put("show_name", b.optString("show_name"));
            }
            case "storage/files":
                return files(u, method, b);
            case "storage/files/next": {
                long after = b.optLong("file_id");
                JSONArray list = new JSONArray();
                int more = 0;
                for (JSONObject f : u.files) {
                    if (f.optLong("file_id") > after) {
                        if (list.length() < b.optInt("count", 20)) {
                            list.put(f);
                        } else {
                            more = 1;
                        }
                    }
                }
                return code(0).put("file_list", list).put("has_next", more);
            }
            case "storage/files/ppt": {
                JSONObject f = findFile(u, b.optLong("file_id"));
                return f == null ? code(STORAGE_NO_FILE) : code(0).put("file", f)
                        .put("urls", new JSONObject().put("pages", f.optJSONArray("pages") == null ? new JSONArray() : f.optJSONArray("pages")));
            }
            case "storage/files/open": {
                JSONObject f = findFile(u, b.optLong("file_id"));
                if (f == null) {
                    return code(STORAGE_NO_FILE);
                }
                // sent to a meeting: the file becomes the meeting's PPT, opened for all in it
                Company oc = companies.get(b.optInt("comp_id"));
                Meeting om = oc == null ? null : oc.meetings.get(b.optInt("meeting_id"));
                if (om != null) {
                    om.ppt = new JSONObject().put("name", f.optString("file_name")).put("realname", f.optString("show_name"))
                            .put("totalpage", f.optInt("file_page")).put("curpage", 0)
                            .put("pages", f.optJSONArray("pages") == null ? new JSONArray() : f.optJSONArray("pages"));
                    pushPptOpen(oc, om);
                }
                return code(0).put("file", f);
            }
            default:
                break;
        }
        // the rest are calls on one meeting of one company
        Company c = companies.get(b.optInt("comp_id"));
        if (c == null) {
            return path.startsWith("meeting/") || path.startsWith("seat/") || path.startsWith("userlist/") ? code(V2_NO_COMPANY) : null;
        }
        Meeting m = c.meetings.get(b.optInt("meeting_id"));
        if (m == null) {
            return code(V2_NO_MEETING);
        }
        int privilege = c.privilege(u.uid);
        switch (path) {
            case "meeting/join": {
                boolean was = m.online.contains(u.uid);
                JSONObject reply = joinMeeting(u, c, m, b);
                if (!was && m.online.contains(u.uid)) {
                    pushJoinOrLeave(c, m, u.uid, true);
                }
                return reply;
            }
            case "meeting/exit":
                if (!m.online.contains(u.uid)) {
                    return code(V2_NOT_IN_MEETING);
                }
                leave(c, m, u.uid);
                return code(0);
            case "meeting/kickoff": {
                long peer = b.optLong("peer_id");
                if (privilege < ADMIN || c.privilege(peer) >= privilege) {
                    return code(V2_NO_RIGHT);
                }
                if (!m.online.contains(peer)) {
                    return code(V2_NOT_IN_MEETING);
                }
                leave(c, m, peer);
                m.bannedUntil.put(peer, System.currentTimeMillis() + b.optLong("ban_time") * 1000);
                return code(0).put("token", newOpToken(u, new JSONObject().put("compID", c.id).put("roomID", m.id).put("op", 3)));
            }
            case "meeting/delete":
                if (privilege < ADMIN) {
                    return code(V2_NO_RIGHT);
                }
                c.meetings.remove(m.id);
                pushMeeting(c, m, 2);
                return code(0);
            case "meeting/props": {
                JSONObject reply = meetingProps(c, m, privilege, b);
                if (reply.optInt("code") == 0) {
                    pushMeeting(c, m, 1);
                }
                return reply;
            }
            case "seat/info":
                return code(0).put("seat_info", seatsJson(c, m));
            case "seat/lock":
            case "seat/unlock": {
                int seat = b.optInt("seat_id", -1);
                if (seat < 0 || seat >= SEAT_COUNT) {
                    return code(V2_NO_SEAT);
                }
                if (privilege < ADMIN) {
                    return code(V2_NO_RIGHT);
                }
                m.seatLocked[seat] = path.equals("seat/lock");
                if (m.seatLocked[seat]) {
                    m.seatUids[seat] = 0;
                }
                pushSeats(c, m);
                return code(0);
            }
            case "seat/clear":
                if (privilege < ADMIN) {
                    return code(V2_NO_RIGHT);
                }
                for (int i = 0; i < SEAT_COUNT; i++) {
                    m.seatUids[i] = 0;
                }
                pushSeats(c, m);
                return code(0);
            case "seat/on": {
                int seat = b.optInt("seat_id", -1);
                long peer = b.optLong("peer_id", u.uid);
                if (seat < 0 || seat >= SEAT_COUNT) {
                    return code(V2_NO_SEAT);
                }
                if (!m.online.contains(peer)) {
                    return code(V2_NOT_IN_MEETING);
                }
                boolean other = peer != u.uid || (m.seatUids[seat] != 0 && m.seatUids[seat] != peer);
                if ((other || m.seatLocked[seat]) && privilege < ADMIN) {
                    return code(V2_NO_RIGHT);
                }
                int old = m.seatOf(peer);
                if (old >= 0) {
                    m.seatUids[old] = 0;
                }
                m.seatUids[seat] = peer;
                m.seatLocked[seat] = false;
                pushSeats(c, m);
                return code(0);
            }
            case "seat/off": {
                long peer = b.optLong("peer_id", u.uid);
                if (peer != u.uid && privilege < ADMIN) {
                    return code(V2_NO_RIGHT);
                }
                int seat = m.seatOf(peer);
                if (seat < 0) {
                    return code(V2_NO_SEAT);
                }
                m.seatUids[seat] = 0;
                pushSeats(c, m);
                return code(0);
            }
            case "userlist/meeting": {
                int offset = b.optInt("offset", 0);
                int count = b.optInt("count", 20);
                JSONArray list = new JSONArray();
                for (int i = offset; i < m.online.size() && list.length() < count; i++) {
                    list.put(memberJson(c, m.online.get(i)));
                }
                return code(0).put("user_list", list).put("has_next", offset + list.length() < m.online.size() ? 1 : 0);
            }
            case "meeting/pptinfo":
                if (read) {
                    return code(0).put("ppt", m.ppt);
                }
                if (m.seatOf(u.uid) != 0) {
                    return code(V2_NOT_PRESENTER);
                }
                m.ppt = b.optJSONObject("ppt") == null ? new JSONObject() : b.optJSONObject("ppt");
                pushPptOpen(c, m);
                return code(0);
            case "meeting/pptop": {
                if (m.seatOf(u.uid) != 0) {
                    return code(V2_NOT_PRESENTER);
                }
                JSONObject op = b.optJSONObject("ppt");
                int page = op == null ? -1 : op.optInt("curpage", -1);
                if (page == -1) {
                    m.ppt = new JSONObject();
                } else {
                    m.ppt.put("curpage", page);
                    if (op.has("history")) {
                        m.ppt.put("history", op.get("history"));
                    }
                }
                PptPageEvent turn = new PptPageEvent();
                turn.companyId = c.id;
                turn.meetingId = m.id;
                turn.fileId = String.valueOf(m.pptId);
                turn.name = m.ppt.optString("name");
                turn.page = page;
                SignalServer.get().pushToMeeting(m.id, turn);
                return code(0);
            }
            case "meeting/videoinfo":
                if (read) {
                    return code(0).put("state", m.videoState);
                }
                m.videoState = b.optInt("state");
                CloudEvent video = new CloudEvent();
                video.companyId = c.id;
                video.meetingId = m.id;
                video.value = m.videoState;
                SignalServer.get().pushToMeeting(m.id, video);
                return code(0);
            case "meeting/videoop":
                m.videoOp = b.optInt("op");
                return code(0);
            default:
                return null;
        }
    }

    private JSONObject createCompany(User u, JSONObject b) throws Exception {
        String name = b.optString("name");
        int owned = 0;
        for (Company c : companies.values()) {
            if (c.ownerId == u.uid) {
                owned++;
            }
            if (c.name.equals(name)) {
                return code(V2_NAME_EXISTS);
            }
        }
        if (name.isEmpty()) {
            return code(V2_BAD_PARAM);
        }
        if (owned >= 3) {
            return code(V2_COMPANY_LIMIT);
        }
        Company c = new Company(nextCompanyId++, u.uid, name);
        c.logo = b.optString("logo", "");
        c.allowAddFriend = b.optInt("allow", 1);
        c.roles.put(u.uid, OWNER);
        companies.put(c.id, c);
        Meeting m = new Meeting(nextMeetingId++, c.id, b.optString("meeting_name", name));
        c.meetings.put(m.id, m);
        return code(0).put("company", companyJson(c, u.uid)).put("meeting", meetingJson(c, m, u.uid));
    }

    private JSONObject companyProps(User u, JSONObject b) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : b.optString("comp_ids").split(",")) {
            Company c = id.trim().isEmpty() ? null : companies.get(Integer.parseInt(id.trim()));
            if (c != null) {
                list.put(companyJson(c, u.uid));
            }
        }
        return code(0).put("companys", list);
    }

    private JSONObject modifyCompany(User u, JSONObject b) throws Exception {
        Company c = companies.get(b.optInt("comp_id"));
        if (c == null) {
            return code(V2_NO_COMPANY);
        }
        if (c.privilege(u.uid) < ADMIN) {
            return code(V2_NO_RIGHT);
        }
        c.name = b.optString("name", c.name);
        c.intro = b.optString("intro", c.intro);
        c.logo = b.optString("logo", c.logo);
        c.bulletin = b.optString("bulletin", c.bulletin);
        c.allowAddFriend = b.optInt("allow", c.allowAddFriend);
        SignalServer.get().pushToCompany(c.id, companyMsg(c));
        return code(0);
    }

    private JSONObject createMeeting(User u, JSONObject b) throws Exception {
        Company c = companies.get(b.optInt("comp_id"));
        if (c == null) {
            return code(V2_NO_COMPANY);
        }
        if (c.privilege(u.uid) < ADMIN) {
            return code(V2_NO_RIGHT);
        }
        String name = b.optString("name");
        for (Meeting m : c.meetings.values()) {
            if (m.name.equals(name)) {
                return code(V2_NAME_EXISTS);
            }
        }
        Meeting m = new Meeting(nextMeetingId++, c.id, name);
        m.intro = b.optString("intro", "");
        m.logo = b.optString("logo", "");
        c.meetings.put(m.id, m);
        pushMeeting(c, m, 0);
        return code(0).put("comp_id", c.id).put("meeting", meetingJson(c, m, u.uid));
    }

    private JSONObject joinMeeting(User u, Company c, Meeting m, JSONObject b) throws Exception {
        Long banned = m.bannedUntil.get(u.uid);
        if (banned != null && banned > System.currentTimeMillis()) {
            return code(V2_KICKED);
        }
        int privilege = c.privilege(u.uid);
        if (privilege < ADMIN && (privilege >= MEMBER ? m.canMemberJoin : m.canVisitorJoin) == 0) {
            return code(V2_NO_RIGHT);
        }
        if (!m.password.isEmpty() && !m.password.equals(b.optString("password"))) {
            return code(V2_WRONG_PASSWORD);
        }
        if (!m.online.contains(u.uid)) {
            m.online.add(u.uid);
        }
        return code(0).put("token", newOpToken(u, new JSONObject().put("compID", c.id).put("roomID", m.id).put("op", 1)));
    }

    private JSONObject meetingProps(Company c, Meeting m, int privilege, JSONObject b) throws Exception {
        if (privilege < ADMIN) {
            return code(V2_NO_RIGHT);
        }
        m.name = b.optString("name", m.name);
        m.logo = b.optString("logo", m.logo);
        m.password = b.optString("password", m.password);
        m.micStyle = b.optInt("mic_style", m.micStyle);
        m.isOnair = b.optInt("is_onair", m.isOnair);
        m.isMute = b.optInt("is_mute", m.isMute);
        m.canMemberJoin = b.optInt("can_member_join", m.canMemberJoin);
        m.canVisitorJoin = b.optInt("can_visitor_join", m.canVisitorJoin);
        if (b.has("enter_permission")) {
            // the lowest privilege let in: 20 everyone, 100 members, 200 admins
            int p = b.optInt("enter_permission");
            m.canVisitorJoin = p <= VISITOR ? 1 : 0;
            m.canMemberJoin = p <= MEMBER ? 1 : 0;
        }
        return code(0);
    }

    private JSONObject files(User u, String method, JSONObject b) throws Exception {
        if (method.equals("GET")) {
            int offset = b.optInt("offset", 0);
            int count = b.optInt("count", 20);
            JSONArray list = new JSONArray();
            for (int i = offset; i < u.files.size() && list.length() < count; i++) {
                list.put(u.files.get(i));
            }
            return code(0).put("file_list", list).put("has_next", offset + list.length() < u.files.size() ? 1 : 0);
        }
        if (method.equals("DELETE")) {
            JSONObject f = findFile(u, b.optLong("file_id"));
            if (f == null) {
                return code(STORAGE_NO_FILE);
            }
            u.files.remove(f);
            if (storage != null) {
                storage.delete(FILE_BUCKET, f.optString("file_name"));
            }
            return code(0);
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject f = new JSONObject().put("file_id", nextFileId++).put("owner_uid", u.uid)
                .put("show_name", b.optString("show_name")).put("file_name", b.optString("real_name"))
                .put("md5", b.optString("md5")).put("file_type", b.optInt("file_type"))
                .put("file_size", b.optLong("file_size")).put("url", b.optString("url", ""))
                .put("add_time", now).put("update_time", now).put("file_state", 0)
                .put("file_page", 0).put("link_count", 0);
        u.files.add(f);
        byte[] uploaded = storage == null ? null : storage.object(FILE_BUCKET, f.optString("file_name"));
        if (uploaded != null) {
            convert(u, f, uploaded);
        }
        return code(0).put("file", f);
    }

    /**
     * The document converter behind the gateway, a plain stand-in: a .pptx gets one page per
     * ppt/slides/slideN.xml entry, any other file one page; each page is a placeholder image stored
     * in the file's bucket, and the owner gets the conversion push.
     */
    private void convert(User u, JSONObject f, byte[] data) throws Exception {
        int count = 1;
        if (f.optString("show_name").toLowerCase().endsWith(".pptx")) {
            count = 0;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    if (entry.getName().matches("ppt/slides/slide\\d+\\.xml")) {
                        count++;
                    }
                }
            }
        }
        JSONArray pages = new JSONArray();
        String folder = randomHex(8) + "/";
        for (int page = 1; page <= count; page++) {
            String key = folder + page + ".png";
            storage.put(FILE_BUCKET, key, pageImage(page));
            pages.put(new JSONObject().put("bs2Url", "http://" + FILE_BUCKET + ".download.storage.example/" + key));
        }
        f.put("file_state", 1).put("file_page", count).put("pages", pages);
        TransResMsg converted = new TransResMsg();
        converted.realName = f.optString("file_name");
        converted.state = 1;
        SignalServer.get().pushToUser(u.uid, converted);
    }

    /** A page's placeholder: one colour per page number, with the number on it, as PNG. */
    private static byte[] pageImage(int page) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(page * 0.13f, 0.6f, 0.8f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 120));
        g.drawString(String.valueOf(page), 120, 165);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // ---- pushes, through the signal replacement ----

    private void leave(Company c, Meeting m, long uid) throws JSONException {
        boolean seated = m.seatOf(uid) >= 0;
        m.leave(uid);
        pushJoinOrLeave(c, m, uid, false);
        if (seated) {
            pushSeats(c, m);
        }
    }

    /** Tells the meeting who joined or left, and the company its meetings' online counts. */
    private void pushJoinOrLeave(Company c, Meeting m, long uid, boolean joined) throws JSONException {
        UserMsg msg = new UserMsg();
        msg.companyId = c.id;
        msg.meetingId = m.id;
        JSONArray who = new JSONArray().put(memberJson(c, uid));
        if (joined) {
            msg.joinedMembers = who;
        } else {
            msg.leftMembers = who;
        }
        SignalServer.get().pushToMeeting(m.id, msg);
        OnlineStatusMsg online = new OnlineStatusMsg();
        online.companyId = c.id;
        online.onlineCounts = new JSONObject();
        for (Meeting each : c.meetings.values()) {
            online.onlineCounts.put(String.valueOf(each.id), each.online.size());
        }
        SignalServer.get().pushToCompany(c.id, online);
    }

    private void pushSeats(Company c, Meeting m) throws JSONException {
        SeatMsg msg = new SeatMsg();
        msg.fromJson(new JSONObject().put("type", "seat_update").put("companyId", c.id).put("meetingId", m.id).put("seats", seatsJson(c, m)));
        SignalServer.get().pushToMeeting(m.id, msg);
    }

    /** A PPT opened in the meeting: its members are told the file, its pages and the page shown. */
    private void pushPptOpen(Company c, Meeting m) {
        PptOpenEvent open = new PptOpenEvent();
        open.companyId = c.id;
        open.meetingId = m.id;
        open.fileId = String.valueOf(++m.pptId);
        open.name = m.ppt.optString("name");
        open.pages = m.ppt.optInt("totalpage");
        open.page = m.ppt.optInt("curpage");
        SignalServer.get().pushToMeeting(m.id, open);
    }

    private void pushRole(Company c, long uid) throws JSONException {
        RoleMsg msg = new RoleMsg();
        msg.companyId = c.id;
        msg.members = new JSONArray().put(memberJson(c, uid));
        SignalServer.get().pushToCompany(c.id, msg);
    }

    /** Command 0 a new meeting, 1 changed settings, 2 deleted. */
    private void pushMeeting(Company c, Meeting m, int command) {
        MeetingMsg msg = new MeetingMsg();
        msg.command = command;
        msg.companyId = c.id;
        msg.meetingId = m.id;
        msg.name = m.name;
        msg.lockFlag = m.password.isEmpty() ? 0 : 1;
        msg.description = m.intro;
        msg.onlineCount = m.online.size();
        // the settings keys the app keeps them under: 100 members may join, 20 visitors may
        msg.adminPermission = m.canMemberJoin;
        msg.memberPermission = m.canVisitorJoin;
        msg.password = m.password;
        msg.onAirFlag = m.isOnair;
        msg.muteFlag = m.isMute;
        SignalServer.get().pushToCompany(c.id, msg);
    }

    private CompanyMsg companyMsg(Company c) {
        CompanyMsg msg = new CompanyMsg();
        msg.companyId = c.id;
        msg.name = c.name;
        msg.publicFlag = c.allowAddFriend;
        msg.logo = c.logo;
        int members = 0;
        for (int p : c.roles.values()) {
            if (p >= MEMBER) {
                members++;
            }
        }
        msg.memberCount = members;
        msg.description = c.intro;
        msg.announcement = c.bulletin;
        return msg;
    }

    // ---- helpers ----

    private JSONArray seatsJson(Company c, Meeting m) throws JSONException {
        JSONArray seats = new JSONArray();
        for (int i = 0; i < SEAT_COUNT; i++) {
            long uid = m.seatUids[i];
            JSONObject seat = new JSONObject().put("seat_id", i).put("is_lock", m.seatLocked[i] ? 1 : 0)
                    .put("user", uid == 0 ? new JSONObject().put("uid", 0) : userJson(users.get(uid)));
            if (uid != 0) {
                seat.put("role", roleJson(c, uid));
            }
            seats.put(seat);
        }
        return seats;
    }

    private User newUser(String account) {
        User u = new User(nextUid++, account);
        users.put(u.uid, u);
        accounts.put(account, u);
        return u;
    }

    private void issueTokens(User u) {
        u.lgToken = randomHex(16);
        u.lgTokenTS = System.currentTimeMillis() / 1000;
        u.cimToken = randomHex(16);
        u.credit = randomHex(16);
        u.tokenExpiry = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
    }

    private String newOpToken(User u, JSONObject b) throws JSONException {
        String token = randomHex(16);
        opTokens.put(token, new JSONObject().put("uid", u.uid).put("compID", b.optInt("compID"))
                .put("roomID", b.optInt("roomID")).put("op", b.optInt("op")));
        return token;
    }

    private JSONObject tokenReply(JSONObject body, User u) throws JSONException {
        return new JSONObject().put("errCode", 0).put("context", body.optString("context"))
                .put("uid", u.uid).put("lgToken", u.lgToken).put("lgTokenTS", u.lgTokenTS)
                .put("cimToken", u.cimToken).put("credit", u.credit);
    }

    private static JSONObject udbError(JSONObject body, int errCode, String msg) throws JSONException {
        return new JSONObject().put("errCode", errCode).put("errMsg", msg).put("description", msg)
                .put("context", body.optString("context"));
    }

    private static JSONObject chrReply(JSONObject body, int errCode) throws JSONException {
        JSONObject chr = body.optJSONObject("chr");
        return new JSONObject().put("chr", new JSONObject().put("errCode", errCode).put("errMsg", errCode == 0 ? "" : "failed")
                .put("context", chr == null ? "" : chr.optString("context")));
    }

    private static JSONObject code(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private JSONObject companyJson(Company c, long uid) throws JSONException {
        return new JSONObject().put("id", c.id).put("owner_id", c.ownerId).put("name", c.name)
                .put("logo", c.logo).put("intro", c.intro).put("bulletin", c.bulletin)
                .put("role", c.privilege(uid)).put("allow_add_friend", c.allowAddFriend);
    }

    private JSONObject meetingJson(Company c, Meeting m, long uid) throws JSONException {
        JSONObject o = new JSONObject().put("id", m.id).put("name", m.name).put("comp_id", c.id)
                .put("has_password", m.password.isEmpty() ? 0 : 1).put("mic_style", m.micStyle)
                .put("is_onair", m.isOnair).put("is_mute", m.isMute).put("can_member_join", m.canMemberJoin)
                .put("can_visitor_join", m.canVisitorJoin).put("logo", m.logo);
        // only those who may change the password see it
        if (c.privilege(uid) >= ADMIN) {
            o.put("password", m.password);
        }
        return o;
    }

    private static JSONObject userJson(User u) throws JSONException {
        return new JSONObject().put("uid", u.uid).put("nickname", u.name).put("avatar", u.logo)
                .put("gender", u.gender).put("signature", u.sign);
    }

    private static JSONObject roleJson(Company c, long uid) throws JSONException {
        return new JSONObject().put("comp_id", c.id).put("privilege", c.privilege(uid));
    }

    private JSONObject memberJson(Company c, long uid) throws JSONException {
        return userJson(users.get(uid)).put("role", roleJson(c, uid));
    }

    private static JSONObject findFile(User u, long fileId) {
        for (JSONObject f : u.files) {
            if (f.optLong("file_id") == fileId) {
                return f;
            }
        }
        return null;
    }

    private String newSmsCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(key, value);
        }
        return query;
    }

}
