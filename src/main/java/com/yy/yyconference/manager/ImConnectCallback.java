/*
 * When the IM client asks for a login ticket, this requests a token refresh using the uid, login
 * token, timestamp and phone number held in YYConferenceApplication. ImSessionCallback then passes
 * the refreshed ticket to the IM client.
 */
package com.yy.yyconference.manager;

import com.dalremex.login.ImStatusListener;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.SessionApi;

class ImConnectCallback implements ImStatusListener {

  final LoginManager manager;

  ImConnectCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onAskLoginTicket(String status) {
    SessionApi.requestTokenRefresh(
        YYConferenceApplication.context(),
        YYConferenceApplication.mUid,
        YYConferenceApplication.mLgToken,
        YYConferenceApplication.mLgTokenTS,
        YYConferenceApplication.mPhoneNum,
        new ImSessionCallback(this)
    );
  }
}
