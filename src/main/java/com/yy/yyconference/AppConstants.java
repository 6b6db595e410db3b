/*
 * Holds app-wide constants: preference keys, two delays, credentials for two app registrations,
 * numeric configuration values, the app name, an SDK version code and a default timeout.
 */
package com.yy.yyconference;

public class AppConstants {

    public static final String KEY_NEW_MESSAGE_WARNING = "KEY_NEW_MESSAGE_WARNING";

    public static final String KEY_AUDIO_WARNING = "KEY_AUDIO_WARNING";

    public static final String KEY_SHAKE_WARNING = "KEY_SHAKE_WARNING";

    public static final String KEY_ROOM_INTRODUCE="KEY_ROOM_INTRODUCE";

    public static final String KEY_INSTALL_VERSION="KEY_INSATLL_VERSION";

    /**
     * Both delays are in milliseconds: 10000 (10 s) here and 20000 (20 s) below.
     */
    public static final int SHORT_DELAY_MS = 10 * 1000;

    public static final int LONG_DELAY_MS = 20 * 1000;

    /**
     * APP_KEY is this build's numeric application key (a setting, read with Integer.decode);
     * the others are placeholder credentials and must be replaced before use.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "1001";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String APP2_ID = "YOUR_APP2_ID";
    public static final String APP2_KEY = "YOUR_APP2_KEY";
    public static final String APP2_SECRET = "YOUR_APP2_SECRET";

    public static final long CONFIG_FLAG_ONE = 1L;
    public static final long CONFIG_FLAG_TWO = 1L;
    public static final long SEQUENCE_BASE = 2123972248L;

    public static final String APP_NAME = "YYConference";
    public static final int SDK_VERSION_CODE = 52000000;
    /**
     * 2000 milliseconds, that is two seconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 2000;

    private static final String PREFS_NAME = "config";

}
