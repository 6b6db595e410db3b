/*
 * Drives each file upload from token request to server registration, and keeps the files in
 * flight, listed once per md5. startUpload asks the HTTP session for a token, and sessionCallback,
 * registered in the constructor, starts the BS2 transfer when the token arrives. When the transfer
 * completes, postUpload queues an UploadTask that registers the file with the server. The callback
 * classes read the package-private listeners list and uploader directly to fire UploadListener
 * events and start transfers, so all of them share this one instance.
 */
package com.yy.yyconference.upload;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.listener.Resettable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadManager implements Resettable {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static UploadManager instance = null;

    public static int STATUS_IDLE = 0;

    public static int STATUS_BUSY = 1;

    public static int STATUS_ERROR = 2;

    /**
     * Only handed out by getUploadInfos; nothing here writes to it.
     */
    private List<Map<String, Object>> uploadInfos = new ArrayList<Map<String, Object>>();

    /**
     * Files in flight, unique by md5. A file is added when its token arrives and removed on its
     * add result, on a failed transfer, or by reset.
     */
    private ArrayList<FileInfo> uploadingFiles = new ArrayList<FileInfo>();

    private int status = STATUS_IDLE;

    /**
     * Package-private so UploadSessionCallback and UploadProgressCallback can loop over it when
     * firing events.
     */
    ArrayList<UploadListener> listeners = new ArrayList<UploadListener>();

    private UploadFileHttpSession.EmptyUploadListener sessionCallback = new UploadSessionCallback(this);

    BS2Uploader uploader = BS2Uploader.getInstance();

    /**
     * uploadData is normally the FileInfo given to startUpload, handed back through the session
     * and the uploader; onFileAddFailed may receive null.
     */
    public interface UploadListener {
        void onProgress(int percent, Object uploadData);
        void onTokenReceived(Object uploadData);
        void onUploadSuccess(Object uploadData);
        void onUploadFail(Object uploadData);
        void onFileAdded(Object uploadData);
        void onFileAddFailed(Object uploadData);
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Because the class is a singleton, the session callback is registered only once.
     */
    private UploadManager() {
        UploadFileHttpSession.getInstance().addListener(sessionCallback);
    }

    public void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes only the first matching entry if the same listener was added twice.
     */
    public void removeListener(UploadListener listener) {
        if (listeners != null) {
            int index = listeners.indexOf(listener);
            if (index >= 0) {
                listeners.remove(index);
            }
        }
    }

    public List<Map<String, Object>> getUploadInfos() {
        return uploadInfos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIdle() {
        return status == STATUS_IDLE;
    }

    public ArrayList<FileInfo> getUploadingFiles() {
        return uploadingFiles;
    }

    /**
     * Matches by md5, not by identity, so a second FileInfo for the same content is ignored and
     * the first entry stays.
     */
    public void addFile(FileInfo fileInfo) {
        for (FileInfo up : uploadingFiles) {
            if (up.md5.equals(fileInfo.md5)) {
                return;
            }
        }
        uploadingFiles.add(fileInfo);
    }

    /**
     * The break is required, because going on with the for-each after remove would throw
     * ConcurrentModificationException.
     */
    public void removeFile(FileInfo fileInfo) {
        for (FileInfo up : uploadingFiles) {
            if (up.md5.equals(fileInfo.md5)) {
                uploadingFiles.remove(up);
                break;
            }
        }
    }

    public boolean containsFile(FileInfo fileInfo) {
        for (FileInfo up : uploadingFiles) {
            if (up.md5.equals(fileInfo.md5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only requests a token. The transfer begins in UploadSessionCallback.onTokenReceived, and
     * fileInfo rides along as user data so the callback gets it back.
     */
    public void startUpload(FileInfo fileInfo) {
        UploadFileHttpSession.getInstance().requestUploadToken(YYConferenceApplication.context(),
                YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                fileInfo.showName, fileInfo.md5, fileInfo);
    }

    /**
     * Does nothing when the upload handler is null, so neither the registration nor its result
     * event happens.
     */
    final void postUpload(FileInfo fileInfo) {
        if (YYConferenceApplication.mUploadFileHandler != null) {
            YYConferenceApplication.mUploadFileHandler.post(new UploadTask(UploadManager.this, fileInfo));
        }
    }

    @Override
    public void reset() {
        // Listeners and status are left untouched.
        uploadingFiles.clear();
    }
}
