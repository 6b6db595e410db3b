/*
 * Handles the events of a file download and reports them to the owning session's
 * mProgressListener. A BinaryResponse with status 200 triggers onComplete; any other status, a
 * null result or an error triggers onFailed. Each progress value is forwarded as it arrives, and
 * every step is logged at info level.
 */
package com.yy.yyconference.session;

import com.zalsaza.bs2.Result;
import com.zalsaza.bs2.TransferListener;
import com.zalsaza.bs2.response.BinaryResponse;
import com.yy.yyconference.utils.Logger2;

class DownLoadCallback implements TransferListener {

    final FileUploadSession callback;
    
    DownLoadCallback(FileUploadSession callback) {
        this.callback = callback;
    }
    
    @Override
    public void onStart() {
        Logger2.info("onBegingOfDownLoad");
    }

    @Override
    public void onFinish() {
        Logger2.info("onEndOfDownLoad");
    }

    @Override
    public void onSuccess(Object object) {
        Logger2.info("onDownLoadResult");
        // For example, a response with status 404 leads to onFailed, the same as a null result.
        if (null != object) {
            BinaryResponse response = (BinaryResponse) object;
            Logger2.info("DownLoadResult" + response.toString());
            if (200 == response.getStatusCode()) {
                if (callback.mProgressListener != null) {
                  callback.mProgressListener.onComplete();
                }
            } else {
              if (callback.mProgressListener != null) {
                callback.mProgressListener.onFailed();
              }
              Logger2.info("YCloudBS2DebugLog" + "-Main" + "-null");
            }
        } else {
          if (callback.mProgressListener != null) {
            callback.mProgressListener.onFailed();
          }
          Logger2.info("YCloudBS2DebugLog" + "-Main" + "-null");
        }
    }

    @Override
    public void onError(Result error) {
      if (callback.mProgressListener != null) {
        callback.mProgressListener.onFailed();
      }
      Logger2.info("OnDownLoadError"
                    + ((error == null) ? "error is null" : error
                            .getDescription()));
    }

    @Override
    public void onProgress(int progress) {
      // Progress is passed on unchanged, in whatever range the transfer library reports it.
      if (callback.mProgressListener != null) {
        callback.mProgressListener.onProgress(progress);
      }
      Logger2.info("DownLoad progress" + progress);
    }
}
