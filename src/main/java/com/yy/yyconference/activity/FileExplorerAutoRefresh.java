/*
 * Runnable that triggers the file explorer's pull-to-refresh container to refresh automatically,
 * without the user pulling.
 */
package com.yy.yyconference.activity;

class FileExplorerAutoRefresh implements Runnable
{
	final FileExplorerActivity activity;
	
	FileExplorerAutoRefresh(FileExplorerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.swipeContainer.autoRefresh();
	}
}
