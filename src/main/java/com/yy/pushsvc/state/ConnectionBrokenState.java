/*
 * Handles events while the connection is down. Channel state 1 registers the service's apps as
 * ConnectingState does and moves straight to ConnectedState. State 2 with the network reported
 * available submits a CheckNetworkAccessTask on the service thread pool and stays in this state. A
 * network-available event or the reconnect timer moves to ConnectingState; the timer also toggles
 * the network flag off and on. Login responses (event 1) are not handled here.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.task.CheckNetworkAccessTask;
import com.yy.pushsvc.protocol.ChannelStateEvent;
import com.yy.pushsvc.protocol.ExtraDataHolder;
import com.yy.pushsvc.protocol.TagSyncRequest;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConnectionBrokenState extends PushState{
    private static String TAG = "StateConnectionBroken";

    private long startTime = -1;
    private static final long timeoutMs = 30 * 1000;

    public ConnectionBrokenState()
    {
        PushLog.getInstance().log(ELogLevel.INFO,
                "StateConnectionBroken.StateConnectionBroken "
                        + "push service connection is broken");
    }

    @Override
    public void handleEvent(HJPushService service, int eventType, Object obj)
    {
        PushLog.getInstance().log(ELogLevel.INFO,
                "StateConnectionBroken.handleEvent statebroken. " +
                        "receive event, eventtype = " + eventType);
        if (eventType == 99)
        {
            ChannelStateEvent msg = (ChannelStateEvent) obj;
            service.setChannelState(msg.state);
            PushLog.getInstance().log(ELogLevel.INFO,
                            "StateConnectionBroken.handleEvent statebroken. " +
                                    "msg.state == " + msg.state);
            if (msg.state == 1)
            {
                // Registration is sent before the reconnect counters are reset and the handler is
                // replaced.
                TagSyncRequest syncMsg = new TagSyncRequest();
                Set<Map.Entry<Integer, byte[]>> appsToReg = service.getAppRegisterMap().entrySet();
                Iterator<Map.Entry<Integer, byte[]>> it = appsToReg.iterator();
                while(it.hasNext())
                {
                    Map.Entry<Integer, byte[]> m = it.next();
                    if (m.getKey() == 0)
                        continue;
                    if (m.getValue() != null)
                        syncMsg.blobs.put(m.getKey(), m.getValue());
                    else
                        syncMsg.ids.add(m.getKey());
                }

                //send register message
                if(syncMsg.ids.size() > 0 || syncMsg.blobs.size() > 0)
                    service.getPushNativeClient().sendRequest(11, syncMsg.marshall());

                // reset reconnect policy
                service.resetReconnectCount();
                // Both resets run even when no registration was sent.
                service.resetReconnectInterval();

                // state changed
                service.setPushHandler(new ConnectedState());
            }
            else if(msg.state == 2){
                PushLog.getInstance().log(ELogLevel.ERROR, "StateConnectionBroken.handleEvent StateConnectionBroken STATE_ERR");

                PushLog.getInstance().log(ELogLevel.INFO, "StateConnectionBroken.handleEvent Received connection error from underlying network, in connected state.");
                // Without a network only the error is logged, and the state waits for event 203 or
                // the timer.
                if (NetworkAccessUtil.isNetworkAvailable(service)){
                    PushLog.getInstance().log(ELogLevel.ERROR, TAG + ".handleEvent PushChannelState.STATE_ERR" +
                            " network is available");
                    new CheckNetworkAccessTask(service.getThreadPool(), service, this.getClass().getClass().getSimpleName()).submit();
                }
                else{
                    PushLog.getInstance().log(ELogLevel.ERROR, TAG + ".handleEvent PushChannelState.STATE_ERR" +
                            " network is unavailable");
                }
            }
        }
        else if(eventType == 203){
            // obj must be a Boolean; false is recorded and keeps this state.
            boolean networkAvailable = (Boolean) obj;
            service.setNetworkAvailable(networkAvailable);
            if (networkAvailable){
                service.setPushHandler(new ConnectingState());
            }
        }
        else if (eventType == 202
                && ((ExtraDataHolder) obj).key.equals(PushState.reconnectTimerKey)){
            // Unlike ConnectingState, this timer also moves to ConnectingState after the flag
            // toggle; 202 events with other keys, such as forcedOutTimerKey, are ignored.
            PushLog.getInstance()
                    .log(ELogLevel.INFO,
                            "StateConnectionBroken.handleEvent "
                                    + "timer fired in connecting state, try to login to push server again.");
            service.setNetworkAvailable(false);
            service.setNetworkAvailable(true);
            service.setPushHandler(new ConnectingState());
        }
    }
}
