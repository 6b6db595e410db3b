/*
 * Receives three kinds of incoming message and fans each out to every registered listener held by
 * the dispatcher: decoded events go to onFrame, broadcasts to onData and unicasts to onAudio. Each
 * delivery holds the SignalDispatcher class lock for the whole loop, the lock shared with
 * addListener and removeListener. A listener that throws is logged, with a toast when
 * YYConferenceApplication.mIsDebugEnvironment is set, and the loop carries on with the next
 * listener, so one failing listener does not stop the others from receiving the message.
 */
package com.yy.yyconference.cloud;

import com.yy.yyconference.cloud.protocol.message.EventMessage;
import com.zalvinor.base.YYHandler;
import com.zalvinor.outlet.SigBinFmtEvent;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.listener.DataListener;
import com.yy.yyconference.utils.Logger2;

class SignalHandler extends YYHandler {
    /**
     * Set once at construction; the handler reads dispatcher.listeners directly rather than
     * keeping its own copy, so newly added listeners receive the next message.
     */
    final SignalDispatcher dispatcher;

    SignalHandler(SignalDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @MessageHandler(message = 1)
    public void onEvent(byte[] payload) {
        // The payload is unmarshalled only to learn eventType; listeners receive the original raw
        // bytes and decode them themselves, as ChannelListener does for event 103.
        EventMessage event = new EventMessage();
        event.unmarshal(payload);
        // Holding the lock here keeps addListener and removeListener on other threads from
        // changing the list while it is being walked.
        synchronized (SignalDispatcher.class) {
            Logger2.debug("Signal cloud onEvent, eventType  :" + event.eventType);
            for (DataListener listener : dispatcher.listeners) {
                if (listener != null) {
                    // The try sits inside the loop so an exception from one listener is contained
                    // and delivery continues with the listeners after it.
                    try {
                        listener.onFrame(event.eventType, payload);
                    } catch (Exception e) {
                        Logger2.info("Handler msg error, eventType:" + event.eventType + ", reason:" + e);
                        Logger2.printStack(e.getStackTrace());
                        if (YYConferenceApplication.mIsDebugEnvironment)
                            YYConferenceApplication.showToast("warning, event handle faileventType:" + event.eventType + ", reason:" + e);
                    }
                }
            }
        }
    }

    /**
     * Passes only the raw binPayload to onData; the svcType is checked but not forwarded, so
     * listeners cannot tell broadcasts of different types apart.
     */
    @MessageHandler(message = 3)
    public void onServerBroadcast(SigBinFmtEvent.SigBinBroadcastMsg msg) {
        synchronized (SignalDispatcher.class) {
            // only this service type is dispatched to the listeners
            if (msg.svcType == 68) {
                // Messages with any other svcType reach no listener and leave no log line, because
                // there is no else branch.
                Logger2.debug("Signal cloud onSrvNameData, svcType  :" + msg.svcType);
                for (DataListener listener : dispatcher.listeners) {
                    if (listener != null) {
                        try {
                            listener.onData(msg.binPayload);
                        } catch (Exception e) {
                            Logger2.info("Handler msg error, svcType:" + msg.svcType + ", reason:" + e);
                            Logger2.printStack(e.getStackTrace());
                            if (YYConferenceApplication.mIsDebugEnvironment)
                                YYConferenceApplication.showToast("warning, server broadcast handle failsvcType:" + msg.svcType + ", reason:" + e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same filtering and error handling as onServerBroadcast, but the unicast payload goes to
     * onAudio instead of onData.
     */
    @MessageHandler(message = 4)
    public void onSingleBroadcast(SigBinFmtEvent.SigBinUnicastMsg msg) {
        synchronized (SignalDispatcher.class) {
            // Other svcType values are dropped silently here too.
            if (msg.svcType == 68) {
                Logger2.debug("Signal cloud onSingleBroadcast, svcType  :" + msg.svcType);
                for (DataListener listener : dispatcher.listeners) {
                    if (listener != null) {
                        try {
                            listener.onAudio(msg.binPayload);
                        } catch (Exception e) {
                            Logger2.info("Handler msg error, svcType:" + msg.svcType + ", reason:" + e);
                            Logger2.printStack(e.getStackTrace());
                            if (YYConferenceApplication.mIsDebugEnvironment)
                                YYConferenceApplication.showToast("warning, server single broadcast handle failsvcType:" + msg.svcType + ", reason:" + e);
                        }
                    }
                }
            }
        }
    }
}
