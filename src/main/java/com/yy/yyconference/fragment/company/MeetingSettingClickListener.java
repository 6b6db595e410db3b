/*
 * Opens MeetingSettingActivity for the meeting whose id is stored in the clicked view's tag,
 * passing it as the "meetingId" extra. Only users at level 200 or above get there; others see a
 * toast. Nothing happens when there is no current channel or the id is not in it.
 */
package com.yy.yyconference.fragment.company;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.MeetingSettingActivity;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

class MeetingSettingClickListener implements View.OnClickListener {

	final ChannelMeetingFragment fragment;

	MeetingSettingClickListener(ChannelMeetingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ConferenceSession channel = ChannelManager.getInstance()
				.getCurrentChannel();
		if (channel != null) {
			// The tag must hold an Integer meeting id; a null tag fails on unboxing and a tag of
			// another type fails on the cast.
			int meetingId = (Integer) v.getTag();
			Meeting meeting = channel.getItemById(meetingId);
			if (meeting != null) {
				Contact2 member = MemberManager.getInstance().getOrCreateMember(
						YYConferenceApplication.mUid);
				if (member.getRoleLevel() >= 200) {
					Intent intent = new Intent(this.fragment.getActivity(),
							MeetingSettingActivity.class);
					intent.putExtra("meetingId", meetingId);
					this.fragment.startActivity(intent);
				} else {
					YYConferenceApplication.showToast(" 非管理员，无设置权限，联系产品设计改UI。");
				}
			}
		}
	}
}
