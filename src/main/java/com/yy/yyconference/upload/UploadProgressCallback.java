/*
 * Relays BS2 uploader events for one file to the UploadManager listeners reached through the
 * session callback; userData is always cast to FileInfo. A completed transfer gets its public URL
 * and is queued for server registration. A failed one is cleared from the in-flight list.
 */
package com.yy.yyconference.upload;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

class UploadProgressCallback implements BS2Uploader.UploadProgressListener {
    final UploadSessionCallback uploadCallback;

    UploadProgressCallback(UploadSessionCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onPartStarted(Object userData) {
        Logger2.info("onUploadStart" + ((FileInfo)userData).showName);
    }

    @Override
    public void onComplete(Object userData) {
        // fileUrl is set before postUpload and before the listeners run, so onUploadSuccess
        // already sees it. That event fires before the server has confirmed the add.
        Logger2.info("onUploadSuccess" + ((FileInfo) userData).showName);
        FileInfo fi = (FileInfo) userData;
        fi.fileUrl = YYConferenceApplication.getBS2FileUrl(fi.bucket + fi.fileName);
        uploadCallback.manager.postUpload((FileInfo) userData);
        for (UploadManager.UploadListener listener : uploadCallback.manager.listeners) {
            listener.onUploadSuccess(userData);
        }
    }

    @Override
    public void onProgress(double rate, Object userData) {
        // The cast truncates, so a rate of 37.9 is reported as 37.
        Logger2.info("onUploadProgress" + ((FileInfo)userData).showName + "=" + rate + "%");
        for (UploadManager.UploadListener listener : uploadCallback.manager.listeners) {
            listener.onProgress((int) rate, userData);
        }
    }

    @Override
    public void onFailed(Object userData) {
        // The file leaves the in-flight list, as after an add result, so it can be uploaded again.
        Logger2.info("onUploadFail" + ((FileInfo) userData).showName);
        ((FileInfo) userData).selected = false;
        uploadCallback.manager.removeFile((FileInfo) userData);
        for (UploadManager.UploadListener listener : uploadCallback.manager.listeners) {
            listener.onUploadFail(userData);
        }
    }
}
