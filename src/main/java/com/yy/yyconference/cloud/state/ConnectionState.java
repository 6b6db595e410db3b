/*
 * Shared mutable connection flags, with closed starting true and attempts at zero, reached through
 * a lazily created synchronized singleton.
 */
package com.yy.yyconference.cloud.state;

public class ConnectionState {
    private static ConnectionState instance = null;
    public boolean closed = true;
    public int attempts = 0;

    public ConnectionState() {

    }

    public static synchronized ConnectionState getInstance() {
        if (instance == null) {
            instance = new ConnectionState();
        }
        return instance;
    }
}
