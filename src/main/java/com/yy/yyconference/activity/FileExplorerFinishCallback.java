package com.yy.yyconference.activity;

import com.yy.yyconference.session.RoomHttpSession;

/**
 * Closes the file explorer once the server reports a result of 0.
 */
class FileExplorerFinishCallback extends RoomHttpSession.RoomListener
{
	final FileExplorerActivity activity;
	
	FileExplorerFinishCallback(FileExplorerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(int ret)
	{
		if(ret == 0)
        {
            activity.finish();
        }
	}
}
