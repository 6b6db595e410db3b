/*
 * Receives the events of a file delete transfer and turns them into a yes/no result on the owning
 * upload session's mUploadListener. A response with status 200 means onComplete; any other status,
 * a null result or an error means onFailed. Start, finish and progress are only logged.
 */
package com.yy.yyconference.session;

import com.zalsaza.bs2.Result;
import com.zalsaza.bs2.TransferListener;
import com.zalsaza.bs2.response.BaseResponse;
import com.yy.yyconference.utils.Logger2;

class DeleteCallback implements TransferListener {
    
    final FileUploadSession callback;
    
    DeleteCallback(FileUploadSession callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        Logger2.debug("onBegingOfDelete");
    }

    @Override
    public void onFinish() {
        Logger2.debug("onEndOfDelete");
    }
    
    @Override
    public void onSuccess(Object object) {
        // The result is cast to BaseResponse; a null object is treated as a failure.
        if (object != null) {
            BaseResponse response = (BaseResponse) object;
            Logger2.debug("DeleteResult" + response.toString());
            if (200 == response.getStatusCode()) {
              // The listener may be unset, so every notification is guarded; with none set the
              // outcome is only logged.
              if (callback.mUploadListener != null) {
                callback.mUploadListener.onComplete();
              }
            } else {
              if (callback.mUploadListener != null) {
                callback.mUploadListener.onFailed();
              }
              Logger2.debug("YCloudBS2DebugLog" + "-Main" + "-null");
            }
        } else {
          if (callback.mUploadListener != null) {
            callback.mUploadListener.onFailed();
          }
          Logger2.debug("YCloudBS2DebugLog" + "-Main" + "-null");
        }
    }

    @Override
    public void onError(Result error) {
      // The error itself may be null; the log line then says so instead of calling getDescription.
      if (callback.mUploadListener != null) {
        callback.mUploadListener.onFailed();
      }
      Logger2.debug("OnDeleteError"
                    + ((error == null) ? "error is null" : error
                            .getDescription()));
    }

    @Override
    public void onProgress(int progress) {
        Logger2.debug("delete progress" + progress);
    }
}
