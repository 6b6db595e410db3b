/*
 * User HTTP listener that redraws the online member list when user details are loaded, so the rows
 * show the new information.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.UserHttpSession;

class UserInfoCallback extends UserHttpSession.EmptyUserListener {
	private final OnLinePeopleActivity activity;
	
	UserInfoCallback(OnLinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUsersInfoLoaded() {
		activity.onlineAdapter.notifyDataSetChanged();
	}

}
