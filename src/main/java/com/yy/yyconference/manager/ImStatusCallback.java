/*
 * Listens for IM client pushes. Push types 4 to 6 are logged as reconnecting after a drop, types 1
 * to 3 as reconnecting after network recovery, and any other type is ignored. Online-status
 * results are only logged, and the server time difference is stored on LoginManager.
 */
package com.yy.yyconference.manager;

import android.util.Log;

import com.dalremex.login.ImMessageListener;
import com.yy.yyconference.utils.Logger2;

import java.util.Map;

class ImStatusCallback implements ImMessageListener {

  final LoginManager manager;

  ImStatusCallback(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onImState(int pushType) {
    if (pushType == 4) {
      Logger2.debug("IM LoginHelper : drop out,try re login ...");
    } else if (pushType == 5) {
      Logger2.debug("IM LoginHelper : drop out,re login success");
    } else if (pushType == 6) {
      Logger2.debug("IM LoginHelper : drop out,re login fail");
    } else if (pushType == 1) {
      Logger2.debug("IM LoginHelper : net recover,try re login ...");
    } else if (pushType == 2) {
      Logger2.debug("IM LoginHelper : net recover,re login success");
    } else if (pushType == 3) {
      Logger2.debug("IM LoginHelper : net recover,re login fail");
    }
  }

  @Override
  public void onOnlineResult(String s, int i) {
    Logger2.debug("IM onImGetOnline:" + s);
  }

  @Override
  public void onOnlineBatchResult(Map<String, Integer> map) {
    // The map must be non-null, or size() throws.
    Logger2.debug("IM onImGetOnlineBatch:" + map.size());
  }

  @Override
  public void onTimeDiff(int i) {
    // 秒转换为毫秒
    manager.loginStage = i * 1000;
    Log.e("devuser", "mTimeDiff = " + manager.loginStage);

  }


}
