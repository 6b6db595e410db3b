/*
 * Passes the service type straight to the SubSvcType base, adding no fields or behaviour of its
 * own.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;

/**
 * Subscribes to the pushes of a service type (68 for the app's own).
 */
public class SubscribeSvcRequest extends ProtoReq.SubSvcType {
    public SubscribeSvcRequest(int svcType) {
        super(svcType);
    }
}
