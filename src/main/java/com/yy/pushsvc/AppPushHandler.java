/*
 * Fans incoming push-service events out to every registered PushMessageListener. Each public
 * method carries a HandleMessage code and passes its arguments unchanged to each listener, in the
 * set's iteration order.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.concurrent.CopyOnWriteArraySet;

public class AppPushHandler extends PushHandler {

    private static final String TAG = "PushSvcToAppHandler";


    /**
     * Copy-on-write set: a dispatch loop walks a snapshot, so adding or removing listeners
     * mid-dispatch neither throws nor changes that loop. Adding the same listener twice keeps one
     * entry.
     */
    private CopyOnWriteArraySet<PushMessageListener> listeners = new CopyOnWriteArraySet<PushMessageListener>();

    public void addListener(PushMessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushMessageListener listener) {
        listeners.remove(listener);
    }


    
    @HandleMessage(what = 400)
    public void onPushMessage(final byte[] data) {
        PushLog.inst().log(ELogLevel.INFO, "PushSvcToAppHandler.onRecvPushMessage");

        
        // There is no try/catch around the call, so an exception from one listener ends the loop
        // and later listeners miss this message.
        for (PushMessageListener listener : listeners) {
            // CopyOnWriteArraySet allows a null element, so a null passed to addListener is stored
            // and then skipped here.
            if(listener != null) {
                listener.onPushMessage(data);
            }
        }
    }
    
    /**
     * seqId and sendTime are passed through untouched; this class never reads them.
     */
    @HandleMessage(what = 9)
    public void onTargetedPushMessage(long seqId, long sendTime, byte[] data) {
        PushLog.inst().log(ELogLevel.INFO, "PushSvcToAppHandler.onRecvPushMessage");

        
        for (PushMessageListener listener : listeners) {
            if(listener != null) {
                listener.onTargetedPushMessage(seqId, sendTime, data);
            }
        }
    }
    

    /**
     * Same fan-out as onTargetedPushMessage, with the group id in place of the sequence id.
     */
    @HandleMessage(what = 14)
    public void onGroupPushMessage(long gid, long sendTime, byte[] data) {
        PushLog.inst().log(ELogLevel.INFO, "PushSvcToAppHandler.onRecvPushMessage");

        
        for (PushMessageListener listener : listeners) {
            if(listener != null) {
                listener.onGroupPushMessage(gid, sendTime, data);
            }
        }
        
    }

    /**
     * The service's code and token reach each listener exactly as received, with no check on
     * either.
     */
    @HandleMessage(what = 22)
    public void onUnregisterResult(int code, String token) {
        PushLog.inst().log(ELogLevel.INFO, "PushSvcToAppHandler.onUnregPushAppResV2");

        
        for (PushMessageListener listener : listeners) {
            if(listener != null) {
                listener.onUnregisterResult(code, token);
            }
        }
        
    }

    @HandleMessage(what = 20)
    public void onRegisterResult(int code, String token) {
        PushLog.inst().log(ELogLevel.INFO, "PushSvcToAppHandler.onRegPushAppResV2");
        
        for (PushMessageListener listener : listeners) {
            if(listener != null) {
                listener.onRegisterResult(code, token);
            }
        }
        
    }

}
