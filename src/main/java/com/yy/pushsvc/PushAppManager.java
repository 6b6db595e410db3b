/*
 * Keeps an in-memory registry of push client apps keyed by app key, with each app's attributes
 * held in four key-indexed maps inside AppInfo so they can be serialized through Marshallable's
 * map push and pop calls. Callers add, find and remove apps, then ask for candidates.
 * pickAppToUpgradeExcluding chooses an enabled app with a newer version,
 * getSortedPackagesExcluding lists registered apps ordered by version, and getReachableApps keeps
 * apps whose network access is not rejected. Public lookups are synchronized on the manager, but
 * getApps hands out the live map. marshall writes only the apps map, so context and maxVersion are
 * not serialized.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.Context;

import com.google.common.collect.TreeMultimap;
import com.yy.pushsvc.util.CommonUtil;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class PushAppManager extends Marshallable {
	private static String TAG = "PushAppManager";
	private Context context = null;
	
	/**
	 * Rebuilds apps as a fresh TreeMap, re-keyed by each app's own app key. Each new AppInfo
	 * wrapper shares its four value maps with the source entry, because AppInfo.copyFrom assigns
	 * the map references, so a later attribute change on either side shows in both.
	 */
	public void copyFrom(PushAppManager manager) {
		apps = new TreeMap<Integer, AppInfo>();
		for (Map.Entry<Integer, AppInfo> entry : manager.getApps().entrySet()) {
			addApp(new AppInfo(entry.getValue()));
		}
	}
	
	/**
	 * Every attribute lives in one of four TreeMaps keyed by the KEY_ constants, so adding an
	 * attribute means choosing a new key and the map for its type. When a key is absent the
	 * getters fall back to -1 for ints, false for booleans and null otherwise.
	 */
	public static class AppInfo extends Marshallable {
		/**
		 * Serializes a list of components as strings of the form package/class, so the whole list
		 * can be stored as one byte array under KEY_COMPONENTS.
		 */
		public static class ComponentNameList extends Marshallable {
			public ArrayList<ComponentName> components;

			@Override
			public byte[] marshall() {
				ArrayList<String> strs = new ArrayList<String>();
				if (components != null && components.size() > 0) {
					for (ComponentName component : components) {
						strs.add(component.getPackageName() + "/" + component.getClassName());
					}
				}
				
				// A null or empty component list is written as an empty string collection.
				pushCollection(strs, String.class);

				return super.marshall();
			}

			@Override
			public void unmarshall(byte[] data) {
				super.unmarshall(data);
				
				components = new ArrayList<ComponentName>();
				ArrayList<String> strs =
						(ArrayList<String>) popCollection(ArrayList.class, String.class);
				
				if (strs != null && strs.size() > 0) {
					for (String s : strs) {
						// Splits at the first slash, so everything after it, further slashes
						// included, becomes the class name: com.a/com.a.Svc gives package com.a
						// and class com.a.Svc. A string with no slash, or with an empty side such
						// as a/, is dropped without error.
						int i = s.indexOf('/');
						if (i != -1 && i < s.length()) {
							String packageName = s.substring(0, i);
							String className = s.substring(i + 1, s.length());
							
							if (packageName != null && packageName.length() > 0
									&& className != null && className.length() > 0) {
								ComponentName component = new ComponentName(packageName, className);
								components.add(component);
							}
						}
					}
				}
			}
		}
		
		public final static int KEY_APP_KEY = 1;
		public final static int KEY_PKG_NAME = 2;
		public final static int KEY_VERSION = 3;
		public final static int KEY_REG_TICKET = 4;
		public final static int KEY_REGISTERED = 5;
		public final static int KEY_ACCOUNT_NAME = 6;
		public final static int KEY_EXTRA_DATA = 7;
		public final static int KEY_BINDED = 8;
		public final static int KEY_ENABLED = 9;
		public final static int KEY_WIFI_ACCESS = 10;
		public final static int KEY_MOBILE_ACCESS = 11;
		public final static int KEY_LABEL = 12;
		public final static int KEY_TITLE = 13;
		public final static int KEY_NOTE = 14;
		public final static int KEY_COMPONENTS = 15;
		
		public Map<Integer, Integer> intValues = new TreeMap<Integer, Integer>();
		public Map<Integer, String> stringValues = new TreeMap<Integer, String>();
		public Map<Integer, byte[]> bytesValues = new TreeMap<Integer, byte[]>();
		public Map<Integer, Boolean> boolValues = new TreeMap<Integer, Boolean>();
		
		/**
		 * A fresh AppInfo gets default network access written into intValues at once. The copying
		 * constructor skips this and takes whatever the source holds, or empty maps for a null
		 * source.
		 */
		public AppInfo() {
			//设置默认权限
			setNetworkAccess(new NetworkAccessUtil.NetworkAccess());
		}
		
		public AppInfo(AppInfo info) {
			copyFrom(info);
		}
		
		public void setAppKey(int appKey) {
			intValues.put(KEY_APP_KEY, appKey);
		}
		/**
		 * -1 marks an unset key. addApp files such an app under key -1, and
		 * getSortedPackagesExcluding skips it.
		 */
		public int getAppKey() {
			Integer value = intValues.get(KEY_APP_KEY);
			return (value != null ? value : -1);
		}
		
		public void setPkgName(String pkgName) {
			stringValues.put(KEY_PKG_NAME, pkgName);
		}
		public String getPkgName() {
			return stringValues.get(KEY_PKG_NAME);
		}
		
		public void setVersion(int version) {
			intValues.put(KEY_VERSION, version);
		}
		public int getVersion() {
			Integer value = intValues.get(KEY_VERSION);
			return (value != null ? value : -1);
		}
		
		public void setRegTicket(byte[] regTicket) {
			bytesValues.put(KEY_REG_TICKET, regTicket);
		}
		public byte[] getRegTicket() {
			return bytesValues.get(KEY_REG_TICKET);
		}
		
		public void setRegistered(boolean isRegistered) {
			boolValues.put(KEY_REGISTERED, isRegistered);
		}
		public boolean isRegistered() {
			Boolean value = boolValues.get(KEY_REGISTERED);
			return (value != null ? value : false);
		}
		
		public void setAccountName(String accountName) {
			stringValues.put(KEY_ACCOUNT_NAME, accountName);
		}
		public String getAccountName() {
			return stringValues.get(KEY_ACCOUNT_NAME);
		}
		
		public void setExtraData(byte[] eventHandle) {
			bytesValues.put(KEY_EXTRA_DATA, eventHandle);
		}
		public byte[] getExtraData() {
			return bytesValues.get(KEY_EXTRA_DATA);
		}
		
		public void setBinded(boolean isBinded) {
			boolValues.put(KEY_BINDED, isBinded);
		}
		public boolean isBinded() {
			Boolean value = boolValues.get(KEY_BINDED);
			return (value != null ? value : false);
		}
		
		public void setEnabled(boolean isEnabled) {
			boolValues.put(KEY_ENABLED, isEnabled);
		}
		public boolean isEnabled() {
			Boolean value = boolValues.get(KEY_ENABLED);
			return (value != null ? value : false);
		}
		
		/**
		 * Stores each side as its enum ordinal. A null side leaves the earlier stored value in
		 * place, and a null argument changes nothing. Because ordinals are stored, the saved data
		 * depends on the declaration order of ENetworkAccess.
		 */
		public void setNetworkAccess(NetworkAccessUtil.NetworkAccess netAccess) {
			if (netAccess != null) {
				if (netAccess.mobileAccess != null) {
					intValues.put(KEY_MOBILE_ACCESS, netAccess.mobileAccess.ordinal());
				}
				if (netAccess.wifiAccess != null) {
					intValues.put(KEY_WIFI_ACCESS, netAccess.wifiAccess.ordinal());
				}
			}
		}
		
		/**
		 * Reads the current access, which writes defaults if none were stored. It then lets
		 * NetworkAccess.merge combine that with the new value and stores the result back as
		 * ordinals.
		 */
		public void mergeNetworkAccess(NetworkAccessUtil.NetworkAccess netAccess) {
			if (netAccess != null) {
				NetworkAccessUtil.NetworkAccess oldAccess = getNetworkAccess();
				oldAccess.merge(netAccess);
				setNetworkAccess(oldAccess);
			}
		}
		
		public void setMobileAccess(NetworkAccessUtil.ENetworkAccess mobileAccess) {
			if (mobileAccess != null) {
				if (mobileAccess != null) {
					intValues.put(KEY_MOBILE_ACCESS, mobileAccess.ordinal());
				}
			}
		}
		public void setWifiAccess(NetworkAccessUtil.ENetworkAccess wifiAccess) {
			if (wifiAccess != null) {
				if (wifiAccess != null) {
					intValues.put(KEY_WIFI_ACCESS, wifiAccess.ordinal());
				}
			}
		}
		/**
		 * Rebuilds a NetworkAccess from the stored ordinals, using UNKNOWN for a side that was
		 * never stored as long as the other side was. When neither side is stored, the default
		 * access is written into intValues before being returned, so even this read can change the
		 * maps and what marshall writes.
		 */
		public NetworkAccessUtil.NetworkAccess getNetworkAccess() {
			NetworkAccessUtil.NetworkAccess access = new NetworkAccessUtil.NetworkAccess();
			if (intValues.containsKey(KEY_MOBILE_ACCESS) || intValues.containsKey(KEY_WIFI_ACCESS)) {
				Integer mobile = intValues.get(KEY_MOBILE_ACCESS);
				if (mobile != null) {
					access.mobileAccess = NetworkAccessUtil.ENetworkAccess.values()[mobile];
				} else {
					access.mobileAccess = NetworkAccessUtil.ENetworkAccess.UNKNOWN;
				}
				
				Integer wifi = intValues.get(KEY_WIFI_ACCESS);
				if (wifi != null) {
					access.wifiAccess = NetworkAccessUtil.ENetworkAccess.values()[wifi];
				} else {
					access.wifiAccess = NetworkAccessUtil.ENetworkAccess.UNKNOWN;
				}
			} else {
				setNetworkAccess(access);
			}
			return access;
		}
		
		public void setLabel(String label) {
			stringValues.put(KEY_LABEL, label);
		}
		public String getLabel() {
			return stringValues.get(KEY_LABEL);
		}
		
		public void setNote(String note) {
			stringValues.put(KEY_NOTE, note);
		}
		public String getNote() {
			return stringValues.get(KEY_NOTE);
		}
		
		public void setTitle(String title) {
			stringValues.put(KEY_TITLE, title);
		}
		public String getTitle() {
			return stringValues.get(KEY_TITLE);
		}
		
		/**
		 * A null or empty collection leaves any earlier KEY_COMPONENTS bytes in place rather than
		 * clearing them.
		 */
		public void setComponents(Collection<ComponentName> components) {
			if (components != null && components.size() > 0) {
				ComponentNameList list = new ComponentNameList();
				list.components = new ArrayList<ComponentName>(components);
				byte[] data = list.marshall();
				bytesValues.put(KEY_COMPONENTS, data);
			}
		}
		/**
		 * Decodes a new list from the stored bytes on each call, so edits to the returned list are
		 * not kept unless passed back through setComponents. No bytes, or no entry that parses,
		 * yields null.
		 */
		public ArrayList<ComponentName> getComponents() {
			byte[] data = bytesValues.get(KEY_COMPONENTS);
			if (data != null && data.length > 0) {
				ComponentNameList list = new ComponentNameList();
				list.unmarshall(data);
				if (list.components != null && list.components.size() > 0) {
					return list.components;
				}
			}
			
			return null;
		}

		/**
		 * Only the ticket's length is logged, not its bytes.
		 */
		public void logInfo() {
			byte[] regTicket = this.getRegTicket();
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushAppManager.printAppInfoToLog appKey=" + this.getAppKey() +
					", pkgName=" + this.getPkgName() + ", regTicket=" +
					(regTicket != null ? "<" + regTicket.length + " bytes>" : "null"));
		}
		
		public String toLogString() {
			return "printAppInfoToLog appKey=" + this.getAppKey() +
					", pkgName=" + this.getPkgName() + ", " + getNetworkAccess().toString();
		}
		
		/**
		 * Assigns the source's map objects rather than copying them, so both AppInfos then read
		 * and write the same maps. A null source leaves this object's maps as they are.
		 */
		public void copyFrom(PushAppManager.AppInfo info) {
			if (info != null) {
				this.intValues = info.intValues;
				this.stringValues = info.stringValues;
				this.bytesValues = info.bytesValues;
				this.boolValues = info.boolValues;
			}
		}
		
		/**
		 * readMaps must pop in the same order this pushes: int, string, bytes, then boolean
		 * values.
		 */
		private void writeMaps() {
			pushMap(intValues, Integer.class);
			pushMap(stringValues, String.class);
			pushMap(bytesValues, byte[].class);
			pushMap(boolValues, Boolean.class);
		}
		
		private void readMaps() {
			intValues = popMap(Integer.class, Integer.class);
			stringValues = popMap(Integer.class, String.class);
			bytesValues = popMap(Integer.class, byte[].class);
			boolValues = popMap(Integer.class, Boolean.class);
		}
		
		@Override
		public void marshall(ByteBuffer buf) {
			super.marshall(buf);
			writeMaps();
		}
		
		@Override
		public void unmarshall(ByteBuffer buf) {
			super.unmarshall(buf);
			readMaps();
		}
		
		@Override
		public byte[] marshall() {
			beginMarshall();
			writeMaps();
			return super.marshall();
		}
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			readMaps();
		}
	}

	/**
	 * A TreeMap, so every scan below visits apps in ascending key order.
	 */
	private Map<Integer, PushAppManager.AppInfo> apps =
			new TreeMap<Integer, PushAppManager.AppInfo>();
	/**
	 * Highest version passed to setMaxVersion, or -1 until then; kept only in memory.
	 */
	private int maxVersion = -1;
	
	@Override
	public byte[] marshall() {
		beginMarshall();
		pushMap(apps, AppInfo.class);
		return super.marshall();
	}
	
	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);

		// Replaces the whole registry with the decoded map, discarding apps added earlier.
		apps = popMap(Integer.class, AppInfo.class);
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Files the app under its current app key, replacing any app already held there; an app with
	 * no key goes under -1. Changing the app's key afterwards does not move its entry.
	 */
	public synchronized void addApp(AppInfo info) {
		if (info != null) {
			apps.put(info.getAppKey(), info);
		}
	}
	
	public synchronized void removeApp(int appKey) {
		apps.remove(appKey);
	}
	
	public synchronized AppInfo getApp(int appKey) {
		return apps.get(appKey);
	}
	
	/**
	 * If several apps share the package, the one with the lowest key is returned.
	 */
	public synchronized AppInfo getAppByPackage(String packageName) {
		if (packageName != null) {
			for (Map.Entry<Integer, PushAppManager.AppInfo> entry : apps.entrySet()) {
				if (entry.getValue().getPkgName() != null &&
						entry.getValue().getPkgName().equals(packageName)) {
					return entry.getValue();
				}
			}
		}
		
		return null;
	}
	
	public synchronized boolean isRegistered(String packageName) {
		if (!CommonUtil.isEmpty(packageName)) {
			PushAppManager.AppInfo info = getAppByPackage(packageName);
			if (info != null && info.isRegistered()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the internal map itself, not a copy, so changes made through it change this registry
	 * directly.
	 */
	public synchronized Map<Integer, AppInfo> getApps() {
		return apps;
	}
	
	public synchronized PushAppManager.AppInfo pickAppToUpgradeExcludingKey(int appKey) {
		ArrayList<Integer> appKeys = new ArrayList<Integer>();
		appKeys.add(appKey);

		return pickAppToUpgradeExcluding(appKeys);
	}

	/**
	 * Looks for an upgrade source among enabled apps whose app key is not in appKeys; a null
	 * appKeys excludes nothing. myVersion is this service's own version code, which is compared
	 * with each app's stored version.
	 */
	public synchronized  PushAppManager.AppInfo pickAppToUpgradeExcluding(
			Collection<Integer> appKeys) {
		int myVersion = DeviceInfo.getVersionCode();
		ArrayList<AppInfo> largest = null;

		for (Map.Entry<Integer, PushAppManager.AppInfo> entry : apps.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}

			if (!entry.getValue().isEnabled()) {
				continue;
			}

			// For example, with myVersion 10, an app at version 12 can be chosen, while one at 10,
			// or one with no version stored (-1), cannot.
			int pkgVer = entry.getValue().getVersion();
			if (appKeys != null && appKeys.contains(entry.getValue().getAppKey())) {
				continue;
			}

			// only apps carrying a newer version than this one qualify
			if (pkgVer > 0 && myVersion < pkgVer) {
				if (pkgVer == -1) {
					largest.add(entry.getValue());
				} else if (pkgVer > -1) {
					largest = new ArrayList<AppInfo>();
					largest.add(entry.getValue());
				}
			}
		}

		// Null when no app passed the filters.
		PushAppManager.AppInfo info = null;
		if (largest != null && largest.size() > 0) {
			int i = new Random().nextInt() % largest.size();
			info = largest.get(i);
		}
		return info;
	}
	
	public synchronized ArrayList<AppInfo> getSortedPackagesExcludingKey(int appKey) {
		ArrayList<Integer> appKeys = new ArrayList<Integer>();
		appKeys.add(appKey);
		
		return getSortedPackagesExcluding(appKeys);
	}
	
	/**
	 * Lists registered apps that have an app key and a non-empty package name and are not
	 * excluded. They are ordered by ascending version, then by ascending app key, since
	 * TreeMultimap sorts both keys and values. For example, apps 3 (version 5), 7 (version 2) and
	 * 1 (version 5) come out as 7, 1, 3. Returns null instead of an empty list.
	 */
	public synchronized ArrayList<AppInfo> getSortedPackagesExcluding(Collection<Integer> appKeys) {
		ArrayList<AppInfo> results = null;
		TreeMultimap<Integer, Integer> sortedMap = TreeMultimap.create();
		
		for (Map.Entry<Integer, PushAppManager.AppInfo> e : apps.entrySet()) {
			if (e.getValue() != null) {
				PushAppManager.AppInfo info = e.getValue();
				if (e.getKey() != -1 && info.getAppKey() != -1 &&
						info.getPkgName() != null && !"".equals(info.getPkgName()) &&
						info.isRegistered() == true &&
						(appKeys == null || !appKeys.contains(e.getValue().getAppKey()))) {
					int pkgVer = info.getVersion();
					sortedMap.put(pkgVer, info.getAppKey());
				} else {
					// Apps that fail the filter are logged with their key, package and
					// registration state, and excluded apps land here too.
					PushLog.getInstance().log(PushLog.ELogLevel.INFO,
							"PushAppManager.getPackageSortedByVersion app key=" + info.getAppKey() +
							", pkg name=" + info.getPkgName() + ", app reg=" + info.isRegistered());
				}
			}
		}
		
		results = new ArrayList<AppInfo>();
		
		for (Map.Entry<Integer, Integer> e : sortedMap.entries()) {
			// The multimap holds only app keys, so each AppInfo is fetched back from apps, and a
			// null result is skipped.
			AppInfo appInfo = getApp(e.getValue());
			if (appInfo != null) {
				results.add(appInfo);
			}
		}
		
		if (results.size() > 0) {
			return results;
		} else {
			return null;
		}
	}
	
	public synchronized PushAppManager.AppInfo pickAppToUpgrade() {
		return pickAppToUpgradeExcluding((Collection<Integer>)null);
	}
	
	/**
	 * Only ever raises the value, so calls with 3, 1 and then 5 leave 5.
	 */
	public synchronized void setMaxVersion(int version) {
		if (maxVersion < version) {
			maxVersion = version;
		}
	}
	
	public synchronized int getMaxVersion() {
		return maxVersion;
	}
	
	/**
	 * Removes every app with this package name, going through the iterator so the map can change
	 * while it is scanned.
	 */
	public synchronized void removeAppsByPackage(String pkgName) {
		if (pkgName != null) {
			for (Iterator<Map.Entry<Integer, PushAppManager.AppInfo>> iter = apps.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<Integer, PushAppManager.AppInfo> entry = iter.next();
				if (entry.getValue().getPkgName() != null &&
						entry.getValue().getPkgName().equals(pkgName)) {
					iter.remove();
				}
			}
		}
	}
	
	public synchronized void logAllApps() {
		for (Map.Entry<Integer, PushAppManager.AppInfo> entry : apps.entrySet()) {
			PushAppManager.AppInfo info = entry.getValue();
			if (info != null) {
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushAppManager.printAppInfoToLog appKey=" + info.getAppKey() +
						", pkgName=" + info.getPkgName() + ", " + info.getNetworkAccess().toString() +
						", isRegistered=" + info.isRegistered() + ", isBinded=" + info.isBinded());
			} else {
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushAppManager.printAppInfoToLog invalid appKey=" +
						entry.getKey());
			}
		}
		
		// An empty registry still produces one log line.
		if (apps.size() == 0) {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushAppManager.printAppInfoToLog no app");
		}
	}
	
	/**
	 * Keeps apps not listed in appKeysExcluding for which NetworkAccessUtil.getCurrentAccess,
	 * given the context from setContext and the app's stored access, returns anything but REJECT.
	 * getNetworkAccess here may write default access into an app that had none. Returns null
	 * instead of an empty list.
	 */
	public synchronized ArrayList<AppInfo> getReachableApps(Collection<Integer> appKeysExcluding) {
		ArrayList<AppInfo> reachables = new ArrayList<AppInfo>();
		
		for (Map.Entry<Integer, PushAppManager.AppInfo> entry : apps.entrySet()) {
			AppInfo info = entry.getValue();
			if (info != null && info.getNetworkAccess() != null) {
				if (appKeysExcluding != null && appKeysExcluding.contains(info.getAppKey()))
					continue;
				if (NetworkAccessUtil.getCurrentAccess(context, info.getNetworkAccess()) != NetworkAccessUtil.ENetworkAccess.REJECT) {
					reachables.add(info);
				}
			}
		}
		if (reachables.size() > 0) {
			return reachables;
		} else {
			return null;
		}
	}
	
	public synchronized int getAppCount() {
		return apps.size();
	}
}
