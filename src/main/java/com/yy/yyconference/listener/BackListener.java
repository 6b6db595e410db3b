/*
 * Callback with no arguments, invoked to signal a back action.
 */
package com.yy.yyconference.listener;

public interface BackListener {
	void onBack();
}
