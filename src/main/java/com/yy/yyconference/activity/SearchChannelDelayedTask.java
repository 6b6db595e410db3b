/*
 * When run, asks KeyboardWatcher to show the soft keyboard for the search activity; it keeps no
 * state but that activity.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.manager.KeyboardWatcher;

/*
 * 显示键盘，以便直接进行输入
 */
class SearchChannelDelayedTask implements Runnable {

	final SearchChannelActivity activity;

	SearchChannelDelayedTask(SearchChannelActivity activity) {
		this.activity = activity;
	}

	public void run() {
		KeyboardWatcher.showKeyboard(activity);
	}
}
