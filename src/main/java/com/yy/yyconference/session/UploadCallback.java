/*
 * Relays upload events from the BS2 client to the owner FileUploadSession's mCallback, passing
 * this listener's tag so the receiver can tell uploads apart. Success needs a non-null
 * BaseResponse with HTTP status 200; anything else, including onError, is reported as onFailure.
 * Each relay is skipped while mCallback is null, but logging still happens.
 */
package com.yy.yyconference.session;

import com.zalsaza.bs2.Result;
import com.zalsaza.bs2.response.BaseResponse;
import com.yy.yyconference.listener.TaggableListener;
import com.yy.yyconference.utils.Logger2;

class UploadCallback extends TaggableListener {
    final FileUploadSession owner;
    UploadCallback(FileUploadSession owner){
        this.owner = owner;
    }

    @Override
    public void onStart() {
        Logger2.debug("Upload onBegingOfUpload");
        if(owner.mCallback!=null){
            owner.mCallback.onStart(getTag());
        }
    }

    @Override
    public void onFinish() {
        Logger2.debug("Upload onEndOfUpload");
    }

    @Override
    public void onSuccess(Object result) {
        // Stays false unless a 200 response is seen, so a null result or any other status, say
        // 403, ends in exactly one onFailure call.
        boolean iSuccess =false;
        if (result != null) {
            // The cast throws ClassCastException if the result is not a BaseResponse.
            final BaseResponse response = (BaseResponse) result;
            Logger2.debug("Upload result："+ response.toString());
            if(response.getStatusCode()==200){
                iSuccess = true;
                if(owner.mCallback!=null){
                    owner.mCallback.onSuccess(getTag());
                }
            }
        }
        if(!iSuccess&&owner.mCallback!=null){
            owner.mCallback.onFailure(getTag());
        }
    }

    @Override
    public void onError(Result error) {
        if(owner.mCallback!=null){
            owner.mCallback.onFailure(getTag());
        }
        Logger2.debug("Upload OnError"+
                (error==null?"error is null":error.getDescription()));
    }

    @Override
    public void onProgress(int progress) {
        if(owner.mCallback!=null){
            owner.mCallback.onProgress(progress,getTag());
        }
        Logger2.debug("--Upload--progress"+progress);
    }
}
