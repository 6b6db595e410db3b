/*
 * Channel HTTP listener that only reacts when people counts finish loading, and then asks the
 * online-people screen to rebuild its title.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.ChannelHttpSession;

class ChannelActionCallback extends ChannelHttpSession.EmptyChannelListener {
	private final OnLinePeopleActivity activity;
	
	ChannelActionCallback(OnLinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPeopleCountsLoaded(int companyId) {
		activity.updateTitle();
	}

}
