/*
 * Base for SDK modules: sendRequest and run delegate to the shared proto manager, onEvent passes
 * raw bodies to the module's decoder, and sendEvnt fans decoded events out to the watchers.
 */
package com.im.base;

import com.im.protomgr.IMProtoMgrImpl;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One module of the SDK (login, channel, report): requests go out through the proto manager,
 * events come in through onEvent, are decoded by mEvtHander and handed to every watcher.
 */
public class ImImplBase implements IImImplBase {

    protected IMProtoMgrImpl mProtoMgr;
    protected IEventHandler mEvtHander;
    /**
     * Copy-on-write set: a watcher added twice is kept once, and watchers may revoke during
     * sendEvnt because iteration walks a snapshot.
     */
    private CopyOnWriteArraySet<IWatcher> mWatchers = new CopyOnWriteArraySet<IWatcher>();

    public ImImplBase(IMProtoMgrImpl protoMgr) {
        mProtoMgr = protoMgr;
        // Runs from the constructor, so a subclass override executes before the subclass's own
        // fields are initialised.
        systemInit();
    }

    public void systemInit() {
    }

    @Override
    public void sendRequest(ProtoReq req) {
        mProtoMgr.sendRequest(req);
    }

    @Override
    public void watch(IWatcher watcher) {
        mWatchers.add(watcher);
    }

    @Override
    public void revoke(IWatcher watcher) {
        mWatchers.remove(watcher);
    }

    public void sendEvnt(ProtoEvent ev) {
        for (IWatcher watcher : mWatchers) {
            watcher.onEvent(ev);
        }
    }

    @Override
    public void onEvent(int mod, int evnt, byte[] evntval) {
        // With no decoder set the event is dropped; the module type is not used here.
        if (mEvtHander != null) {
            mEvtHander.onEvent(evnt, evntval);
        }
    }

    public void run(boolean bBlock) {
        mProtoMgr.run(bBlock);
    }
}
