/*
 * Holds a compile-time constant switch, so ENABLED always reads as true.
 */
package com.yy.pushsvc;

public final class PushFlags {
    public static final boolean ENABLED = true;
}
