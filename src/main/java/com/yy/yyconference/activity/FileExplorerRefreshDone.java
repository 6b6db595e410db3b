/*
 * Runnable posted back through the activity's handler when a background scan ends. It toggles the
 * empty view by list size, ends the pull-to-refresh animation, and sets the upload manager's
 * status to STATUS_ERROR, replacing the STATUS_BUSY that FileExplorerRefreshThread set.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.upload.UploadManager;
import com.yy.yyconference.utils.Logger2;

class FileExplorerRefreshDone implements Runnable
{
	final FileExplorerRefreshThread task;
	
	FileExplorerRefreshDone(FileExplorerRefreshThread task)
	{
		this.task = task;
	}
	
	public void run()
	{
		if(task.refresher.activity.fileItems.size() > 0)
		{
			task.refresher.activity.emptyView.setVisibility(View.GONE);
		}
		else
		{
			task.refresher.activity.emptyView.setVisibility(View.VISIBLE);
		}
		task.refresher.activity.swipeContainer.refreshComplete();
		Logger2.debug("refresh finis");
		
		// Any status other than STATUS_BUSY lets FileExplorerRefreshListener start a new scan, so
		// this reset reopens refreshing.
		UploadManager.getInstance().setStatus(UploadManager.STATUS_ERROR);
	}
}
