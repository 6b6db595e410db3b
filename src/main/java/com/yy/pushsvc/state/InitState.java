/*
 * Waits for the login response (event 1). On version 200 it stores the token and device info and
 * moves to ConnectingState; any other version schedules a 60-second reconnect timer, and that
 * timer's event 202 toggles the network flag off and on. Channel changes are only recorded, except
 * state 2, which submits a CheckNetworkAccessTask when NetworkAccessUtil reports a network.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushDBHelper;
import com.yy.pushsvc.protocol.ChannelStateEvent;
import com.yy.pushsvc.protocol.ExtraDataHolder;
import com.yy.pushsvc.protocol.PushConfigMessage;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

/**
 * initial state: waits for the login response and retries the login on failure
 */
public class InitState extends PushState {

    private static String TAG = "StateInit";

    private long startTime = -1;

    private static final long timeoutMs = 30 * 1000;

    public InitState() {
        PushLog.getInstance().log(ELogLevel.INFO,
                "StateInit.StateInit " + "PushService is initializing.");
    }

    @Override
    public void handleEvent(HJPushService service, int eventType, Object obj) {
        PushLog.getInstance().log(ELogLevel.INFO,
                "StateInit.handleEvent stateinit. receive event, eventtype = " + eventType);
        if (eventType == 1) {
            PushConfigMessage msg = (PushConfigMessage) obj;
            PushLog.getInstance()
                    .log(ELogLevel.INFO,"StateInit.handleEvent " +
                            "push service received login response, in init state. rescode = "
                                    + msg.version + ", and token= " + (msg.iv == null ? null : (new String(msg.iv))));

            // login ok
            if (msg.version == 200) {
                // store token
                service.setToken(msg.iv != null ? new String(msg.iv) : null);
                // Device info stores an empty string when iv is null, while the service token
                // becomes null.
                service.getPushDb().savePushDeviceInfo(new PushDBHelper.PushDeviceInfo(msg.iv == null ? "" : new String(msg.iv), service.getDeviceIdBytes(), service.getMacAddressBytes()));
                // No registration is sent here; ConnectingState sends it when a later login or
                // channel state 1 event reaches it.
                service.setPushHandler(new ConnectingState());
            } else {
                PushLog.getInstance()
                        .log(ELogLevel.INFO,
                                "StateInit.handleEvent " +
                                        "push service login failed, start a timer to login again.");
                // Reusing reconnectTimerKey means a second failure within 60000 ms replaces the
                // pending timer instead of adding one.
                ExtraDataHolder event = new ExtraDataHolder();
                event.key = PushState.reconnectTimerKey;
                this.scheduleTimer(service, event, 60000);
            }

        } else if (eventType == 203) {
            // obj must be a Boolean; the value is only recorded and never changes state here.
            service.setNetworkAvailable((Boolean) obj);

        } else if (eventType == 202) {
            // Timer events with any other key, such as forcedOutTimerKey, are ignored.
            if (((ExtraDataHolder) obj).key
                    .equals(PushState.reconnectTimerKey)) {
                PushLog.getInstance().log(ELogLevel.INFO,
                        "StateInit.handleEvent " + "timer fired, try to login again.");
                // The handler stays InitState, so the next login response is still handled here.
                service.setNetworkAvailable(false);
                service.setNetworkAvailable(true);
            }
        }else if (eventType == 99) {
            ChannelStateEvent msg = (ChannelStateEvent) obj;
            PushLog.getInstance().log(ELogLevel.INFO,"StateInit.handleEvent "
                    + "channel changed state to " + msg.state);
            service.setChannelState(msg.state);
            // Other channel states are only recorded, and the handler stays InitState even after
            // the task is submitted.
            if(msg.state == 2){
                PushLog.getInstance().log(ELogLevel.ERROR, "StateInit.handleEvent StateInit STATE_ERR");

                PushLog.getInstance().log(ELogLevel.INFO, "StateInit.handleEvent Received connection error from underlying network, in connected state.");
                if (NetworkAccessUtil.isNetworkAvailable(service)){
                    PushLog.getInstance().log(ELogLevel.ERROR, TAG + ".handleEvent PushChannelState.STATE_ERR" +
                            " network is available");
                    new com.yy.pushsvc.task.CheckNetworkAccessTask(service.getThreadPool(), service, this.getClass().getClass().getSimpleName()).submit();
                }
                else{
                    PushLog.getInstance().log(ELogLevel.ERROR, TAG + ".handleEvent PushChannelState.STATE_ERR" +
                            " network is unavailable");
                }
            }
        }
    }

}
