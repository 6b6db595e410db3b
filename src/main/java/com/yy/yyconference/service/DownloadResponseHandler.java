/*
 * Saves a downloaded update APK and reports each download event to UpdateService's handler as a
 * message. The HTTP library calls onProgress while bytes arrive, then onSuccess or onFailure. On
 * success the body is written to the service's private file storage and its MD5 is compared with
 * the expected value. Message code 2 carries the verified File, 3 carries a progress percentage
 * and 4 carries an error text. Progress is throttled through the service's downloadProgress field,
 * which the handler also reads.
 */
package com.yy.yyconference.service;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.OutputStream;

class DownloadResponseHandler extends BinaryHttpResponseHandler {
    final UpdateService service;
    final String expectedMd5;

    DownloadResponseHandler(UpdateService service, String[] strings, String expectedMd5) {
        // The allowed content types are passed to BinaryHttpResponseHandler, which sends responses
        // of any other type to onFailure.
        super(strings);
        this.service = service;
        this.expectedMd5 = expectedMd5;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        if (statusCode == 200) {
            try {
                String name = "yyConference.apk";
                File file = service.getFileStreamPath(name);
                // Any copy left from an earlier attempt is removed before the new body is written
                // under the same name.
                if (file.exists()) {
                    file.delete();
                }
                OutputStream output = service.openFileOutput(name, Context.MODE_PRIVATE);
                output.write(binaryData);
                output.close();
                // The hash is taken from the file on disk after the stream is closed, so it covers
                // every byte that was written.
                String md5 = UpdateService.computeMd5(file);
                Message msg;
                // Only a match sends code 2, which makes the service install the APK; a mismatch
                // sends code 4, so the service cancels the notification and stops.
                if (expectedMd5.equals(md5))
                    msg = service.handler.obtainMessage(2, file);
                else
                    msg = service.handler.obtainMessage(4, "下载更新文件-1校验失败");
                service.handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = service.handler.obtainMessage(4, "下载更新文件失败-2");
                service.handler.sendMessage(msg);
            }
        } else {
            Message msg = service.handler.obtainMessage(4, "下载更新文件失败-3");
            service.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        Logger2.b("onFailure!" + error.getMessage());
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                Logger2.b("onFailure!" + headers[i].getName() + " / " + headers[i].getValue());
            }
        }
        Message msg = service.handler.obtainMessage(4, "下载更新文件失败-4");
        service.handler.sendMessage(msg);
    }

    @Override
    // 下载进度，每增加5%才通知一次
    public void onProgress(long bytesWritten, long totalSize) {
        // Notifies only once the percentage rises at least 5 points past the last report. For
        // example, 300 of 1000 bytes gives 30; with 24 stored, 30 >= 29, so 30 is stored and sent,
        // and the next report waits for 35.
        if (((100 * bytesWritten) / totalSize) >= (service.downloadProgress + 5)) {
            service.downloadProgress = (100 * bytesWritten) / totalSize;
            Message msg = service.handler.obtainMessage(3, service.downloadProgress);
            service.handler.sendMessage(msg);
        }
    }
}
