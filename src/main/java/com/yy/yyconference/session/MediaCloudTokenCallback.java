/*
 * Hands the media-cloud token from a successful reply to the OperationCallback supplied with the
 * request, reading "resCode" rather than "code". On a non-zero resCode the supplied callback is
 * not invoked; only a log line and a toast result.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class MediaCloudTokenCallback extends BaseSessionResponseHandler {

    final RoomHttpSession roomSession;
    final RoomHttpSession.OperationCallback tokenCallback;

    MediaCloudTokenCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            RoomHttpSession.OperationCallback tokenCallback) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // optInt without a default yields 0 when "resCode" is missing, so a reply lacking it is
        // treated as success.
        final int resCode = response.optInt("resCode");
        if (resCode == 0) {
            // A missing token comes back as an empty string from optString and is still passed on.
            final String token = response.optString("token");
            tokenCallback.onResult(token);
        } else {
            Logger2.e("getMediaCloudTokenReq failed! error code: %d", resCode);
            YYConferenceApplication.showToast("2131034317 resCode:"+ resCode);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
    }
}
