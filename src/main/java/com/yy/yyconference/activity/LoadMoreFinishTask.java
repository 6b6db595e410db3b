/*
 * Runnable that ends the online list's load-more state, reporting a result that is not empty and
 * that more pages remain.
 */
package com.yy.yyconference.activity;

class LoadMoreFinishTask implements Runnable {
	private final LoadMoreListener owner;
	
	LoadMoreFinishTask(LoadMoreListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.mLoadMoreListViewContainer.loadMoreFinish(false, true);
	}
	
}
