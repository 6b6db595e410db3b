/*
 * Confirm handler for deleting a channel. It closes the dialog, sends a remove request for the
 * channel's company id, and shows a deleting-in-progress message while the request runs.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.session.ChannelHttpSession;

class DeleteChannelDialogListener implements DialogInterface.OnClickListener {
    ConferenceSession channel;
    ChannelInfoActivity activity;

    DeleteChannelDialogListener(ChannelInfoActivity activity, ConferenceSession channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The user id, token timestamp and token come from the same application-wide fields used
        // by the other request handlers in this package.
        ChannelHttpSession.getInstance().removeCompany(activity, YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, channel.getCompanyId());
        activity.showProgress(activity.getString(R.string.channel_deleting));
    }
}
