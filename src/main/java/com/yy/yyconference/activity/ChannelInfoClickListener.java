/*
 * Shared click handler for the channel info screen. It switches on the clicked view's id and
 * forwards each of seven controls to one ChannelInfoActivity action or to the photo chooser. A
 * view with any other id falls through the switch and nothing happens.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.utils.PhotoHelper;

class ChannelInfoClickListener implements View.OnClickListener
{
	final ChannelInfoActivity activity;
	
	ChannelInfoClickListener(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
        {
            case R.id.btn_back_channel_info:
            	// Back ends the screen with true as the result flag; setResultAndFinish decides
            	// what that flag means to the caller.
            	activity.setResultAndFinish(true);
                break;
                
            case R.id.layout_channel_info_logo:
            	PhotoHelper.showPhotoChooser(activity);
                break;
                
            case R.id.layout_channel_info_name:
            	activity.editName();
                break;
                
            // The add-friend checkbox is routed here too, so updateAddFriend runs on every tap,
            // whether the tap checks or unchecks it.
            case R.id.cb_channel_setting_add_friend:
            	activity.updateAddFriend();
            	break;
            	
            case R.id.layout_channel_info_intro:
            	activity.editIntro();
                break;
            
            case R.id.layout_channel_info_announcement:
            	activity.editAnnouncement();
                break;
                
            case R.id.iv_channel_delete:
            	activity.handleDeleteChannel();
                break;
        }
	}
}
