/*
 * Keeps the online-people screen in step with channel broadcasts. Member-list events reload the
 * adapter from the current channel's selected ids. Other events only redraw the rows or update the
 * title. Operation results show a toast when a kick-off succeeds.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.session.ChannelCloudBroadcast;

import java.util.LinkedList;

class ChannelBroadcastCallback extends ChannelCloudBroadcast.NoOpListener {
	private final OnLinePeopleActivity activity;
	
	ChannelBroadcastCallback(OnLinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBroadcastEvent(int sendType, BroadcastEvent event) {
		Meeting currentChannel = ChannelManager.getInstance().getCurrentChannelInfo();
		// Without a current channel there is no member list to sync, so every broadcast is
		// ignored.
		if (currentChannel == null) {
			return;
		}
		// Types 30000, 30013 and 30001 reload the list, 30002 only redraws the existing rows,
		// 30006 updates the title, and any other type is ignored.
		switch (sendType) {
		case 30000:
		case 30013:
			LinkedList<Long> members = currentChannel.getSelectedIds();
			activity.onlineAdapter.setItems(members);
			activity.onlineAdapter.notifyDataSetChanged();
			break;
		case 30001:
			LinkedList<Long> members2 = currentChannel.getSelectedIds();
			activity.onlineAdapter.setItems(members2);
			activity.onlineAdapter.notifyDataSetChanged();
			break;
		case 30002:
			activity.onlineAdapter.notifyDataSetChanged();
			break;
		case 30006:
			activity.updateTitle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onOperationResult(int sendType, int op, String extInfo, int switchValue) {
		// The switch value is checked first, so extInfo is only read when it is 0; in that case
		// extInfo must not be null, since equals is called on it.
		if (switchValue == 0 && extInfo.equals("kick_off")) {
			YYConferenceApplication.showToast(activity.getString(R.string.kick_off_success));
		}
	}

}
