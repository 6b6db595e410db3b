/*
 * Runnable that re-resolves one host through ServerAddrManager.resolveHost on whatever thread runs
 * it. The returned list is discarded.
 */
package com.melvirex.duowan.mobile.framework;

class AddressResolveTask implements Runnable {

    final ServerAddrManager manager;
    final String host;

    AddressResolveTask(ServerAddrManager manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void run() {
        manager.resolveHost(host);
    }
}
