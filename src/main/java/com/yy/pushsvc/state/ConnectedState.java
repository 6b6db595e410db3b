/*
 * Handles the events the push service delivers while connected, branching on the integer event
 * type. Each heartbeat reply carries any unreported message statistics, and their acknowledgement
 * clears them from the database. A server notification (event 7) triggers a sync request. The
 * fetched messages (event 9) are dispatched, their cursor saved and their ids acknowledged, using
 * the status and time event 7 stored in this instance. Channel, network and forced-out events
 * replace this handler with another state, and app registration requests and replies pass between
 * the service and the native client.
 */
package com.yy.pushsvc.state;

import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushConfig;
import com.yy.pushsvc.protocol.AppInfoRequest;
import com.yy.pushsvc.protocol.AppInfoResponse;
import com.yy.pushsvc.protocol.BindRequest;
import com.yy.pushsvc.protocol.ChannelStateEvent;
import com.yy.pushsvc.protocol.ClientInfoRequest;
import com.yy.pushsvc.protocol.ExtraDataHolder;
import com.yy.pushsvc.protocol.HeartbeatRequest;
import com.yy.pushsvc.protocol.IdBatchRequest;
import com.yy.pushsvc.protocol.IdListResponse;
import com.yy.pushsvc.protocol.ItemListResponse;
import com.yy.pushsvc.protocol.MapResponse;
import com.yy.pushsvc.protocol.MapSyncRequest;
import com.yy.pushsvc.protocol.PushMessageEnvelope;
import com.yy.pushsvc.protocol.QueryResult;
import com.yy.pushsvc.protocol.RawPayload;
import com.yy.pushsvc.protocol.StatusReport;
import com.yy.pushsvc.protocol.SyncRequest;
import com.yy.pushsvc.protocol.TagSyncRequest;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * takes all the events it received from pushservice, including events coming
 * from channel & events coming from applications.
 */
public class ConnectedState extends PushState
{
    /**
     * Tag for the android.util.Log lines in event 200; other logging goes through PushLog.
     */
    private static final String TAG = "StateConnected";

    /**
     * Clock time in milliseconds of the last event 7, or -1 until one arrives; every switch into
     * this state builds a new instance, so it starts again at -1.
     */
    private long lastNotifyTime = -1;

    /**
     * retryCount of the last event 7, sent back as the code of the next event-9 acknowledgement; 0
     * until then.
     */
    private int notifyStatus;

    public ConnectedState()
    {
        PushLog.getInstance().log(ELogLevel.INFO,
                "StateConnected.StateConnected push service is connected to the server.");
    }

    /**
     * Unknown event types match no branch and are only logged. Each branch casts obj to the type
     * its event carries, so a wrong payload for an event type throws ClassCastException.
     */
    @Override
    public void handleEvent(HJPushService service, int eventType, Object obj)
    {
        PushLog.getInstance().log(
                ELogLevel.INFO,
                "StateConnected.handleEvent state connected received event, id = "
                        + eventType);

        // Event 2 sends a new heartbeat as request type 2; the reply is handled separately as
        // event 3.
        if (eventType == 2)
        {
            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent push service sends a heart beat request to push server");
            // trigger a heartbeat and feed it to channel
            HeartbeatRequest req = new HeartbeatRequest();
            // send heartbeat
            service.getPushNativeClient().sendRequest(2, req.marshall());

        }
        else if (eventType == 3)
        {
            PushLog.getInstance()
                    .log(ELogLevel.INFO,
                            "StateConnected.handleEvent push service receives a heart beat response from push server");

            // Statistics go out with the heartbeat reply; a null or empty map sends nothing.
            Map<Long, Long> msgStat = service.getPushDb().getUnreportedMsgs();
            if (msgStat != null && msgStat.size() > 0)
            {
                // send msg stat
                String key = service.getTokenID();

                // Without a token nothing is sent and nothing is cleared, so the same statistics
                // are read again on the next heartbeat reply.
                if (key != null)
                {
                    PushLog.getInstance().log(
                            ELogLevel.INFO,
                            "StateConnected.handleEvent sending msg stat with size = "
                                    + msgStat.size());
                    MapSyncRequest msgStatReq = new MapSyncRequest();
                    msgStatReq.values.putAll(msgStat);
                    // The token is encoded with the platform default charset.
                    msgStatReq.key = key.getBytes();
                    service.getPushNativeClient().sendRequest(17, msgStatReq.marshall());
                }
            }

        }
        else if (eventType == 18)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "received msg stat ack");
            MapResponse res = (MapResponse) obj;
            // Each returned key and value pair is cleared; a null map clears nothing but still
            // reaches the flush below.
            if (res.values != null)
            {
                Set<Map.Entry<Long, Long>> mappings = res.values.entrySet();
                PushLog.getInstance().log(ELogLevel.INFO,
                        "StateConnected.handleEvent msg stat size = " + mappings.size());
                Iterator<Map.Entry<Long, Long>> it = mappings.iterator();
                while (it.hasNext())
                {
                    Map.Entry<Long, Long> m = it.next();
                    PushLog.getInstance().log(
                            ELogLevel.INFO,
                            "StateConnected.handleEvent key = " + m.getKey()
                                    + ", value = " + m.getValue());

                    service.getPushDb().clearMsgState(m.getKey(), m.getValue());
                }
            }

