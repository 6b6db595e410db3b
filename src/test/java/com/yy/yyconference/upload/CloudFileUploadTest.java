/*
 * Builds a FileInfo by hand and hands it to BS2Uploader, whose listener appends "complete <key>"
 * or "failed <key>" to events. upload() then polls the main looper until the first event arrives
 * or 30 s pass. A Bs2StorageServer started for each test stores what arrives, counts the parts of
 * each object and serves downloads, so the outcome is checked against storage as well as against
 * the callbacks.
 */
package com.yy.yyconference.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yyconference.stubs.Bs2StorageServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud files go up through BS2Uploader with the fields the upload-token step fills in: local
 * file, bucket, key (the server's real name), size and the upload key the signer hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileUploadTest {
    private static final String BUCKET = "yyconference";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Bs2StorageServer storage = new Bs2StorageServer();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        storage.start();
        // The rejection test passes a different upload key from the one issued here.
        storage.issueToken(BUCKET, "upload-key-1");
    }

    @After
    public void tearDown() {
        storage.stop();
    }

    private void upload(File file, String key, String uploadKey) throws Exception {
        FileInfo info = new FileInfo();
        info.localFile = file;
        // fileSize is read from the file on disk, so the content has to be written before upload()
        // is called.
        info.fileSize = file.length();
        info.bucket = BUCKET;
        // fileName carries the storage key, not the name of the local file.
        info.fileName = key;
        info.uploadKey = uploadKey;
        BS2Uploader.getInstance().upload(info, new BS2Uploader.UploadProgressListener() {
            @Override
            public void onProgress(double progress, Object call) {
            }

            @Override
            public void onPartStarted(Object call) {
            }

            @Override
            public void onComplete(Object call) {
                // The listener's call argument is cast to FileInfo, so each event names the key it
                // belongs to.
                events.add("complete " + ((FileInfo) call).fileName);
            }

            @Override
            public void onFailed(Object call) {
                events.add("failed " + ((FileInfo) call).fileName);
            }
        });
        // Returns on the first event or after 30 s. A timeout leaves events empty, and the test's
        // string check then fails.
        long deadline = System.currentTimeMillis() + 30000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void multipartUploadLandsInStorageAndDownloadsBackEqual() throws Exception {
        // 700 KiB of bytes from seed 7, the same on every run. Storage is expected to record two
        // parts for this size, so the download comparison also checks that the parts were joined
        // in order.
        byte[] content = new byte[700 * 1024];
        new Random(7).nextBytes(content);
        File file = tmp.newFile("slides.ppt");
        Files.write(file.toPath(), content);

        upload(file, "100_slides.ppt", "upload-key-1");

        assertEquals("[complete 100_slides.ppt]", events.toString());
        assertEquals(2, storage.partCount(BUCKET, "100_slides.ppt"));
        // Downloads the object back over HTTP from the bucket's download host, so every byte can
        // be compared.
        HttpURLConnection conn = (HttpURLConnection) new URL(
                "http://" + BUCKET + ".download.storage.example/100_slides.ppt").openConnection();
        ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(downloaded);
        }
        assertArrayEquals(content, downloaded.toByteArray());
    }

    @Test
    public void rejectedUploadKeyReportsFailure() throws Exception {
        File file = tmp.newFile("notes.txt");
        Files.write(file.toPath(), "meeting notes".getBytes("UTF-8"));

        upload(file, "100_notes.txt", "expired-key");

        // Exactly one failure event is reported, and nothing is stored under the key.
        assertEquals("[failed 100_notes.txt]", events.toString());
        assertNull(storage.object(BUCKET, "100_notes.txt"));
    }
}
