/*
 * Turns a fired PushState timer into event 202 carrying its holder, which each state matches by
 * key.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.protocol.ExtraDataHolder;

import java.util.TimerTask;

/**
 * just handle & convert timer tasks into events
 */
public class TimerEventTask extends TimerTask
{

    private HJPushService service;
    private ExtraDataHolder event;

    public TimerEventTask(HJPushService service, ExtraDataHolder event)
    {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run()
    {
        // Removing the entry before dispatch means a timer that the handler schedules under the
        // same key is not removed afterwards.
        PushState.cancelTimer(event.key);
        // 202: local timer event
        service.handleEvent(202, event);
    }

}
