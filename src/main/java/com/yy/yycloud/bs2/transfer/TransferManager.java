/*
 * Checks an upload request, turns its file or stream into a single stream plus size, and submits
 * an UploadCallable to the executor. It returns a TransferFuture wrapping the Future and the
 * callable. startUpload begins without an upload id. resumeUpload rebuilds a request from a saved
 * PersistUpload and passes that state's upload id. One HttpTransferClient, built from the
 * constructor's signer and resolver, is shared by every upload this instance submits.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.auth.Signer;
import com.yy.yycloud.bs2.resolver.HostResolver;
import com.yy.yycloud.bs2.model.TransferRequest;
import com.yy.yycloud.bs2.model.UploadRequest;
import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.transfer.result.UploadResult;
import com.yy.yycloud.bs2.util.Bs2Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 上传服务类，负责管理上传请求
 */
public class TransferManager {
    //默认线程池大小
    private static final int DEFAULT_POOL_SIZE = 10;
    /**
     * 实际执行上传的接口
     */
    private UploadService uploadService;
    /**
     * 执行上传的线程池
     */
    private ExecutorService executor;

    /**
     * 创建一个线程池大小为默认值的上传服务
     */
    public TransferManager() {
        // Each constructor that takes no executor creates its own fixed pool of DEFAULT_POOL_SIZE
        // threads, so every such instance owns ten threads.
        this(null, null, Executors.newFixedThreadPool(DEFAULT_POOL_SIZE));
    }

    /**
     * 创建一个线程池大小为默认值的上传服务
     *
     * @param resolver 用户指定的域名解析服务
     */
    public TransferManager(HostResolver resolver) {
        this(null, resolver, Executors.newFixedThreadPool(DEFAULT_POOL_SIZE));
    }

    /**
     * 创建一个线程池大小为默认值的上传服务
     *
     * @param signer 用户指定上传时使用的签名器
     */
    public TransferManager(Signer signer) {
        this(signer, null, Executors.newFixedThreadPool(DEFAULT_POOL_SIZE));
    }

    /**
     * 创建一个指定线程池的上传服务
     *
     * @param service ExecutorService
     */
    public TransferManager(ExecutorService service) {
        this(null, null, service);
    }

    /**
     * 创建一个线程池大小为默认值的上传服务
     *
     * @param signer   用户指定上传时使用的签名器
     * @param resolver 用户指定的域名解析服务
     */
    public TransferManager(Signer signer, HostResolver resolver) {
        this(signer, resolver, Executors.newFixedThreadPool(DEFAULT_POOL_SIZE));
    }

    /**
     * 创建一个指定线程池的上传服务
     *
     * @param resolver 用户指定的域名解析服务
     * @param service  ExecutorService
     */
    public TransferManager(HostResolver resolver, ExecutorService service) {
        this(null, resolver, service);
    }

    /**
     * 创建一个指定线程池和上传签名的服务
     *
     * @param signer  用户可以指定自己的签名器
     * @param service ExecutorService
     */
    public TransferManager(Signer signer, ExecutorService service) {
        this(signer, null, service);
    }

    /**
     * 创建一个指定线程池和上传签名的服务
     *
     * @param signer   上传签名器
     * @param resolver 用户指定的域名解析服务
     * @param executor 上传线程池
     */
    public TransferManager(Signer signer, HostResolver resolver, ExecutorService executor) {
        // Only the executor is checked; signer and resolver may be null and are handed as given to
        // the HttpTransferClient.
        Bs2Utils.requireNonNull(executor, "executor is not setted");
        this.uploadService = new HttpTransferClient(signer, resolver);
        this.executor = executor;
    }

