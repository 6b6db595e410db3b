/*
 * Holds level values on a 0 to 255 scale; MID_LEVEL and HIGH_LEVEL resolve to 100 and 200.
 */
package com.yy.yyconference.cloud;

public class SignalConstants {
    static public int MIN_LEVEL = 0;
    static public int LOW_LEVEL = 20;
    static public int MID_LEVEL = MIN_LEVEL + 100;
    static public int HIGH_LEVEL = MIN_LEVEL + 200;
    static public int MAX_LEVEL = 255;
}
