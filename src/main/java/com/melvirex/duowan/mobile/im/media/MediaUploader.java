/*
 * Schedules a multipart upload of one local file and returns its formatted remote URL straight
 * away, without waiting for the upload to finish.
 */
package com.melvirex.duowan.mobile.im.media;

import android.util.Log;

import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper;
import com.melvirex.duowan.mobile.im.im.UploadImCommon;
import com.melvirex.duowan.mobile.utils.FileUtils;
import com.melvirex.duowan.mobile.utils.Logger2;
import com.melvirex.duowan.mobile.utils.Md5Utils;

import java.util.ArrayList;
import java.util.List;

public class MediaUploader {

    private static final String TAG = "UploadMediaUtils";

    /**
     * 上传媒体文件到业务服务器
     */
    public static String uploadMediaByHttp(String localFile, UploadImCommon.MediaType mediaType,
            boolean shouldWrap) {
        // Stays null when the local file does not exist, so callers get null instead of a URL.
        String remoteUrl = null;
        // The built upload URL is only logged; the request below posts to its own fixed address.
        Log.i(TAG, "uploadByHttp postUrl=" + UploadImCommon.buildUploadUrl(localFile,
                mediaType, shouldWrap));
        if (FileUtils.isFileExist(localFile)) {
            List<YyHttpRequestWrapper.FormEntry> fileEntries = new ArrayList<YyHttpRequestWrapper.FormEntry>();
            // The MD5-based file key is only logged and never sent.
            Logger2.info(TAG, "md5 filename: %s", UploadImCommon.buildFileKey(localFile,
                    Md5Utils.md5(localFile)));
            fileEntries.add(new YyHttpRequestWrapper.FormEntry(YyHttpRequestWrapper.FormEntry.Type.File, "file",
                    localFile));
            YyHttpRequestWrapper.UploadRequest request = new YyHttpRequestWrapper.UploadRequest(
                    "http://pushlog.example/uploadfile.php",
                    fileEntries, null, YyHttpRequestWrapper.YyHttpRequestPriority.High, 1);
            request.userData = localFile;
            request.schedule();
            // Built right after schedule() returns, whatever the upload's eventual outcome.
            remoteUrl = UploadImCommon.buildFormattedUrl(localFile, mediaType, shouldWrap);
        }
        return remoteUrl;
    }
}
