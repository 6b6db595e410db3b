/*
 * Base packet for media events; unmarshall reads parent ProtoPacket data, then an integer event
 * type.
 */
package com.zalsaza.live;

import com.im.base.ProtoPacket;

public class MediaBaseEvent extends ProtoPacket {
	    
	    public int mEvtType;
		public int eventType() {
			return mEvtType;
		}
		
		@Override
		public void unmarshall (byte[] data) {
			super.unmarshall(data);
			
			mEvtType = popInt();
		}
		
}
