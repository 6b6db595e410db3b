/*
 * Sends the bare logout command. It has no fields of its own and keeps the inherited JSON
 * handling.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Logs the signal link out.
 */
public class LogoutRequest extends ProtoReq.ProtoReqBase {
    public LogoutRequest() {
        super("logout");
    }

}
