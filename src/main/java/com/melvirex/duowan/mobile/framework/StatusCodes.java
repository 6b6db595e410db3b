/*
 * Declares four int status constants, each equal to the number in its name.
 */
package com.melvirex.duowan.mobile.framework;

public interface StatusCodes {

    public static final int CODE_100 = 100;

    public static final int CODE_101 = 101;

    public static final int CODE_200 = 200;

    public static final int CODE_201 = 201;
}
