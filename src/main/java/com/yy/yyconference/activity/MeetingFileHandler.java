/*
 * Handler for the meeting file screen that routes message codes to activity methods. Code 1000
 * releases its resources, codes 1001 and 1003 pass the whole message to the two file-size update
 * methods, and any other code is ignored.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

class MeetingFileHandler extends Handler
{
	final MeetingFileActivity activity;
	
	MeetingFileHandler(MeetingFileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			// 关闭
			case 1000:
				activity.releaseResources();
				break;
			// 更新文件大小
			case 1001:
				activity.updateMeetingFileSize(msg);
				break;
			case 1003:
				activity.updateMeetingFileSizeInfo(msg);
				break;
			default:
				break;
		}
	}
}
