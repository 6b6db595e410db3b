package com.yy.yyconference.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalsaza.bs2.Credentials;
import com.zalsaza.bs2.Result;
import com.zalsaza.bs2.TransferFactory;
import com.zalsaza.bs2.TransferListener;
import com.zalsaza.bs2.response.BaseResponse;
import com.zalsaza.bs2.response.BinaryResponse;
import com.yy.yyconference.stubs.Bs2StorageServer;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Avatar and logo files go up, come back and are deleted as FileUploadSession drives the
 * com.zalsaza.bs2 client: credentials from init(endPoint, timeout, bucket, token), then
 * uploadBytes(bytes, name, "image/png", -1), download(name) and delete(name).
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarStorageTest {
    private static final String BUCKET = "yyconference";

    private final Bs2StorageServer storage = new Bs2StorageServer();

    /** Records what one transfer reports; the outcome is the response or the error. */
    private static class Outcome implements TransferListener {
        volatile Object result;
        boolean finished;

        @Override public void onStart() {}
        @Override public void onProgress(int progress) {}
        @Override public void onError(Result error) { result = error; }
        @Override public void onSuccess(Object response) { result = response; }
        @Override public void onFinish() { finished = true; }

        Object await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 20000;
            while (!finished && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        storage.start();
        storage.issueToken(BUCKET, "bs2-token");
    }

    @After
    public void tearDown() {
        storage.stop();
    }

    private static Credentials credentials(String token) {
        Credentials credentials = new Credentials();
        credentials.setAccessId(BUCKET);
        credentials.setAccessKey(token);
        return credentials;
    }

    @Test
    public void uploadedAvatarDownloadsBackEqualAndDeleteRemovesIt() throws Exception {
        byte[] png = new byte[20000];
        new Random(3).nextBytes(png);
        Credentials credentials = credentials("bs2-token");

        Outcome upload = new Outcome();
        TransferFactory.newUploader(credentials, upload).uploadBytes(png, "avatar_100.png", "image/png", -1);
        assertEquals(200, ((BaseResponse) upload.await()).getStatusCode());
        assertArrayEquals(png, storage.object(BUCKET, "avatar_100.png"));

        Outcome download = new Outcome();
        TransferFactory.newDownloader(credentials, download).download("avatar_100.png");
        BinaryResponse fetched = (BinaryResponse) download.await();
        assertEquals(200, fetched.getStatusCode());
        assertArrayEquals(png, fetched.getData());

        Outcome delete = new Outcome();
        TransferFactory.newDeleter(credentials, delete).delete("avatar_100.png");
        assertEquals(200, ((BaseResponse) delete.await()).getStatusCode());
        assertNull(storage.object(BUCKET, "avatar_100.png"));
    }
}
