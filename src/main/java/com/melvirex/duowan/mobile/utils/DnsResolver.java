/*
 * Turns collections of hostnames or http URLs into lists where each host is replaced by every
 * address it resolves to. resolveOrFallback wraps resolveAll, which removes duplicate entries and
 * sends each one through resolveUrl. resolveUrl uses findPortSeparator to split off the scheme and
 * any port or path, then asks resolveHost for addresses. Lookups are stored per hostname in the
 * static CACHE and reused by later calls.
 */
package com.melvirex.duowan.mobile.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class DnsResolver {
    public static final String URL_PATTERN = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
	private static final String HTTP_PREFIX = "http://";
    
    private static HashMap<String, List<String>> CACHE = new HashMap<String, List<String>>();

	/**
	 * 解析（可能包含url的）ip集合<br/>
	 * 若解析结果为空则使用fallback, 否则使用解析结果
	 */
	public static Collection<String> resolveOrFallback(Collection<String> ips, Collection<String> fallback) {
		try {
			List<String> result = resolveAll(ips);
			// Any lookup failure discards everything resolved so far and returns the fallback, and
			// an empty result does the same.
			fallback = CollectionUtils.isEmpty(result) ? fallback : result;
		} catch (UnknownHostException e) {
			Logger2.debug(DnsResolver.class, e);
		}
		return fallback;
	}

	/**
	 * 解析ip集合<br/>
	 * 如果其中包含url,将其dns解析成ip<br/>
	 * 如果是普通的ip, 直接添加<br/>
	 * @return List<String>
	 */
    public static List<String> resolveAll(Collection<String> ips) throws UnknownHostException {
        // The set removes duplicate entries, so output order follows HashSet iteration, not input
        // order; a null input yields an empty list.
        HashSet<String> set = new HashSet<String>();
        if (ips != null) {
            set.addAll(ips);
        }
        
		List<String> result = new ArrayList<String>();
        for (String url : set) {
        	Logger2.debug("DnsUtils", "zkm url : %s", url);
            List<String> list = resolveUrl(url, null);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }

    // Replaces the host part of the url with each of its resolved addresses, keeping prefix and port suffix.
    public static List<String> resolveUrl(String url, List<String> list) throws UnknownHostException {
        if (url != null) {
            boolean hasPrefix = url.startsWith(HTTP_PREFIX);
            int end = findPortSeparator(url);
			// A bare host with no colon and no scheme resolves to plain addresses with nothing
			// added.
			if (end == -1 && !hasPrefix) {
				list = resolveHost(url);
			} else {
				String prefix = hasPrefix ? HTTP_PREFIX : "";
				// If the url has the prefix but no colon, the host runs to the first '/' (or to
				// the end) and the path is kept as the suffix.
				if (end == -1) {
					end = url.indexOf('/', prefix.length());
					if (end == -1) {
						end = url.length();
					}
				}
				String suffix = url.substring(end);
                Logger2.verbose(DnsResolver.class, "zkm prefix %s, suffix %s", prefix, suffix);
                List<String> ssipp = resolveHost(url.substring(prefix.length(), end));

                list = new ArrayList<String>();
                for (String ip : ssipp) {
                	Logger2.debug(DnsResolver.class, "zkm ip %s", ip);
                    list.add(prefix + ip + suffix);
                }
            }
        }
        return list;
    }

	private static int findPortSeparator(String url) {
		int prefix = url.startsWith(HTTP_PREFIX) ? HTTP_PREFIX.length() : 0;
		for (int i = prefix; i<url.length(); ++i) {
			if (url.charAt(i) == ':') {
				return i;
			}
		}
		return -1;
	}

	private static List<String> resolveHost(String hostname) throws UnknownHostException {
        List<String> ips = CACHE.get(hostname);
        if (ips == null) {
			ips = new ArrayList<String>();
	        // An UnknownHostException here leaves nothing cached, so a later call tries the lookup
	        // again.
	        InetAddress[] allByName = InetAddress.getAllByName(hostname);
	        if (CollectionUtils.isEmpty(allByName)) {
	        	return null;
			}
	        for (InetAddress address : allByName) { 
	        	ips.add(address.getHostAddress());
            }
	        CACHE.put(hostname, CollectionUtils.copyOf(ips));
        }
        return ips;
    }

    public static boolean isUrl(String str) {
        return str == null ? false : Pattern.matches("^" + URL_PATTERN + "$", str);
    }
}
