/*
 * Stand-in for the IM media server (http://ss.media.example, retried on dxss./wtss.media.example;
 * the hosts file puts all three on a loopback address of its own, port 80). Uploads are
 * multipart/form-data posts to /user_{upl,sml,snd}.php with the fields appkey, account, uid, token
 * (Base64 of the image token the IM server handed to that account) and one file part whose filename
 * is the sender's path. A good token stores the file where the SDK's download url points
 * (/<folder>_XX/YY/ZZ/<length>-<md5 of the path><suffix>) and answers 200; a bad one answers 400.
 * GET serves what is stored.
 */
package com.im.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.yyconference.stubs.CrashReportingServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImMediaServer {
    private static final Pattern UPLOAD = Pattern.compile("/user_(\\w+)\\.php");

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("ss.media.example"), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher upload = UPLOAD.matcher(path);
        if (ex.getRequestMethod().equals("POST") && upload.matches()) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            if (at >= 0) {
                CrashReportingServer.parseMultipart(readAll(ex), ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1),
                        fields, parts);
            }
            String token = fields.get("token");
            if (token == null || parts.size() != 1 || !ImCloudServer.get().isImageToken(fields.get("account"),
                    new String(Base64.getMimeDecoder().decode(token), StandardCharsets.ISO_8859_1))) {
                reply(ex, 400, "bad token".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map.Entry<String, byte[]> file = parts.entrySet().iterator().next();
            String stored = storedPath(upload.group(1), file.getKey(), file.getValue().length);
            files.put(stored, file.getValue());
            reply(ex, 200, stored.getBytes(StandardCharsets.UTF_8));
        } else if (ex.getRequestMethod().equals("GET") && files.containsKey(path)) {
            reply(ex, 200, files.get(path));
        } else {
            reply(ex, 404, new byte[0]);
        }
    }

    /** Where a file sent from senderPath is served: the md5 of the path picks the folders. */
    private static String storedPath(String folder, String senderPath, int length) {
        String md5 = ImCloudServer.md5Hex(senderPath);
        String name = senderPath.substring(senderPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return "/" + folder + "_" + md5.substring(28, 30) + "/" + md5.substring(26, 28) + "/" + md5.substring(24, 26)
                + "/" + length + "-" + md5 + (dot < 0 ? "" : name.substring(dot));
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
