/*
 * Handles seat, PPT and video replies from the room service for MeetingLiveActivity. Seat reloads
 * refresh the seats, seat on/off and lock changes show toasts, PPT info opens or closes the PPT
 * view, and a video reply for the current room sets remote mirroring. PPT-turn, video-upload and
 * camera-op replies are only logged as success or failure, with the company and meeting ids.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.Logger2;

class RoomOperationListener extends RoomHttpSession.SeatListenerAdapter {
	final MeetingLiveActivity activity;

	RoomOperationListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onSeatInfoLoaded(int result, int seatPos) {
		activity.refreshSeats();
	}

	@Override
	public void onSeatTurnedOn(int i, int j, byte word0, long l, String s) {
		// The toast is the operation label s with a fixed suffix appended, so callers that pass a
		// label set what is shown.
		YYConferenceApplication.showToast((new StringBuilder()).append(s).append("\u6210\u529f").toString());
	}

	@Override
	public void onSeatTurnedOff(int i, int j, long l, String s) {
		YYConferenceApplication.showToast((new StringBuilder()).append(s).append("\u6210\u529f").toString());
	}

	@Override
	public void onSeatLockChanged(int i, int j, byte word0, boolean flag) {
		// A true flag picks the lock-success string, a false flag the unlock one.
		if (flag)
			YYConferenceApplication.showToast(R.string.menu_item_loackseat_success);
		else
			YYConferenceApplication.showToast(R.string.menu_item_unloackseat_success);
	}

	@Override
	public void onPptInfo(int i, int j, boolean flag) {
		// The PPT view opens only when a room with an owner is loaded; a false flag closes the
		// view whether or not a room is loaded.
		if (flag) {
			if (activity.room != null && activity.room.getOwner() != null)
				activity.handlePptViewShow(activity.room.getOwner());
		} else {
			activity.handlePptViewOff();
		}
	}

	@Override
	public void onPptTurned(int i, int j, boolean flag) {
		if (flag)
			Logger2.info((new StringBuilder()).append("operation success,companyID:").append(i).append(",meetingID:").append(j).toString());
		else
			Logger2.info((new StringBuilder()).append("operation fail,companyID:").append(i).append(",meetingID:").append(j).toString());
	}

	@Override
	public void onVideoInfoLoaded(int i, int j, boolean flag, int userId) {

		// Replies for another company or meeting are dropped, so they cannot change mirroring in
		// the current room.
		if (activity.room != null && i == activity.room.getCompanyId() && j == activity.room.getMeetingId()) {
			if (flag) {
				activity.setRemoteMirror(userId);
			}
		}
	}

	@Override
	public void onVideoInfoUploaded(int i, int j, boolean flag) {
		if (flag)
			Logger2.info((new StringBuilder()).append("operation success,companyID:").append(i).append(",meetingID:").append(j).toString());
		else
			Logger2.info((new StringBuilder()).append("operation fail,companyID:").append(i).append(",meetingID:").append(j).toString());
	}

	@Override
	public void onCameraOpUploaded(int i, int j, boolean flag) {
		if (flag)
			Logger2.info((new StringBuilder()).append("operation success,companyID:").append(i).append(",meetingID:").append(j).toString());
		else
			Logger2.info((new StringBuilder()).append("operation fail,companyID:").append(i).append(",meetingID:").append(j).toString());
	}

}
