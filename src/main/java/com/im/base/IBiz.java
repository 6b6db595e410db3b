/*
 * Contract for sending requests to a module and for adding or removing watchers that receive its
 * events.
 */
package com.im.base;

public interface IBiz {
    public void sendRequest(ProtoReq req);
    public void watch(IWatcher watcher);
    public void revoke(IWatcher watcher);
}
