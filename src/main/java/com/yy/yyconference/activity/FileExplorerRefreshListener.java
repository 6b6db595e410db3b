/*
 * Pull-to-refresh handler for the file explorer. A pull is allowed only when the file list itself
 * can be pulled down. A refresh ends at once if the upload manager is STATUS_BUSY. Otherwise it
 * drops missing files and starts a FileExplorerRefreshThread, which scans and then posts
 * FileExplorerRefreshDone.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.upload.UploadManager;
import com.yy.yyconference.utils.Logger2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class FileExplorerRefreshListener implements PtrHandler
{
	final FileExplorerActivity activity;
	
	FileExplorerRefreshListener(FileExplorerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		// The list view is checked instead of the content argument, so pulling depends on the list
		// being scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
	}
	
	@Override
	public void onRefreshBegin(final PtrFrameLayout frame)
	{
		// BUSY is set by a running scan, so this keeps a second scan from starting; completing the
		// frame stops its indicator from staying open.
		if(UploadManager.getInstance().getStatus() == UploadManager.STATUS_BUSY)
		{
			Logger2.debug("refresh now");
			frame.refreshComplete();
		}
		else
		{
			Logger2.debug("clear data");
			// Missing files are removed on this thread before the background scan begins.
			activity.removeMissingFiles();
			new FileExplorerRefreshThread(this).start();
		}
	}
}
