/*
 * Reports progress against a maximum, a result code with a message, and a completion flag.
 */
package com.yy.yyconference.listener;

public interface ResultListener {
	
	void onProgress(long max, int progress);
	void onResult(int code, String message);
	void onFlag(boolean done);
}
