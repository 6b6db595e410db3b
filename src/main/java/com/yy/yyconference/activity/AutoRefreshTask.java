/*
 * Runnable that makes the online-people screen's pull-to-refresh layout start a refresh when it
 * runs.
 */
package com.yy.yyconference.activity;

class AutoRefreshTask implements Runnable {
	private final OnLinePeopleActivity activity;
	
	AutoRefreshTask(OnLinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mPtrClassicFrameLayout.autoRefresh();
	}
	
}
