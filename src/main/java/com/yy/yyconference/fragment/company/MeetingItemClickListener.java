/*
 * Handles taps on the meeting list, where row 0 is the header and row n maps to adapter meeting
 * index n-1. The id is looked up in the current channel, and the tap is ignored if the meeting is
 * gone. Tapping the selected meeting when it is marked auto-join opens the live view. Otherwise
 * the join proceeds only when showExitConfirmIfInMeeting returns false, with a password prompt for
 * a locked meeting below level 200. Without a current channel, a toast is shown.
 */
package com.yy.yyconference.fragment.company;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

class MeetingItemClickListener implements AdapterView.OnItemClickListener {

	final ChannelMeetingFragment fragment;

	MeetingItemClickListener(ChannelMeetingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != 0) { // HeaderView point
			// Example: a tap on row 3 reads getMeetingId(2).
			int meetingId = this.fragment.adapter.getMeetingId(position - 1);
			ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
			if (channel != null ) {
				Meeting meeting = channel.getItemById(meetingId);
				if (meeting != null) {
					// Tapping the meeting currently joined opens its live view; other clicks fall
					// through to the join logic.
					if (meeting.getMeetingId() == channel.getSelectedMeetingId() && meeting.isAutoJoin()) {
						this.fragment.openMeetingLive();
					} else {
						Contact2 member = MemberManager.getInstance()
							.getOrCreateMember(YYConferenceApplication.mUid);
						// When this returns true, the fragment has taken over the tap and nothing
						// more is done here.
						if (!this.fragment.showExitConfirmIfInMeeting(meeting)) {
							if (meeting.isLocked() == true && member.getRoleLevel() < 200) {
								this.fragment.showMeetingPasswordDialog(meeting);
							} else {
								this.fragment.joinMeeting(meeting, null);
							}
						}
					}
				}
			} else {
				// Reached only when there is no current channel.
				YYConferenceApplication.showToast("你已经不在频道里面了,请重新进入频道");
			}
		}
	}
}
