/*
 * Delivers logo-upload storage credentials to every room listener on the session when the reply
 * carries resCode 0. Code 5 and every other failure become toasts, and only the latter is logged.
 * A JSON error from a missing or mistyped field becomes a toast and a log line instead of an
 * exception.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the logo-upload token reply and sends bucket and token to room listeners, with the tag
 * as a client cookie.
 */
class MeetingLogoTokenCallback extends BaseSessionResponseHandler {

    /**
     * Only its roomListeners list is read, at the time the reply arrives.
     */
    final RoomHttpSession roomSession;

    MeetingLogoTokenCallback(RoomHttpSession roomSession,
                        boolean requiredAuth,
                        String tag) {
        // Both arguments go to the base handler. The tag is read back later with getTag.
        super(requiredAuth, tag);
        this.roomSession = roomSession;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        Logger2.debug("statuscode:" + statusCode+" "+response.toString());
        try {
            // getInt and getString throw on missing fields, which leads to the parse-error toast.
            final int resCode = response.getInt("resCode" );
            if (resCode == 0) {
                final String BS2Bucket = response.getString("BS2Bucket");
                final String BS2Token = response.getString("BS2Token");
                // getString never returns null here, so this check always passes after a
                // successful read.
                if(BS2Bucket!=null&&BS2Token!=null){
                    // A null listener list drops the credentials without any toast.
                    if (roomSession.roomListeners != null) {
                        // The cast needs the construction tag to be a String, and a null tag
                        // passes through as null.
                        final String clientCustomCookie = (String)getTag();
                        final ArrayList<RoomHttpSession.RoomListener> roomListeners = roomSession.roomListeners;
                        for (int i = 0; i < roomListeners.size(); i++) {
                            roomListeners.get(i).onMeetingLogoToken(clientCustomCookie, BS2Bucket, BS2Token);
                        }
                    }
                }else{
                    YYConferenceApplication.showToast(R.string.get_logo_token_failed);
                }
            }else if (resCode == 5) {
                YYConferenceApplication.showToast(R.string.get_logo_token_failed5);
            } else{
                Logger2.e("Set user info failed! error code: %d", resCode);
                YYConferenceApplication.showToast(R.string.get_logo_token_failed);
            }
        } catch (JSONException e) {
            final String toast = String.format("parse json error: %s", e.getMessage());
            YYConferenceApplication.showToast(toast);
            Logger2.e(toast);
        }
    }

    /**
     * Text replies are ignored.
     */
    @Override
    public void onSuccessText(int statusCode, String response) {
    }
}
