/*
 * Background thread for one explorer refresh. It marks the upload manager busy and scans the
 * current path off the main thread. It then posts FileExplorerRefreshDone to the activity's
 * handler, so the view updates run on that handler's thread.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.upload.UploadManager;
import com.yy.yyconference.utils.Logger2;

class FileExplorerRefreshThread extends Thread
{
	final FileExplorerRefreshListener refresher;
	
	FileExplorerRefreshThread(FileExplorerRefreshListener refresher)
	{
		this.refresher = refresher;
	}
	
	public void run()
	{
		Logger2.debug("start refresh");
		
		UploadManager.getInstance().setStatus(UploadManager.STATUS_BUSY);
		refresher.activity.scanFiles(refresher.activity.currentPath);
		refresher.activity.handler.post(new FileExplorerRefreshDone(this));
	}
}
