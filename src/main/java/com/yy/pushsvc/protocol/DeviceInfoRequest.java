package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

import java.util.TreeSet;

/**
 * Builds a device info request. It pushes the device identifiers, the SDK version, the extra
 * bytes, the timestamp, the tag set and four app strings, in a fixed order the receiver must
 * match.
 */
public class DeviceInfoRequest extends Marshallable {
    public DeviceInfoRequest() {
        super.setMessageType(23);
    }

    public byte osType;
    public byte[] imei;
    public byte[] mac;
    public byte[] androidId;
    public int sdkVersion;
    public byte[] extraBytes;
    public long timestamp;
    /**
     * As a TreeSet this drops duplicate tags and is pushed in ascending order. For example, adding
     * 7, 3, 7 writes 3 then 7.
     */
    public TreeSet<Integer> tags = new TreeSet<Integer>();
    public String appId;
    public String appKey;
    public String packageName;
    public String channel;

    @Override
    public byte[] marshall() {
        pushByte(osType);
        pushBytes(imei);
        pushBytes(mac);
        pushBytes(androidId);
        pushInt(sdkVersion);
        pushBytes(extraBytes);
        // The timestamp is a long, so it takes the wider push unlike sdkVersion.
        pushLong(timestamp);

        // The Integer.class argument tells the base class how to write each element.
        pushCollection(tags, Integer.class);

        pushString(appId);
        pushString(appKey);
        pushString(packageName);
        pushString(channel);

        return super.marshall();
    }

}
