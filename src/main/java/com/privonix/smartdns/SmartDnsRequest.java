/*
 * Performs one name lookup for a request id. It sends an HTTP query to the configured DNS server,
 * interprets the JSON reply, and falls back to the platform resolver when the reply is missing or
 * gives no addresses. Results go into the client's cache, and run hands a JSON report of every
 * step to the client's reporter at the end. Success is signalled by notifyAll on a monitor object
 * supplied by the caller. The scheduler's completeRid decides whether this request still runs the
 * system lookup itself, while resolveAssigned runs that lookup directly.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDnsRequest{
 
 private SmartDnsClient smartDns;

 private String host;
 private String httpDnsServer;
 private int requestId;
 private RequestScheduler scheduler;
 
 /**
  * Collects fields such as httpRes, msg, httpCost and getApiRes across the steps of one request.
  */
 JSONObject report;

 SmartDnsRequest (SmartDnsClient sm, String domain, String serverHost, int requestId, RequestScheduler scheduler) {
	 host = domain;
	 httpDnsServer = serverHost;
	 smartDns = sm;
	 report = new JSONObject();
	 this.setRequestId(requestId);
	 this.scheduler = scheduler;
 }
 
 /**
  * Returns true when addresses were cached. Status 1 carries an address array plus ISP details,
  * status 0 a server error message, and status 2 a CDN hint passed to SmartDnsCdn.resolveByCdn.
  * Any other status ends in false.
  */
 private boolean parseHttpResponse(String content) {
     String err_msg = new String("0");
     String err_type = "res_success";
     
    try {
        JSONObject jObj = new JSONObject(content);
        // expected: "status" and a "message" array of ip addresses
        int stat = jObj.getInt("status");
        if (stat == 1) {
            JSONArray arr = jObj.getJSONArray("message");
            ArrayList<String> addrList = new ArrayList<String>();
            for (int index = 0; index < arr.length(); index++) {
                addrList.add(arr.getString(index));
            }
            
            String userIsp = "ISP_UNKNWON";
            // With org.json, a missing results, result or ISP key throws JSONException instead of
            // returning null, and ends in the res_json_exception branch.
            JSONObject results = jObj.getJSONObject("results");
            if (results != null) {
                JSONObject result = results.getJSONObject("result");
                if (result != null) {
                    // user_isp sets the client-wide current ISP; a value matching none of the four
                    // substrings leaves it unchanged.
                    String user_isp = result.getString("user_isp");
                    if (user_isp != null) {
                        Log.i(HttpHelper.LOG_TAG, "user_isp=" + user_isp);
                        if (user_isp.contains("DianXin")) {
                            smartDns.setCurrentIsp("ISP_DianXin");
                            Log.i(HttpHelper.LOG_TAG, "user_isp=CTL");
                        } else if (user_isp.contains("JiaoYuWang")) {
                            smartDns.setCurrentIsp("ISP_JiaoYuWang");
                            Log.i(HttpHelper.LOG_TAG, "user_isp=ISP_EDU");
                        } else if (user_isp.contains("LianTong")) {
                            smartDns.setCurrentIsp("ISP_LianTong");
                            Log.i(HttpHelper.LOG_TAG, "user_isp=ISP_CNC");
                        } else if (user_isp.contains("YiDong")) {
                            smartDns.setCurrentIsp("ISP_YiDong");
                            Log.i(HttpHelper.LOG_TAG, "user_isp=ISP_CMC");
                        }
                    }
                    
                    // dns_isp is normalized the same way and tags the cached addresses. An
                    // unrecognized value passes through as received.
                    userIsp = result.getString("dns_isp");
                    if (userIsp == null) {
                        userIsp = "ISP_UNKNWON";
                    } else {
                        Log.i(HttpHelper.LOG_TAG, "dns_isp=" + userIsp);
                        if (userIsp.contains("DianXin")) {
                            Log.i(HttpHelper.LOG_TAG, "dns_isp=CTL");
                            userIsp = "ISP_DianXin";
                        } else if (userIsp.contains("JiaoYuWang")) {
                            Log.i(HttpHelper.LOG_TAG, "user_isp=ISP_EDU");
                            userIsp = "ISP_JiaoYuWang";
                        } else if (userIsp.contains("LianTong")) {
                            Log.i(HttpHelper.LOG_TAG, "user_isp=ISP_CNC");
                            userIsp = "ISP_LianTong";
                        } else if (userIsp.contains("YiDong")) {
                            Log.i(HttpHelper.LOG_TAG, "user_isp=ISP_CMC");
                            userIsp = "ISP_YiDong";
                        }
                    }                    
                }
            }
            // A count of 0 or less returns false, which sends run to the fallback.
            int ipCnt = smartDns.getCache().addResults(host, addrList, true, userIsp);
            if (ipCnt <= 0) {
                Log.i(HttpHelper.LOG_TAG, "handleHttpJson shit message, status field is 1, but no valid ip in messages filed");
                return false;
            }
            err_msg = Integer.valueOf(ipCnt).toString();
            return true;
        } else if (stat == 0) {
            err_msg = jObj.getString("message");
            Log.i(HttpHelper.LOG_TAG, "handleHttpJson fail, err msg =" + err_msg + "rid=" + getRequestId());
            err_type = "res_fail";
        } else if (stat == 2) {
            // The message array is turned into text so detectVendor can search it for a vendor
            // domain.
            SmartDnsCdn.CdnResult ret = SmartDnsCdn.resolveByCdn(requestId, jObj.getJSONArray("message").toString(), host);
            report.put("cdn", ret.message);
            // A throttled CDN call also reports success with ipCount 0, so this returns true with
            // no new addresses and writes neither httpRes nor msg.
            if (ret.success) {
                int ipCnt = ret.ipCount;
                err_msg = Integer.valueOf(ipCnt).toString();
                return true;
            } else {
                Log.i(HttpHelper.LOG_TAG, "cann't resolve host via CDN, errmsg=" + ret.message);
                return false;
            }
        }
    } catch (JSONException e) {
        err_msg = new String("res_json_exception");
        e.printStackTrace();
        err_type = "res_fail";
    }
    // Reached for status 0, unknown statuses and JSON errors; the success paths have already
    // returned.
    try {
        report.put("httpRes", err_type);
        report.put("msg", err_msg);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return false;
    
 }
 
 /**
  * Uses the platform resolver and caches every address it returns under a fixed unknown-ISP label.
  * An UnknownHostException is recorded in the report and gives false. A JSONException from writing
  * the report reaches the caller.
  */
 private boolean resolveWithSystemDns() throws JSONException {
     InetAddress[] addresses = null;
     long tick = System.currentTimeMillis();
     try {
         addresses = java.net.InetAddress.getAllByName(host);
         if (addresses.length > 0) {
             ArrayList<String> addrList = new ArrayList<String>();
             for (InetAddress address : addresses) {
                 addrList.add(address.getHostAddress());
             }
             smartDns.getCache().addResults(host, addrList, false, "ISP_UNKOWN");
             Log.i(HttpHelper.LOG_TAG,"finish gethostbyname: name=" + host + " addr=" + addresses.toString());
             report.put("getApiRes", Integer.valueOf(addrList.size()).toString());
             report.put("getApiCost", System.currentTimeMillis() - tick);
             return true;
         }         
     } catch (UnknownHostException e) {
         Log.i(HttpHelper.LOG_TAG,"InetAddress.getByName exception, name=" + host);
         e.printStackTrace();
         report.put("getApiRes", "UnknownHostException");
         report.put("getApiCost", System.currentTimeMillis() - tick);
     }
     return false;
 }
 
	/**
	 * Blocks for the HTTP query and any fallback lookup. assignedId must be the object the waiting
	 * thread synchronizes on, and it is notified only when addresses were cached.
	 */
	public void run(Integer assignedId, boolean allowSystemResolve) {
		long timeBegin = System.currentTimeMillis();
		Log.i(HttpHelper.LOG_TAG, "SmartDnsRequest.run begin, time=" + System.currentTimeMillis() + " tid=" + Thread.currentThread().getId() + " rid =" + getRequestId() + " httpDns=" + httpDnsServer);
		  
		String resp = HttpHelper.httpGet(httpDnsServer, "?dns=" + host, null);
		boolean notify = false;
		try {
			if (resp == null) {
				report.put("httpRes", "unres_timeout");
				report.put("msg", "0");
				// After a timeout, the system lookup is tried only when allowSystemResolve is
				// true.
				notify = allowSystemResolve ? tryFallback() : false;
			} else {
				Log.i(HttpHelper.LOG_TAG,"res: " + resp + " host=" + host + " httpdns=" + httpDnsServer + " rid=" + getRequestId());
				// When parsing gives false, the fallback below runs even if allowSystemResolve is
				// false.
				notify = parseHttpResponse(resp);
				report.put("httpDns", httpDnsServer);
				report.put("httpCost", System.currentTimeMillis() - timeBegin);
				
				//try fall back
				notify = notify ? true : tryFallback();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The report is submitted whether or not any step succeeded, and also after a
		// JSONException.
		smartDns.getReporter().addRequestDetail(getRequestId(), report);
		
		if (notify) {
			// notifyAll requires holding this monitor; it wakes every thread waiting on the same
			// object.
			synchronized (assignedId) {
				Log.i(HttpHelper.LOG_TAG, "SmartDnsRequest.run notify , time=" + System.currentTimeMillis());
				assignedId.notifyAll();
			}
		}
		
		// clear expired records in the cdn rate map
		SmartDnsCdn.cleanExpiredRecords();
	}
	
	/**
	 * When completeRid returns true, the system lookup is left to another path and false is
	 * returned, so this request sends no notification.
	 */
	private boolean tryFallback() throws JSONException {
		if (scheduler.completeRid(requestId)) {
			Log.i(HttpHelper.LOG_TAG,"gethostbyname for rid " + requestId + "is assigned, so return now");
			return false;
		}
		return resolveWithSystemDns();
	}
	
	/**
	 * Runs only the system lookup, without the HTTP query or the completeRid check, and notifies
	 * on assignedId when it cached addresses. rid is used only for logging.
	 */
	public void resolveAssigned(Object assignedId, int rid) {
		Log.i(HttpHelper.LOG_TAG,"assigned gethostbyname for rid " + rid);
		
		try {
			if (resolveWithSystemDns()) {
				synchronized (assignedId) {
					Log.i(HttpHelper.LOG_TAG, "SmartDnsRequest.run notify , time=" + System.currentTimeMillis());
					assignedId.notifyAll();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}	
}
