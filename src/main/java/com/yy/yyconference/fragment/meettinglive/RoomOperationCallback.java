/*
 * Reacts to seat, lock, PPT and video replies from the room HTTP session on behalf of the live
 * fragment. Seat info refreshes the seat views, seat and lock changes become toasts, PPT info
 * shows or hides the slides, and video info updates the audio interactive count; the remaining
 * upload and turn replies are only logged.
 */
package com.yy.yyconference.fragment.meettinglive;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.Logger2;

class RoomOperationCallback extends RoomHttpSession.SeatListenerAdapter {
    final LiveFragment liveFragment;

    RoomOperationCallback(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onSeatInfoLoaded(int companyId, int meetingId) {
        this.liveFragment.refreshSeats();
    }

    @Override
    public void onSeatTurnedOn(int companyId, int meetingId, byte idx, long uid, String reason) {
        // The toast is reason followed by the Chinese word for success; the ids, seat index and
        // uid are not used.
        YYConferenceApplication.showToast(reason + "成功");
    }

    @Override
    public void onSeatTurnedOff(int companyId, int meetingId, long uid, String reason) {
        YYConferenceApplication.showToast(reason + "成功");
    }

    @Override
    public void onSeatLockChanged(int companyId, int meetingId, byte seatNum, boolean locked) {
        if (locked) {
            YYConferenceApplication.showToast(R.string.menu_item_loackseat_success);
        } else {
            YYConferenceApplication.showToast(R.string.menu_item_unloackseat_success);
        }
    }

    @Override
    public void onPptInfo(int companyId, int meetingId, boolean enable) {
        if (enable) {
            // The slides are shown only when both the room and its w() value exist; otherwise an
            // enable reply does nothing.
            if (!(this.liveFragment.room == null || this.liveFragment.room.w() == null)) {
                this.liveFragment.showPpt(this.liveFragment.room.w());
            }
        } else {
            // Hiding does not depend on the room, so a disable reply always hides the slides.
            this.liveFragment.hidePpt();
        }
    }

    @Override
    public void onPptTurned(int companyId, int meetingId, boolean enable) {
        if (enable) {
            Logger2.b("operation success,companyID:" + companyId + ",meetingID:" + meetingId);
        } else {
            Logger2.b("operation fail,companyID:" + companyId + ",meetingID:" + meetingId);
        }
    }

    @Override
    public void onVideoInfoLoaded(int companyId, int meetingId, boolean success, int levels) {
        // Replies for another room are dropped: companyId and meetingId must equal room.f() and
        // room.b(), and with no room nothing further is checked.
        if (this.liveFragment.room != null && companyId == this.liveFragment.room.f() && meetingId == this.liveFragment.room.b()) {
            if (success) {
                // Same fragment update that CloudBroadcastListener makes for broadcast code 30012.
                this.liveFragment.updateAudioInteractiveCount(levels);
            }
        }
    }

    @Override
    public void onVideoInfoUploaded(int companyId, int meetingId, boolean enable) {
        if (enable) {
            Logger2.b("operation success,companyID:" + companyId + ",meetingID:" + meetingId);
        } else {
            Logger2.b("operation fail,companyID:" + companyId + ",meetingID:" + meetingId);
        }
    }

    @Override
    public void onCameraOpUploaded(int companyId, int meetingId, boolean enable) {
        if (enable) {
            Logger2.b("operation success,companyID:" + companyId + ",meetingID:" + meetingId);
        } else {
            Logger2.b("operation fail,companyID:" + companyId + ",meetingID:" + meetingId);
        }
    }
}
