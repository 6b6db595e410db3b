/*
 * Passes a registration reply's resCode, request tag and BS2 bucket and token to every listener of
 * the RegisterSession, or hands a plain-text reply with its status to notifyFailure.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.BaseSessionResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class RegisterSessionCallback extends BaseSessionResponseHandler {

    final RegisterSession registerSession;

    RegisterSessionCallback(final RegisterSession registerSession,
                            final boolean requiredAuth,
                            String tag) {
        super(requiredAuth, tag);
        this.registerSession = registerSession;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // resCode is -1 when missing and bucket and token are null when absent; listeners get them
        // as read, even for failure codes.
        final int resCode = response.optInt("resCode", -1);
        final String bs2Bucket = response.optString("BS2Bucket", null);
        final String bs2Token = response.optString("BS2Token", null);

        final ArrayList<RegisterSession.RegisterListener> listeners = registerSession.listeners;
        // The listener list is read without a null check, so RegisterSession must hold a list when
        // this runs.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRegisterResult(resCode, (String) getTag(), bs2Bucket, bs2Token);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
        registerSession.notifyFailure(statusCode, response);
    }
}
