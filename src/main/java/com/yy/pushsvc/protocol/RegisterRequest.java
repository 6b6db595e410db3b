/*
 * Builds a register request. Either constructor sets its message type, and the full one also fills
 * the enabled flag, token, alias, quiet window bounds and the app and OS versions. Marshall writes
 * them in a fixed order.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class RegisterRequest extends Marshallable {

    public RegisterRequest() {
        super.setMessageType(0);
    }

    public RegisterRequest(boolean enabled, String token, String alias, int quietStart, int quietEnd, String appVersion,
            String osVersion) {
        // Chaining to the no-arg constructor ensures the message type is set here too.
        this();

        this.enabled = enabled;
        this.token = token;
        this.alias = alias;
        this.quietStart = quietStart;
        this.quietEnd = quietEnd;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
    }

    public boolean enabled;
    public String token;
    public String alias;
    public int quietStart;
    public int quietEnd;
    public String appVersion;
    public String osVersion;

    @Override
    public byte[] marshall() {
        super.pushBool(enabled);
        // Strings are turned into bytes with the platform default charset. token, alias,
        // appVersion and osVersion must be non-null, or getBytes throws.
        super.pushBytes(token.getBytes());
        super.pushBytes(alias.getBytes());
        // The quiet start and end are written as two plain ints, start first.
        super.pushInt(quietStart);
        super.pushInt(quietEnd);
        super.pushBytes(appVersion.getBytes());
        super.pushBytes(osVersion.getBytes());
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {

    }

}
