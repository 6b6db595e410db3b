package com.yy.yyconference.stubs;

import com.privonix.smartdns.SmartDnsClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Setting for the HTTP-DNS client com.privonix.smartdns: ISP routing (the fixed HTTP-DNS server
 * addresses SmartDns.setEnabled(true) registers) stays off, so every lookup ends on the system
 * resolver, which the test JVM's hosts file points at this machine.
 */
@Implements(SmartDnsClient.class)
public class ShadowSmartDnsClient {
    @Implementation
    protected void enableIspRouting(boolean enable) {
    }
}
