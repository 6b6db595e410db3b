package com.yy.yyconference.activity;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

class MemberSelectCallback implements MeetingLiveActivity.MemberCallback {

    MeetingLiveActivity activity;

    MemberSelectCallback(MeetingLiveActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMemberSelected(Contact2 item) {
        Meeting channelInfo = ChannelManager.getInstance()
                .getCurrentChannelInfo();
        if (channelInfo != null) {
            // Nothing happens without a current channel or a local member record.
            Contact2 self = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
            if (self != null) {
                // The role value comes from getRoleLevel. 255 gets role changes, 200 gets kick
                // and ban, and 100 or below gets mute and apply-to-speak. Values from 101 to 254
                // other than 200 do nothing.
                int role = self.getRoleLevel();
                if (role == 255) {
                    activity.showFullMemberMenu(item);
                } else if (role == 200) {
                    activity.showBasicMemberMenu(item);
                } else if (role <= 100) {
                    activity.showMemberProfile(item);
                }
            }
        }
    }
}
