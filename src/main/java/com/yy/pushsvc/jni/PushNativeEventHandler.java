/*
 * Turns event callbacks from native code into typed messages. The event type picks a message
 * object from MessageFactory, the raw body is unmarshalled into it, and the filled message goes to
 * the owning HJPushService through handleEvent.
 */
package com.yy.pushsvc.jni;

import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.protocol.MessageFactory;
import com.yy.pushsvc.util.PushLog;

public class PushNativeEventHandler implements INativeEventHandler {

    public HJPushService mContext;

    public PushNativeEventHandler(HJPushService context) {
        mContext = context;
    }

    @Override
    public void onEvent(int type, byte[] body) {
        com.yy.pushsvc.Marshallable msg = MessageFactory.createMessage(type);
        if (msg != null) {
            msg.unmarshall(body);

            PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                    "msg from native, eventtype = " + type);
            mContext.handleEvent(type, msg);
        } else {
            // Types the factory does not know are only logged, so the service never sees them.
            Log.e("state", "invalid msg type=" + type);
        }
    }

}
