/*
 * Parses a logo-token reply for a user session and passes the bucket name and token, with the
 * storage path kept as the request tag, to every registered user listener. Only code 5 has its own
 * toast, and every other failure code is logged and toasted with the generic text. JSON errors
 * from missing or mistyped fields are caught and turned into a toast and a log entry, so no
 * exception escapes.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class UserLogoTokenCallback extends BaseSessionResponseHandler {

    /**
     * The user session whose listeners list is read when the reply arrives.
     */
    final UserHttpSession session;
    
    UserLogoTokenCallback(UserHttpSession session, boolean inChildThread, String tag) {
        // Both flags pass to the base handler, and the tag is fetched back later with getTag.
        super(inChildThread, tag);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int code, JSONObject json) {
        Logger2.debug("statuscode:" + code + " " + json.toString());
        try {
            // getInt throws if resCode is absent or not numeric, sending control to the catch
            // block.
            int resCode = json.getInt("resCode");
            if (0 == resCode) {
                // getString throws when a key is missing, so the null check below never sees a
                // missing field.
                String bucketName = json.getString("BS2Bucket");
                String token = json.getString("BS2Token");
                if (bucketName != null && token != null) {
                    //notify registered listeners if exist
                    if (session.listeners != null) {
                        // The request tag holds the storage path; this cast fails if the tag is
                        // not a String.
                        String bs2Path = (String)getTag();
                        ArrayList<UserHttpSession.UserListener> listeners = session.listeners;
                        for (int index = 0; index<listeners.size();++index) {
                            // Example: a reply {"resCode":0,"BS2Bucket":"b","BS2Token":"t"} calls
                            // onLogoToken(tag, "b", "t") on each listener in list order.
                            listeners.get(index).onLogoToken(bs2Path, bucketName, token);
                        }
                    }
                } else {
                    YYConferenceApplication.showToast(R.string.get_logo_token_failed);
                }
            } else {
                // Only code 5 has its own message. Every other failure shows the generic token
                // message.
                if (resCode == 5) {
                    YYConferenceApplication.showToast(R.string.get_logo_token_failed5);
                } else {
                    Logger2.error("Set user info failed! error code: %d", resCode);
                    YYConferenceApplication.showToast(R.string.get_logo_token_failed);
                }
            }
        } catch (JSONException e) {
            // The exception message goes into the toast text as it is and is also logged.
            String errorStr = String.format("parse json error: %s", e.getMessage());
            YYConferenceApplication.showToast(errorStr);
            Logger2.error(errorStr);
        }
    }

    /**
     * A plain-text reply is ignored.
     */
    @Override
    public void onSuccessText(int code, String text) {
    }
}
