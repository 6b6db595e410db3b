/*
 * Runs UpdateService under Robolectric against a local GatewayServer that publishes an APK
 * together with its version record, then checks what the service does once the download ends. The
 * first test reads the version record as the update prompt would and starts the service with its
 * download URL and MD5. It polls until the service starts an activity, then checks that the
 * installer intent carries a readable content URI whose bytes equal the published APK. The second
 * test passes an MD5 that does not match and expects a toast with no activity started. Each test
 * starts and stops the server around itself.
 */
package com.yy.yyconference.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.stubs.GatewayServer;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The update download as the update prompt starts it with what version.php gave, against the update
 * server replacement: the APK is fetched, its MD5 checked (one that begins with zeros too) and the file
 * handed to the installer; a download that does not match its MD5 is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server and a version
     * published in one test cannot leak into another.
     */
    private final GatewayServer server = new GatewayServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void downloadedApkIsCheckedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "apk of version 1.4.7".getBytes("UTF-8");
        server.publishVersion("1.4.7", apk);
        JSONObject version = new JSONObject(new String(fetch("https://update.example/version.php"), "UTF-8"));
        // Pinning this digest means the service's comparison must keep the leading zeros; hex text
        // built without padding would not match it.
        assertEquals("003b15c1f94705b55b1dccaafad3257f", version.getString("MD5"));

        Intent start = new Intent(YYConferenceApplication.context(), UpdateService.class)
                .putExtra("url", version.getString("verUrl")).putExtra("md5", version.getString("MD5"));
        // The service finishes its work asynchronously, so the test cannot assert right after
        // startCommand and polls below instead.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        Intent install = null;
        long deadline = System.currentTimeMillis() + 10000;
        // Stopping on either an activity or a toast lets a refused download end the loop early
        // instead of waiting the full 10000 ms; idling the main looper runs callbacks the service
        // posts, and the sleep gives its worker time to progress.
        while (install == null && ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(YYConferenceApplication.context()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // the APK is private to the app: the installer gets a content URI it may read, not a file path
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading back through the content resolver proves the URI resolves to exactly the
        // published bytes.
        try (InputStream in = YYConferenceApplication.context().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void downloadWithAnotherMd5IsRefused() throws Exception {
        server.publishVersion("1.4.0", "apk of version 1.4.0".getBytes("UTF-8"));
        Intent start = new Intent(YYConferenceApplication.context(), UpdateService.class)
                .putExtra("url", "https://update.example/yyconference-1.4.0.apk")
                .putExtra("md5", "0123456789abcdef0123456789abcdef");
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        long deadline = System.currentTimeMillis() + 10000;
        // Any toast ends the wait, and the assertion below then checks that it is the checksum
        // failure text.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("下载更新文件-1校验失败", ShadowToast.getTextOfLatestToast());
        // A refused download must not start any activity, the installer included.
        assertNull(shadowOf(YYConferenceApplication.context()).getNextStartedActivity());
    }

    /**
     * Reads the whole response body into memory; try-with-resources closes the stream even when
     * the read fails.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
