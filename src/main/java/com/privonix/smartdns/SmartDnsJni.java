/*
 * Gives native code a string-based bridge to SmartDns. init loads the native library once, and
 * lookupHost flattens a LookupResult into bytes that look like "success|ip1,ip2," or "fail|error".
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class SmartDnsJni {  
    public static void registerIsp(String ispHosts, String isp) {
        // split never returns null, and an empty input gives [""], so one empty host gets
        // registered. Entries are not trimmed, so any spaces around commas are kept.
        String hosts[] = ispHosts.split(",");
        
        if (hosts != null && hosts.length > 0) {
            ArrayList<String> list = new ArrayList<String>();
            for (String host : hosts) {
                list.add(host);
            }
            SmartDns.registerIsp(list, isp);
        }
    }
    
    public static void setEnabled(boolean enable) {
        SmartDns.setEnabled(enable);
    }
    
	 
    /**
     * Every IP is followed by a comma, so two addresses give "success|a,b,". A null error becomes
     * the text "fail|null". The result from lookup must be non-null, and the bytes use the
     * platform default charset.
     */
    public static byte[] lookupHost(String hostname, long timeout, int mode) {
    	SmartDns.LookupResult ret = SmartDns.lookup(hostname, timeout, mode);
    	String strIps = new String();
    	
    	if (ret.success) {
    	   strIps = strIps + ("success|");
    	   
    	   for (String ip : ret.ips) {
    	      strIps = strIps + (ip + ",");
    	   }
    	} else {
    	   strIps = strIps + ("fail|" + ret.error);
    	}
    	
    	Log.i("smartdns", "getHostByname ret ="+strIps);
        return strIps.getBytes();
    }

    public static native void InitSmartDNS();
    /**
     * getAndSet returns the old value, so only the first call to init loads the library, even when
     * several threads race.
     */
    public static AtomicReference<Boolean> initialized = new AtomicReference<Boolean>(false);
    public static void init() {  
    	Log.i("smartdns", "SmartDnsJni::init");
    	if (!initialized.getAndSet(true)) {
    		System.loadLibrary("smartdns"); 
    	}
	}
    
    public static void setCacheTtl(long ttl) {
    	SmartDns.setCacheTtl(ttl);
    }
    
    public static void clearCache() {
    	SmartDns.clearCache();
    }
}
