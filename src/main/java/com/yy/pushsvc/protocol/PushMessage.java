/*
 * Decodes a push notification made of a title, a content string, a target, a payload and an
 * optional string map of extras. Unlike the other messages, it wraps the bytes itself as a
 * little-endian buffer. The notification on/off checks read a single control key from the extras
 * map.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.util.CommonUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

public class PushMessage extends Marshallable {

    public static final String TYPE_TICKER = "ticker";
    public static final String TYPE_ACTIVITY = "activity";

    public static final String KEY_NOTIFICATION_CTRL = "notification_ctrl";
    public static final String VALUE_OFF = "0";
    public static final String VALUE_ON = "1";

    /**
     * This stays null unless unmarshall finds trailing bytes. The notification checks handle that
     * case.
     */
    public Map<String, String> extras = null;

    public String title;
    public String content;
    public String target;
    public byte[] payload;

    /**
     * True only when the control value is present and equals "0". A null map, a missing key or an
     * empty value all give false.
     */
    public boolean isNotificationOff() {
        String notificationCtrl = getNotificationCtrl();
        return CommonUtil.isEmpty(notificationCtrl) ? false : notificationCtrl.equals(VALUE_OFF);
    }

    /**
     * True only for "1". A value such as "2" makes both this and isNotificationOff false.
     */
    public boolean isNotificationOn() {
        String notificationCtrl = getNotificationCtrl();
        return CommonUtil.isEmpty(notificationCtrl) ? false : notificationCtrl.equals(VALUE_ON);
    }

    private String getNotificationCtrl() {
        return (null != extras && extras.containsKey(KEY_NOTIFICATION_CTRL)) ? extras.get(KEY_NOTIFICATION_CTRL)
                : null;
    }

    @Override
    public void unmarshall(byte[] bytes) {
        // The buffer is built here in little-endian order and handed to the base class, instead of
        // going through super.unmarshall.
        ByteBuffer bf = ByteBuffer.wrap(bytes);
        bf.order(ByteOrder.LITTLE_ENDIAN);
        super.setBuffer(bf);

        // leading int field is read and discarded
        popInt();

        // The three strings are decoded as UTF-8 through the base class charset-aware pop.
        title = popStringWithCharset("utf-8");
        content = popStringWithCharset("utf-8");
        target = popStringWithCharset("utf-8");
        payload = popBytes();

        // the extras map is optional at the end of the message
        if (hasRemaining()) {
            // This is read only when bytes remain after the payload. Otherwise extras stays as it
            // was.
            extras = popMap(String.class, String.class);
        }

    }

}
