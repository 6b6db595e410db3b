/*
 * Callback with no arguments or result, fired when an action happens.
 */
package com.yy.yyconference.listener;

public interface ActionCallback {
	void onAction();
}
