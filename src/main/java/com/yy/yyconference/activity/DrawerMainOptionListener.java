package com.yy.yyconference.activity;

import android.view.View;

/**
 * Option button handler; opens the same fragment at index 5 as the menu button.
 */
class DrawerMainOptionListener implements View.OnClickListener
{
	final DrawerMainActivity activity;
	
	DrawerMainOptionListener(DrawerMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showFragment(activity.fragments[5]);
	}
}
