/*
 * Routes cloud broadcast events to MeetingLiveActivity by numeric event id, casting the event to
 * the subtype that id carries, and shows a toast when a kick-off operation succeeds. Ids with no
 * case fall to the default branch and are ignored. Several ids share the same refresh calls, and
 * id 10000 runs the widest set: role layout, scroll status and seats.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.cloud.protocol.event.PptOpenEvent;
import com.yy.yyconference.cloud.protocol.event.PptPageEvent;
import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.CloudEvent;
import com.yy.yyconference.cloud.protocol.message.MeetingMsg;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ZalsaZaLiveSession;

class CloudBroadcastListener extends ChannelCloudBroadcast.NoOpListener {
	final MeetingLiveActivity activity;
	

	CloudBroadcastListener(MeetingLiveActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onBroadcastEvent(int eventId, BroadcastEvent broadcastevent) {
		switch (eventId) {
		default:
			break;
		// Id 30009 must carry a PptOpenEvent; any other subtype here would throw
		// ClassCastException.
		case 30009:
			PptOpenEvent meetingevent = (PptOpenEvent) broadcastevent;
			activity.handlePptOpened(meetingevent);
			break;

		case 10000:
			activity.updateRoleLayout();
			activity.refreshScrollStatus();
			activity.refreshSeats();
			break;

		case 30001:
			activity.refreshSeats();
			break;

		case 30002:
			activity.updateRoleLayout();
			break;

		case 30003:
			activity.refreshSeats();
			break;

		case 30005:
			if (activity.room != null) {
				// leaving the current mode stops any running camera and mic
				if (activity.roomMode != activity.room.getStatus())
				{
					if (ZalsaZaLiveSession.getInstance().isPublishing())
						ZalsaZaLiveSession.getInstance().stopPublishing();
					if (ZalsaZaLiveSession.getInstance().isMicActive())
						ZalsaZaLiveSession.getInstance().closeMic();
				}
				// roomMode is overwritten only after the comparison above, so that check still
				// sees the old mode. Camera state and meeting info are then reapplied for the new
				// mode.
				activity.roomMode = activity.room.getStatus();
				activity.updateCameraState(activity.cameraViewOn ? 1 : 0);
				activity.refreshMeetingInfo();
			}
			// The role layout is refreshed even when no room is loaded.
			activity.updateRoleLayout();
			break;

		case 30006:
			activity.refreshMeetingInfo();
			break;

		case 30008:
			// The gone notice needs a loaded room, because the meeting name is read from it, and
			// the MeetingMsg must flag the current meeting as deleted.
			if (activity.room != null && ((MeetingMsg) broadcastevent).currentMeetingDeleted)
				activity.showMeetingGone(activity.room.getMeetingName());
			break;

		case 30010:
			PptPageEvent meetingStateEvent = (PptPageEvent) broadcastevent;
			activity.handlePptPageChanged(meetingStateEvent);
			break;
			
		case 30012:
			CloudEvent cloudEvent = (CloudEvent) broadcastevent;
			// The CloudEvent's value goes straight to setRemoteMirror, the same method that a
			// successful video-info reply feeds with a user id.
			activity.setRemoteMirror(cloudEvent.value);
			break;
		}
	}
	
	@Override
	public void onOperationResult(int result, int type, String method, int resultType) {
		// method is read only when resultType is 0, and it must be non-null at that point. Other
		// methods and other result types show nothing.
		if ((resultType == 0) && (method.equals("kick_off"))) {
			YYConferenceApplication.showToast(activity.getString(R.string.kick_off_success));
		}
	}
}
