/*
 * Static facade that forwards each call either to the SmartDnsClient singleton or to the globals
 * in HttpHelper.
 */
package com.privonix.smartdns;

import android.util.Base64;

import java.util.ArrayList;

public class SmartDns {
  
  /**
   * Passed unchanged as the mode argument of getByName.
   */
  public static final int MODE_DEFAULT   = 0;
  public static final int MODE_ALTERNATE = 1;
  
  /**
   * SmartDnsJni reads ips only when success is true, and error otherwise.
   */
  static public class LookupResult {
      public boolean           success;
      public ArrayList<String> ips;
      public String            error;
  }
  
  static public void registerIsp(ArrayList<String> hosts, String isp) {
    SmartDnsClient.getInstance().addIps(hosts, isp);
  }
  
  static public void setEnabled(boolean enable) {
    SmartDnsClient.getInstance().enableIspRouting(enable); 
  }
  
  static public LookupResult lookup(String hostname, long timeout, int mode) {
    return SmartDnsClient.getInstance().getByName(hostname, timeout, mode);
  }
  
  static public void clearCache() {
    SmartDnsClient.release();
  }
  
  public static void setCacheTtl(long ttl) {
    HttpHelper.cacheTtl.set(ttl);
  }
  
  public static void setClientId(String clientId) {
      // A null id leaves the previous value in place. The id is encoded from its default-charset
      // bytes.
      if (clientId != null) {
          HttpHelper.clientId.set(Base64.encodeToString(clientId.getBytes(), Base64.DEFAULT));
      }
  }
}
