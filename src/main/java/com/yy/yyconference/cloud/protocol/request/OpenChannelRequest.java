/*
 * Sends the bare open_channel command. It adds no fields, so the inherited JSON handling serves
 * unchanged.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Opens the signal channel again after it was closed.
 */
public class OpenChannelRequest extends ProtoReq.ProtoReqBase {
    public OpenChannelRequest() {
        super("open_channel");
    }

}
