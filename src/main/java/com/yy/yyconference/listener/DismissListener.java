/*
 * Callback with no arguments, invoked to signal a dismissal.
 */
package com.yy.yyconference.listener;

public interface DismissListener {
	void onDismiss();
}
