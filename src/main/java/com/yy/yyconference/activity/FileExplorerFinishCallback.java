package com.yy.yyconference.activity;

import com.yy.yyconference.session.RoomHttpSession;

/**
 * Closes the file explorer once the meeting is left (the room listeners go back to page 0).
 */
class FileExplorerFinishCallback extends RoomHttpSession.RoomListenerAdapter
{
	final FileExplorerActivity activity;
	
	FileExplorerFinishCallback(FileExplorerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMeetingExited(int ret)
	{
		if(ret == 0)
        {
            activity.finish();
        }
	}
}
