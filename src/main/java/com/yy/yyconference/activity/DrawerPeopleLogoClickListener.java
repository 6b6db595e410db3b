/*
 * Click handler that reads DrawerMainActivity.fragments at click time and passes entry 5 to
 * showFragment; the clicked view itself is ignored.
 */
package com.yy.yyconference.activity;

import android.view.View;

/**
 * Drawer user-logo handler; opens the same fragment at index 5 as the user name.
 */
class DrawerPeopleLogoClickListener implements View.OnClickListener
{
	final DrawerMainActivity activity;
	
	DrawerPeopleLogoClickListener(DrawerMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showFragment(activity.fragments[5]);
	}
}
