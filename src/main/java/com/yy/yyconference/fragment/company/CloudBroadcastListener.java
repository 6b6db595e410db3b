/*
 * Routes cloud broadcast events for ChannelMeetingFragment by the numeric first argument. 30005
 * and 30006 only redraw rows, and 30002 refreshes the list. 30004, 30007 and 30008 reload the
 * meetings, with 30007 also scrolling to the end. 101 with the command "join_meeting" dismisses
 * the progress dialog, and any other value is ignored.
 */
package com.yy.yyconference.fragment.company;

import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.EventMessage;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.utils.Logger2;

class CloudBroadcastListener extends ChannelCloudBroadcast.NoOpListener {

	final ChannelMeetingFragment fragment;

	CloudBroadcastListener(ChannelMeetingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onBroadcastEvent(int channelId,
			BroadcastEvent event) {
		if (30006 == channelId
				|| 30005 == channelId) {
			this.fragment.adapter.notifyDataSetChanged();
		} else if (30007 == channelId) {
			this.fragment.loadMeetings();
			// Selects the last row, index getCount()-1, so the end of the reloaded list is shown.
			this.fragment.mListView.setSelection(this.fragment.adapter.getCount() - 1);
		} else if (channelId == 30002) {
			this.fragment.refreshList();
		} else if (30008 == channelId) {
			this.fragment.loadMeetings();
		}else if (101 == channelId) {
			// Code 101 events must be EventMessage instances; any other type fails on this cast.
			EventMessage eventMessage = (EventMessage) event;
			if (eventMessage.command.equals("join_meeting")) {
				Logger2.info("into meeting time out,dismiss progress dialog");
				this.fragment.dismissProgress();
			}
		}else if(30004 == channelId){
		    this.fragment.loadMeetings();
        }
	}
}
