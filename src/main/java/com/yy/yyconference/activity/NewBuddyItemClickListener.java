/*
 * Accept button handler for friend requests. It reads the request stored as the view's tag and
 * asks the buddy session to accept that user, with the result reported through
 * NewBuddyAcceptCallback.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.session.BuddyManager;

class NewBuddyItemClickListener implements View.OnClickListener {
    final NewBuddyActivity activity;

    NewBuddyItemClickListener(NewBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotifyMessage notify = (NotifyMessage) v.getTag();
        // A view with no tag does nothing, and the uid is sent as its decimal string.
        if (notify != null) {
            BuddyManager.getInstance().acceptInvitation(String.valueOf(notify.getUid()), new NewBuddyAcceptCallback(NewBuddyItemClickListener.this));
        }
    }
}
