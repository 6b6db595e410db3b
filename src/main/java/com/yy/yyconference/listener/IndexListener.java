/*
 * Callback that receives a single integer index.
 */
package com.yy.yyconference.listener;

public interface IndexListener {

	void onIndex(int index);
}
