/*
 * Receives raw byte buffers, split into typed frames, audio, and other data.
 */
package com.yy.yyconference.listener;

public interface DataListener {

	void onFrame(int type, byte[] buffer);

	void onAudio(byte[] buffer);

	void onData(byte[] buffer);

}
