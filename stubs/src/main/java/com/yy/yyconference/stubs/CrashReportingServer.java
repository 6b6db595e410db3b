package com.yy.yyconference.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * Stands for the crash-reporting server (https://crash-reporting.example:443,
 * POST /{crash,anr,feedback,dau}/reporting as multipart/form-data): every post is decoded into its
 * form fields and attached files and kept in the order it came. It listens where the hosts file
 * puts crash-reporting.example (a loopback address of its own, beside the gateway on port 443).
 */
public class CrashReportingServer {

    /** One stored post. */
    public static class Report {
        public final String kind;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Report(String kind) {
            this.kind = kind;
        }
    }

    private final List<Report> reports = new CopyOnWriteArrayList<>();
    private HttpsServer server;

    public void start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("crash-reporting.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(GatewayServer.serverContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public List<Report> reports(String kind) {
        List<Report> found = new ArrayList<>();
        for (Report r : reports) {
            if (r.kind.equals(kind)) {
                found.add(r);
            }
        }
        return found;
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!ex.getRequestMethod().equals("POST") || path.length != 3 || !path[2].equals("reporting") || at < 0) {
            reply(ex, 400, "{\"code\":-1,\"msg\":\"bad request\"}");
            return;
        }
        Report report = new Report(path[1]);
        parseMultipart(readAll(ex.getRequestBody()),
                ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1),
                report.fields, report.files);
        reports.add(report);
        reply(ex, 200, "{\"code\":0,\"id\":" + reports.size() + "}");
    }

    /** Splits a multipart/form-data body: named fields as text, file parts by their file name. */
    public static void parseMultipart(byte[] body, byte[] boundary, Map<String, String> fields,
            Map<String, byte[]> files) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, start, next - 2);
            int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(part, headEnd + 4, part.length);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename != null) {
                files.put(filename, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String attr) {
        int i = head.indexOf(" " + attr + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + attr + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + attr.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
