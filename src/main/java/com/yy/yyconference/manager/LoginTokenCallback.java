/*
 * Receives the channel token for the uid given at construction and sends the channel login request
 * with it. A null or empty token ends the login with failure code -1.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.SessionApi;

class LoginTokenCallback implements SessionApi.TokenListener {

  final LoginManager manager;
  final long uid;

  LoginTokenCallback(LoginManager manager, long uid) {
    this.manager = manager;
    this.uid = uid;
  }

  @Override
  public void onToken(String channelToken) {
    if(channelToken == null || channelToken.length() <= 0) {
      manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.login_fail)
          + ",错误码:" + -1, -1);
      return;
    }
    manager.channelSession.sendLoginRequest(uid, channelToken);
  }
}
