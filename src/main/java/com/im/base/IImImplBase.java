/*
 * Adds onEvent, which takes a module number, an event number and raw event bytes; the three IBiz
 * methods are redeclared unchanged.
 */
package com.im.base;

public interface IImImplBase extends IBiz {
    public void sendRequest(ProtoReq req);
    public void watch(IWatcher watcher);
    public void revoke(IWatcher watcher);
    public void onEvent(int mod, int evnt, byte[] evntval);
}
