/*
 * Reports the reply to UploadFileHttpSession.openFile. With code 0 every listener gets
 * onFileOpened, whose argument is therefore always 0. Other codes, including -1 when the key is
 * missing, only show a toast.
 */
package com.yy.yyconference.upload;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class OpenFileHandler extends RoomResponseHandler {
    final UploadFileHttpSession session;
    OpenFileHandler(UploadFileHttpSession session, boolean showDialog, String optName) {
        super(showDialog, optName);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject data) {
        // Without any registered listener nothing happens, not even the failure toast.
        if(session.listeners != null){
            ArrayList<UploadFileHttpSession.UploadListener> listeners = session.listeners;
            int code = data.optInt("code", -1);
            if( code == 0){
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).onFileOpened(code);
                }
            }else{
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.open_file_fail)+",错误码:"+ code);
            }
        }
    }
}
