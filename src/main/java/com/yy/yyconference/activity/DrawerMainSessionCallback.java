/*
 * User HTTP listener that overrides only onUserInfoSet, refreshing the drawer's user info on the
 * main screen.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.UserHttpSession;

class DrawerMainSessionCallback extends UserHttpSession.EmptyUserListener
{
	final DrawerMainActivity activity;
	
	DrawerMainSessionCallback(DrawerMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onUserInfoSet()
	{
		activity.updateDrawerUserInfo();
	}
}
