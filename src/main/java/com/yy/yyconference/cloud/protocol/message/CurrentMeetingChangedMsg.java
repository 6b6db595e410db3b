/*
 * Value holder set only by its constructor, with no JSON overrides. For example, taking seat 3
 * from none gives (-1, 3), and leaving it gives (3, -1).
 */
package com.yy.yyconference.cloud.protocol.message;

/**
 * Made on this side, not received: the user's own seat in the current meeting changed from
 * previousSeat to currentSeat (-1 for none).
 */
public class CurrentMeetingChangedMsg extends BroadcastEvent {
    public int previousSeat;
    public int currentSeat;

    public CurrentMeetingChangedMsg(int previousSeat, int currentSeat) {
        this.previousSeat = previousSeat;
        this.currentSeat = currentSeat;
    }
}
