/*
 * On any click it passes DrawerMainActivity.fragments[5] to showFragment. The array is read only
 * then and must hold at least six entries by that time.
 */
package com.yy.yyconference.activity;

import android.view.View;

/**
 * Drawer user-name handler; opens the fragment at index 5.
 */
class DrawerPeopleNameClickListener implements View.OnClickListener
{
	final DrawerMainActivity activity;
	
	DrawerPeopleNameClickListener(DrawerMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showFragment(activity.fragments[5]);
	}
}
