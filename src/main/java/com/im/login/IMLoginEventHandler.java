/*
 * Turns raw login-module events into typed event objects. Each subcommand id maps to an event
 * class. onEvent creates that class by reflection, decodes the bytes into it and passes it to
 * sendEvnt. Ids missing from the map are ignored.
 */
package com.im.login;

import com.im.base.EventHandler;
import com.im.protocol.login.IMLoginEvent;

import java.util.TreeMap;

public class IMLoginEventHandler extends EventHandler {
	private static final String TAG = "ImLoginEventHandler";

	private TreeMap<Integer, Class<? extends IMLoginEvent.ETImLoginEventBase>> mMapProtocol = 
			new TreeMap<Integer, 
			Class<? extends IMLoginEvent.ETImLoginEventBase>>();
	
	public IMLoginEventHandler(IMLoginImpl imImpl) {
		super(imImpl);
		// To support a new subcommand, register it here. The class needs an accessible no-argument
		// constructor for newInstance.
		mMapProtocol.put(1, IMLoginEvent.IMEvtLoginRes.class);
		mMapProtocol.put(2, IMLoginEvent.IMEvtLogout.class);
		mMapProtocol.put(8, IMLoginEvent.IMEvtOnlineStatChange.class);
		mMapProtocol.put(100, IMLoginEvent.IMEvtSyncServerTime.class);
		mMapProtocol.put(6, IMLoginEvent.IMEvtWriteLog.class);
		mMapProtocol.put(9, IMLoginEvent.IMEvtUidUpdate.class);
		mMapProtocol.put(10, IMLoginEvent.IMEvtReportSuccess.class);
		mMapProtocol.put(11, IMLoginEvent.IMEvtReportFailure.class);
		mMapProtocol.put(12, IMLoginEvent.IMEvtImState.class);
		mMapProtocol.put(13, IMLoginEvent.IMEvtAskLoginTicket.class);

		mMapProtocol.put(101, IMLoginEvent.IMEvtGetImOnlineRes.class);
		mMapProtocol.put(102, IMLoginEvent.IMEvtGetImOnlineBatchRes.class);
		mMapProtocol.put(103, IMLoginEvent.IMEvtGetSyncTimeDiffRes.class);
	}

	@Override
	public void onEvent(int wSubcid, byte[] bytes) {
		
        // Subcommand 3 is decoded directly rather than through the map.
        if (3 == wSubcid) {
            IMLoginEvent.IMEvtUauthUpdate evt = new IMLoginEvent.IMEvtUauthUpdate();
            evt.unmarshall(bytes);
        } else {
            Class<? extends IMLoginEvent.ETImLoginEventBase> clazz = mMapProtocol
                    .get(wSubcid);

            if (null != clazz) {
                IMLoginEvent.ETImLoginEventBase evt;
                try {
                    evt = clazz.newInstance();

                    evt.unmarshall(bytes);
                    // Runs only after a successful decode. An exception thrown by unmarshall is
                    // not caught here.
                    sendEvnt(evt);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
	}
}
