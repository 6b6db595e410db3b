/*
 * Turns the server's reply to UploadFileHttpSession.addFile into onFileAdded calls on every
 * listener registered on that session. Each call gets getTag(), the FileInfo that addFile set as
 * the request tag.
 */
package com.yy.yyconference.upload;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class AddFileHandler extends RoomResponseHandler {
    final UploadFileHttpSession session;
    AddFileHandler(UploadFileHttpSession session, boolean showDialog, String optName) {
        super(showDialog, optName);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject data) {
        if(session.listeners != null){
            ArrayList<UploadFileHttpSession.UploadListener> listeners = session.listeners;
            // A reply without code reads as -1 and so counts as failure. Only 0 passes the JSON on
            // with true; any other code sends false with null and shows a toast ending in the
            // code.
            int code = data.optInt("code", -1);
            if( code == 0){
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).onFileAdded(true, data, getTag());
                }
            }else{
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).onFileAdded(false, null, getTag());
                }
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.upload_file_fail)+",错误码:"+ code);
            }
        }
    }

    @Override
    public void onSuccessText(int statusCode, String data) {
        // A plain-text reply always counts as a failed add.
        ArrayList<UploadFileHttpSession.UploadListener> listeners = session.listeners;
        if(listeners == null){
            return;
        }
        for(int i = 0; i < listeners.size(); i++){
            listeners.get(i).onFileAdded(false, null, getTag());
        }
    }
}
