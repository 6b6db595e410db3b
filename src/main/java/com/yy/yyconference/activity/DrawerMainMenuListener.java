package com.yy.yyconference.activity;

import android.view.View;

/**
 * Menu button handler; opens the fragment at index 5.
 */
class DrawerMainMenuListener implements View.OnClickListener
{
	final DrawerMainActivity activity;
	
	DrawerMainMenuListener(DrawerMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showFragment(activity.fragments[5]);
	}
}
