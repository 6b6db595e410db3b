package com.yy.yyconference.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.stubs.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An update whose download does not match the MD5 that came with it is refused: nothing is handed
 * to the installer and the check failure is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateMd5Test {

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
    public void downloadWithAnotherMd5IsRefused() throws Exception {
        server.publishVersion("1.4.0", "apk of version 1.4.0".getBytes("UTF-8"));
        Intent start = new Intent(YYConferenceApplication.context(), UpdateService.class)
                .putExtra("url", "https://update.example/yyconference-1.4.0.apk")
                .putExtra("md5", "0123456789abcdef0123456789abcdef");
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("下载更新文件-1校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(YYConferenceApplication.context()).getNextStartedActivity());
    }
}
