/*
 * Handles the HTTP session's results for uploads run through the UploadManager. A token reply
 * either starts the BS2 transfer or, when it names no bucket, goes straight to server
 * registration. An add-file reply removes the file from the in-flight list and fires the success
 * or failure event.
 */
package com.yy.yyconference.upload;

import android.text.TextUtils;

import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class UploadSessionCallback extends UploadFileHttpSession.EmptyUploadListener {
    final UploadManager manager;

    UploadSessionCallback(UploadManager manager) {
        this.manager = manager;
    }

    /**
     * A null uploadData, or a code other than 0 (missing counts as -1), ends the call with no
     * listener event. The reply overwrites showName as well as filling in bucket, token and
     * real_name.
     */
    @Override
    public void onTokenReceived(JSONObject json, Object uploadData) {
        if (uploadData == null) {
            return;
        }
        FileInfo fileInfo = (FileInfo)uploadData;
        if (json.optInt("code", -1) == 0) {
            fileInfo.bucket = json.optString("bucket");
            fileInfo.uploadKey = json.optString("token");
            fileInfo.fileName = json.optString("real_name");
            fileInfo.showName = json.optString("show_name");
            // The transfer starts before the file is marked selected and put in the in-flight
            // list, and onTokenReceived fires last.
            if (!TextUtils.isEmpty(fileInfo.bucket)) {
                UploadProgressCallback progressCallback = new UploadProgressCallback(this);
                manager.uploader.upload(fileInfo, progressCallback);
                fileInfo.selected = true;
                manager.addFile(fileInfo);
                for (UploadManager.UploadListener listener : manager.listeners) {
                    listener.onTokenReceived(fileInfo);
                }
            } else {
                manager.postUpload(fileInfo);
            }
        }
    }

    /**
     * The file is removed before success is checked, so a failed add also clears it from the
     * in-flight list.
     */
    @Override
    public void onFileAdded(boolean success, JSONObject json, Object uploadData) {
        if (uploadData != null) {
            manager.removeFile((FileInfo)uploadData);
        }
        if (success) {
            if (uploadData != null) {
                ((FileInfo) uploadData).selected = false;
                for (UploadManager.UploadListener listener : manager.listeners) {
                    listener.onFileAdded(uploadData);
                }
                Logger2.info("onAddFile" + ((FileInfo) uploadData).showName);
            }
        } else {
            // Fires even when uploadData is null. The log line sits inside the loop, so it prints
            // once per listener.
            for (UploadManager.UploadListener listener : manager.listeners) {
                listener.onFileAddFailed(uploadData);
                Logger2.info("onAddFile fail");
            }
        }
    }
}
