/*
 * Waits for the channel to report state 1 or for the login response, and registers the service's
 * apps in either case. Registration reads getAppRegisterMap, skips key 0, puts entries with a
 * value into blobs and those without into ids, and is sent as request type 11 only if something
 * was collected. Only channel state 1 moves on, to ConnectedState after the reconnect count and
 * interval are reset; state 2 goes to ConnectionBrokenState. A failed login schedules a 60-second
 * reconnect timer whose event 202 toggles the network flag.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushDBHelper;
import com.yy.pushsvc.protocol.ChannelStateEvent;
import com.yy.pushsvc.protocol.ExtraDataHolder;
import com.yy.pushsvc.protocol.PushConfigMessage;
import com.yy.pushsvc.protocol.TagSyncRequest;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * if channel connected, send reg cared apps
 */
public class ConnectingState extends PushState
{

	private static final String TAG = "StateConnecting";

	private long startTime = -1;
	private static final long timeoutMs = 30 * 1000;

	public ConnectingState()
	{
		PushLog.getInstance().log(
				ELogLevel.INFO,
				"StateConnecting.StateConnecting "
						+ "push service is connecting...");
	}

	@Override
	public void handleEvent(HJPushService service, int eventType, Object obj)
	{
		PushLog.getInstance()
				.log(ELogLevel.INFO,
						"StateConnecting.handleEvent state connecting."
								+ " receive event, eventtype = " + eventType);
		// if channel connected, send reg cared apps
		if (eventType == 99)
		{
			ChannelStateEvent msg = (ChannelStateEvent) obj;
			service.setChannelState(msg.state);
			PushLog.getInstance().log(
					ELogLevel.INFO,
					"StateConnecting.handleEvent "
							+ "channel changed. msg.state == " + msg.state);
			if (msg.state == 1)
			{
				PushLog.getInstance().log(ELogLevel.INFO,
						"StateConnecting.handleEvent "
								+ "channel changed.. register apps. ");
				TagSyncRequest syncMsg = new TagSyncRequest();
				Set<Map.Entry<Integer, byte[]>> appsToReg = service.getAppRegisterMap()
						.entrySet();
				Iterator<Map.Entry<Integer, byte[]>> it = appsToReg.iterator();
				while (it.hasNext())
				{
					Map.Entry<Integer, byte[]> m = it.next();
					// Example: {0: null, 5: null, 8: bytes} gives ids [5] and blobs {8: bytes}.
					if (m.getKey() == 0)
						continue;
					if (m.getValue() != null)
						syncMsg.blobs.put(m.getKey(), m.getValue());
					else
						syncMsg.ids.add(m.getKey());
				}

				// An empty registration, e.g. a map holding only key 0, sends nothing but the
				// reconnect policy is still reset and the state still changes.
				if (syncMsg.ids.size() > 0 || syncMsg.blobs.size() > 0)
					service.getPushNativeClient().sendRequest(11, syncMsg.marshall());

				// reset reconnect policy
				service.resetReconnectCount();
				service.resetReconnectInterval();

				// state changed
				service.setPushHandler(new ConnectedState());
			} else if (msg.state == 2)
			{
				PushLog.getInstance().log(ELogLevel.INFO, "StateConnecting.handleEvent Received connection error from underlying network, in connecting state.");
				service.setPushHandler(new ConnectionBrokenState());
			}
		} else if (eventType == 1)
		{
			// Event 1: only version 200 is a success. The token is iv decoded with the default
			// charset, or null; the saved device info uses an empty string when iv is null.
			PushConfigMessage msg = (PushConfigMessage) obj;

			// login successful
			if (msg.version == 200)
			{
				PushLog.getInstance()
						.log(ELogLevel.INFO,
								"StateConnecting.handleEvent successfully login to push server.");
				service.setToken(msg.iv == null ? null : new String(msg.iv));
				service.getPushDb().savePushDeviceInfo(
						new PushDBHelper.PushDeviceInfo(msg.iv == null ? "" : new String(
								msg.iv), service.getDeviceIdBytes(), service.getMacAddressBytes()));

				// A successful login registers apps but keeps this state; only channel state 1
				// moves on.
				TagSyncRequest syncMsg = new TagSyncRequest();
				Set<Map.Entry<Integer, byte[]>> appsToReg = service.getAppRegisterMap()
						.entrySet();
				Iterator<Map.Entry<Integer, byte[]>> it = appsToReg.iterator();
				while (it.hasNext())
				{
					Map.Entry<Integer, byte[]> m = it.next();
					if (m.getKey() == 0)
						continue;
					if (m.getValue() != null)
						syncMsg.blobs.put(m.getKey(), m.getValue());
					else
						syncMsg.ids.add(m.getKey());
				}

				// As in the state-99 branch, registration is sent if either ids or blobs is
				// non-empty.
				if (syncMsg.ids.size() > 0 || syncMsg.blobs.size() > 0)
					service.getPushNativeClient().sendRequest(11, syncMsg.marshall());

			} else
			{
				PushLog.getInstance()
						.log(ELogLevel.INFO,
								"StateConnecting.handleEvent "
										+ "login to the push server failed, start a timer and try again later.");
				// The 60000 ms timer under reconnectTimerKey replaces any pending timer with that
				// key.
				ExtraDataHolder event = new ExtraDataHolder();
				event.key = PushState.reconnectTimerKey;
				this.scheduleTimer(service, event, 60000);
			}
		} else if (eventType == 203)
		{
			service.setNetworkAvailable((Boolean) obj);
		} else if (eventType == 202
				&& ((ExtraDataHolder) obj).key
						.equals(PushState.reconnectTimerKey))
		{
			// Only reconnectTimerKey timers are handled, and the && keeps the cast from running
			// for other event types. The flag is set false then true, which the log line calls
			// trying to log in again.
			PushLog.getInstance()
					.log(ELogLevel.INFO,
							"StateConnecting.handleEvent "
									+ "timer fired in connecting state, try to login to push server again.");
			service.setNetworkAvailable(false);
			service.setNetworkAvailable(true);
		}
	}
}
