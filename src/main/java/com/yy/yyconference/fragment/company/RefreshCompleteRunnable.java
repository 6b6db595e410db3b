/*
 * Stops the meeting list's pull-to-refresh spinner when run; ChannelPtrHandler posts it 10000 ms
 * after a refresh begins.
 */
package com.yy.yyconference.fragment.company;

class RefreshCompleteRunnable implements Runnable {

	final ChannelPtrHandler holder;

	RefreshCompleteRunnable(ChannelPtrHandler holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void run() {
		this.holder.fragment.mPtrClassicFrameLayout.refreshComplete();
	}
};
