package com.yy.yyconference.upload;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class UploadTokenHandler extends RoomResponseHandler {
    final UploadFileHttpSession session;
    // held here, not as the request's tag: loopj keeps a tag only weakly, and the picked file has
    // no other owner until its token comes, so a garbage collection in between lost the upload
    final FileInfo call;
    UploadTokenHandler(UploadFileHttpSession session, boolean showDialog, String optName, FileInfo call) {
        super(showDialog, optName);
        this.session = session;
        this.call = call;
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
                    listeners.get(i).onTokenReceived(data,call);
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
