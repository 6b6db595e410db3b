/*
 * Holds shared constants and plain HTTP helpers. The constants cover result-code strings, the ISP
 * labels that key DnsCache's registry, tiers of endpoint URLs and timeouts. cacheTtl is the global
 * that DnsCache.getEntries reads and SmartDns.setCacheTtl writes, and clientId holds a
 * Base64-encoded client id. httpGet fetches a text body, while pingUrl fires a request and
 * discards the reply.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class HttpHelper {
    public static final String RES_SUCCESS               = "res_success";
    public static final String RES_FAIL                  = "res_fail";
    public static final String RES_UNRESOLVED_TIMEOUT    = "unres_timeout";
    public static final String RES_UNKNOWN_ERROR         = "unknow_error";
    public static final String RES_LOCAL_CACHE           = "res_local_cache";
    public static final String RES_HTTP                  = "res_http";
    public static final String RES_GET_API               = "res_getApi";
    
    /**
     * DnsCache compares isp arguments with these labels using == and !=, so callers should pass
     * these fields themselves.
     */
    public static final String ISP_UNKNOWN   = "ISP_UNKNWON";
    public static final String ISP_TELECOM   = "ISP_DianXin";
    public static final String ISP_UNICOM    = "ISP_LianTong";
    public static final String ISP_MOBILE    = "ISP_YiDong";
    public static final String ISP_EDU       = "ISP_JiaoYuWang";
    
    /**
     * Both values are milliseconds. httpGet uses the connect value with its own fixed read
     * timeout, and pingUrl uses the probe value for both.
     */
    public static final long   CONNECT_TIMEOUT_MS = 2000;
    public static final long   PROBE_TIMEOUT_MS   = 5000;
    
    public static final String VERSION = "1.0.8";
    
    public static String LOG_TAG = "smartdns";
    
    public static String PRIMARY_IP_SERVERS[] = {
        "http://203.0.113.1:15189/ip.php",
        "http://203.0.113.2:15189/ip.php",
        "http://203.0.113.3:15189/ip.php",
        "http://203.0.113.4:15189/ip.php",
        "http://203.0.113.5:15189/ip.php"
    };
    
    public static String SECONDARY_IP_SERVERS[] = {
        "http://203.0.113.6:15189/ip.php",
        "http://203.0.113.7:15189/ip.php"
    };
    
    public static String TERTIARY_IP_SERVERS[] = {
        "http://203.0.113.8:15189/ip.php"
    };
    
    public static String FALLBACK_IP_SERVERS[] = {
        "http://203.0.113.9:15189/ip.php",
        "http://203.0.113.10:15189/ip.php"
    };
    
    /**
     * Atomic, so a write from setCacheTtl is seen by getEntries without taking the DnsCache lock.
     * It applies only to entries whose expiry is -1.
     */
    public static AtomicLong cacheTtl = new AtomicLong(3*60*1000);  //3分钟
    /**
     * Stored already Base64-encoded, and it stays as the encoding of "unknown" until
     * SmartDns.setClientId replaces it.
     */
    public static AtomicReference<String> clientId = new AtomicReference<String>(
        Base64.encodeToString("unknown".getBytes(), Base64.DEFAULT));
    
    /**
     * The URL is host followed directly by ip with no separator, so host must end with whatever
     * delimiter the endpoint needs. The method returns the body or null on any IOException. That
     * includes a bad URL, a timeout and, with HttpURLConnection, an error status that makes
     * getInputStream throw.
     */
    @SuppressLint("NewApi") 
    public static String httpGet(String host, String ip, HashMap<String, String> headers) {
        String resp = null;
        HttpURLConnection conn = null;
        
        try {
            URL url = new URL(host + ip);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout((int) CONNECT_TIMEOUT_MS);
            // The read limit is a fixed 1500 ms, separate from CONNECT_TIMEOUT_MS.
            conn.setReadTimeout(1500);
            
            if (headers != null) {
                Set<String> keys = headers.keySet();
                if (keys != null) {
                    for (String key: keys) {
                        conn.addRequestProperty(key, headers.get(key));
                    }
                }
            }
            
            conn.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn
                    .getInputStream(), "utf-8"));
            StringBuffer sb = new StringBuffer();
            String lines = null;
            // readLine strips line terminators, so each line gets "\n" added back, and a non-empty
            // body always ends with one.
            while ((lines = reader.readLine()) != null) {
                sb.append(lines).append("\n");
            }
            reader.close();
            resp = sb.toString();
        } catch (IOException e) {
            resp = null;
            Log.i(LOG_TAG, "getHttpURLConnectionResult exception, time="
                    + System.currentTimeMillis() + " exception="
                    + e.toString());
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }
        return resp;
    }
    
    /**
     * Sends ip as the query string after "?". It only opens the input stream to trigger the
     * request and reads nothing. Any exception is swallowed, so callers cannot tell whether the
     * probe reached the server.
     */
    public static void pingUrl(String host, String ip) {
      HttpURLConnection url_con = null;  
      try {  
          URL url = new URL(new String(host) + "?" + new String(ip));  
          url_con = (HttpURLConnection) url.openConnection();  
          if (url_con == null) {
            Log.i(LOG_TAG, "fail to url.openConnection");
            return;
          }
          url_con.setConnectTimeout((int) PROBE_TIMEOUT_MS);
          url_con.setReadTimeout((int) PROBE_TIMEOUT_MS);
          url_con.getInputStream();
      } catch (Exception e) {  
          e.printStackTrace();  
      } finally {  
          if (url_con != null) {
            url_con.disconnect();  
          }
      }
    }
}
