/*
 * Stores one proxy's type, address and optional credentials. Address and credentials each sit in
 * an AtomicReference, so readers on other threads see the latest value, and both stay null until
 * their setters run.
 */
package com.melvirex.duowan.mobile.framework;

import java.util.concurrent.atomic.AtomicReference;

public class ProxyConfig {

    public static class ProxyAddress {

        public final String host;
        public final int port;

        public ProxyAddress(String host, int port) {
            this.host = host;
            this.port = port;
        }
        
        @Override
        public String toString() {
            // Example output: "proxyhost; port:8080".
            return new StringBuilder(host).append("; port:").append(port).toString();
        }
    }

    private final AtomicReference<AuthCredentials> credentials = new AtomicReference<AuthCredentials>();
    private final AtomicReference<ProxyAddress> address = new AtomicReference<ProxyAddress>();
    /**
     * Caller-defined proxy type, fixed at construction and not checked here.
     */
    private final int type;

    public ProxyConfig(int proxyType) {
        this.type = proxyType;
    }

    public int getType() {
        return type;
    }

    public void setCredentials(String userName, String password) {
        // Always wraps the pair in BasicAuthCredentials and replaces any earlier credentials.
        credentials.set(new BasicAuthCredentials(userName, password));
    }

    public AuthCredentials getCredentials() {
        return credentials.get();
    }

    public void setAddress(String host, int port) {
        // Host and port are replaced as one object, so a reader never sees a new host paired with
        // an old port.
        address.set(new ProxyAddress(host, port));
    }

    public ProxyAddress getAddress() {
        return address.get();
    }
}
