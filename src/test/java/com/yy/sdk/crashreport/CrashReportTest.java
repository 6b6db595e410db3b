package com.yy.sdk.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.yyconference.stubs.CrashReportingServer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A crash routed through CrashReporter, set up as the Application does it (init, app version,
 * crash callback), ends as a stored report at the crash-reporting server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final CrashReportingServer server = new CrashReportingServer();
    private Thread.UncaughtExceptionHandler jvmHandler;

    @Before
    public void setUp() throws Exception {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        server.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        server.stop();
    }

    @Test
    public void uncaughtExceptionIsReportedWithItsFilesAndThenToTheCallback() throws Exception {
        List<String> crashes = new ArrayList<>();
        CrashReporter.setCrashCallback((isJava, detail) -> crashes.add(detail));

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("meeting state lost");
        });
        worker.start();
        worker.join(15000);

        assertEquals(1, crashes.size());
        assertTrue(crashes.get(0).contains("meeting state lost"));
        CrashReportingServer.Report report = server.reports("crash").stream()
                .filter(r -> !r.files.isEmpty()).findFirst().get();
        assertEquals("yyconference_android", report.fields.get("appId"));
        JSONObject data = new JSONObject(report.fields.get("data"));
        assertEquals("JAVA_CRASH", data.getString("type"));
        assertEquals("1.3.4", data.getString("appVersion"));
        byte[] zip = report.files.get(data.getString("crashId") + ".zip");
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        assertTrue(entries.toString(), entries.contains(data.getString("crashId") + ".log"));
    }
}
