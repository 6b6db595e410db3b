/*
 * Handles the reply to a file upload request. A "resCode" of 0 or 6 is passed, with the reply and
 * the handler's tag, to every file session listener through onUploadFile. Code 8 shows the
 * file-already-in-meeting toast, and any other code shows a failure toast with the code appended.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileHttpSession.FileSessionListener;
import com.yy.yyconference.session.response.CodeResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class UploadFileCallback extends CodeResponseHandler {
    
    final FileHttpSession session;

    UploadFileCallback(FileHttpSession session, boolean enableMediaMsg, String mediaMsg) {
        super(enableMediaMsg, mediaMsg);
        this.session = session;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            // Without a default, a missing resCode reads as 0 and is therefore handled like
            // success.
            int res = responseJson.optInt("resCode");
            if (res == 0 || res == 6) {
                ArrayList<FileSessionListener> list = this.session.listeners;
                for (int i=0; i<list.size(); i++) {
                    list.get(i).onUploadFile(responseJson, getTag());
                }
            } else if (res == 8) {
                YYConferenceApplication.showToast(R.string.file_already_exist_in_meeting);
            } else {
                YYConferenceApplication.showToast(
                        YYConferenceApplication.context().getString(R.string.upload_file_fail) + ",错误码:" + res);
            }
        }
    }
    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        
    }
}
