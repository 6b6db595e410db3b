/*
 * Maps the IM login result onto the shared LoginManager's flow. Codes 1 and 3 continue by loading
 * the user's own info and refreshing IM, 0 reports a network error, and any other code reports a
 * generic login failure with the code appended. Results that arrive after the login has finished
 * are only logged.
 */
package com.yy.yyconference.manager;

import com.dalremex.login.ImLoginListener;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

class ImLoginCallback implements ImLoginListener {

  final LoginManager manager;

  ImLoginCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onLoginResult(int result) {
    Logger2.info("Login startIMLogin  onLoginRes:" + result + ",isCurReqInterrupt:" + manager.isLoginFinished());
    if (!manager.isLoginFinished()) {
      switch (result) {
        case 1:
        case 3:
          manager.obtainSelfInfo();
          manager.refreshIm();
          break;
        case 0:
          manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.net_error)
              + ",错误码:" + result, result);
          break;
        // These listed codes are handled the same way as the default branch.
        case 2:
        case 4:
        case 5:
        case 10:
        default:
          manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.login_fail)
              + ",错误码:" + result, result);
          break;
      }
    }
  }
}
