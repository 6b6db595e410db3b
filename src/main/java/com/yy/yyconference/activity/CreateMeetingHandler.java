/*
 * Handler for the create-meeting screen. Message 1000 carries the uploaded logo URL in obj and
 * retries meeting creation with it, and 1002 reports a failed avatar upload.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

class CreateMeetingHandler extends Handler
{
	final CreateMeetingActivity activity;
	
	CreateMeetingHandler(CreateMeetingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 1000:
				// The cast expects obj to be a String; CreateMeetingUploadCallback posts the logo
				// URL here.
				activity.retryCreateMeeting((String)msg.obj);
				break;
				// 上传头像失败
			case 1002:
				activity.showUploadAvatarFailed();
				break;
		}
	}
}
