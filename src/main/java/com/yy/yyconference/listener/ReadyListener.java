/*
 * Callback with no arguments, invoked to signal readiness.
 */
package com.yy.yyconference.listener;

public interface ReadyListener {

	void onReady();
}
