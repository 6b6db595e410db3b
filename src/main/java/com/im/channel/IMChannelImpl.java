/*
 * Binds a protocol manager to the base implementation and installs an IMChannelEventHandler as its
 * event handler.
 */
package com.im.channel;

import com.im.base.ImImplBase;
import com.im.protomgr.IMProtoMgrImpl;

public class IMChannelImpl extends ImImplBase
{

    public IMChannelImpl(IMProtoMgrImpl aIImProtoMgrImpl)
    {
        super(aIImProtoMgrImpl);
        mEvtHander = new IMChannelEventHandler(this);
    }

}
