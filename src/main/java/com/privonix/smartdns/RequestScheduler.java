/*
 * Schedules DNS requests and their timeouts. Waiting entries sit in a two-level map keyed by host
 * name and then address, each with a creation time and a timeout. Every 500 ms a timer calls
 * checkTimeouts, which removes expired entries under the map lock and hands each to the client's
 * executor as a send or fallback task. sendLimited sends at once instead, and sendWithSchedule
 * adds a per-host fallback entry plus a rid record that completeRid marks done.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestScheduler {
    
    /**
     * One waiting entry. It is due once more than timeoutMs milliseconds have passed since
     * createdAt, and its flags choose which task checkTimeouts creates.
     */
    public class PendingRequest {
        public PendingRequest (long to, String h, int fl, Integer callback, String dn, int ri) {
            timeoutMs = to;
            host = new String(h);
            domain = new String(dn);
            flags = fl;
            callbackId = callback;
            rid = ri;
            createdAt = System.currentTimeMillis();
            
        }
        public long timeoutMs;
        public long createdAt;
        String host;
        String domain;
        int flags = 0;
        Integer callbackId;
        int rid;
        
    }
    
    /**
     * Done flag for one rid, kept with its creation time so cleanExpiredRids can drop it after
     * five minutes.
     */
    public class RidState {
        public long createdAt;
        AtomicBoolean done;
        int rid;
        
        public RidState (int rid) {
            done = new AtomicBoolean(false);
            createdAt = System.currentTimeMillis();
        }
        
        /**
         * Returns the old state, so when only true is passed the first caller gets false and later
         * callers get true.
         */
        public boolean markDone(boolean newState) {
            return done.getAndSet(newState);
        }
    }
    
    /**
     * Key of the per-host fallback entry, stored beside the address keys in the same inner map;
     * the two flags are separate bits, so one entry can carry both.
     */
    static public final String TIMEOUT_KEY = "timeoutTask";
    static public final int FLAG_SEND = 1;
    static public final int FLAG_FALLBACK= 1<<1;
    
    SmartDnsClient client;
    /**
     * Maps host name to address (or TIMEOUT_KEY) to entry; every access synchronizes on this map,
     * as access to rids does on rids.
     */
    HashMap<String, HashMap<String, PendingRequest>> pendingRequests;
    Timer checkTimer;
    TimerTask checkTask;
    
    Timer cleanTimer;
    TimerTask cleanTask;
    
    HashMap<Integer, RidState> rids;
    
    int counter = 0;
    
    public RequestScheduler(SmartDnsClient c) {
        client = c;
        pendingRequests = new HashMap<String, HashMap<String, PendingRequest>>();
        checkTimer = new Timer();
        checkTask = new CheckTimeoutTask(this);
        cleanTimer = new Timer();
        cleanTask = new CleanRidTask(this);
        
        rids = new HashMap<Integer, RidState>();
    }
    
    /**
     * The check timer first fires after 100 ms and then every 500 ms, so a 1000 ms entry is handed
     * off between about 1000 and 1500 ms after creation. A TimerTask can be scheduled only once
     * and a cancelled Timer cannot be reused, so calling this twice or after stop throws
     * IllegalStateException.
     */
    public void start() {
        checkTimer.schedule(checkTask, 100, 500);
        cleanTimer.schedule(cleanTask, 100, 5 * 60 * 1000);
    }
    void stop() {
        checkTimer.cancel();
        cleanTimer.cancel();
    }
    
    /**
     * Example: three addresses with limit 2 start two tasks, the first with withFallback true and
     * the second false, and return 2. A null or empty list, a zero limit or a negative limit
     * returns 0.
     */
    public int sendLimited(final ArrayList<String> ips, final String host, final int dnRid, final Integer callbackId, int limit) {
        if (ips == null) {
            return 0;
        }
        int ret = ips.size();
        if (0 == ret) {
            return 0;
        }
        if (0 == limit) {
            return 0;
        }
        
        
        int counter = 0;
        boolean first = true;
        InitialSendTask task;
        
        for (final String domain : ips) {
            // counter is incremented before the check, so it is stepped back on exit and is never
            // more than limit when returned.
            counter++;
            if (counter > limit) {
                counter--;
                break;
            }
            
            task = new InitialSendTask(this, new SmartDnsRequest(client, host, domain, dnRid, this), callbackId, first);
            
            client.getIspStore().execute(task);
            first = false;
        }
        
        return counter;
    }
    
    /**
     * Marks the rid done and returns its previous state, so the first completion gets false. An
     * unknown or already cleaned rid returns true, as if it were done.
     */
    public boolean completeRid(int rid) {
        synchronized(rids) {
            RidState s = rids.get(rid);
            if (null != s) {
                return s.markDone(true);                
            }
        }
        return true;
    }
    
    /**
     * Adds one FLAG_SEND entry per address not already waiting for the host, leaving existing
     * entries and their clocks untouched.
     */
    public void enqueue(final ArrayList<String> ips, final String hostname, final int rid, Integer cb) {
        if (ips == null || ips.size() == 0) {
            return;
        }
        
        if (hostname == null) {
            return;
        }
        
        synchronized (pendingRequests) {

            HashMap<String, PendingRequest> hosts = pendingRequests.get(hostname);
            if (hosts == null) {
                hosts = new HashMap<String, PendingRequest>();
                pendingRequests.put(hostname, hosts);
            }
            
            // the first three new addresses get a shorter timeout
            int i = 0;
            for(String ip : ips) {
                long timeoutMs;
                if (i < 3) {
                    timeoutMs = 1000;
                } else {
                    timeoutMs = 1500;
                } 
                // Example: for [a, b, c, d, e] with a already waiting, a is skipped without
                // advancing i, so b, c and d get 1000 ms and e gets 1500 ms.
                if (!hosts.containsKey(ip)) {
                    hosts.put(ip, new PendingRequest(timeoutMs, hostname, FLAG_SEND, cb, ip, rid));
                    i++;
                }
            }            
        }
    }
    
    /**
     * Records a fresh RidState, replacing any earlier one for the rid, and sets or replaces the
     * host's single fallback entry, which restarts its clock.
     */
    public void sendWithSchedule(String hostname, int rid, Integer cb, long timeoutMs) {
        if (hostname == null) {
            return;
        }

        synchronized (rids) {
            rids.put(rid, new RidState(rid));
            Log.i(HttpHelper.LOG_TAG, "sendWithSchedule, put rid" + rid);
        }
        
        synchronized (pendingRequests) {

            HashMap<String, PendingRequest> hosts = pendingRequests.get(hostname);
            if (hosts == null) {
                hosts = new HashMap<String, PendingRequest>();
                pendingRequests.put(hostname, hosts);
            }
            
            long timeout;
            
            // fallback fires before the caller's own timeout runs out
            if (timeoutMs < 1500) {
                // Worked values: a caller timeout of 1000 gives 1000, 3000 gives 1500, and 6000
                // gives 4500, leaving 1500 ms of the caller's time.
                timeout = 1000;
            } else if (timeoutMs > 4000) {
                timeout = timeoutMs - 1500;
            } else {
                timeout = 1500;
            }
            
            hosts.put(TIMEOUT_KEY, new PendingRequest(timeout, hostname, FLAG_FALLBACK, cb, TIMEOUT_KEY, rid));
        }
    }
    
    /**
     * Drops every waiting entry for the host, including its fallback entry, so none of them fire.
     */
    public void removeHost(final String hostname) {
        if (hostname == null) {
            return;
        }
        synchronized (pendingRequests) {
            pendingRequests.remove(hostname);
        }
    }
    
    /**
     * Works in two phases. Expired entries are collected and removed while the map lock is held;
     * their tasks are then built and submitted after the lock is released, so submission does not
     * block enqueue or sendWithSchedule.
     */
    public void checkTimeouts() {
        
        ArrayList<PendingRequest> timeoutRequests = new ArrayList<PendingRequest>();
        ArrayList<String> needRemove = new ArrayList<String>();
        ArrayList<String> hostsToDelete = new ArrayList<String>();
        
        synchronized (pendingRequests) {
            if (pendingRequests.size() == 0) {
                return;
            }
            long now = System.currentTimeMillis();
            Set<String> hosts = pendingRequests.keySet();
            if (hosts == null) {
                return;
            }
            
            
            for (String host : hosts) {

                HashMap<String, PendingRequest> children = pendingRequests.get(host);
                Set<String> domains = children.keySet();
                if (domains == null) {
                    continue;
                }

                
                for (String domain : domains) {
                    PendingRequest pr = children.get(domain);
                    // The comparison is strict, so an entry exactly at its timeout waits for the
                    // next tick.
                    if (now - pr.createdAt > pr.timeoutMs) {
                          timeoutRequests.add(pr);
                          needRemove.add(domain);
                    }
                }
                
                // Removal is deferred until after the loop because removing from a map while
                // iterating its key set throws ConcurrentModificationException; hostsToDelete
                // exists for the same reason.
                for (String removeDomain : needRemove) {
                    children.remove(removeDomain);
                }
                needRemove.clear();
                
                if (children.size() == 0) {
                    hostsToDelete.add(host);
                }
            }

            for (String delHost : hostsToDelete) {
                pendingRequests.remove(delHost);
            } 
        }       
        
        for (PendingRequest pr : timeoutRequests) {
            synchronized (pr.callbackId) {

                Integer cb = pr.callbackId;
                
                // FLAG_SEND gives a scheduled send, with fallback on only if FLAG_FALLBACK is also
                // set; entries from enqueue carry FLAG_SEND alone. An entry with only
                // FLAG_FALLBACK, as sendWithSchedule creates, becomes a fallback task.
                if (0 != (pr.flags & FLAG_SEND)) {
                    boolean fallback = 0 != (pr.flags & FLAG_FALLBACK);
                    
                    ScheduledSendTask task = new ScheduledSendTask(this, 
                            new SmartDnsRequest(client, pr.host, pr.domain, pr.rid, this), 
                            cb,
                            fallback);
                    
                    
                    client.getIspStore().execute(task);
                } else if (0 != (pr.flags & FLAG_FALLBACK)) {

                    FallbackSendTask task = new FallbackSendTask(this, new SmartDnsRequest(client, pr.host, pr.domain, pr.rid, this), cb);
                    client.getIspStore().execute(task);

                }              
            }
        }
    }
    
    /**
     * Removes rid records older than five minutes, and any null records, collecting the keys first
     * for the same iteration reason as in checkTimeouts.
     */
    final void cleanExpiredRids() {
        synchronized(rids) {
            final Set<Integer> keys = rids.keySet();
            if (null == keys) {
                return;
            }
            
            long now = System.currentTimeMillis();
            ArrayList<Integer> deleteKeys = new ArrayList<Integer>();
            
            for (final Integer key : keys) {
                
                RidState s = rids.get(key);
                if (null != s) {
                    if (now - s.createdAt <= 5 * 60* 1000) {
                        continue;
                    }
                    
                }
                deleteKeys.add(key);
                
            }

            for (final Integer key : deleteKeys) {
                rids.remove(key);
            }

        }
    }

}
