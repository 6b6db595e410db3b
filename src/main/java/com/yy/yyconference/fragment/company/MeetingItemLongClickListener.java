package com.yy.yyconference.fragment.company;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

class MeetingItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ChannelMeetingFragment fragment;

    MeetingItemLongClickListener(ChannelMeetingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        Contact2 member = MemberManager.getInstance().getOrCreateMember(
                YYConferenceApplication.mUid);
        // Only the owner (255) and admins (200) can delete meetings. The long click is always
        // consumed by returning true.
        // Position 0 is the announcement header, as in the click listener, so rows are shifted by
        // one. A row whose meeting is no longer in the current channel is ignored.
        if (position != 0 && (member.getRoleLevel() == 255 || member.getRoleLevel() == 200)) {
            int meetingId = this.fragment.adapter.getMeetingId(position - 1);
            if (ChannelManager.getInstance().getCurrentChannel().getItemById(meetingId) == null) {
                return true;
            }
            int peopleNums = ChannelManager.getInstance().getCurrentChannel()
                    .getItemById(meetingId).getPeopleNum();
            String delTip = null;
            // A warning with different text is shown when the meeting still has people in it.
            if (peopleNums != 0){
                delTip = fragment.getString(R.string.delete_warning_contains_people);
            } else {
                delTip = fragment.getString(R.string.delete_warning);
            }
            CustomerAlerDialog.showTwoBtnAlerDialog(fragment.getActivity(),
                    delTip, new DeleteMeetingClickListener(this, meetingId));
        }
        return true;
    }
}
