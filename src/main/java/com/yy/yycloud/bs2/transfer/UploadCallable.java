/*
 * Runs one upload as a Callable: upload() chooses a single put or a multipart upload, calls the
 * UploadService, and reports state and progress to the ProgressListener. A multipart upload either
 * starts with initiateUpload or resumes a given uploadId. To resume, it asks listParts for the
 * last part and skips that many bytes of the stream. It then sends parts until the service reports
 * a zero-size part, and finishes with completeUpload. cancel() only sets a flag, which
 * checkCancelled turns into an InterruptedException at the next step. A TxUploadStat is filled in
 * along the way and reported when upload() ends.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.auth.Signer;
import com.yy.yycloud.bs2.resolver.HostResolver;
import com.yy.yycloud.bs2.model.BaseRequest;
import com.yy.yycloud.bs2.model.BucketRequest;
import com.yy.yycloud.bs2.model.CopyRequest;
import com.yy.yycloud.bs2.model.MetadataRequest;
import com.yy.yycloud.bs2.model.MultipartUploadRequest;
import com.yy.yycloud.bs2.model.NameRequest;
import com.yy.yycloud.bs2.model.OffsetInfo;
import com.yy.yycloud.bs2.model.PartInfo;
import com.yy.yycloud.bs2.model.PutRequest;
import com.yy.yycloud.bs2.model.SizeInfo;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.report.StatReporter;
import com.yy.yycloud.bs2.report.model.TxUploadStat;
import com.yy.yycloud.bs2.transfer.result.UploadResult;
import com.yy.yycloud.bs2.util.Bs2Logger;
import com.yy.yycloud.bs2.util.Bs2Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;

class UploadCallable implements Callable{

    /**
     * Delegates to upload(), so the executor's future yields the UploadResult or the exception
     * that upload() rethrows.
     */
    @Override
    public Object call() throws Exception {
        return upload();
    }

    private static Bs2Logger LOG = Bs2Logger.forClass(UploadCallable.class);

    private UploadService uploadService;
    private String bucket;
    private String key;
    /**
     * Null starts a new upload. A non-null id takes the multipart resume path, and the field is
     * then replaced by the id the service returns.
     */
    private String uploadId;
    private InputStream inputStream;
    private File file;
    private boolean forceOnceUpload;
    private Signer requestConfig;
    /**
     * When non-null, it is passed to withTimeout on each request; it is also recorded as the stats
     * thread count.
     */
    private Integer retryTimes;
    private Map<String, String> params;
    private Map<String, String> headers;
    private ProgressListener listener;
    private HostResolver extras;
    private Long partSize;

    private static final long DEFAULT_PART_SIZE = 512 * 1024;   // 512K
    private static final long MIN_PART_SIZE = 100 * 1024;       // 100K
    private static final long MAX_PART_SIZE = 4 * 1024 * 1024;  // 4M

    /**
     * A fileSize of -1 means the length is unknown. Data is read only from inputStream, starting
     * at its current position; file is used just for the resume record.
     */
    public UploadCallable(UploadService uploadService, String bucket, String key, String uploadId, InputStream inputStream,
                          File file, long fileSize, Long partSize, boolean forceOnceUpload,
                          Signer requestConfig, Integer retryTimes, Map<String, String> headers, Map<String, String> params,
                          HostResolver extras, ProgressListener listener) {
        this.uploadService = uploadService;
        this.bucket = bucket;
        this.key = key;
        this.uploadId = uploadId;
        this.inputStream = inputStream;
        this.file = file;
        this.fileSize = fileSize;
        this.forceOnceUpload = forceOnceUpload;
        this.requestConfig = requestConfig;
        this.retryTimes = retryTimes;
        this.params = params;
        this.headers = headers;
        this.extras = extras;
        this.listener = listener;

        // Null falls back to 512K, and the result is clamped between 100K and 4M: 50K becomes
        // 102400 and 8M becomes 4194304.
        this.partSize = partSize != null ? partSize : DEFAULT_PART_SIZE;
        this.partSize = Math.max(this.partSize, MIN_PART_SIZE);
        this.partSize = Math.min(this.partSize, MAX_PART_SIZE);

        // Sent as the txrequestid header on every request and used as the stats task id.
        transactionId = Bs2Utils.randomId();

        // init stats
        uploadStats = new TxUploadStat();
        // Later steps store System.currentTimeMillis() timestamps in several stats fields,
        // including endTime at the start and partSize at the end. uploadedBytes holds the declared
        // size, or null when the size is unknown.
        uploadStats.startTime = System.currentTimeMillis();
        uploadStats.taskId = this.transactionId;
        uploadStats.bucket = bucket;
        uploadStats.key = key;
        uploadStats.file = this.uploadId;
        uploadStats.partCount = forceOnceUpload ? 1 : 0;
        uploadStats.totalCost = this.partSize;      // let totalCost = partSize in stats
        uploadStats.threads = retryTimes;
        uploadStats.status = 0;
        uploadStats.uploadBytes = 0;
        uploadStats.uploadedBytes = fileSize == -1 ? null : fileSize;
    }

    /**
     * Prefixes each line with this object's hash code so that lines from concurrent uploads can be
     * told apart.
     */
    private void logInfo(String format, Object... args) {
        LOG.info(String.format("[%d] ", hashCode()) + String.format(format, args));
    }

    private void logWarn(String format, Object... args) {
        LOG.warn(String.format("[%d] ", hashCode()) + String.format(format, args));
    }

    /**
     * Every notify method calls the listener directly, so listener must not be null. Checking for
     * cancellation first means a cancelled task never reports a start.
     */
    private void notifyStarted() throws InterruptedException {
        checkCancelled();
        this.state = Transfer.TransferState.InProgress;
        listener.onProgress(new ProgressEvent(ProgressEventType.TRANSFER_STARTED_EVENT, bytesTransferred));
    }

    private void notifyRecordCreated() throws InterruptedException {
        checkCancelled();
        if (file != null) {
            // A record is made only when a File is given, and backslashes in its path become
            // forward slashes. For stream-only uploads, persistable stays null.
            persistable = new PersistUpload(bucket, key, file.getPath().replace("\\","/"), uploadId,partSize);
            listener.onPersist(persistable);
        }
    }

    private void notifyPartStarted() throws InterruptedException {
        checkCancelled();
        listener.onProgress(new ProgressEvent(ProgressEventType.TRANSFER_PART_STARTED_EVENT, bytesTransferred));
    }

    private void notifyPartCompleted() throws InterruptedException {
        checkCancelled();
        listener.onProgress(new ProgressEvent(ProgressEventType.TRANSFER_PART_COMPLETED_EVENT, bytesTransferred));
    }

    private void notifyCompleted() throws InterruptedException {
        checkCancelled();
        this.state = Transfer.TransferState.Completed;
        listener.onProgress(new ProgressEvent(ProgressEventType.TRANSFER_COMPLETED_EVENT, bytesTransferred));
    }

    /**
     * A failure that happens after cancel() was called is reported as a cancellation, and the
     * state becomes Canceled.
     */
    private void notifyFailed() {
        if (isCancelled()) {
            notifyCanceled();
            return;
        }
        this.state = Transfer.TransferState.Failed;
        listener.onProgress(new ProgressEvent(ProgressEventType.TRANSFER_FAILED_EVENT, bytesTransferred));
    }

    private void notifyCanceled() {
        this.state = Transfer.TransferState.Canceled;
        listener.onProgress(new ProgressEvent(ProgressEventType.TRANSFER_CANCELED_EVENT, bytesTransferred));
    }

    /**
     * Every service request in this class passes through here before its own fields are set. It
     * gets the caller's params and headers, the transaction id, and the signer and resolver.
     */
    private void applyRequestParams(BaseRequest<? extends BaseRequest> request) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.putParameter(entry.getKey(), entry.getValue());
            }
        }

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        request.addHeader("txrequestid", transactionId);
        if (retryTimes != null) {
            request.withTimeout(retryTimes);
        }
        request.withSigner(requestConfig).withResolver(extras);
    }

    public UploadResult upload() throws Exception {
        logInfo("bucket :%s, key :%s, uploadId :%s , size :%d , blockSize :%d, retryTimes : %d, forceOnceUpload : %b", bucket, key, uploadId, fileSize, partSize, retryTimes, forceOnceUpload);
        try {
            uploadStats.endTime = System.currentTimeMillis();
            // With 512K parts and no uploadId, a 300K file goes as one put. An unknown size (-1)
            // or any uploadId goes multipart unless the single put is forced.
            if ((uploadId == null && fileSize != -1 && fileSize <= partSize) || forceOnceUpload) {
                return uploadOnce();
            } else {
                return uploadMultipart();
            }
        } catch (InterruptedException ie) {
            logWarn("uploadcallable canceled, e :%s", ie.toString());
            uploadStats.errCode = 1;
            notifyCanceled();
            throw ie;
        } catch (Exception e) {
            logWarn("uploadcallable throws exception, e :%s", e.toString());
            uploadStats.errMessage = Bs2Utils.stackTraceToString(e);
            notifyFailed();
            throw e;
        } finally {
            // Runs on success and on failure, so each upload() call reports its stats; the end
            // time is stored in the partSize stats field.
            uploadStats.partSize = System.currentTimeMillis();
            StatReporter.reportTxUpload(uploadStats);
        }
    }

    /**
     * Sends the whole stream with fileSize as the content length, which can be -1 when the put is
     * forced. Progress uses the offset the service returns, not fileSize.
     */
    private UploadResult uploadOnce() throws InterruptedException{
        notifyStarted();

        logInfo("once upload starts");
        checkCancelled();

        uploadStats.readCost = System.currentTimeMillis();

        PutRequest putRequest = new PutRequest();
        applyRequestParams(putRequest);
        putRequest.withBucket(bucket).withKey(key).withStream(inputStream).withContentLength(fileSize);
        OffsetInfo offsetInfo = uploadService.putObject(putRequest);
        logInfo("once upload complete, etag :%s, bytesTransfered :%d", offsetInfo.getEtag(), offsetInfo.getOffset());

        bytesTransferred += offsetInfo.getOffset();

        uploadStats.status = 1;
        uploadStats.uploadBytes = bytesTransferred;

        notifyCompleted();

        UploadResult uploadResult = new UploadResult();
        uploadResult.setEtag(offsetInfo.getEtag());
        return uploadResult;
    }

    private UploadResult uploadMultipart() throws InterruptedException{
        notifyStarted();

        int partNumber = 0;

        if (uploadId != null) {
            // The record is announced before listParts and uses the caller's uploadId, so it
            // exists even if listParts fails.
            notifyRecordCreated();
            logInfo("upload is continue upload, get last part");
            checkCancelled();
            uploadStats.sendCost = System.currentTimeMillis();
            BucketRequest bucketRequest = new BucketRequest();
            applyRequestParams(bucketRequest);
            bucketRequest.withBucket(bucket).withKey(key).withRegion(uploadId);
            PartInfo partInfo = uploadService.listParts(bucketRequest);
            uploadId = partInfo.getKey();
            // If the last stored part is 3 with offset 2097152, the next part is 4 and 2097152
            // bytes of the stream are skipped.
            partNumber = partInfo.getPartNumber() + 1;
            bytesTransferred = partInfo.getOffset();
            logInfo(String.format("get last part succ, uploadId %s, partnumber %s, bytesCompleted %d", uploadId, partNumber, bytesTransferred));

            uploadStats.retries = partNumber;
            uploadStats.fileOffset = bytesTransferred;
            uploadStats.status = partNumber;
            uploadStats.uploadBytes = bytesTransferred;
        } else {
            logInfo("uploadtype is new, init multipart upload");
            checkCancelled();

            uploadStats.chunkCost = System.currentTimeMillis();

            CopyRequest copyRequest = new CopyRequest();
            applyRequestParams(copyRequest);
            copyRequest.withSourceBucket(bucket).withSourceKey(key);
            // The returned token becomes the uploadId, and only then is the record announced, so
            // the record carries that id.
            uploadId = uploadService.initiateUpload(copyRequest).getToken();
            logInfo("init multipart upload succ, uploadId %s", uploadId);
            notifyRecordCreated();
        }

        uploadStats.file = uploadId;

        // The stream must be positioned at the start of the data. A single skip call must advance
        // exactly the resumed byte count; InputStream.skip may skip fewer bytes, and then the
        // resume is refused.
        if (bytesTransferred > 0) {
            long seekCount = 0;
            try {
                seekCount = inputStream.skip(bytesTransferred);
            } catch (IOException e) {
                e.printStackTrace();
                throw new BS2ClientException(e.toString(), e);
            }

            if (seekCount != bytesTransferred) {
                throw new BS2ClientException("continue upload , unable to seek to last position");
            }
        }

        uploadStats.waitCost = System.currentTimeMillis();

        // Each pass sends one part from the shared stream. The size the service reports, not
        // partSize, advances the counter, and a zero-size part means the stream is exhausted. That
        // empty part is still sent and still raises part-started and part-completed events.
        while (true) {

            notifyPartStarted();
            logInfo("upload part, partSize :%d,  partNumber: %d", partSize, partNumber);

            checkCancelled();
            MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest();
            applyRequestParams(multipartUploadRequest);
            multipartUploadRequest.withBucket(bucket).withKey(key).withUploadId(uploadId)
                    .withPartNumber(partNumber).withPartSize(partSize).withStream(inputStream);
            SizeInfo sizeInfo = uploadService.uploadPart(multipartUploadRequest);
            logInfo("multipart upload succ , bytesTransfered: %d", sizeInfo.getSize());
            bytesTransferred += sizeInfo.getSize();

            notifyPartCompleted();

            if (sizeInfo.getSize() == 0) {
                // Nothing sent at all, counting resumed bytes, means the source was empty.
                if (bytesTransferred == 0) {
                    throw new BS2ClientException("input stream is empty");
                }

                // An unknown size accepts whatever was read; a known size must match exactly.
                if (fileSize == -1 || bytesTransferred == fileSize) {
                    logInfo("complete multipart upload , bytesCompleted: %d", bytesTransferred);
                    checkCancelled();

                    uploadStats.sizeTotal = System.currentTimeMillis();

                    MetadataRequest metadataRequest = new MetadataRequest();
                    applyRequestParams(metadataRequest);
                    // partNumber is now the index of the empty part. For example, a 1228800-byte
                    // file with 512K parts sends 524288, 524288 and 180224 bytes as parts 0 to 2,
                    // then an empty part 3, so 3 is sent here.
                    metadataRequest.withBucket(bucket).withKey(key).withUploadId(uploadId).withSize(partNumber);
                    NameRequest nameRequest = uploadService.completeUpload(metadataRequest);
                    logInfo("complete multipart upload upload succ , etag %s", nameRequest.getName());

                    notifyCompleted();

                    UploadResult uploadResult = new UploadResult();
                    uploadResult.setEtag(nameRequest.getName());
                    return uploadResult;
                } else {
                    throw new BS2ClientException("input stream size not equals to size param");
                }
            }
            partNumber++;

            uploadStats.status = partNumber;
            uploadStats.uploadBytes = bytesTransferred;

            // Reading past the declared size fails right after the part that overshoots, without
            // waiting for the end of the stream.
            if (fileSize != -1 && bytesTransferred > fileSize) {
                throw new BS2ClientException("input stream size not equals to size param");
            }
        }
    }

    /**
     * Only sets the flag. A service call already under way is not interrupted by this method.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Returns null until a record has been made, which happens only for multipart uploads from a
     * File.
     */
    public PersistUpload cancelAndGetRecord() {
        this.cancelled = true;
        return persistable;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void checkCancelled() throws InterruptedException {
        if (isCancelled()) {
            throw new InterruptedException("upload is interrupted");
        }
    }

    public Transfer.TransferState getState() {
        return this.state;
    }

    public long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    private boolean cancelled = false;
    /**
     * -1 means unknown. Both counters are volatile because progress is read from other threads,
     * and bytesTransferred includes bytes sent before a resume.
     */
    private volatile long fileSize = 0;
    private volatile long bytesTransferred = 0;
    private Transfer.TransferState state = Transfer.TransferState.Waiting;
    private PersistUpload persistable = null;
    private String transactionId;
    private TxUploadStat uploadStats;
}
