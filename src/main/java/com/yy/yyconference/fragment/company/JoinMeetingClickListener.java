/*
 * Dialog button that joins the bound meeting. A locked meeting opens the password dialog when the
 * current user's level is below 200; otherwise joinMeeting is called with null as its second
 * argument. The dialog is dismissed after either path.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.MemberManager;

class JoinMeetingClickListener implements DialogInterface.OnClickListener {

	final ChannelMeetingFragment fragment;
	final Meeting meeting;

	JoinMeetingClickListener(ChannelMeetingFragment fragment, Meeting meeting) {
		super();
		this.fragment = fragment;
		this.meeting = meeting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: an owner at 255 or an admin at 200 joins a locked meeting directly, while a
		// level-100 member is asked for the password.
		Contact2 member = MemberManager.getInstance().getOrCreateMember(
				YYConferenceApplication.mUid);
		// A locked meeting asks for a password below level 200, the same as
		// MeetingItemClickListener, so both paths treat users alike.
		if (meeting.isLocked() == true && member.getRoleLevel() < 200) {
			this.fragment.showMeetingPasswordDialog(meeting);
		} else {
			this.fragment.joinMeeting(meeting, null);
		}
		dialog.dismiss();
	}
}
