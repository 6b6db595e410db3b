/*
 * Ends the login once the user's own info has loaded. Success reports the tokens already stored on
 * LoginManager, and failure builds a message based on the result code. Both callbacks ignore
 * results that arrive after the login has finished.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;

class UserInfoCallback extends UserHttpSession.EmptyUserListener {

  final LoginManager manager;

  UserInfoCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSelfInfoLoaded(long uid) {
    Logger2.info("onGetInfoSuccess ,isCurReqInterrupt:" + manager.isLoginFinished());
    if (manager.isLoginFinished()) {
      return;
    }
    // The uid argument is not used; the uid stored on the manager is reported.
    manager.notifyLoginSuccess(manager.uid, manager.tokenTimestamp, manager.token, manager.imTicket, manager.extraToken);
  }

  @Override
  public void onSelfInfoFailed(String errMsg, int resCode) {
    Logger2.info("onGetInfoFail resCode:" + resCode + ",isCurReqInterrupt:" + manager.isLoginFinished());
    if (manager.isLoginFinished()) {
      return;
    }
    switch (resCode){

      // Codes 4 and 5 get the same generic message as the default branch.
      case 4:
      case 5: {
        manager.notifyLoginFail(
            YYConferenceApplication.context().getString(R.string.login_fail)  + ",错误码:" + resCode, resCode);
        break;
      }
      // For these codes the server's errMsg is shown, so code 1000 gives errMsg followed by
      // ",错误码:1000".
      case 20:
      case 1000:
      case 1001: {
        manager.notifyLoginFail(errMsg + ",错误码:" + resCode, resCode);
        break;
      }
      default: {
        manager.notifyLoginFail(
            YYConferenceApplication.context().getString(R.string.login_fail) + ",错误码:" + resCode, resCode);
        break;
      }
    }

  }
}
