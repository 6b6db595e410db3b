/*
 * Callback with no arguments, invoked when a selection is made.
 */
package com.yy.yyconference.listener;

public interface SelectListener {
	void onSelect();
}
