/*
 * Event message that only fixes eventType to 2; its JSON form is EventMessage's.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * Answer to the signal logout (event 2).
 */
public class LogoutResponse extends EventMessage {
    public LogoutResponse() {
        eventType = 2;
    }
}
