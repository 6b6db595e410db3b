/*
 * Handles the open-file button of the meeting file sheet. It looks up the current channel and its
 * selected meeting. If a meeting is selected and the user is not in its first slot, it refuses
 * with a toast. Otherwise it asks FileHttpSession to open the file, by name, in the current
 * channel's selected meeting. The dialog is dismissed on both paths.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.FileHttpSession;

class MeetingFileOpenDialogListener implements android.content.DialogInterface.OnClickListener
{
	final MeetingFileItemClickListener listener;
	final MeetingInfo file;
	
	MeetingFileOpenDialogListener(MeetingFileItemClickListener listener, MeetingInfo file)
	{
		this.listener = listener;
		this.file = file;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface , int i)
	{
		// The channel is looked up by id at click time, not when the sheet was built, and
		// getChannel must return a channel for the current id here.
		ConferenceSession channel = ChannelManager.getInstance()
				.getChannel(ChannelManager.getInstance().getCurrentChannelId());
		Meeting slot = channel.getSelectedItem();
        // With no selected meeting this check is skipped and the open request is still sent.
        if(slot != null && !slot.isFirstSlot(YYConferenceApplication.mUid))
        {
        	YYConferenceApplication.showToast(listener.activity.getString(R.string.not_main_speaker_no_open_file));
        	dialogInterface.dismiss();
            return;
        }
        //打开文件
        FileHttpSession.getInstance().openMeetingFile(listener.activity,
                YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(),
                channel.getSelectedMeetingId(),
                file.getName());
        // The sheet closes right after the request is sent, without waiting for its reply.
        dialogInterface.dismiss();
	}
}
