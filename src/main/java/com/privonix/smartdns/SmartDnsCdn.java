/*
 * Routes host names that an HTTP DNS server hands off to a CDN vendor to one of two
 * vendor-specific resolvers, and throttles repeated lookups per request id. resolveByCdn picks the
 * vendor from the server's text through detectVendor, then checkRateLimit decides whether this
 * thread queries or waits. A resolver that caches at least one address calls markFinished, so
 * later or waiting callers for the same id skip the query. All rate state lives in the static
 * rateRecords map under the class lock, and cleanExpiredRecords prunes it.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDnsCdn {
	
	public static final int MAX_CONCURRENT = 2;
	/**
	 * checkRateLimit sleeps for this interval minus the time since the stored timestamp, so a
	 * repeat call resumes one second after that timestamp.
	 */
	public static final long WAIT_INTERVAL_MS = 1000;
	/**
	 * Records older than this, counted from creation, are dropped by cleanExpiredRecords.
	 */
	public static final long EXPIRE_MS = 60000;
	
    private static final String VENDOR_WANGSU = "wangsu";
    private static final String VENDOR_KUAIWANG = "kuaiwang";
    	
	/**
	 * Client whose cache the resolvers fill; stays null until setSmartDns is called.
	 */
	private static SmartDnsClient instance = null;
		
	/**
	 * Per request id throttle state: creation time, whether a resolver has cached results, and
	 * timestamps read by checkRateLimit.
	 */
	public static class RateRecord {
		public long timestamp = 0L;
		public boolean finished = false;
		RateRecord(long now) {
			timestamp = now;
			timestamps = new HashSet<Long>();
		}
		/**
		 * Seeded with the creation time; a repeat call within a second adds first + 1000.
		 */
		HashSet<Long> timestamps = null;
	}
	
	/**
	 * Keyed by request id; every shown read and write holds the SmartDnsCdn class lock.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, RateRecord> rateRecords = new HashMap<Integer, RateRecord>();
	
	/**
	 * Read by cleanExpiredRecords to time its sweeps, and reset there to the surviving record
	 * count after each sweep.
	 */
	public static AtomicInteger callCounter = new AtomicInteger(0);
	
	/**
	 * Finds the vendor domain suffixes anywhere in the input, since the surrounding pattern
	 * accepts any characters. It returns the constant objects themselves, which lets resolveByCdn
	 * compare with ==. Input without a known suffix gives unknown, and a null input throws.
	 */
	public static String detectVendor(String domainId) {
		String ret = "unknown";
		
		if (domainId.matches("[\\s|\\S]{0,}(wscdns\\.com|lxdns\\.com|cdn20\\.com|cdn30\\.com|ourplat\\.net|wsdvs\\.com|wsglb0\\.com|wswebcdn\\.com|wswebpic\\.com)[\\s|\\S]{0,}")) {
            ret = VENDOR_WANGSU;
        } else if (domainId.matches("[\\s|\\S]{0,}(cloudcdn\\.net)[\\s|\\S]{0,}")) {
            ret = VENDOR_KUAIWANG;
        }
		return ret;
	}
	
	public static void cleanExpiredRecords() {
		long now = System.currentTimeMillis();
		
		int counter = callCounter.get();
		
		// Sweeps only when the counter is a nonzero multiple of 11, e.g. 11 or 22; every other
		// call does nothing.
		if (counter % 11 == 0 & counter != 0) {
			synchronized (SmartDnsCdn.class) {
			    Iterator<Map.Entry<Integer, RateRecord>> it = rateRecords.entrySet().iterator();
			    while (it.hasNext()) {
			        Map.Entry<Integer, RateRecord> item = it.next();
			        // Age counts from the record's creation, not its last use, so a record goes 60
			        // s after the first call for that id, finished or not.
			        if (now - item.getValue().timestamp > EXPIRE_MS) {
			            it.remove();
			            Log.i("smartdns", "SmartdnsCdn clear out of data");
			        }
			    }
			    callCounter.set(rateRecords.size());
			}
		}		
	}
	
	/**
	 * Returns true when the caller should query the CDN. The first call for an id creates the
	 * record, forces delta to 1000 and returns true at once. A later call within a second waits
	 * out the rest of that second: 300 ms after the stored time it sleeps 700 ms, then returns
	 * true only if the record still exists and is not finished. A call one second or more later
	 * returns true without sleeping.
	 */
	public static boolean checkRateLimit(int rid) {
		long now = System.currentTimeMillis();
		long delta = 0;
		synchronized(SmartDnsCdn.class) {
			RateRecord rec = rateRecords.get(rid);
			if (rec == null) {
				delta = 1000;
				RateRecord item = new RateRecord(now);
				item.timestamps.add(now);
				rateRecords.put(rid, item);
			} else {
				Iterator<Long> it = rec.timestamps.iterator();
				// Never empty here, because every record is created with one entry.
				long first = it.next();
				delta = now - first;
				if (delta < 1000 && delta > 0) {
					rec.timestamps.add(first + 1000);
				}
			}
		}
		
		boolean ret = true;
		if (delta < 1000) {
			try {
				// The sleep runs outside the lock, so other threads can check or finish the same
				// id meanwhile. An interrupt only cuts the wait short.
				Thread.sleep(WAIT_INTERVAL_MS - delta);
			} catch (InterruptedException e) {
				Log.i("smartdns", "SmartdnsCdn sleep exception:" + e.toString());
				e.printStackTrace();
			}
			// Rereads the state after the wait: a resolver that succeeded in the meantime has set
			// finished, so this caller skips the query.
			ret = ! canProceed(rid);
		}
		return ret;
	}
	
	/**
	 * Does nothing when the record is absent, for example after it expired.
	 */
	public static void markFinished(int rid) {
		synchronized (SmartDnsCdn.class) {
			RateRecord rec = rateRecords.get(rid);
			if (rec != null) {
				rec.finished = true;
			}
		}
	}
	
	/**
	 * True when no record exists or it is finished. checkRateLimit negates this, so a record
	 * removed during the wait also means no query.
	 */
	public static boolean canProceed(int rid) {
		boolean ret = false;
		synchronized (SmartDnsCdn.class) {
			RateRecord record = rateRecords.get(rid);
			ret = record == null || record.finished;
		}
		return ret;
	}

	/**
	 * An unrecognized vendor returns success false with message unknown. When throttling says not
	 * to query, the result is success with a CSO message and ipCount 0, treating the host as
	 * already served for this id.
	 */
	public static CdnResult resolveByCdn(int rid, String cdnType, String host) {
		Log.i(HttpHelper.LOG_TAG,"CDN process, domain=" + cdnType + " host =" + host);
    	CdnResult ret = new CdnResult(false, "unknown");
    	
        String vendor = detectVendor(cdnType);
        
        // Reference comparison works because detectVendor returns these exact constant objects.
        if (vendor == VENDOR_WANGSU) {
        	if (checkRateLimit(rid)) {
        		ret = CncResolver.resolve(rid, host);
        	} else {
        		ret.success = true;
        		try {
					ret.message = new JSONObject().put("msg", "CSO").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
        		Log.i("smartdns", "already query ip info of host(" + host + ") from cdn for request id(" + rid + "), so do nothing now");
        	}
        } else if (vendor == VENDOR_KUAIWANG){
        	if (checkRateLimit(rid)) {
        		ret = GlbResolver.resolve(rid, host);
        	} else {
        		ret.success = true;
        		try {
					ret.message = new JSONObject().put("msg", "CSO").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
        		Log.i("smartdns", "already query ip info of host(" + host + ") from cdn for request id(" + rid + "), so do nothing now");
        	}
        } else {
        	Log.i(HttpHelper.LOG_TAG,"CDN process, unknow CDN Vendor=" + cdnType + " host=" + host);
        }
        
		return ret;
	}
	
	@SuppressLint("NewApi")
    public static class CncResolver {	    
	    public static final String CNC_URL_TEMPLATE = "http://58.215.139.22?ws_domain=%@&ws_cli_IP=%@";
	    
	    /**
	     * Puts the domain in a query parameter, next to a fixed client-address value.
	     */
	    public static String buildUrl(String domain) {
	    	return "http://58.215.139.22?ws_domain=" + domain + "&ws_cli_IP=" + "192.168.0.1"; 
	    }

	    /**
	     * Expects plain text in which each line holds an address and a TTL in seconds, separated
	     * by spaces. A null from httpGet counts as a timeout and leaves success false. Any
	     * exception, including a non-numeric TTL, is caught and written into the report message.
	     */
	    public static CdnResult resolve(int rid, String host) {
	    	Log.i(HttpHelper.LOG_TAG, "CDN process, CNC reslove start");
	    	CdnResult ret = new CdnResult(false, "unknown");;
	    	JSONObject report = new JSONObject();
	    	long startTime = System.currentTimeMillis();
	    	String url = buildUrl(host);
	    	HashMap<String, String> headers = new HashMap<String, String>();
	    	headers.put("Host", host);
	    	String jsonRes = HttpHelper.httpGet(url, "", headers);
	    	try {
	    	    if (jsonRes == null) {
	    	        report.put("httpRes", "unres_timeout");
	    	        report.put("cdnType", "CNC");
	    	        Log.i(HttpHelper.LOG_TAG, "CDN process, CNC timeout");
	    	    } else {
	    	        Log.i(HttpHelper.LOG_TAG,"CDN process for rid " + rid + " CNC res=" + jsonRes);
	    	        report.put("cdnType", "CNC");
	    	        report.put("httpCost", System.currentTimeMillis() - startTime);
	    	        
	    	        String[] res = jsonRes.trim().split("\n");
	    	        
	    	        HashMap<String, Integer> addrs = new HashMap<String, Integer>();
	    	        
	    	        for (String item : res) {
	    	            // Runs of spaces leave empty tokens, so they are dropped and the first two
	    	            // real tokens are the address and the TTL.
	    	            String[] tworow = item.split(" ");
	    	            ArrayList<String> withoutEmpty = new ArrayList<String>();
	    	            for (String unit : tworow) {
	    	                if (!unit.isEmpty()) withoutEmpty.add(unit);
	    	            }
	    	            if (withoutEmpty.size() < 2) continue;
	    	            // A zero TTL skips the line, and so does a line with fewer than two
	    	            // tokens.
	    	            if (Integer.valueOf(withoutEmpty.get(1)) == 0) continue;
	    	            
	    	            // Seconds become milliseconds: a line "x 60" stores 60000 for x. A
	    	            // repeated address keeps the value from its last line.
	    	            addrs.put(withoutEmpty.get(0), Integer.valueOf(withoutEmpty.get(1)) * 1000);
	    	        }
	    	        
	    	        // Success depends on the count the cache returns. Only a positive count marks
	    	        // the id finished, which lets waiting callers for the same id skip their
	    	        // query.
	    	        int cnt = SmartDnsCdn.getSmartDns().getCache().addTtlResults(host, addrs, 8);
	    	        if (cnt > 0) {
	    	            report.put("httpRes", "res_success");
	    	            report.put("msg", cnt);
	    	            ret.success = true;
	    	            ret.message = report.toString();
	    	            ret.ipCount = cnt;
	    	            
	    	            SmartDnsCdn.markFinished(rid);
	    	        } else {
	    	            report.put("httpRes", "res_fail");
	    	            report.put("msg", "no valid ip");
	    	            ret.success = false;
	    	            ret.message = report.toString();
	    	        }	            
	    	    }
	    	} catch (Exception e) {
	    	    try {
        	        e.printStackTrace();
        	        report.put("httpRes", "res_fail");
        	        report.put("msg", "exception:" + e.toString());
        	        ret.success = false;
        	        ret.message = report.toString();
	    	    } catch (JSONException je) {
	    	        ret.success = false;
	    	    }
	    	}
	    	Log.i(HttpHelper.LOG_TAG, "CDN process, CNC reslove end");
	    	return ret;
    	}
	}
	
	@SuppressLint("NewApi")
    public static class GlbResolver {
	    static final String PRIMARY_URL = "http://111.1.38.138/httpdns?dn=";
	    static final String BACKUP_URL = "http://112.25.11.133/httpdns?dn=";
	    static final Integer TTL_MS = 89000;
	    
	    /**
	     * Shared by all threads; each timeout flips it, so the next call uses the other server.
	     */
	    static AtomicBoolean usePrimary = new AtomicBoolean(true);
	    
	    /**
	     * The parameter is the host to look up, appended as the dn query value.
	     */
	    public static String buildUrl(String cdnType) {
	        return usePrimary.get() ? PRIMARY_URL + cdnType : BACKUP_URL + cdnType;
	    }
	    
	    /**
	     * Expects a JSON array whose first object has an address field, holding comma-separated
	     * addresses or NULL. An empty array, a missing field or malformed JSON throws, and the
	     * catch records res_fail with the exception text.
	     */
	    public static CdnResult resolve(int rid, String host) {
    		Log.i(HttpHelper.LOG_TAG, "CDN process, GLB reslove start");
    		CdnResult ret = new CdnResult(false, "unknown");;
    		JSONObject report = new JSONObject();
    		long startTime = System.currentTimeMillis();
    		String url = buildUrl(host);
    		HashMap<String, String> headers = new HashMap<String, String>();
    		headers.put("ContentType", "text/html;charset=utf-8");
    		Log.i(HttpHelper.LOG_TAG, "CDN process, GLB reslove url" + url);
    		String jsonRes = HttpHelper.httpGet(url, "", headers);
    		try {
    			if (jsonRes == null) {
    				report.put("httpRes", "unres_timeout");
    				report.put("cdnType", "CNC");
    				Log.i(HttpHelper.LOG_TAG,"CDN process, GLB timeout");
    				// try the other server next time
    				usePrimary.set(usePrimary.get() ? false : true);
    			} else {
    				Log.i(HttpHelper.LOG_TAG, "CDN process, GLB res=" + jsonRes);
    				report.put("cdnType", "GLB");
    				report.put("httpCost", System.currentTimeMillis() - startTime);
    				
    				// parse http response
                    JSONArray jsonArray = new JSONArray(jsonRes);
                    JSONObject jobj = jsonArray.getJSONObject(0);
                    String addrStr = jobj.getString("address");
                    
                    addrStr = addrStr.trim();
                    
                    if (addrStr != null) {
                        // NULL leaves success false and is reported as a host this service does
                        // not serve.
                        if (addrStr.equals("NULL")) {
                            report.put("httpRes", "res_fail");
                            report.put("msg", "host is not GLB host");
                        } else {
                            String[] addrArr = addrStr.split(",");
                            
                            HashMap<String, Integer> addrs = new HashMap<String, Integer>();
                            
                            for (String addr : addrArr) {
                                if (!addr.isEmpty()) {
                                    // The reply carries no TTL, so every address gets the fixed
                                    // TTL_MS of 89000 ms. Duplicate addresses collapse into one
                                    // map key.
                                    addrs.put(addr, TTL_MS);
                                }
                            }
                            
                            // As in CncResolver, only a positive count marks the id finished.
                            int cnt = SmartDnsCdn.getSmartDns().getCache().addTtlResults(host, addrs, 4);
                            if (cnt > 0) {
                                report.put("httpRes", "res_success");
                                report.put("msg", cnt);
                                ret.success = true;
                                ret.message = report.toString();
                                ret.ipCount = cnt;
                                
                                SmartDnsCdn.markFinished(rid);
                            } else {
                                report.put("httpRes", "res_fail");
                                report.put("msg", "no valid ip");
                                ret.success = false;
                                ret.message = report.toString();
                            }
                        }
                    }
    			}
    		} catch (Exception e) {
    			try {
					e.printStackTrace();
					report.put("httpRes", "res_fail");
					report.put("msg", "exception:" + e.toString());
					ret.success = false;
					ret.message = report.toString();
    			} catch (JSONException je) {
    				ret.success = false;
    			}
    		}
    		Log.i(HttpHelper.LOG_TAG, "CDN process, GLB reslove end");
    		return ret;
	    }
	}
	
	/**
	 * ipCount stays 0 except after a resolver success, when it holds the number of addresses the
	 * cache accepted.
	 */
	public static class CdnResult {
	    public boolean success;
	    public String message;
	    public int ipCount;
	    
	    public CdnResult(boolean success, String message) {
	        this.success = success;
	        this.message = message;
	        this.ipCount = 0;
	    }
	}

	public static SmartDnsClient getSmartDns() {
		return instance;
	}

	/**
	 * Must be called before resolveByCdn reaches a resolver. Otherwise the cache call throws
	 * inside the resolver's try, and the error is reported as an exception.
	 */
	public static void setSmartDns(SmartDnsClient instance) {
		SmartDnsCdn.instance = instance;
	}
}
