/*
 * Chooses socket server addresses and ports from several sources: configured hosts and ports,
 * extra hosts resolved through DNS, an active host, and resolved IPs persisted between runs.
 * fetchAddresses records whether the host list came from the server. resolveAddresses then tries
 * extra-host DNS, the shuffled configured hosts, the in-memory cache, and finally a blocking
 * lookup of the active host. Pairs recorded by addExcludedPort steer pickPort away from failed
 * ports and drop hosts whose every port failed. Stored IPs are read only at construction.
 */
package com.melvirex.duowan.mobile.framework;

import android.content.Context;

import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.IpUtils;
import com.melvirex.duowan.mobile.utils.PrefsStore;
import com.melvirex.duowan.mobile.utils.StringUtils;
import com.yy.pushsvc.util.PushLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Socket调用时所需的服务器地址列表与缓存管理类<br>
 */
public class ServerAddrManager {

    /**
     * Shared by pickPort and shuffle; seeded with the clock at class load.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    
    /**
     * 记录上一次失败的端口，防止重复连接上一次失败的端口
     */
    private ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>> excludedPorts = new ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>>();
    

    /**
     * 当前使用的主机地址
     */
    private AtomicReference<String> activeHost = new AtomicReference<String>();

    /**
     * 地址列表和端口列表<br>
     */
    private final List<String> hosts = new CopyOnWriteArrayList<String>();
    /**
     * Used when extra-host resolution is off or extraPorts is empty; pickPort and getPortCount
     * apply the same choice.
     */
    private final List<Integer> ports = new CopyOnWriteArrayList<Integer>();

    /**
     * Resolved through DNS by resolveAddresses only while resolveEnabled is true.
     */
    private final List<String> extraHosts = new CopyOnWriteArrayList<String>();
    private final List<Integer> extraPorts = new CopyOnWriteArrayList<Integer>();
    /**
     * Only stored and returned by this class.
     */
    private final AtomicReference<String> fallbackHost = new AtomicReference<String>();

    /**
     * Plain ArrayList, so every read and write goes through synchronized(this). It is filled at
     * construction and after a blocking lookup of the active host, and entries are never removed.
     */
    private final List<String> cachedAddresses = new ArrayList<String>();
    /**
     * Holds one entry of semicolon-separated IPs under CACHE_FILE.
     */
    private final PrefsStore cache;

    private AtomicBoolean resolveEnabled = new AtomicBoolean();
    /**
     * Set by each fetchAddresses call. When it is true and resolution is off, the configured hosts
     * list is used.
     */
    private AtomicBoolean fromServer = new AtomicBoolean(false);

    private static final String CACHE_FILE = "sdk_addr_cache";

    ServerAddrManager(Context context) {

        cache = new PrefsStore(context, CACHE_FILE);
        // Loads stored IPs before any fetch, so a first fetch with no DNS or configured hosts can
        // still return addresses.
        loadCache();
    }


    /**
     * Adds a failed server address to the exclude list. Exclude list prevents repeated failure
     * attempts.
     */
    public void addExcludedPort(String host, int port) {

        // The per-host set is created on first failure. Example: calls for ("h", 80) then ("h",
        // 443) leave h mapped to {80, 443}.
        CopyOnWriteArraySet<Integer> portSet = excludedPorts.get(host);
        if (portSet == null) {
            portSet = new CopyOnWriteArraySet<Integer>();
        }
        portSet.add(port);
        excludedPorts.put(host, portSet);
    }

    /**
     * Returns true when the resolved address list is empty.
     */
    public boolean hasAddresses() {

        // Runs a full resolveAddresses pass, which can block on DNS, start a refresh thread or
        // append to the in-memory cache.
        return CollectionUtils.isEmpty(resolveAddresses());
    }

    /***
     * Clears the excluded port list.
     */
    public void clearExcludedPorts() {
        // fetchAddresses also calls this after falling back to the excluded hosts.
        excludedPorts.clear();
    }

    /**
     * Controls whether or not to resolve conig server addresses when fetching addresses for
     * connecting server.
     */
    public void setResolveEnabled(boolean enabled) {
        resolveEnabled.set(enabled);
    }

    /**
     * Returns whether or not extra addresses resolving is enabled.
     */
    public boolean isResolveEnabled() {
        return resolveEnabled.get();
    }

