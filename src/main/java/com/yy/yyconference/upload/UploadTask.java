/*
 * Task that UploadManager.postUpload queues on the upload handler to register an uploaded file
 * with the server. It passes the file's name, token, size, type and md5 along with the login
 * credentials. fileInfo goes along as user data and comes back in
 * UploadSessionCallback.onFileAdded.
 */
package com.yy.yyconference.upload;

import com.yy.yyconference.YYConferenceApplication;

class UploadTask implements Runnable {
    final UploadManager manager;
    final FileInfo fileInfo;

    UploadTask(UploadManager manager, FileInfo fileInfo) {
        this.manager = manager;
        this.fileInfo = fileInfo;
    }

    @Override
    public void run() {
        UploadFileHttpSession.getInstance().addFile(YYConferenceApplication.context(),
                YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                fileInfo.showName,
                fileInfo.fileName,
                fileInfo.uploadKey,
                fileInfo.fileSize,
                fileInfo.fileType,
                fileInfo.md5,
                fileInfo);
    }
}
