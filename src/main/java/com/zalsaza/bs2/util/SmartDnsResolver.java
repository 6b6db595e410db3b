/*
 * Turns on SmartDns lookups with a cache, clears that cache, and turns an http URL into the first
 * IP address SmartDns finds for its host. resolveUrl parses the host with java.net.URL, asks
 * SmartDns with a timeout, and returns the original string whenever parsing, lookup or resolution
 * fails; strings not starting with http:/ pass through untouched.
 */
package com.zalsaza.bs2.util;

import com.privonix.smartdns.SmartDns;
import com.zalsaza.bs2.util.log.Logger2;

import java.net.MalformedURLException;
import java.net.URL;

public class SmartDnsResolver {

	public static void enableSmartDns() {
		SmartDns.setEnabled(true);
		// Cache TTL is in milliseconds: 300 * 1000 gives 300000 ms, five minutes.
		SmartDns.setCacheTtl(300 * 1000L);
	}
	
	public static void disableSmartDns(){
		SmartDns.clearCache();
	}

	/**
	 * Replaces an http URL by the first IP that SmartDns resolves for its host;
	 * returns the input unchanged on any failure.
	 */
	public static String resolveUrl(String url) {
		String hostPath = url;
		if (hostPath.startsWith("http:/")) {
			String httpUrl = hostPath;
			if (!hostPath.contains("http://")) {
				httpUrl = httpUrl.replaceAll("http:/", "http://");
			}
			URL parseUrl = null;
			String hostname = null;
			try {
				parseUrl = new URL(httpUrl);
				hostname = parseUrl.getHost();
				parseUrl.getPath();
			} catch (MalformedURLException e) {
				Logger2.error("Bs2Test", "Malformed URL: " + e.getMessage());
				return url;
			}

			long start = System.currentTimeMillis();
			SmartDns.LookupResult result = null;
			try {
				result = SmartDns.lookup(hostname, 3000L, 0);
			} catch (Exception e) {
				Logger2.error("Bs2Test", "getByName exception");
				return url;
			}

			if (result != null && result.success) {
				Logger2.info("Bs2Test", "IPList: " + result.ips.toString());
				String ip = result.ips.get(0);
				long end = System.currentTimeMillis();
				Logger2.info("Bs2Test", "SmartDns request take time:" + String.valueOf(end - start));

				String ipAddr = ip;
				// The returned value is the bare IP text; the scheme, port and path of the input
				// are not kept.
				hostPath = ipAddr;
				Logger2.info("Bs2Test", "url request:" + hostPath);
			} else {
				Logger2.info("Bs2Test", "SmartDns getByName error:" + (result != null ? result.error : null));
			}
		}
		return hostPath;
	}
}