    public String getActiveHost() {
        return activeHost.get();
    }

    public void setActiveHost(String host) {
        activeHost.set(host);
    }

    public void setHosts(List<String> hosts) {
        this.hosts.clear();
        // Needs a non-null list. The list is cleared first, so passing null leaves it empty before
        // addAll throws.
        this.hosts.addAll(hosts);
    }

    private int getPortCount() {
        int count = 0;
        // Uses the same rule as pickPort, so the count matches the list that ports are picked
        // from.
        if (isResolveEnabled() && !CollectionUtils.isEmpty(extraPorts)) {
            count = extraPorts.size();
        } else {
            count = ports.size();
        }
        return count;
    }

    public int pickPort(String host) {
        List<Integer> allPorts;
        if (isResolveEnabled() && !CollectionUtils.isEmpty(extraPorts)) {
            allPorts = CollectionUtils.toList(extraPorts);
        } else {
            allPorts = CollectionUtils.toList(ports);
        }

        CopyOnWriteArraySet<Integer> excludedPorts = this.excludedPorts.get(host);
        // Drops failed ports; if nothing is left, refills with the failed ones so a port is still
        // returned. Example: with ports [80, 443], excluding {443} picks 80, and excluding {80,
        // 443} picks from both again.
        if (!CollectionUtils.isEmpty(excludedPorts)) {
            allPorts.removeAll(excludedPorts);
            if (CollectionUtils.isEmpty(allPorts)) {
                allPorts.addAll(excludedPorts);
            }
        }
        // Throws IllegalArgumentException when the chosen port list is empty and the host has no
        // exclusions, so at least one port must be configured.
        return allPorts.get(random.nextInt(allPorts.size()));
    }

    public void setPorts(List<Integer> ports) {
        this.ports.clear();
        this.ports.addAll(ports);
    }

    /**
     * Returns a list of extra host addresses used for addresses fetching.
     */
    public List<String> getExtraHosts() {
        // Returns a new list, so changes made by callers do not reach the stored one.
        List<String> hosts = new ArrayList<String>();
        if (extraHosts != null) {
            hosts.addAll(extraHosts);
        }

        return hosts;
    }

    public void setExtraHosts(List<String> extraHosts) {
        this.extraHosts.clear();
        this.extraHosts.addAll(CollectionUtils.toList(extraHosts));
    }

    public void setExtraPorts(List<Integer> extraPorts) {
        this.extraPorts.clear();
        this.extraPorts.addAll(extraPorts);
    }

    public String getFallbackHost() {
        return fallbackHost.get();
    }

    public void setFallbackHost(String host) {
        fallbackHost.set(host);
    }

    private List<String> getCachedAddresses() {

        List<String> copy;
        synchronized (this) {
            // Copies under the lock and shuffles outside it, so each call returns a new random
            // order without holding the lock during the shuffle.
            copy = CollectionUtils.toList(cachedAddresses);
        }
        return shuffle(copy);
    }

    private void cacheAddresses(List<String> addresses) {

        List<String> cached = CollectionUtils.toList(addresses);
        synchronized (this) {
            // Appends, so caching the same IPs twice stores duplicates.
            cachedAddresses.addAll(cached);
        }
    }


    private void loadCache() {

        String cachedAddresses = cache.getString(ENTRY.NET_ADDRESS_CACHE, "");
        List<String> addresses = null;
        if (!StringUtils.isEmpty(cachedAddresses)) {
            addresses = new ArrayList<String>();
            // Stored text is each IP followed by ';' as written by saveAddressCache. split drops
            // the trailing empty piece, so "a;b;" gives [a, b]; an empty string leaves addresses
            // null.
            String[] split = cachedAddresses.split(";");
            if (split.length > 0) {
                addresses = Arrays.asList(split);
            }
        }
        cacheAddresses(addresses);
    }

