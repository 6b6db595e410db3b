/*
 * Keeps per-group caches of resolved IPv4 addresses, along with a registry of hosts grouped by ISP
 * label. Results come in through addResults or addResult, which give entries a sliding expiry, or
 * through addTtlResults, which gives them a fixed expiry. getEntries drops stale entries and hands
 * back copies, and toAddressList turns those copies into plain strings. registerIsp and
 * removeHosts keep hostGroups and ispHosts in step, and the host pickers read ispHosts in shuffled
 * order. Every method that touches the maps is synchronized on the instance, so they all share one
 * lock.
 */
package com.privonix.smartdns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DnsCache {
   /**
    * Maps a group key to a map from address string to its entry. The add methods create the inner
    * map on first use, and clearHost drops it whole.
    */
   public HashMap<String, HashMap<String, CacheEntry> > entriesByGroup;
   
   /**
    * Maps a host to the IspGroup from its latest registration, so registering the host again
    * replaces it.
    */
   public HashMap<String, IspGroup>                     hostGroups;
   /**
    * Maps an ISP label to its set of hosts. A host registered under two labels stays in both sets,
    * while hostGroups remembers only the last label.
    */
   public HashMap<String, HashSet<String> >             ispHosts;
   
   public DnsCache() {
      entriesByGroup = new HashMap<String, HashMap<String, CacheEntry> >();
      hostGroups     = new HashMap<String, IspGroup>();
      ispHosts       = new HashMap<String, HashSet<String> >();
   }
   
   private boolean isValidIp(String ip) {
       String ipRegEx = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

       return ip.matches(ipRegEx);
   }
   
   /**
    * Returns copies of the group's live entries and deletes expired ones as it goes. It returns
    * null for an unknown group and an empty list when every entry has expired. Because callers get
    * copies, they cannot change cached state.
    */
   synchronized public ArrayList<CacheEntry> getEntries(String group) {
      HashMap<String, CacheEntry> entries =  entriesByGroup.get(group);
      
      if (entries != null) {
          Set<String> keys = entries.keySet();
          
          if (keys != null) {
              ArrayList<String>     deleteKeys = new ArrayList<String>();
              ArrayList<CacheEntry> ret = new ArrayList<CacheEntry>();
              long nowTime = System.currentTimeMillis();
              
              for (String key : keys) {
                  CacheEntry c = entries.get(key);
                  
                  // Since && binds tighter than ||, this reads as two cases. An entry with expiry
                  // -1 is stale once its last query is older than cacheTtl: with a ttl of 180000
                  // and lastQuery 1000, it is removed at now 181001. An entry with an explicit
                  // expiry is stale once now passes it: with expiry 5000 it survives at 5000 and
                  // is removed at 5001.
                  if ((c.expiryMillis == -1 && 
                       nowTime - c.lastQueryMillis > HttpHelper.cacheTtl.get()) 
                       || 
                      (nowTime - c.expiryMillis) > 0 &&  
                       c.expiryMillis != -1) {
                      
                      deleteKeys.add(key);
                  } else {
                      ret.add(new CacheEntry(c));
                  }
              }
              
              // Removal waits until after the scan because removing from a HashMap while iterating
              // its key set would throw ConcurrentModificationException.
              for (String key : deleteKeys) {
                  entries.remove(key);
              }
              
              return ret;
          }
      }
      
      return null;
   }
   
   /**
    * Drops every entry of the group at once, and a null group is ignored.
    */
   synchronized public void clearHost(String group) {
      if (group != null) {
          entriesByGroup.remove(group);
      }
   }
   
   /**
    * Copies each entry's host in list order. A null list gives null, so the result of getEntries
    * can be passed straight in. The method is not synchronized and works only on the caller's
    * list.
    */
   public ArrayList<String> toAddressList(ArrayList<CacheEntry> cacheList) {
      ArrayList<String> addressList = null;
      
      if (cacheList != null) {
          addressList = new ArrayList<String>();
          
          for (CacheEntry c : cacheList) {
             addressList.add(new String(c.host));
          }
      }
      
      return addressList;
   }
   
   /**
    * Strings that fail isValidIp are skipped and not counted, while a valid address that appears
    * twice is counted twice. An existing entry gets a fresh lastQueryMillis and has the outcome
    * ORed into its flags, and its source and expiry stay as they were. The group map is created
    * even when no host is valid.
    */
   synchronized public int addResults(String group, ArrayList<String> hosts,
         boolean success, String source) {
       
      HashMap<String, CacheEntry> entries =  entriesByGroup.get(group);
      int cnt = 0;
      
      if (entries == null) {
          entries = new HashMap<String, CacheEntry>();
          entriesByGroup.put(group, entries);
      }
      
      for (String host : hosts) {
         if (isValidIp(host)) {
            CacheEntry entry = entries.get(host);
            
            if (entry != null) {
               entry.lastQueryMillis = System.currentTimeMillis();
               entry.addResultFlag(success);
            } else {
                entries.put(host, new CacheEntry(host, 
                    System.currentTimeMillis(), success, source));
            }
            
            cnt++;
         }
      }
      return cnt;
   }
   
   /**
    * The ttl is added straight to the current milliseconds, so it is in milliseconds: a ttl of
    * 60000 at now 1000 gives an expiry of 61000. The flags are overwritten rather than ORed. An
    * existing entry keeps its source, and a new entry gets "unknown".
    */
   synchronized public int addTtlResults(String group, HashMap<String, Integer> hosts,
         int flag) {
       
       HashMap<String, CacheEntry> entries =  entriesByGroup.get(group);
       int cnt = 0;
       
       if (entries == null) {
           entries = new HashMap<String, CacheEntry>();
           entriesByGroup.put(group, entries);
       }
       
       for (Map.Entry<String, Integer> host : hosts.entrySet()) {
        String hostAddr = host.getKey();
        Integer ttl = host.getValue();
        
          if (isValidIp(hostAddr)) {
             CacheEntry entry = entries.get(hostAddr);
             
             if (entry != null) {
                entry.lastQueryMillis = System.currentTimeMillis();
                entry.flags = flag;
                long nowTime = System.currentTimeMillis();
                entry.expiryMillis = ttl + nowTime;
             } else {
                 CacheEntry c = new CacheEntry(hostAddr, System.currentTimeMillis());
                 c.expiryMillis = System.currentTimeMillis() + ttl;
                 c.flags = flag;
                 entries.put(hostAddr, c);
             }
             
             cnt++;
          }
       }
       return cnt;
    }
   
   /**
    * The single-address form checks the address before touching the map, so an invalid address
    * returns 0 without creating a group. Otherwise it returns 1.
    */
   synchronized public int addResult(String group, String hostAddr, boolean success, String source) {
       int ret = 0;
       
       if (!isValidIp(hostAddr)) {
          return ret;
       }
       
       HashMap<String, CacheEntry> entries =  entriesByGroup.get(group);
       
       if (entries == null) {
           entries = new HashMap<String, CacheEntry>();
           entriesByGroup.put(group, entries);
       }
       
       CacheEntry entry = entries.get(hostAddr);
        
       if (entry != null) {
          entry.lastQueryMillis = System.currentTimeMillis();
          entry.addResultFlag(success);
       } else {
           entries.put(hostAddr, new CacheEntry(hostAddr, 
               System.currentTimeMillis(), success, source));
       }
        
       ret++;
        
       return ret;
   }
     
   /**
    * Mutable record for one address. An expiryMillis of -1 means the entry expires cacheTtl after
    * lastQueryMillis instead of at a fixed time.
    */
   public static class CacheEntry {
     /**
      * Each flag is a distinct bit, so outcomes combine with OR and are tested with AND.
      */
     public static final int FLAG_SUCCESS          = 0x1;
     public static final int FLAG_FAIL             = 0x1<<1;
     public static final int FLAG_TIMEOUT          = 0x1<<2;
     public static final int FLAG_LOCAL            = 0x1<<3;
     
     public String  host;
     public int     flags;
     public long    lastQueryMillis;
     public String  source;
     public long    expiryMillis;
     
     /**
      * getEntries uses this to hand out snapshots. other.source must be non-null, because new
      * String(null) throws.
      */
     public CacheEntry(CacheEntry other) {
       host = new String(other.host);
       flags = other.flags;
       lastQueryMillis = other.lastQueryMillis;
       source = new String(other.source);
       expiryMillis = other.expiryMillis;
     }
     
     /**
      * flags starts at 0, so exactly one bit is set here, and the expiry stays sliding.
      */
     public CacheEntry(String host, long lastQueryMillis, boolean success,
           String source) {
       this.host = new String(host);
       this.lastQueryMillis = lastQueryMillis;
       addResultFlag(success);
       this.source = new String(source);
       this.expiryMillis = -1;
     }
     
     /**
      * Both isSuccess and isFailure are false until flags is set, and addTtlResults assigns it
      * right after construction.
      */
     public CacheEntry(String host, long lastQueryMillis) {
        this.host   = new String(host);
        this.lastQueryMillis = lastQueryMillis;
        this.source = "unknown";
        this.flags = 0;
        this.expiryMillis = -1;
      }
     
     /**
      * Bits are only ever added, so after one success and one failure both isSuccess and isFailure
      * return true.
      */
     public void addResultFlag(boolean success) {
         if (success) {
             flags |= FLAG_SUCCESS;
         } else {
             flags |= FLAG_FAIL;
         }
     }
     
     public boolean isSuccess() {
        return (flags & FLAG_SUCCESS) != 0;
     }

     public boolean isFailure() {
        return (flags & FLAG_FAIL) != 0;
     }
   }
   
   class Slot {
     long    timestamp;
     int     weight;
   }
   
   /**
    * An inner class, so each instance holds a reference to its DnsCache. It stores its own copies
    * of the label and host, and slots starts empty.
    */
   public class IspGroup {
     String isp; 
     String host; 
     HashSet<Slot> slots = null;
     
     public IspGroup(String _isp, String _host) {
       slots = new HashSet<Slot>();
       isp = new String(_isp);
       host = new String(_host);
     }
   }
   
   /**
    * An empty list returns before any set is created. The host set removes duplicates, and
    * registering a host again replaces its IspGroup.
    */
   synchronized public void registerIsp(ArrayList<String> hosts, String isp) {
     if (hosts.size() == 0) {
       return;
     }
     
     HashSet<String> hostSet = ispHosts.get(isp);
     if (hostSet == null) {
       hostSet = new HashSet<String>();
       ispHosts.put(isp, hostSet);
     }
     
     for (String host : hosts) {
       hostGroups.put(host, new IspGroup(isp, host));
       hostSet.add(host);
     }
   }
   
   /**
    * Each host must already be registered, or hostGroups.get returns null and reading isp throws.
    * The host is removed only from the set of its last recorded label.
    */
   synchronized public void removeHosts(ArrayList<String> hosts) {
     for (String host : hosts) {
       IspGroup ispGroup = hostGroups.get(host);
     
       HashSet<String> hostSet = ispHosts.get(ispGroup.isp);
       if (hostSet != null) {
         hostSet.remove(host);
       }
     
       hostGroups.remove(host);
     }
   }
   
   /**
    * Returns a new shuffled copy, so every call gives a fresh random order. It returns null for an
    * unknown label or an empty one.
    */
   private List<String> getIspHosts(String isp) {
     HashSet<String> hostSet = ispHosts.get(isp);
     List<String> fullHosts  = null;
     
     if (hostSet != null && hostSet.size() > 0) {
       fullHosts = new ArrayList<String>(hostSet); 
       Collections.shuffle(fullHosts); 
     }
     
     return fullHosts;
   }
   
   /**
    * Picks in rounds: first one random host from each of the four labels in fixed order, then a
    * second from each, giving at most eight. For example, with three hosts under ISP_TELECOM and
    * one under ISP_MOBILE, it returns a telecom host, the mobile host, then a different telecom
    * host.
    */
   private ArrayList<String> pickAllIspHosts() {
     ArrayList<String> hosts = new ArrayList<String>();
     List<String> clist = getIspHosts(HttpHelper.ISP_TELECOM);
     List<String> ulist = getIspHosts(HttpHelper.ISP_UNICOM);
     List<String> mlist = getIspHosts(HttpHelper.ISP_MOBILE);
     List<String> elist = getIspHosts(HttpHelper.ISP_EDU);
     
     if (clist != null && clist.size() > 0) {
       hosts.add(clist.get(0));
     }
     
     if (ulist != null && ulist.size() > 0) {
       hosts.add(ulist.get(0));
     }
     
     if (mlist != null && mlist.size() > 0) {
       hosts.add(mlist.get(0));
     }
     
     if (elist != null && elist.size() > 0) {
       hosts.add(elist.get(0));
     }
     
     if (clist != null && clist.size() > 1) {
       hosts.add(clist.get(1));
     }
     
     if (ulist != null && ulist.size() > 1) {
       hosts.add(ulist.get(1));
     }
     
     if (mlist != null && mlist.size() > 1) {
       hosts.add(mlist.get(1));
     }
     
     if (elist != null && elist.size() > 1) {
       hosts.add(elist.get(1));
     }
     
     return hosts;
   }
   
   /**
    * Takes one random host from each label. A label is skipped only when isp is the same String
    * object as that constant, because the test uses != and not equals.
    */
   private ArrayList<String> pickOtherIspHosts(String isp) {
     ArrayList<String> hosts = new ArrayList<String>();
     List<String> clist = getIspHosts(HttpHelper.ISP_TELECOM);
     List<String> ulist = getIspHosts(HttpHelper.ISP_UNICOM);
     List<String> mlist = getIspHosts(HttpHelper.ISP_MOBILE);
     List<String> elist = getIspHosts(HttpHelper.ISP_EDU);
     
     if (isp != HttpHelper.ISP_TELECOM && clist != null && clist.size() > 0) {
       hosts.add(clist.get(0));
     }
     
     if (isp != HttpHelper.ISP_UNICOM && ulist != null && ulist.size() > 0) {
       hosts.add(ulist.get(0));
     }
     
     if (isp != HttpHelper.ISP_MOBILE && mlist != null && mlist.size() > 0) {
       hosts.add(mlist.get(0));
     }
     
     if (isp != HttpHelper.ISP_EDU && elist != null && elist.size() > 0) {
       hosts.add(elist.get(0));
     }
     
     return hosts;
   }
   
   /**
    * A registered label with hosts gets all of its own hosts shuffled, followed by one host from
    * each other label. ISP_UNKNOWN, or a label with no hosts, gets the round-robin mix instead.
    */
   synchronized public ArrayList<String> getHostsForIsp(String isp) {
     ArrayList<String> hosts = null;
     
     if (isp == HttpHelper.ISP_UNKNOWN) {  //未知则返回策略
       hosts = pickAllIspHosts();
     } else {
       List<String> ispHosts = getIspHosts(isp);
       if (ispHosts == null || ispHosts.size() == 0) {
         hosts = pickAllIspHosts();
       } else {
         hosts = new ArrayList<String>(); 
         hosts.addAll(ispHosts);
         hosts.addAll(pickOtherIspHosts(isp));
       }
     }
     
     return hosts;
   }
   
   synchronized public ArrayList<String> getDefaultHosts() {
     return pickAllIspHosts();
   }
   
   /**
    * Returns up to num hosts of the label in random order, and num of 0 or less gives an empty
    * list. For example, num 2 over three hosts returns two of them. An unknown or empty label
    * returns null.
    */
   synchronized public ArrayList<String> getTopHosts(String isp, int num) {
     List<String>      ispHosts = getIspHosts(isp);
     int               i        = 0;
     ArrayList<String> result   = null;
     
     if (ispHosts != null) {
       result = new ArrayList<String>();
       
       for (String host : ispHosts) {
          if (++i > num) {
            break;
          }
          
          result.add(host);
       }   
     }
     
     return result;
   }
   
   /**
    * Never returns null, only a possibly empty list.
    */
   synchronized public ArrayList<String> getFallbackHosts(String isp) {
     ArrayList<String> fallbackHosts = new ArrayList<String>();
     
     fallbackHosts.addAll(pickOtherIspHosts(isp));
     
     return fallbackHosts;
   }
}
