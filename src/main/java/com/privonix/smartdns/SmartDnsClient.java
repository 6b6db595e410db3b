/*
 * Resolves host names through a shared DnsCache and a RequestScheduler that sends lookups to
 * servers grouped by ISP label, while a StatsReporter times each lookup. One process-wide instance
 * is built lazily with its workers started; release stops them and drops the instance. getByName
 * answers from the cache when it can; otherwise it dispatches queries, waits on a per-host object,
 * then reads the cache again.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SmartDnsClient {

	private static SmartDnsClient instance = null;
	private DnsCache cache;
	private TaskExecutor ispStore;
	private AtomicBoolean released;
	private StatsReporter reporter;
	private RequestScheduler scheduler;
	private AtomicInteger requestIdSeq;
	/**
	 * ISP label used to pick servers in getByName; it holds the unknown label until setCurrentIsp
	 * is called.
	 */
	private AtomicReference<String> currentIsp;
	/**
	 * Guards enableIspRouting so each direction runs only when the state actually changes.
	 */
	private AtomicBoolean ispEnabled;
	
	public HashSet<String> knownDomains = new HashSet<String>();
	
	/**
	 * Maps a host to the request id of the first lookup waiting on it; later lookups for that host
	 * reuse the same Integer as their lock and wait object.
	 */
	ConcurrentMap<String, Integer> hostRequestIds = new ConcurrentHashMap<String, Integer>();


	public static synchronized SmartDnsClient getInstance() {
		if (null == instance) {
			instance = new SmartDnsClient();
		}
		return instance;
	}
	
	private SmartDnsClient() {
		setCache(new DnsCache());
		setIspStore(new TaskExecutor());
		released = new AtomicBoolean(false);
		requestIdSeq = new AtomicInteger(1);
		currentIsp = new AtomicReference<String>("ISP_UNKNWON");
		ispEnabled = new AtomicBoolean(false);
		
		SmartDnsCdn.setSmartDns(this);
		
		setReporter(new StatsReporter(this));
		getReporter().start();
		scheduler = new RequestScheduler(this);
		scheduler.start();
	}
	
	private void shutdown() {
		if (!released.get()) {
			released.set(true);
			getReporter().stop();
			scheduler.stop();
			getIspStore().shutdown();
		}
	}
	
	public static synchronized void release() {
		if (null != instance) {
			instance.shutdown();
			instance = null;
		}
	}
	
	public void enableIspRouting(boolean enable) {
		// getAndSet makes repeated enables a no-op: only the call flipping false to true registers
		// the four server lists, each under its ISP label.
		if (enable && !ispEnabled.getAndSet(true)) {
			ArrayList<String> proxyHosts = new ArrayList<String>();
			proxyHosts.addAll(Arrays.asList(HttpHelper.FALLBACK_IP_SERVERS));
			addIps(proxyHosts, "ISP_YiDong");	
			
			proxyHosts.clear();
			proxyHosts.addAll(Arrays.asList(HttpHelper.PRIMARY_IP_SERVERS));
			addIps(proxyHosts, "ISP_DianXin");
			
			proxyHosts.clear();
			proxyHosts.addAll(Arrays.asList(HttpHelper.SECONDARY_IP_SERVERS));
			addIps(proxyHosts, "ISP_LianTong");
			
			proxyHosts.clear();
			proxyHosts.addAll(Arrays.asList(HttpHelper.TERTIARY_IP_SERVERS));
			addIps(proxyHosts, "ISP_JiaoYuWang");			
		} else if (!enable && ispEnabled.getAndSet(false)){
			ArrayList<String> proxyHosts = new ArrayList<String>();

			proxyHosts.add(HttpHelper.FALLBACK_IP_SERVERS[0]);
			proxyHosts.add(HttpHelper.FALLBACK_IP_SERVERS[1]);
			proxyHosts.add(HttpHelper.PRIMARY_IP_SERVERS[0]);
			proxyHosts.add(HttpHelper.PRIMARY_IP_SERVERS[1]);
			proxyHosts.add(HttpHelper.SECONDARY_IP_SERVERS[0]);
			proxyHosts.add(HttpHelper.SECONDARY_IP_SERVERS[1]);
			proxyHosts.add(HttpHelper.TERTIARY_IP_SERVERS[0]);
			
			removeIps(proxyHosts);
		}
	}
	
	public void setCurrentIsp(String isp) {
		currentIsp.set(isp);
	}
	
	public void addIps(ArrayList<String> ips, String isp) {
		if (!released.get()) {
			getCache().registerIsp(ips, isp);
		}
	}
	
	public void removeIps(ArrayList<String> ips) {
		if (!released.get()) {
			getCache().removeHosts(ips);
		}
	}
	
	public SmartDns.LookupResult getByName(String host, long timeoutMS, int flags) {
		final long MIN_TIMEOUT = 2000;
		final long MAX_TIMEOUT = 5000;
		// The wait is clamped to 2000..5000 ms: 500 becomes 2000, 8000 becomes 5000, and 3000
		// stays.
		long finalTimeout = (timeoutMS < MIN_TIMEOUT) ? MIN_TIMEOUT : (timeoutMS > MAX_TIMEOUT) ? MAX_TIMEOUT : timeoutMS;
		String errmsg = new String("unknow");
		

        SmartDns.LookupResult ret = new SmartDns.LookupResult();
        ret.success = false;
        ret.ips = null;
        ret.error = errmsg;
        
		if (released.get()) {
	        ret.error = "SmartDns has been released now";
			return ret;
		}
		
        long timeBegin = System.currentTimeMillis();
        Log.i(HttpHelper.LOG_TAG, "getByName begin, host=" + host + " time=" + timeBegin);
		
		int rid = requestIdSeq.getAndAdd(1);
		// Every path after this point ends with finishReport for the same rid.
		getReporter().startReport(rid, (int)finalTimeout, host);
		
		// Bit 0 of flags forces a fresh lookup: the host's cache entry is cleared and the cache
		// read below is skipped.
		if ((flags & 1) != 0) {
			getCache().clearHost(host);
		}
		
        ArrayList<DnsCache.CacheEntry> ipList = null;
        if ((flags & 1) == 0 && (ipList = getCache().getEntries(host)) != null && !ipList.isEmpty()) {
            // Item already exists in the cache.
	        ret.ips = getCache().toAddressList(ipList);
	        ret.success = true;
	        ret.error = new String("succeed");
	        getReporter().finishReport(rid, "res_success", "res_local_cache", 10);
	        Log.i(HttpHelper.LOG_TAG, "getByName end, time=" + System.currentTimeMillis());
        	return ret;
        }
        
        // The first concurrent caller's rid wins; the others get that same boxed Integer, so they
        // all share one monitor.
        hostRequestIds.putIfAbsent(host, rid);
        Integer assignedId = hostRequestIds.get(host);
        
        String isp = currentIsp.get();
        ArrayList<String> otherISPFallback = getCache().getFallbackHosts(isp);
        ArrayList<String> fallback = getCache().getTopHosts(isp,2);
        ArrayList<String> defaultList = getCache().getDefaultHosts();
        
        // Queries are dispatched while holding the monitor, so a worker synchronizing on it to
        // notify cannot proceed until wait releases the lock.
        synchronized (assignedId) {
        	scheduler.sendWithSchedule(host, rid, assignedId, timeoutMS);
        	
        	int cnt1 = scheduler.sendLimited(fallback, host, rid, assignedId, 2);
        	// The branch follows how many of the current ISP's top hosts were sent. None falls
        	// back to the default hosts; one sends one host of other ISPs and queues the rest; two
        	// or more queue all other-ISP hosts.
        	if (cnt1 == 0) {
        		scheduler.sendLimited(defaultList, host, rid, assignedId, 7);
        	} else if (cnt1 == 1) {
        		if (scheduler.sendLimited(otherISPFallback, host, rid, assignedId, 1) == 1) {
        			// Drops the first entry before queueing, so the queued list starts after it.
        			otherISPFallback.remove(0);
        			scheduler.enqueue(otherISPFallback, host, rid, assignedId);
        		}
        	} else if (cnt1 >= 2) {
        		scheduler.enqueue(otherISPFallback, host, rid, assignedId);
        	}
        	
        	try {
				// Returns early only when something calls notify on this same Integer; otherwise
				// it returns after finalTimeout ms.
				assignedId.wait(finalTimeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
				errmsg = "InterruptedException";
	        	ret.error = errmsg;
			}
        }
        
        // Whatever workers have put in the cache meanwhile decides the result, whether the wait
        // ended by notification, timeout or interrupt.
        ipList = getCache().getEntries(host);
        if (ipList != null && !ipList.isEmpty()) {
	        ret.ips = getCache().toAddressList(ipList);
	        ret.success = true;
	        ret.error = new String("succeed");
	        // The first entry's isSuccess chooses which source label is reported, res_http or
	        // res_getApi, along with the elapsed milliseconds.
	        if (ipList.get(0).isSuccess()) {
	        	getReporter().finishReport(rid, "res_success", "res_http", System.currentTimeMillis() - timeBegin);
	        	if (ret.ips.size() >= 1) {
	        		scheduler.removeHost(host);
	        	}
	        } else {
	        	getReporter().finishReport(rid, "res_success", "res_getApi", System.currentTimeMillis() - timeBegin);
	        }
        } else {
        	ret.success = false;
	        ret.error = new String("timeout");
	        // A lookup that found nothing reports failure with a fixed 10 as the last argument
	        // rather than the elapsed time.
	        getReporter().finishReport(rid, "res_fail", "res_http", 10);
        }
        
        Log.i(HttpHelper.LOG_TAG, "getByName end, time=" + System.currentTimeMillis());
        return ret;
	}
	public DnsCache getCache() {
		return cache;
	}
	public void setCache(DnsCache cache) {
		this.cache = cache;
	}
	StatsReporter getReporter() {
		return reporter;
	}
	private void setReporter(StatsReporter reporter) {
		this.reporter = reporter;
	}

	public TaskExecutor getIspStore() {
		return ispStore;
	}

	public void setIspStore(TaskExecutor ispStore) {
		this.ispStore = ispStore;
	}
}
