/*
 * Click handler for the drawer main screen; its onClick body is empty, so taps on views that use
 * it have no effect.
 */
package com.yy.yyconference.activity;

import android.view.View;

class DrawerMainClickListener implements View.OnClickListener
{
	final DrawerMainActivity activity;
	
	DrawerMainClickListener(DrawerMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
    }
}
