/*
 * Handles the reply to an open-file request. A "resCode" of 0 passes the reply to every file
 * session listener through onFileOpened, and code 7 shows the file-not-exist toast. Any other code
 * shows a failure toast with the code appended. Listeners hear nothing on failure, and text
 * replies are ignored.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileHttpSession.FileSessionListener;
import com.yy.yyconference.session.response.CodeResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class OpenFileCallback extends CodeResponseHandler {
    
    final FileHttpSession session;

    OpenFileCallback(FileHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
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
                    list.get(i).onFileOpened(response);
                }                
            } else if (retval == 7){
                YYConferenceApplication.showToast(R.string.open_file_not_exist);
            } else {
                YYConferenceApplication.showToast(
                        YYConferenceApplication.context().getString(R.string.open_file_fail) + ",错误码:" + retval);
            }
        }
    }
    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        
    }
}
