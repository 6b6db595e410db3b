/*
 * Handles the session server's reply to a credit-based login. It copies the uid, token timestamp
 * and tokens from the JSON into fields of the shared LoginManager and saves the uid and credit to
 * AccountManager. It then either fails with code 1001 when a required value is missing or stores
 * the login info. An interactive login goes on to IM listener setup and the channel cloud login,
 * while a silent login only refreshes the stored tokens.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.SessionApi;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class CreditLoginCallback implements SessionApi.SessionListener {

  final LoginManager manager;

  CreditLoginCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onFailure(String errMsg, int resCode) {
    Logger2.info("Login  onLoginFail:" + resCode);
    // A failure that arrives after the login has finished is only logged.
    if (!manager.isLoginFinished()) {
      manager.notifyLoginFail(errMsg, resCode);
    }
  }

  @Override public void onResult(JSONObject res) {
    if (manager.isLoginFinished()) {

    }
  }

  @Override public void onResultFiltered(JSONObject res, boolean isSilentLogin) {
    // Silent results are still applied after the login has finished, so tokens can be refreshed in
    // the background; a late interactive result is dropped.
    if (manager.isLoginFinished() && !isSilentLogin) { return; }
    Logger2.debug("update token info for credit login,isSilent:" + isSilentLogin);
    // 更新Session token相关数据
    manager.uid = res.optLong("uid", 0);
    manager.tokenTimestamp = res.optLong("lgTokenTS");
    manager.token = res.optString("lgToken");
    manager.imTicket = res.optString("cimToken");
    manager.extraToken = res.optString("credit");

    if (manager.uid != 0) {
      AccountManager.getInstance().setUid(manager.uid);
    }
    if (manager.extraToken != null && manager.extraToken.length() > 0) {
      AccountManager.getInstance().setCredit(manager.extraToken);
    }
    // 取不到合法的token信息
    if (manager.token == null || manager.token.length() <= 0
        || manager.imTicket == null || manager.imTicket.length() <= 0
        || manager.uid == 0
        || manager.tokenTimestamp == 0) {
      Logger2.info("Login  onLoginFail:1001");
      // A silent login fails quietly: only the log line is written and no failure is reported.
      if (!isSilentLogin) {
        manager.notifyLoginFail(YYConferenceApplication.context().getString(R.string.server_return_error)
            + ",错误码:" + 1001, 1001);
      }
      return;
    }
    // 登录成功
    YYConferenceApplication.updateLoginInfo(manager.uid, manager.tokenTimestamp, manager.token, null,
        manager.extraToken);
    if (!isSilentLogin) {
      manager.initImListeners();
      manager.startChannelCloudLogin(manager.uid);
    }


  }
}
