package com.privonix.smartdns;

import android.util.Base64;

import java.util.ArrayList;

public class SmartDns {
  
  public static final int MODE_DEFAULT   = 0;
  public static final int MODE_ALTERNATE = 1;
  
  static public class LookupResult {
      public boolean           success;
      public ArrayList<String> ips;
      public String            error;
  }
  
  static public void registerIsp(ArrayList<String> hosts, String isp) {
    SmartDns2.getInstance().addIps(hosts, isp);
  }
  
  static public void setEnabled(boolean enable) {
    SmartDns2.getInstance().enableIspRouting(enable); 
  }
  
  static public LookupResult lookup(String hostname, long timeout, int mode) {
    return SmartDns2.getInstance().getByName(hostname, timeout, mode);
  }
  
  static public void clearCache() {
    SmartDns2.release();
  }
  
  public static void setCacheTtl(long ttl) {
    HttpHelper.cacheTtl.set(ttl);
  }
  
  public static void setClientId(String clientId) {
      if (clientId != null) {
          HttpHelper.clientId.set(Base64.encodeToString(clientId.getBytes(), Base64.DEFAULT));
      }
  }
}
