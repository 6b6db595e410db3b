/*
 * A config message that carries four byte arrays, a version, flags and a body. Marshall and
 * unmarshall share one field order, so the two stay in step.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class PushConfigMessage extends Marshallable {

    public static int MODE_DEFAULT = 0;
    public static int MODE_ALT = 1;

    public byte[] key;
    public byte[] iv;
    public byte[] secret;
    public byte[] salt;
    public int version;

    public int flags;
    public byte[] body;

    @Override
    public byte[] marshall() {
        // The order key, iv, secret, salt, version, flags, body must be identical in unmarshall.
        pushBytes(key);
        pushBytes(iv);
        pushBytes(secret);
        pushBytes(salt);
        pushInt(version);
        pushInt(flags);
        pushBytes(body);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // Pops mirror the pushes in marshall one for one.
        key = popBytes();
        iv = popBytes();
        secret = popBytes();
        salt = popBytes();
        version = popInt();
        flags = popInt();
        body = popBytes();
    }

}
