/*
 * Passes the service type straight to the UnSubSvcType base, as the counterpart of
 * SubscribeSvcRequest.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;

public class UnsubscribeSvcRequest extends ProtoReq.UnSubSvcType {
    public UnsubscribeSvcRequest(int svcType) {
        super(svcType);
    }
}
