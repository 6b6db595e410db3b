/*
 * Turns a native event type number into a new, unfilled message object that the caller then fills
 * by unmarshalling the event body.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

/**
 * Maps the event type the native channel reports to the message that decodes its body; the
 * states in com.yy.pushsvc.state cast the decoded message by the same numbers.
 */
public class MessageFactory {

    /**
     * Each call returns a fresh instance, so decoded messages are never shared between events.
     */
    public static Marshallable createMessage(int type) {
        switch (type) {
        case 1:
            return new PushConfigMessage();
        case 3:
        // Types 3 and 5 share one message class.
        case 5:
            return new EmptyMessage();
        case 7:
            return new StatusReport();
        case 9:
            return new ItemListResponse();
        case 12:
            return new IdListResponse();
        case 14:
            return new QueryResult();
        case 16:
            return new ReportResult();
        case 18:
            return new MapResponse();
        case 20:
            return new AppInfoResponse();
        case 22:
            return new AppInfoRequest();
        case 99:
            return new ChannelStateEvent();
        case 100:
            return new PayloadMessage();
        // Any other type, including the gaps between the listed numbers, gives null, so callers
        // must check before unmarshalling.
        default:
            return null;
        }
    }
}
