package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.protocol.ExtraDataHolder;

import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

public abstract class PushState
{

    /**
     * Guarded by its own monitor. At most one task is tracked per key, and every state shares the
     * map because it is static.
     */
    private static Map<String, TimerEventTask> timers = new TreeMap<String, TimerEventTask>();

    /** 被服务器踢掉时的定时器，经过较长一段时间可以与服务器重连 */
    protected static String forcedOutTimerKey = "SM_FORCED_OUT_TIMER";
    /** 登录失败重连定时器，一定时间后可重连 */
    protected static String reconnectTimerKey = "SM_500_RECONNECT_TIMER";

    /**
     * schedule a timer under the key of the event. returns false if the event
     * has no key.
     */
    protected boolean scheduleTimer(HJPushService service,
            ExtraDataHolder event, long delay)
    {
        boolean result = true;

        if (event.key == null)
        {
            result = false;
        }
        else
        {
            synchronized (timers)
            {
                TimerEventTask task = new TimerEventTask(service, event);
                // A second schedule under a key replaces the map entry and cancels the
                // earlier task, so only the newest one fires.
                TimerEventTask previous = timers.put(event.key, task);
                if (previous != null)
                {
                    previous.cancel();
                }
                // Each schedule starts a new daemon Timer thread. The daemon flag keeps a pending
                // reconnect from holding the process alive.
                Timer timer = new Timer(true);
                timer.schedule(task, delay);
            }
        }

        return result;
    }

    /**
     * cancel the timer scheduled under the given key
     */
    public static void cancelTimer(String key)
    {
        synchronized (timers)
        {
            // A key that is absent or has already fired is a no-op.
            TimerEventTask task = timers.remove(key);
            if (task != null)
            {
                task.cancel();
            }
        }
    }

    public abstract void handleEvent(HJPushService service, int eventType,
            Object obj);

}
