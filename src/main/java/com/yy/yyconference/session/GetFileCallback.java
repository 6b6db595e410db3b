/*
 * Turns a file list reply into listener calls. On a "resCode" of 0, each file session listener
 * gets onFileReceived with the company and meeting ids this callback was built with, plus the raw
 * reply. Any other code shows a failure toast with the code appended. Text replies and a missing
 * listener list are ignored.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileHttpSession.FileSessionListener;
import com.yy.yyconference.session.response.CodeResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles the reply to a meeting file list request and tags it with the requested company and
 * meeting id.
 */
class GetFileCallback extends CodeResponseHandler {
    
    final FileHttpSession session;
    /**
     * These ids are never read from the reply, so listeners learn which meeting the list belongs
     * to from the request alone.
     */
    final int companyId;
    final int meetingId;

    GetFileCallback(FileHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg, 
            int companyId, int meetingId) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
        this.companyId = companyId;
        this.meetingId = meetingId;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        if (this.session.listeners != null) {
            int retval = response.optInt("resCode", -1);
            if (retval == 0) {
                ArrayList<FileSessionListener> list = this.session.listeners;
                for (int i=0; i<list.size(); i++) {
                    list.get(i).onFileReceived(this.companyId, this.meetingId, response);
                }
            } else {
                YYConferenceApplication.showToast(
                        YYConferenceApplication.context().getString(R.string.get_file_fail) + ",错误码:" + retval);
            }
        }
    }
    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        
    }
}
