/*
 * Reads the storage bucket and token from a logo-token reply and passes them, with the file name,
 * to every channel listener on the session. A resCode of 5 gets its own failure toast. Any other
 * nonzero code is logged and toasted with the generic failure text. JSON errors are caught and
 * become a toast plus a log entry, so no exception reaches the caller.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply carrying storage credentials for a user logo upload.
 */
class CompanyLogoTokenCallback extends BaseSessionResponseHandler {
    
    /**
     * The channel session whose listeners list is read when the reply arrives.
     */
    final ChannelHttpSession session;

    CompanyLogoTokenCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
        // Both constructor arguments go straight to the base handler. The second is read back
        // later through getTag.
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        Logger2.debug("statuscode:" + statusCode + " " + response.toString());
        try {
            // getInt throws when "resCode" is absent, so that case lands in the parse-error toast.
            int resCode = response.getInt("resCode");
            if (resCode == 0) {
                String bucket = null;
                String token = null;

                // Both keys are required; a missing one throws rather than leaving the value null.
                bucket = response.getString("BS2Bucket");
                token = response.getString("BS2Token");
                if (bucket != null && token != null) {
                    // A null listener list drops the credentials with no toast or log.
                    if (this.session.listeners != null) {
                        // The request tag holds the file name the token was asked for.
                        String fileName = (String) getTag();
                        ArrayList<ChannelListener> list = this.session.listeners;
                        for (int i=0; i<list.size(); i++) {
                            // Every listener gets the same file name, bucket and token, in list
                            // order.
                            list.get(i).onLogoTokenReceived(fileName, bucket, token);
                        }
                    }
                } else {
                    YYConferenceApplication.showToast(R.string.get_logo_token_failed);
                }
                
            } else if (resCode == 5) {
                // Example: a reply of {"resCode":5} shows get_logo_token_failed5 and writes no log
                // line, while {"resCode":7} logs code 7 and shows the generic text.
                YYConferenceApplication.showToast(R.string.get_logo_token_failed5);
            } else {
                Logger2.error("Set user info failed! error code: %d", resCode);
                YYConferenceApplication.showToast(R.string.get_logo_token_failed);
            }
    
        } catch (JSONException e) {
            // The parse error text is shown to the user and also logged.
            String str = String.format("parse json error: %s", e.getMessage());
            YYConferenceApplication.showToast(str);
            Logger2.error(str);
        }

    }

    /**
     * Text replies are ignored, and no listener or toast fires.
     */
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        
    }

}
