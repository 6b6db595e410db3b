/*
 * Confirm handler of the delete dialog built by MeetingItemLongClickListener. It sends a delete
 * request only if the fragment's meetingIds still contains the meeting, otherwise it shows a
 * "meeting removed" toast. The dialog is dismissed either way.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.RoomHttpSession;

class DeleteMeetingClickListener implements DialogInterface.OnClickListener {

    final MeetingItemLongClickListener owner;
    /**
     * Holds the meeting id that MeetingItemLongClickListener passes, not a row index; it is both
     * the value checked in meetingIds and the id sent to deleteMeeting.
     */
    final int position;

    DeleteMeetingClickListener(MeetingItemLongClickListener owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Re-checking at confirm time covers a meeting removed between the long click and the tap
        // on the button.
        if (owner.fragment.meetingIds.contains(position)) {
            RoomHttpSession.getInstance().deleteMeeting(owner.fragment.getActivity(),
                    YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,
                    ChannelManager.getInstance().getCurrentChannelId(), position);
        }else{
           YYConferenceApplication.showToast(R.string.delete_tip_meeting_removed);
        }
        dialog.dismiss();
    }
}
