/*
 * Handles the reply to a delete-file request. A "resCode" of 0 passes the whole reply to each file
 * session listener through onFileDeleted. Any other code, including a missing one read as -1,
 * shows a failure toast with that code appended. Text replies are ignored.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileHttpSession.FileSessionListener;
import com.yy.yyconference.session.response.CodeResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class DeleteFileCallback extends CodeResponseHandler {
    
    final FileHttpSession session;

    DeleteFileCallback(FileHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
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
                    list.get(i).onFileDeleted(response);
                }                
            } else {
                // Listeners are not told about the failure; only the user sees it, with the
                // numeric code appended after the localized message.
                YYConferenceApplication.showToast(
                        YYConferenceApplication.context().getString(R.string.delete_file_fail) + ",错误码:" + retval);
            }
        }
    }
    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        
    }
}
