/*
 * Pull-to-refresh handler for the meeting file list. A pull is allowed when the file list can be
 * pulled down. A refresh requests the meeting's file list when a meeting was given, hides the
 * title view, and ends the animation after a fixed delay rather than when the reply arrives.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.session.FileHttpSession;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MeetingFileRefreshListener implements PtrHandler
{
	final MeetingFileActivity activity;
	final Meeting file;
	
	MeetingFileRefreshListener(MeetingFileActivity activity, Meeting file)
	{
		this.activity = activity;
		this.file = file;
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.fileListView, header);
	}
	
	@Override
	public void onRefreshBegin(final PtrFrameLayout frame)
	{
		// With a null meeting no request is made, but the title is still hidden and the spinner
		// still runs for the full delay.
		if(file != null)
		{
			FileHttpSession.getInstance().getMeetingFileList(activity.getApplication(),
					YYConferenceApplication.mUid,
					YYConferenceApplication.mLgTokenTS,
					YYConferenceApplication.mLgToken,
					file.getCompanyId(),
					file.getMeetingId());
		}
		
		activity.titleView.setVisibility(View.GONE);
		// 10*1000 ms is ten seconds; the animation stops then, whether or not the list has come
		// back.
		activity.refreshLayout.postDelayed(new MeetingFileRefreshDone(this), 10*1000);
	}
}
