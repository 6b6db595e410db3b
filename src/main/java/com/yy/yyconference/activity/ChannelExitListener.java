/*
 * Confirm handler for leaving a channel: it dismisses the dialog and asks the channel HTTP session
 * to exit the current channel.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;

class ChannelExitListener implements DialogInterface.OnClickListener {

    final ChannelInfoActivity activity;

    ChannelExitListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ChannelHttpSession.getInstance().exitChannel(activity,
                    ChannelManager.getInstance().getCurrentChannel());
        // Progress is shown after the exit request is issued, using the activity's localized
        // exiting text.
        activity.showProgress(activity.getString(R.string.channel_exiting));
    }
}
