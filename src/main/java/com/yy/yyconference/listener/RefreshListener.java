/*
 * Callback with no arguments, invoked to signal a refresh.
 */
package com.yy.yyconference.listener;

public interface RefreshListener {

	void onRefresh();
}
