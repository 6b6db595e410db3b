/*
 * Reports the reply to UploadFileHttpSession.getFileList. With code 0 every listener on the
 * session gets onFileListLoaded with the whole JSON. Any other code, including -1 when the key is
 * missing, only shows a toast with the code.
 */
package com.yy.yyconference.upload;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class FileListHandler extends RoomResponseHandler {
    final UploadFileHttpSession session;
    FileListHandler(UploadFileHttpSession session, boolean showDialog, String optName) {
        super(showDialog, optName);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject data) {
        if(session.listeners != null){
            ArrayList<UploadFileHttpSession.UploadListener> listeners = session.listeners;
            int code = data.optInt("code", -1);
            if( code == 0){
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).onFileListLoaded(data);
                }
            }else{
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.get_file_fail)+",错误码:"+ code);
            }
        }
    }

    /**
     * A plain-text reply is dropped, so listeners hear nothing for it.
     */
    @Override
    public void onSuccessText(int statusCode, String data) {

    }
}
