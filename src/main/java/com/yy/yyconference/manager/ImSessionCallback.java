/*
 * Completes the ticket refresh started by ImConnectCallback. Once the session request finishes,
 * the CIM token held in YYConferenceApplication is handed to the IM client as its login ticket.
 */
package com.yy.yyconference.manager;

import com.dalremex.login.ImClient;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.SessionApi;

class ImSessionCallback implements SessionApi.CompletionListener {

  final ImConnectCallback parent;

  ImSessionCallback(ImConnectCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onComplete() {
    ImClient.getInstance().setLoginTicket(YYConferenceApplication.mCIMToken.getBytes(), 1L,
        "1".getBytes());
  }
}
