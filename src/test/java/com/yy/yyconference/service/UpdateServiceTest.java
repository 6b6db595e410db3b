package com.yy.yyconference.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.stubs.GatewayServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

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
 * server replacement: the APK is fetched, its MD5 checked and the file handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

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
        byte[] apk = "apk of version 1.4.0".getBytes("UTF-8");
        server.publishVersion("1.4.0", apk);
        JSONObject version = new JSONObject(new String(fetch("https://update.example/version.php"), "UTF-8"));

        Intent start = new Intent(YYConferenceApplication.context(), UpdateService.class)
                .putExtra("url", version.getString("verUrl")).putExtra("md5", version.getString("MD5"));
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        Intent install = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (install == null && ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(YYConferenceApplication.context()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
