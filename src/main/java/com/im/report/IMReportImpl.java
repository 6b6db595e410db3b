/*
 * Report module that installs an IMReportEventHandler as its event handler when constructed.
 */
package com.im.report;

import com.im.base.ImImplBase;
import com.im.protomgr.IMProtoMgrImpl;

public class IMReportImpl extends ImImplBase {
    public IMReportImpl(IMProtoMgrImpl protoMgr) {
        super(protoMgr);

        mEvtHander = new IMReportEventHandler(this);
    }
}
