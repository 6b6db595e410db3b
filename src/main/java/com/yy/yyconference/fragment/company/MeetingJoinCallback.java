package com.yy.yyconference.fragment.company;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.Logger2;

/**
 * 会议加入的业务回调监听
 */
class MeetingJoinCallback extends RoomHttpSession.RoomListenerAdapter {

    private final ChannelMeetingFragment fragment;

    MeetingJoinCallback(ChannelMeetingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The meeting list is reloaded only after a meeting was created. A failed creation leaves the
     * list as it is.
     */
    @Override
    public void onMeetingCreated(boolean success) {
        if(success){
            fragment.loadMeetings();
        }
    };
    
    @Override
    public void onMeetingRemoved(boolean success) {
        fragment.loadMeetings();
    }

    /**
     * A resCode of 0 means the server accepted the join, so the media join is attempted next with
     * the token it gave; if it can't be sent, the progress dialog closes, as for any other code.
     */
    @Override
    public void onMeetingJoined(int roomId, int resCode, int tipResId, String token) {
        if (resCode == 0) {
            boolean joinRet = MeetingSession.getInstance().joinMeeting(roomId, token);
            // If the local join fails, the server-side room membership is exited again so that
            // both sides stay consistent.
            if (!joinRet) {
                RoomHttpSession.getInstance().exitMeeting(fragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                        YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), roomId, false);
                fragment.dismissProgress();
            }

        } else {
            fragment.dismissProgress();
        }
        Logger2.debug("into meeting operation return ,dismiss progress dialog:rescode:" + resCode);

    }

    @Override
    public void onMeetingExited(int result) {
    }
}
