/*
 * Click handler on the kicked-off screen that logs the event, logs the user out through
 * LoginManager, and closes the screen.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.utils.Logger2;

class MutilKickOffLogoutListener implements View.OnClickListener {
    final MutilKickOffActivity activity;

    MutilKickOffLogoutListener(MutilKickOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger2.info("logout by kick off");
        // The two flags are passed as true and false, and finish is called after logout returns.
        LoginManager.getInstance().logout2(true, false);
        activity.finish();
    }
}
