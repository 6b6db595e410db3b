/*
 * Hands out sequence IDs from one creator shared by all callers.
 */
package com.im.base;

public class IMOutletBase 
{
	/**
	 * Built when the class is first initialized, using the device ID held at that moment, so a
	 * device ID set later is not passed to it.
	 */
	private static SequenceIDCreator mSeqIDCreator = new SequenceIDCreator(1,
			IMModuleInitData.getInstance().getDeviceID());

	public static long getSeqID() {
		return mSeqIDCreator.genMsgID();
	}
}
