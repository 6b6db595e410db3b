/*
 * Reports the result of a file upload to every file session listener through onUploadFileResult,
 * always with the handler's tag. A "resCode" of 0 passes true and the reply. Any other code,
 * including a missing one read as -1, passes false with a null reply and also shows a failure
 * toast with the code. onSuccessText reports failure the same way, without a toast.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileHttpSession.FileSessionListener;
import com.yy.yyconference.session.response.CodeResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class UploadFileResponseCallback extends CodeResponseHandler {
    
    final FileHttpSession session;

    UploadFileResponseCallback(FileHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        if (this.session.listeners != null) {
            int retval = response.optInt("resCode", -1);
            if (retval == 0) {
                ArrayList<FileSessionListener> list = this.session.listeners;
                for (int i=0; i<list.size(); i++) {
                    list.get(i).onUploadFileResult(true, response, getTag());
                }
            } else {
                // Listeners are told before the toast and get a null reply whenever the flag is
                // false.
                ArrayList<FileSessionListener> list = this.session.listeners;
                for (int i=0; i<list.size(); i++) {
                    list.get(i).onUploadFileResult(false, null, getTag());
                }
                YYConferenceApplication.showToast(
                        YYConferenceApplication.context().getString(R.string.upload_file_fail) + ",错误码:" + retval);
            }
        }
    }

    @Override
    public void onSuccessText(int statusCode, String responseText) {
        ArrayList<FileSessionListener> list = this.session.listeners;
        for (int i=0; i<list.size(); i++) {
            list.get(i).onUploadFileResult(false, null, getTag());
        }
    }
}
