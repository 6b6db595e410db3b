/*
 * Submit handler for the create-meeting form. It trims the subject, then rejects an empty subject
 * or one equal to the trimmed name of any meeting already in the current channel. If a logo file
 * was picked, it requests a logo upload token; otherwise it creates the meeting directly with no
 * logo. The token path continues in CreateMeetingHttpCallback.onMeetingLogoToken.
 */
package com.yy.yyconference.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.StringUtils;

import java.util.ArrayList;

class CreateMeetingSubmitListener implements View.OnClickListener
{
	final CreateMeetingActivity activity;
	
	CreateMeetingSubmitListener(CreateMeetingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The trimmed subject is stored on the activity rather than in a local, so anything that
		// later reads activity.meetingSubject sees the trimmed value.
		activity.meetingSubject = activity.etMeetingName.getText().toString().trim();
		if(StringUtils.isEmpty(activity.meetingSubject))
        {
            YYConferenceApplication.showToast(R.string.no_meeting_subject,Toast.LENGTH_SHORT,0,Gravity.CENTER);
            return;
        }
		
		// 检查是否有重名的会议
		ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
		// With no current channel, the click returns silently and shows no toast.
		if(session == null)
		{
			return;
		}
		
		ArrayList<Meeting> items = session.getItems();
		if(items != null)
		{
			for(Meeting item:items)
			{
				// Both sides are trimmed and compared exactly, so case matters: "Weekly" matches
				// an existing " Weekly " but not "weekly".
				if(activity.meetingSubject.equals(item.getMeetingName().trim()))
		        {
		            YYConferenceApplication.showToast(R.string.meeting_name_has_exist, Toast.LENGTH_SHORT,0,Gravity.CENTER);
		            return;
		        }
			}
		}
		
        // With a logo, nothing is created here; creation waits for the token reply and the upload
        // that follows it.
        if(activity.meetingLogoFile != null)
        {
            RoomHttpSession.getInstance().getLogoToken(activity,
                    YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,activity.meetingLogoName);
        }
        else
        {
            // 创建会议
            activity.createMeeting(null);
        }
	}
}
