/*
 * Click handler for the meeting file screen that opens the file explorer when the add-file button
 * is clicked; other view ids are ignored.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;

class MeetingFileAddClickListener implements View.OnClickListener
{
	final MeetingFileActivity activity;
	
	MeetingFileAddClickListener(MeetingFileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		    // 打开文件浏览器
			case R.id.btn_add_file:
				activity.openFileExplorer();
				break;
		}
	}
}
