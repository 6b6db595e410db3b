/*
 * Timer callback that posts one message to the given Handler. The message code is a fresh
 * DefaultSeqHolder's sequence number and the payload is that holder, so the handler's thread does
 * the real work rather than the timer thread.
 */
package com.yy.pushsvc;

import android.os.Handler;
import android.os.Message;

import com.yy.pushsvc.protocol.DefaultSeqHolder;
import com.yy.pushsvc.util.PushLog;

import java.util.TimerTask;

class WatchdogTimerTask extends TimerTask {
	final PushServiceWatchConnection watcherHolder;
	final Handler handler;

	WatchdogTimerTask(PushServiceWatchConnection watcherHolder, Handler handler) {
		this.watcherHolder = watcherHolder;
		this.handler = handler;
	}

	@Override
	public void run() {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				"ServiceWatcher ServiceConnection.onServiceDisconnected enter");
		// With no handler, the tick is only logged and nothing is posted.
		if (handler != null) {
			DefaultSeqHolder seqObj = new DefaultSeqHolder();
			Message msg = handler.obtainMessage();
			msg.what = seqObj.getSeq();
			msg.obj = seqObj;
			handler.sendMessage(msg);
		} else {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO,
					"ServiceWatcher ServiceConnection.onServiceDisconnected no handler");
		}
	}
}
