/*
 * Uploads a local file to BS2 storage and relays transfer events to an UploadProgressListener.
 * getInstance lazily builds one shared uploader. Its constructor enables SmartDns and sets the BS2
 * AppConfig app id, version, device id and network type before creating the TransferManager.
 * upload turns one FileInfo into an UploadRequest, signs it with a BS2PathResolver and watches it
 * with an UploadEventListener. That listener receives its UploadTransfer only after startUpload
 * returns. Each callback gets the FileInfo back as its call argument.
 */
package com.yy.yyconference.upload;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.conf.AppConfig;
import com.yy.yycloud.bs2.event.AbstractProgressListener;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.resolver.SmartDnsResolver;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.DisplayUtils;

public class BS2Uploader {
    private com.yy.yycloud.bs2.transfer.TransferManager transferClient = null;
     private static BS2Uploader instance = null;
    private BS2Uploader(){
        com.privonix.smartdns.SmartDns.setEnabled(true);
        AppConfig.setAppId("yyconference_android");
        AppConfig.setAppVersion(YYConferenceApplication.getAppVersion());
        AppConfig.setDeviceId(YYConferenceApplication.context().mTm.getDeviceId());
        AppConfig.setNetwork(DisplayUtils.getNetworkType());
        transferClient = new com.yy.yycloud.bs2.transfer.TransferManager(new SmartDnsResolver());
    }
    public static BS2Uploader getInstance(){
        if(instance == null){
            instance = new BS2Uploader();
        }
        return instance;
    }
    /**
     * call is the FileInfo given to upload; onProgress gets the transfer's percent figure.
     */
    public interface UploadProgressListener{
        void onProgress(double progress, Object call);
        void onPartStarted(Object call);
        void onComplete(Object call);
        void onFailed(Object call);
    }

    /**
     * Keeps the state of one upload. Completed, failed and canceled events clear all three fields,
     * so any later event for that upload reaches no listener. A canceled upload is not reported to
     * the listener at all.
     */
    private class UploadEventListener extends AbstractProgressListener{
        private FileInfo fileInfo = null;
        private UploadProgressListener listener = null;
        private com.yy.yycloud.bs2.transfer.UploadTransfer transferTask = null;
        public UploadEventListener(FileInfo fileInfo, UploadProgressListener listener){
            this.fileInfo = fileInfo;
            this.listener = listener;
        }

        public void setTransferTask(com.yy.yycloud.bs2.transfer.UploadTransfer transferTask){
            this.transferTask = transferTask;
        }

        @Override
        public void handleProgress(ProgressEvent progressEvent) {
            if(progressEvent.getEventType() == ProgressEventType.TRANSFER_COMPLETED_EVENT){
                if(listener != null)listener.onComplete(fileInfo);
                fileInfo = null;
                transferTask = null;
                listener = null;
            }else if(progressEvent.getEventType() == ProgressEventType.TRANSFER_PART_STARTED_EVENT){
                if(listener != null)listener.onPartStarted(fileInfo);
            }else if(progressEvent.getEventType() == ProgressEventType.TRANSFER_FAILED_EVENT){
                if(listener != null)listener.onFailed(fileInfo);
                fileInfo = null;
                transferTask = null;
                listener = null;
            }else if(progressEvent.getEventType() == ProgressEventType.TRANSFER_PART_COMPLETED_EVENT){
                // The percent is read from the transfer stored by setTransferTask, so this relies
                // on upload having stored it before parts finish.
                if(listener != null)listener.onProgress(transferTask.getProgress().getPercent(), fileInfo);
            }else if(progressEvent.getEventType() == ProgressEventType.TRANSFER_CANCELED_EVENT){
                fileInfo = null;
                transferTask = null;
                listener = null;
            }
        }

        @Override
        public void handlePersist(com.yy.yycloud.bs2.transfer.Persistable persistable) {

        }
    }

    /**
     * Signs every request with the FileInfo's uploadKey, whatever the bucket, key or request type,
     * so uploadKey must be set before upload.
     */
    private class BS2PathResolver implements com.yy.yycloud.bs2.auth.Signer{
        private FileInfo fileInfo = null;
        public BS2PathResolver(FileInfo fileInfo){
            this.fileInfo = fileInfo;
        }

        @Override
        public String sign(String bucket, String key, String reqTypeStr) throws BS2ServiceException, BS2ClientException {
            return fileInfo.uploadKey;
        }
    }
    public void upload(FileInfo fileInfo, UploadProgressListener listener){
        com.yy.yycloud.bs2.model.UploadRequest uploadRequest = new com.yy.yycloud.bs2.model.UploadRequest();
        UploadEventListener callListener = new UploadEventListener(fileInfo, listener);
        // fileName becomes the object key and fileSize the content length, so localFile, bucket,
        // fileSize and fileName must all be filled in first.
        uploadRequest.withFile(fileInfo.localFile).withBucket(fileInfo.bucket).withContentLength(fileInfo.fileSize).withKey(fileInfo.fileName).withSigner(new BS2PathResolver(fileInfo)).withListener(callListener);
        com.yy.yycloud.bs2.transfer.UploadTransfer transfer = transferClient.startUpload(uploadRequest);
        callListener.setTransferTask(transfer);
    }
}
