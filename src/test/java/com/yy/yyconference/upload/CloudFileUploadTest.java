package com.yy.yyconference.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privonix.smartdns.SmartDns;
import com.yy.yycloud.bs2.event.AbstractProgressListener;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.model.UploadRequest;
import com.yy.yycloud.bs2.resolver.SmartDnsResolver;
import com.yy.yycloud.bs2.transfer.Persistable;
import com.yy.yycloud.bs2.transfer.TransferManager;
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
 * Cloud files go up as BS2Uploader.upload drives the yycloud client: a TransferManager over the
 * SmartDns resolver, an UploadRequest with file, bucket, size, key, the upload key as signer and a
 * progress listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileUploadTest {
    private static final String BUCKET = "yyconference";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Bs2StorageServer storage = new Bs2StorageServer();
    private final List<ProgressEventType> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        storage.start();
        storage.issueToken(BUCKET, "upload-key-1");
    }

    @After
    public void tearDown() {
        storage.stop();
    }

    private void upload(File file, String key, String uploadKey) throws Exception {
        SmartDns.setEnabled(true);
        TransferManager transferClient = new TransferManager(new SmartDnsResolver());
        UploadRequest request = new UploadRequest();
        request.withFile(file).withBucket(BUCKET).withContentLength(file.length()).withKey(key)
                .withSigner((bucket, k, reqType) -> uploadKey)
                .withListener(new AbstractProgressListener() {
                    @Override
                    public void handleProgress(ProgressEvent progressEvent) {
                        events.add(progressEvent.getEventType());
                    }

                    @Override
                    public void handlePersist(Persistable persistable) {
                    }
                });
        transferClient.startUpload(request);
        long deadline = System.currentTimeMillis() + 30000;
        while (!events.contains(ProgressEventType.TRANSFER_COMPLETED_EVENT)
                && !events.contains(ProgressEventType.TRANSFER_FAILED_EVENT)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void multipartUploadLandsInStorageAndDownloadsBackEqual() throws Exception {
        byte[] content = new byte[700 * 1024];
        new Random(7).nextBytes(content);
        File file = tmp.newFile("slides.ppt");
        Files.write(file.toPath(), content);

        upload(file, "100_slides.ppt", "upload-key-1");

        assertEquals(ProgressEventType.TRANSFER_COMPLETED_EVENT, events.get(events.size() - 1));
        assertEquals(2, storage.partCount(BUCKET, "100_slides.ppt"));
        HttpURLConnection conn = (HttpURLConnection) new URL(
                "http://" + BUCKET + ".download.storage.example/100_slides.ppt").openConnection();
        ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(downloaded);
        }
        assertArrayEquals(content, downloaded.toByteArray());
    }

    @Test
    public void rejectedUploadKeyReportsTransferFailed() throws Exception {
        File file = tmp.newFile("notes.txt");
        Files.write(file.toPath(), "meeting notes".getBytes("UTF-8"));

        upload(file, "100_notes.txt", "expired-key");

        assertEquals(ProgressEventType.TRANSFER_FAILED_EVENT, events.get(events.size() - 1));
        assertNull(storage.object(BUCKET, "100_notes.txt"));
    }
}
