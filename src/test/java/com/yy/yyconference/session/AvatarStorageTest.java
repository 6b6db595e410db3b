/*
 * Exercises FileUploadSession end to end against a Bs2StorageServer that issues a token for the
 * bucket. setUp wires all three listener kinds into one events string, each appending a word with
 * a trailing space, so a test can both wait for a word and assert the exact order of results.
 * uploadFile reports through the result callback, fetchObject through the progress listener and
 * deleteObject through the state listener.
 */
package com.yy.yyconference.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yyconference.stubs.Bs2StorageServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Avatar and logo files go up, come back and are deleted through FileUploadSession, as the
 * profile and logo screens use it, against the storage replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarStorageTest {
    private static final String BUCKET = "yyconference";

    private final Bs2StorageServer storage = new Bs2StorageServer();
    private final FileUploadSession session = new FileUploadSession();
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        storage.start();
        // The rejection test calls init with a token other than this one.
        storage.issueToken(BUCKET, "bs2-token");
        session.setCallback(new FileUploadSession.UploadResultCallback() {
            @Override public void onSuccess(Object tag) { events.append("uploaded "); }
            @Override public void onProgress(int progress, Object tag) { }
            @Override public void onStart(Object tag) { }
            @Override public void onFailure(Object tag) { events.append("upload failed "); }
            @Override public void onCancel(Object tag) { }
        });
        // In these tests the fetchObject outcome arrives through this listener and the
        // deleteObject outcome through the next one, as the event words they append show.
        session.setProgressListener(new FileUploadSession.UploadProgressListener() {
            @Override public void onFailed() { events.append("fetch failed "); }
            @Override public void onProgress(int progress) { }
            @Override public void onComplete() { events.append("fetched "); }
        });
        session.setUploadListener(new FileUploadSession.UploadStateListener() {
            @Override public void onFailed() { events.append("delete failed "); }
            @Override public void onComplete() { events.append("deleted "); }
        });
    }

    @After
    public void tearDown() {
        storage.stop();
    }

    /**
     * Polls for up to 20 s, idling the main looper so callbacks posted there get to run. It
     * returns silently on timeout, so a stall is reported by the assertion that follows rather
     * than here.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Writes the bytes to one fixed avatar.png in the app's cache dir, overwriting any earlier
     * file, and returns that file.
     */
    private File avatar(byte[] png) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        return file;
    }

    @Test
    public void uploadedAvatarIsStoredFetchedAndDeleted() throws Exception {
        // The 20000 bytes come from seed 3, so the content is the same on every run and any
        // truncated or altered upload fails assertArrayEquals.
        byte[] png = new byte[20000];
        new Random(3).nextBytes(png);
        session.init("", 0, BUCKET, "bs2-token");

        // uploadFile also returns true in the rejected-token test, so the result of an upload is
        // judged only by the callback.
        assertTrue(session.uploadFile(avatar(png), "avatar_100.png"));
        waitFor(() -> events.indexOf("uploaded") >= 0);
        assertArrayEquals(png, storage.object(BUCKET, "avatar_100.png"));

        session.fetchObject("avatar_100.png");
        waitFor(() -> events.indexOf("fetched") >= 0);
        session.deleteObject("avatar_100.png");
        waitFor(() -> events.indexOf("deleted") >= 0);
        // The exact string proves that each operation reported once, in order, and that no failure
        // word appeared.
        assertEquals("uploaded fetched deleted ", events.toString());
        assertNull(storage.object(BUCKET, "avatar_100.png"));
    }

    @Test
    public void uploadWithARejectedTokenReportsTheFailure() throws Exception {
        session.init("", 0, BUCKET, "expired-token");

        assertTrue(session.uploadFile(avatar(new byte[100]), "avatar_101.png"));
        // Any event at all ends the wait, so a wrongly reported success is caught by the next
        // assertion instead of running to the timeout.
        waitFor(() -> events.length() > 0);
        assertEquals("upload failed ", events.toString());
        assertNull(storage.object(BUCKET, "avatar_101.png"));
    }
}
