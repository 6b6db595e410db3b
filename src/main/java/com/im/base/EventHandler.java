/*
 * Base for event handlers that pass each event on to the ImImplBase given at construction;
 * subclasses supply the IEventHandler methods.
 */
package com.im.base;

public abstract class EventHandler implements IEventHandler 
{
	ImImplBase mImImpl;
	public EventHandler(ImImplBase caller)
	{
		mImImpl = caller;
	}
	public void sendEvnt(ProtoEvent ev)
	{
		mImImpl.sendEvnt(ev);
	}
	
}
