/*
 * Receives the IM logout notification and only writes a debug log; the stored LoginManager is not
 * used.
 */
package com.yy.yyconference.manager;

import com.dalremex.login.ImLogoutListener;
import com.yy.yyconference.utils.Logger2;

class ImLogoutCallback implements ImLogoutListener {

  final LoginManager manager;

  ImLogoutCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onLogout() {
    Logger2.debug("IM onIMLogout");
  }
}
