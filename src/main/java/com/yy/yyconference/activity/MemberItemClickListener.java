/*
 * Handles taps on the online member list. It looks up member records for the tapped id and for the
 * signed-in user, then opens a menu or dialog chosen by the viewer's role level. Taps are ignored
 * when no channel is current.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

	private final OnLinePeopleActivity activity;
	
	MemberItemClickListener(OnLinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Meeting channel = ChannelManager.getInstance().getCurrentChannelInfo();
		if (channel == null) {
			return;
		}
		// Adapter items are member ids boxed as Long; the cast below fails for any other item
		// type.
		Object item = activity.onlineAdapter.getItem(position);
		Contact2 currentMember = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
		Contact2 targetMember = MemberManager.getInstance().getOrCreateMember(((Long) item).longValue());
		// A null record for the signed-in user means no menu is shown.
		if (currentMember != null) {
			// getRoleLevel holds the viewer's role here: 255 gets the full menu, 200 the
			// limited menu, and 100 or below the add-friend dialog. Values from 101 to 254, other
			// than 200, do nothing.
			int role = currentMember.getRoleLevel();
			if (role == 255) {
				activity.showMemberMenu(targetMember);
			} else if (role == 200) {
				activity.showLimitedMemberMenu(targetMember);
			} else if (role <= 100) {
				activity.showAddFriendDialog(targetMember);
			}
		}
	}
	
}
