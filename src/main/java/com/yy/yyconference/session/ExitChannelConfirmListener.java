/*
 * Dialog button handler that, when clicked, leaves the given meeting, then quits the channel's
 * company, and finally dismisses the dialog. Both requests use the uid and token values held by
 * YYConferenceApplication.
 */
package com.yy.yyconference.session;

import android.content.Context;
import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;

final class ExitChannelConfirmListener implements DialogInterface.OnClickListener {
    final Context context;
    final ConferenceSession channel;
    final Meeting meeting;
    
    ExitChannelConfirmListener(Context context, ConferenceSession channel, Meeting meeting) {
        this.context = context;
        this.channel = channel;
        this.meeting = meeting;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The meeting exit is sent before the company quit, and both use the company id of the
        // channel given at construction.
        RoomHttpSession.getInstance().exitMeeting(this.context, YYConferenceApplication.mUid, 
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.channel.getCompanyId(), 
                this.meeting.getMeetingId(), false);
        ChannelHttpSession.getInstance().quitCompany(this.context, YYConferenceApplication.mUid, 
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.channel.getCompanyId());
        dialog.dismiss();
    }
    
}
