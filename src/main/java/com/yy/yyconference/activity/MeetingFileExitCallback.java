/*
 * Room callback that closes the meeting file screen when a meeting exit arrives with type 0; other
 * exit types leave the screen open.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.RoomHttpSession;

class MeetingFileExitCallback extends RoomHttpSession.RoomListenerAdapter {

    MeetingFileActivity activity;

    MeetingFileExitCallback(MeetingFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMeetingExited(int type) {
        if (type == 0) {
            activity.finish();
        }
    }
}
