/*
 * Runnable that ends the meeting file screen's pull-to-refresh animation by completing its refresh
 * layout.
 */
package com.yy.yyconference.activity;

class MeetingFileRefreshDone implements Runnable
{
	final MeetingFileRefreshListener task;
	
	MeetingFileRefreshDone(MeetingFileRefreshListener task)
	{
		this.task = task;
	}
	
	public void run()
	{
		task.activity.refreshLayout.refreshComplete();
	}
}
