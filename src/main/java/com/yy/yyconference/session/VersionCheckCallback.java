/*
 * Turns a version-check reply into an update notice. It reads verNo, verUrl and MD5, strips a
 * -SNAPSHOT suffix, and turns the dotted version into a number by deleting the dots. All of it is
 * then passed to VersionChecker.notifyUpdate with the context and room id.
 */
package com.yy.yyconference.session;

import android.content.Context;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

final class VersionCheckCallback extends BaseSessionResponseHandler {

    final Context context;
    final int roomId;
    
    VersionCheckCallback(boolean inChildThread, Context context, int roomId) {
        super(inChildThread);
        this.context = context;
        this.roomId = roomId;
    }
    
    @Override
    public void onSuccessJson(int code, JSONObject json) {
        try {
            String verNo = json.getString("verNo");
            String verUrl = json.getString("verUrl");
            String md5 = json.getString("MD5");
            
            boolean test = verNo.contains("-SNAPSHOT");
            if (test) {
              verNo = verNo.substring(0, verNo.length() - "-SNAPSHOT".length());
            }
            int versionCode = 0;
            try {
                // For example, 1.2.3-SNAPSHOT becomes 1.2.3 and then 123; if the digits don't
                // parse, 0 is passed on.
                versionCode = Integer.parseInt(verNo.replace(".", ""));
            } catch (Exception ex) {
                Logger2.info("analysis exception," + ex.getMessage());
            }
            VersionChecker.notifyUpdate(context, roomId, versionCode, verUrl, md5);
        } catch (Exception e){
            
        }
    }
    
    @Override
    public void onSuccessText(int code, String text) {
        // A plain-text reply shows a fixed toast only when VersionChecker.showLatestToast is set.
        if (VersionChecker.showLatestToast) {
            YYConferenceApplication.showToast("检查升级失败");
        }
    }
}
