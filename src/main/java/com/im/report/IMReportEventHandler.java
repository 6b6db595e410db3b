/*
 * Turns raw report-module event bytes into typed event objects. An index picks the event class
 * from a table, a new instance decodes the bytes, and the result is passed on through sendEvnt.
 */
package com.im.report;

import com.im.base.EventHandler;
import com.im.base.ImImplBase;
import com.im.protocol.report.IMReportEvent;
import com.dalremex.log.ImLogger;

import java.util.TreeMap;

public class IMReportEventHandler extends EventHandler {
    private static final String TAG = "ImReportEventHandler";
    private TreeMap<Integer, Class<? extends IMReportEvent.IMEvtReportBase>> mMapProtocol
            = new TreeMap<Integer, Class<? extends IMReportEvent.IMEvtReportBase>>();

    public IMReportEventHandler(ImImplBase pModImpl) {
        super(pModImpl);

        // Only index 2 is mapped, so every other index is logged and dropped.
        mMapProtocol.put(2, IMReportEvent.IMEvtReportWriteLog.class);
    }

    @Override
    public void onEvent(int nIdx, byte[] binEvt) {
        try {
            Class cls = mMapProtocol.get(nIdx);
            if(cls==null) {
                ImLogger.e("ImModule", "invalid index = " + nIdx);
                return;
            }

            // newInstance needs an accessible no-argument constructor. If it fails, the exception
            // is printed and the event is dropped.
            IMReportEvent.IMEvtReportBase evtProtocol = (IMReportEvent.IMEvtReportBase) cls.newInstance();
            evtProtocol.unmarshall(binEvt);
            sendEvnt(evtProtocol);
        } catch(InstantiationException ex) {
            ex.printStackTrace();
        } catch(IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }
}
