/*
 * Shared integer constants for a progress range and step, a default state and a full percentage.
 */
package com.yy.yyconference.utils;

public class Constants {

    public static final int PROGRESS_MIN  = 0;

    public static final int PROGRESS_STEP = 2;

    public static final int PROGRESS_MAX  = 100;

    public static final int STATE_DEFAULT = 0x0;

    public static final int PERCENT_FULL = 100;
}
