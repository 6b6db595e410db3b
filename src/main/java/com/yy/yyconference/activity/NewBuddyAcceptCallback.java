/*
 * Handles the result of accepting a friend request. On success it records the request as accepted
 * and shows a confirmation toast. On failure it picks a toast according to the result code.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.BaseConferenceMsg;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.Logger2;

import java.util.Calendar;

class NewBuddyAcceptCallback implements com.dalremex.buddy.PeerAddCallBack {
    final NewBuddyItemClickListener parent;

    NewBuddyAcceptCallback(NewBuddyItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPeerAddResult(String friendId, int resCode) {
        Logger2.debug("accept, friend id :" + friendId + ",rescode" + resCode);
        // Codes 0 and 8 both count as success, and 254, 5 and every other code each show a
        // different error string. For example, code 8 takes this branch and marks the request
        // accepted.
        if (resCode == 0 || resCode == 8) {
            NotifyMessage msg;
            // friendId is decoded to a long, and a string that Long.decode cannot parse throws
            // NumberFormatException here. When the member is cached, its name and avatar fill the
            // message; otherwise both are null and only the id is kept.
            if (MemberManager.getInstance().containsMemberId(Long.decode(friendId))) {
                Contact2 member = MemberManager.getInstance().getOrCreateMember(Long.decode(friendId));
                msg = new NotifyMessage(BaseConferenceMsg.MsgType.NEW_BUDDY_MSG, member.getId(), member.getName(), Calendar.getInstance().getTime(), member.getAvatarUrl(), true, true);
            } else {
                msg = new NotifyMessage(BaseConferenceMsg.MsgType.NEW_BUDDY_MSG, Long.decode(friendId), null, Calendar.getInstance().getTime(), null, true, true);
            }
            // The accepted flag is set before toContentValues is evaluated, so the values passed
            // to the update come from the updated message.
            msg.setAccepted(true);
            BuddyManager.getInstance().updateNewBuddyAsync(msg, false, msg.toContentValues());
            YYConferenceApplication.showToast(parent.activity.getString(R.string.accept_req_succcess));
        } else if (resCode == 254) {
            YYConferenceApplication.showToast(parent.activity.getString(R.string.net_time_out_error));
        } else if (resCode == 5) {
            YYConferenceApplication.showToast(parent.activity.getString(R.string.accept_req_overdue));
        } else {
            YYConferenceApplication.showToast(parent.activity.getString(R.string.accept_req_fail));
        }
    }
}
