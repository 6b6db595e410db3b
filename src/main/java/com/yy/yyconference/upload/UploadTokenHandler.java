package com.yy.yyconference.upload;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class UploadTokenHandler extends RoomResponseHandler {
    final UploadFileHttpSession session;
    UploadTokenHandler(UploadFileHttpSession session, boolean showDialog, String optName) {
        super(showDialog, optName);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject data) {
        if(session.listeners != null){
            // A missing "code" reads as 0 and counts as success here, unlike the other handlers,
            // which default to -1.
            int code = data.optInt("code");
            if(code == 0){
                ArrayList<UploadFileHttpSession.UploadListener> listeners = session.listeners;
                for(int i = 0; i < listeners.size(); i++){
                    listeners.get(i).onTokenReceived(data,getTag());
                }
            }else if(code == 40502){
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.file_already_exist_in_meeting)+",错误码:" +code);
            }else{
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.upload_file_fail)+",错误码:" +code);
            }
        }
    }

    @Override
    public void onSuccessText(int statusCode, String data) {

    }
}
