/*
 * Handles the session server's reply to a normal login by copying the uid, token timestamp and
 * tokens from the JSON into the shared LoginManager. It fails with code 1001 when a required value
 * is missing; otherwise it stores the login info and moves on to IM listener setup and the channel
 * cloud login. Unlike the credit path, the credit is not saved to AccountManager, and the filtered
 * callback does nothing.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.SessionApi;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class NormalLoginCallback implements SessionApi.SessionListener {

  final LoginManager manager;

  NormalLoginCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onResult(JSONObject res) {
    // A late reply after the login has finished is dropped, so a login that has already ended does
    // not continue.
    if (manager.isLoginFinished()) { return; }
    Logger2.debug("update token info for normal login" + res);
    // 更新Session token相关数据
    manager.uid = res.optLong("uid", 0);
    manager.tokenTimestamp = res.optLong("lgTokenTS");
    manager.token = res.optString("lgToken");
    manager.imTicket = res.optString("cimToken");
    manager.extraToken = res.optString("credit");

    if (manager.uid != 0) {
      AccountManager.getInstance().setUid(manager.uid);
    }
    // 取不到合法的token信息
    if (manager.token == null || manager.token.length() <= 0
        || manager.imTicket == null || manager.imTicket.length() <= 0
        || manager.uid == 0
        || manager.tokenTimestamp == 0) {
      Logger2.info("Login  onLoginFail:1001");
      manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.server_return_error)
          + ",错误码:" + 1001, 1001);
      return;
    }
    YYConferenceApplication.updateLoginInfo(manager.uid, manager.tokenTimestamp, manager.token, null,
        manager.extraToken);

    // 拿到有效token后继续登录
    manager.initImListeners();
    manager.startChannelCloudLogin(manager.uid);
  }

  @Override public void onResultFiltered(JSONObject res, boolean isSilentLogin) {

  }

  @Override
  public void onFailure(String errMsg, int resCode) {
    Logger2.info("Login  onLoginFail:" + resCode);
    // A failure that arrives after the login has finished is only logged.
    if (!manager.isLoginFinished()) {
      manager.notifyLoginFail(errMsg, resCode);
    }
  }
}
