/*
 * Click handler for the meeting avatar area that opens the photo chooser from the create-meeting
 * screen, whichever view was clicked.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.utils.PhotoHelper;

class CreateMeetingAvatarListener implements View.OnClickListener
{
	final CreateMeetingActivity activity;
	
	CreateMeetingAvatarListener(CreateMeetingActivity activity)
	{
		this.activity  = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		PhotoHelper.showPhotoChooser(activity);
	}
}