            // The flush runs whether or not any entry was cleared.
            service.getPushDb().flushMsgStats();
        }
        else if (eventType == 200)
        {
            // Event 200 with code 0 sends nothing. Otherwise one app is registered as request type
            // 11, the type the connecting states use: with data it goes in blobs as {code: data},
            // without data in ids, e.g. code 7 and null data sends ids [7].
            RawPayload p = (RawPayload) obj;
            if (p.code != 0)
            {
                PushLog.getInstance().log(
                        ELogLevel.INFO,
                        "StateConnected.handleEvent RegCaredApp req.mTicket="
                                + p.data);
                TagSyncRequest req = new TagSyncRequest();
                if (p.data != null)
                {
                    Log.i(TAG, "InternalRegCaredAppKey has ticket");
                    req.blobs.put(p.code, p.data);
                }
                else
                {
                    Log.i(TAG, "InternalRegCaredAppKey has no ticket");
                    req.ids.add(p.code);
                }
                service.getPushNativeClient().sendRequest(11, req.marshall());
            }
        }
        else if (eventType == 7)
        {
            PushLog.getInstance().log(ELogLevel.INFO, "" +
                            "StateConnected.handleEvent received notification from push server, we have messages.");

            // Event 7 keeps the retry count and arrival time for the acknowledgement of the next
            // event 9.
            StatusReport msg = (StatusReport) obj;

            notifyStatus = msg.retryCount;
            lastNotifyTime = System.currentTimeMillis();

            SyncRequest req = new SyncRequest();
            // The code is the notification result offset by SyncRequest.MAX_RETRY; the timestamp
            // field carries the max broadcast id last saved by event 9 or 14.
            req.code = msg.result + SyncRequest.MAX_RETRY;
            req.timestamp = PushConfig.getInstance().getMaxBroadcast();
            req.flags = msg.interval;
            req.body = msg.payload;
            service.getPushNativeClient().sendRequest(8, req.marshall());

            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent received notification from push server, we have messages, max-local-broad:"
                            + req.timestamp + ", notify status="
                            + notifyStatus);

        }
        else if (eventType == 9)
        {
            // Event 9: the ack code is the status from event 7, flags the response total, and
            // result the milliseconds since that notification, e.g. notification at 1000 and
            // response at 1350 gives 350.
            IdBatchRequest ack = new IdBatchRequest();

            ItemListResponse entries = (ItemListResponse) obj;

            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent fetched "
                            + entries.getItems().size()
                            + " messages from server. max-broad-id="
                            + entries.cursor);

            ack.code = notifyStatus;
            ack.flags = entries.total;
            ack.result = (int) (System.currentTimeMillis() - lastNotifyTime);

            // Each message is dispatched before its id is added, so the ack lists every fetched
            // message in order.
            Iterator<PushMessageEnvelope> it = entries.getItems().iterator();
            while (it.hasNext())
            {
                PushMessageEnvelope m = it.next();
                service.handlePushMessage(m.appKey, m);
                ack.addId(m.msgId);
            }

            // The cursor is saved before the ack is sent, so the next event 7 requests from it.
            PushConfig.getInstance().saveMaxBroadcast(entries.cursor);

            service.getPushNativeClient().sendRequest(10, ack.marshall());
        }
        else if (eventType == 99)
        {
            ChannelStateEvent msg = (ChannelStateEvent) obj;
            PushLog.getInstance().log(ELogLevel.INFO,
                    "StateConnected.handleEvent channel changed state to "
                            + msg.state);
            // The channel state is always recorded. States 0 and 3 return to ConnectingState and 2
            // goes to ConnectionBrokenState; any other value, such as 1, keeps this state.
            service.setChannelState(msg.state);
            if (msg.state == 0
                    || msg.state == 3)
            {
                service.setPushHandler(new ConnectingState());
            } else if (msg.state == 2)
            {
                PushLog.getInstance().log(ELogLevel.INFO, "StateConnected.handleEvent Received connection error from underlying network, in connected state.");
                service.setPushHandler(new ConnectionBrokenState());
            }
        }
        else if (eventType == 12)
        {
            IdListResponse res = (IdListResponse) obj;
            PushLog.getInstance().log(ELogLevel.INFO,
                    "StateConnected.handleEvent got reg cared app res, rescode = "
                            + res.flag);
            // Every id shares the one flag, e.g. ids [3, 4] with flag 0 gives
            // doAppAuthenticationRes(3, 0) then (4, 0).
            if (res != null && res.ids != null)
            {
                Iterator<Integer> it = res.ids.iterator();
                while (it.hasNext())
                {
                    int appKey = it.next();
                    PushLog.getInstance()
                            .log(ELogLevel.INFO,
                                    "StateConnected.handleEvent "
                                            + "RegCaredAppRes appKey="
                                            + appKey
                                            + ", rescode="
                                            + res.flag);
                    service.doAppAuthenticationRes(appKey, res.flag);
                }
            }
            // extras gives each app key its own result and runs after ids, so a key in both gets
            // two calls with the extras result last.
            if (res != null && res.extras != null)
            {
                Set<Map.Entry<Integer, Integer>> mappings = res.extras
                        .entrySet();
                Iterator<Map.Entry<Integer, Integer>> it = mappings.iterator();
                while (it.hasNext())
                {
                    Map.Entry<Integer, Integer> item = it.next();
                    PushLog.getInstance()
                            .log(ELogLevel.INFO,
                                    "StateConnected.handleEvent "
                                            + "RegCaredAppRes auth appKey="
                                            + item.getKey() + ", res="
                                            + item.getValue());
                    service.doAppAuthenticationRes(item.getKey(), item.getValue());
                }
            }

        }
        else if (eventType == 14)
        {
            // Event 14 dispatches like event 9 but sends no acknowledgement, and saves res.total
            // as the max broadcast id.
            QueryResult res = (QueryResult) obj;

            int count = res.entries.size();

            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent received " + count
                            + " broadcast messages from server. max-broad-id="
                            + res.total);

            Iterator<PushMessageEnvelope> it = res.entries.iterator();
            while (it.hasNext())
            {
                PushMessageEnvelope m = it.next();
                // This dispatches with m.appKey as the first argument, as event 9 does.
                service.handlePushMessage(m.appKey, m);
            }

            PushConfig.getInstance().saveMaxBroadcast(res.total);
        }
        else if (eventType == 5)
        {
            // Event 5 clears the network flag and schedules a 30 * 1000 ms timer under
            // forcedOutTimerKey before switching to ForcedOutState, which acts on that timer's
            // event 202.
            PushLog.getInstance().log(ELogLevel.INFO,
                    "StateConnected.handleEvent service is forced out by server.");
            service.setNetworkAvailable(false);
            // 停一段时间后主动重连
            ExtraDataHolder event = new ExtraDataHolder();
            event.key = PushState.forcedOutTimerKey;
            this.scheduleTimer(service, event, 30 * 1000);
            service.setPushHandler(new ForcedOutState());

        }
        else if (eventType == 203)
        {
            // Event 203: obj must be a Boolean. The value is always recorded, and only false
            // leaves, to ConnectionBrokenState.
            service.setNetworkAvailable((Boolean) obj);
            if (!((Boolean) obj))
            {
                PushLog.getInstance()
                        .log(ELogLevel.INFO,
                                "StateConnected.handleEvent We received a system event indicating the network is disabled.");
                service.setPushHandler(new ConnectionBrokenState());
            }
        }
        else if (eventType == 19)
        {
            // Events 19 and 21 pass the request object itself to sendRequest, not marshalled bytes
            // with a type number.
            BindRequest msg = (BindRequest) obj;
            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent RegPushAppV2Req appid="
                            + msg.version + ", account=" + msg.name);
            service.getPushNativeClient().sendRequest(msg);
        }
        else if (eventType == 21)
        {
            ClientInfoRequest msg = (ClientInfoRequest) obj;
            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent UnRegPushAppV2Req appid="
                            + msg.count + ", account=" + msg.name);
            service.getPushNativeClient().sendRequest(msg);
        }
        else if (eventType == 20)
        {
            // Events 20 and 22 forward code, name and flag unchanged, 20 to sendAppMessage and 22
            // to sendAppMessageReply.
            AppInfoResponse msg = (AppInfoResponse) obj;
            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent PushEvtRegPushAppResV2 appid="
                            + msg.code + ", account=" + msg.name + ", rescode="
                            + msg.flag);
            service.sendAppMessage(msg.code, msg.name, msg.flag);
        }
        else if (eventType == 22)
        {
            AppInfoRequest msg = (AppInfoRequest) obj;
            PushLog.getInstance().log(
                    ELogLevel.INFO,
                    "StateConnected.handleEvent PushEvtUnRegPushAppResV2 appid="
                            + msg.code + ", account=" + msg.name + ", rescode="
                            + msg.flag);
            service.sendAppMessageReply(msg.code, msg.name, msg.flag);
        }
    }
}
