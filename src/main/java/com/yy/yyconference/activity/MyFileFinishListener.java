/*
 * Closes the file screen when a meeting exit is reported for page 0; exits for any other page
 * leave it open.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.RoomHttpSession;

class MyFileFinishListener extends RoomHttpSession.RoomListenerAdapter {
    final MyFileActivity activity;

    MyFileFinishListener(MyFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMeetingExited(int page) {
        if (page == 0) {
            activity.finish();
        }
    }
}
