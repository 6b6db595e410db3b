/*
 * Second step of the file delete. It looks up the current channel and sends a delete request for
 * the parent listener's file name within that channel's selected meeting, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.FileHttpSession;

class DeleteFileConfirmListener implements DialogInterface.OnClickListener{

    DeleteConfirmDialogListener parentListener;

    DeleteFileConfirmListener(DeleteConfirmDialogListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A channel must be registered for the current channel id when this runs, because its
        // selected meeting id is read directly from the returned object.
        ConferenceSession channel = ChannelManager.getInstance().getChannel(ChannelManager.getInstance()
                .getCurrentChannelId());
        FileHttpSession.getInstance().deleteMeetingFile(parentListener.host.activity, YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(), channel.getSelectedMeetingId(),
                parentListener.fileInfo.getName());
        dialog.dismiss();
    }
}
