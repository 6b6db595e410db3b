/*
 * Base for screens that need a logged-in session and that track whether the app is in the
 * foreground.
 */
package com.yy.yyconference.base;

import android.os.Bundle;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.IMConversationManager;

public class BaseConfActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without login the app is restarted and this screen finished; super.onCreate already
        // registered it, so onDestroy still removes it.
        if (!YYConferenceApplication.context().mLoginStatus) {
            YYConferenceApplication.context().restartApplication(true);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after the app went to background, marks it foreground and resets the
        // IM background count to 0; onStop clears the flag again once the app is in background.
        if (!YYConferenceApplication.context().getAPPStatus()) {
            YYConferenceApplication.context().setAPPStatus(true);
            IMConversationManager.getInstance().setBackgroundCount(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (YYConferenceApplication.isBackground()) {
            YYConferenceApplication.context().setAPPStatus(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
