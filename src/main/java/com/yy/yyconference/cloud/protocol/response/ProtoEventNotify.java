/*
 * Fixes only the event type and adds no fields, so all values come from EventMessage's own JSON
 * handling.
 */
package com.yy.yyconference.cloud.protocol.response;

import com.yy.yyconference.cloud.protocol.message.EventMessage;
import org.json.JSONObject;

/**
 * A notice about a session (event 510).
 */
public class ProtoEventNotify extends EventMessage {
    public ProtoEventNotify() {
        eventType = 510;
    }
}
