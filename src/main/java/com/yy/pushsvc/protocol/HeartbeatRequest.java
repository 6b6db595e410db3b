/*
 * A heartbeat with no body. It only sets its message type when built.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class HeartbeatRequest extends Marshallable {
    public HeartbeatRequest() {
        super.setMessageType(2);
    }
}
