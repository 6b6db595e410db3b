/*
 * Receives events pushed by a module it was registered with through watch.
 */
package com.im.base;

public interface IWatcher {
	public void onEvent(ProtoEvent ev);
}