    /**
     * 上传文件
     *
     * @param request  上传请求
     * @param uploadId 上传ID
     * @return UploadTransfer
     */
    public UploadTransfer startUploadWithId(UploadRequest request, String uploadId) {
        // The request itself is not null-checked here; startUpload checks it and resumeUpload
        // builds it before calling.
        String bucket = request.getBucket();
        String key = request.getKey();
        InputStream stream = request.getStream();
        Long size = request.getContentLength();
        File file = request.getFile();
        boolean forceUseMultipart = request.isMultipart();
        Signer signer = request.getSigner();
        ProgressListener listener = request.getListener();

        Bs2Utils.requireNonNull(bucket, "bucketname is not setted");
        Bs2Utils.requireNonNull(key, "keyname is not setted");
        // A listener is mandatory; a caller that wants no callbacks can pass
        // ProgressListener.NO_OP.
        Bs2Utils.requireNonNull(listener, "progressListener is not setted");

        Bs2Utils.requireNotEmpty(bucket, "bucketname can't be empty string");
        Bs2Utils.requireNotEmpty(key, "keyname can't be empty string");

        // Exactly one of file and stream must be set; both missing or both present is rejected.
        if ((file == null && stream == null) || (null != file && null != stream)) {
            throw new IllegalArgumentException("input stream or file param invalid");
        }

        if (null != file) {
            // For a file, any content length on the request is replaced by the file's length. A
            // zero length, which File.length also returns for a missing file, is rejected before
            // the file is opened.
            size = file.length();
            Bs2Utils.requireNonZero(size, "size can't be 0");
            InputStream in;
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // A file that cannot be opened is rethrown as BS2ClientException carrying the
                // original exception.
                throw new BS2ClientException(e.toString(), e);
            }
            stream = in;

            Bs2Utils.requireNonNull(stream, "file input stream is null");
        } else {
            if (null != stream) {
                // A stream forced into multipart needs a known size. Otherwise a null size becomes
                // -1 to mark the length as unknown, and an explicit 0 is rejected. For example, a
                // stream with no length and multipart off proceeds with size -1.
                if (forceUseMultipart) {
                    Bs2Utils.requireNonNull(size, "size is not setted");
                }
                if (null == size) {
                    size = -1L;
                } else {
                    Bs2Utils.requireNonZero(size, "size can't be 0");
                }
            }
        }

        Long partSize = request.getPartSize();
        Integer timeout = request.getTimeout();
        // Copies keep later changes to the request's maps from reaching the running upload; null
        // maps stay null.
        Map<String, String> headers = Bs2Utils.copyMap(request.getHeaders());
        Map<String, String> parameters = Bs2Utils.copyMap(request.getParameters());
        // The per-request signer and resolver go to the callable separately from those given to
        // the constructor.
        Signer uploadSigner = signer;
        HostResolver resolver = request.getResolver();

        UploadCallable uploadCallable =
                new UploadCallable(
                        uploadService, bucket, key, uploadId, stream, file, size,
                        partSize, forceUseMultipart, uploadSigner, timeout, headers, parameters, resolver, listener);
        // The upload runs on the executor, and this method returns at once without waiting for it.
        Future<UploadResult> uploadFuture = executor.submit(uploadCallable);

        return new TransferFuture(uploadFuture, uploadCallable);
    }

    /**
     * 上传文件
     *
     * @param request 上传请求
     * @return UploadTransfer
     */
    public UploadTransfer startUpload(UploadRequest request) {
        Bs2Utils.requireNonNull(request, "request is null");
        return this.startUploadWithId(request, null);
    }

    /**
     * 断点续传获取状态
     *
     * @param transferRequest
     * @return UploadTransfer
     */
    public UploadTransfer resumeUpload(TransferRequest transferRequest) {
        Bs2Utils.requireNonNull(transferRequest, "request is null");
        PersistUpload persistUpload = transferRequest.getState();
        Bs2Utils.requireNonNull(persistUpload, "persist upload is null");
        UploadRequest request = new UploadRequest();
        // Bucket, key, file path and part size come from the saved state, while signer, listener
        // and resolver come from the resume request. The file is reopened by path, so it must
        // still exist with a non-zero length.
        request.withBucket(persistUpload.getBucket())
                .withKey(persistUpload.getKey())
                .withFile(new File(persistUpload.getFile()))
                .withPartSize(persistUpload.getPartSize())
                .withSigner(transferRequest.getSigner())
                .withListener(transferRequest.getListener())
                .withResolver(transferRequest.getResolver());
        // The timeout is applied only when given; otherwise the request keeps its default.
        if(null != transferRequest.getTimeout()){
            request.withTimeout(transferRequest.getTimeout());
        }

        if(null != transferRequest.getParameters()){
            for(Map.Entry<String,String> entry : transferRequest.getParameters().entrySet()){
                request.putParameter(entry.getKey(),entry.getValue());
            }
        }

        if(null != transferRequest.getHeaders()){
            for(Map.Entry<String,String> entry : transferRequest.getHeaders().entrySet()){
                request.addHeader(entry.getKey(),entry.getValue());
            }
        }

        return this.startUploadWithId(request, persistUpload.getUploadId());
    }
}