    private List<String> resolveAddresses() {
        List<String> addresses = null;
        if (isResolveEnabled()) {
            List<String> hosts = getExtraHosts();
            if (!CollectionUtils.isEmpty(hosts)) {
                // The HashSet merges IPs shared by several extra hosts but loses their order. Each
                // resolveHost also overwrites the stored entry, so the last host resolved is what
                // gets saved.
                Set addressesSet = new HashSet();
                for (String host : hosts) {
                    addressesSet.addAll(resolveHost(host));
                }
                addresses = CollectionUtils.toList(addressesSet);
            }
        } else if (fromServer.get()) {
            // 从服务器端拿到的地址列表，打乱顺序
            addresses = shuffle(hosts);
        }
        // Reached when no earlier source gave addresses, including when resolution is on but every
        // DNS lookup failed.
        if (CollectionUtils.isEmpty(addresses)) {
            String activeHost = this.activeHost.get();
            addresses = getCachedAddresses();
            if (!CollectionUtils.isEmpty(addresses)) {
                // 先使用缓存的地址，后台线程重新解析当前主机并更新缓存
                AddressResolveTask task = new AddressResolveTask(this, activeHost);
                // Returns cached IPs at once. A new thread per call re-resolves the active host,
                // and its result only reaches storage, which is read back at the next
                // construction.
                new Thread(task).start();
            } else { // 都拿不到地址了？只能先初始化了
                // Blocking lookup on the calling thread; the result also goes into the in-memory
                // cache.
                addresses = resolveHost(activeHost);
                cacheAddresses(addresses);
            }
        }

        if (!excludedPorts.isEmpty()) {
            
            int count = getPortCount();
            for (Map.Entry<String, CopyOnWriteArraySet<Integer>> entry : excludedPorts.entrySet()) {
                // Drops a host once its count of failed ports equals the number of candidate
                // ports. Example: with two ports, a host with {80, 443} excluded is removed.
                if (entry.getValue().size() == count) {
                    addresses.remove(entry.getKey());
                }
            }
        }
        return addresses;
    }

    /**
     * Draws random indexes and retries any already used, so every element appears exactly once in
     * a new list; null gives an empty list. Example: for [a, b, c], draws 2, 2, 0, 1 yield [c, a,
     * b].
     */
    public static <T> List<T> shuffle(List<T> original) {
        // Randomly shuffle addresses
        List<T> addresses = new ArrayList<T>();
        if (original != null) {
            int size = original.size();
            Set<Integer> indexSet = new HashSet<Integer>();
            for (int i = 0; i < original.size(); i++) {
                for (;;) {
                    int index = random.nextInt(size);
                    if (indexSet.add(index)) {
                        addresses.add(original.get(index));
                        break;
                    }
                }
            }
        }
        return addresses;
    }
    
    public void saveAddressCache(List<InetAddress> address) {

        // Overwrites the single stored entry. An empty input stores an empty string, which
        // loadCache treats as having no cache.
        StringBuilder cacheValue = new StringBuilder();
        for (InetAddress inetAddress : address) {
            cacheValue.append(IpUtils.toIpString(inetAddress.getAddress())).append(';');
        }
        cache.putString(ENTRY.NET_ADDRESS_CACHE, cacheValue.toString());
    }

    public List<String> resolveHost(String host) {
        List<String> addresses = new ArrayList<String>();
        // IP literals skip DNS and leave storage untouched.
        if (StringUtils.isIpAddress(host)) {
            addresses.add(host);
        } else {
            try {
                // getAllByName blocks the calling thread. On UnknownHostException the empty list
                // is returned and storage is unchanged.
                List<InetAddress> addressList = Arrays.asList(InetAddress.getAllByName(host));
                saveAddressCache(addressList);
                for (InetAddress address : addressList) {
                    addresses.add(IpUtils.toIpString(address.getAddress()));
                }
                // Randomly shuffle addresses
                addresses = shuffle(addresses);
            } catch (UnknownHostException e) {
                PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "getInetAddress fail " + e.getMessage());
            }
        }
        return addresses;
    }

    public List<String> fetchAddresses(boolean fromServer) {
    	// Must be set before resolveAddresses, which reads it to decide whether the configured
    	// hosts are used.
    	this.fromServer.set(fromServer);
        List<String> addresses = resolveAddresses();
        Set<String> keys = ((AbstractMap<String, CopyOnWriteArraySet<Integer>>) excludedPorts).keySet();
        // resolveAddresses never returns null here. If exclusions removed every host, the excluded
        // hosts are returned and all exclusions are cleared, so pickPort sees every port again.
        if (!CollectionUtils.isEmpty(keys) && CollectionUtils.isEmpty(addresses)) {
            addresses.addAll(keys);
            clearExcludedPorts();
        }
        return addresses;
    }

    private enum ENTRY {
        NET_ADDRESS_CACHE
    }
}
