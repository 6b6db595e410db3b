/*
 * A single callback method through which native session events reach Java code, still unparsed.
 */
package com.zalsaza.live;

/**
 * Receives the native media events of a ChannelSession on its caller thread: event is a
 * MediaEvent.evtType code, data the marshalled event.
 */
public interface IChannelSessionCallback {
	void onMediaEvent(int event, byte[] data);
}
