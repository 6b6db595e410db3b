/*
 * Drives the channel cloud login step. A progress code of 200 sets the connection attempts to 2
 * and starts IM login for the manager's uid, 1100002 reports a timeout, and any other code reports
 * a login failure. The logout flag is only logged. A force-out result opens MutilKickOffActivity
 * whatever the login state.
 */
package com.yy.yyconference.manager;

import android.content.Intent;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.MutilKickOffActivity;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.listener.ResultListener;
import com.yy.yyconference.utils.Logger2;

class YcLoginCallback implements ResultListener {

  final LoginManager manager;

  YcLoginCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override public void onProgress(long uid, int process) {
    Logger2.info("Login  onYcLoginRes:" + process + ",isCurReqInterrupt:" + manager.isLoginFinished());
    if (!manager.isLoginFinished()) {
      switch (process) {
        case 200: {
          ConnectionState.getInstance().attempts = 2;
          //更新连接状态
          Logger2.info("set channel cloud login status to login_succecss status");
          manager.startImLogin(manager.uid);
          break;
        }
        case 1100002: {
          manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.login_time_out)
              + ",错误码:" + process, process);
          break;
        }
        // These listed codes produce the same message as the default branch.
        case 1100003:
        case 1100004:
        case 1100005:
        case 1100006:
        case 1100007:
        case 1100008:
        case 409: {
          manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.login_fail)
              + ",错误码:" + process, process);
          break;
        }
        default: {
          manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.login_fail)
              + ",错误码:" + process, process);
          break;
        }
      }
    }
  }

  @Override public void onFlag(boolean isSuc) {
    Logger2.info("Login  onYcLogoutRes:" + isSuc);
    if (manager.isLoginFinished()) {

    }

  }

  @Override public void onResult(int resCode, String desc) {
    Logger2.info("Login  onYcForceoutRes:" + resCode);

    Intent intent = new Intent(YYConferenceApplication.context(), MutilKickOffActivity.class);
    // The activity is started from the application context rather than an Activity, which Android
    // permits only with FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    YYConferenceApplication.context().startActivity(intent);
  }
}
