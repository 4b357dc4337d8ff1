/*
 * Keeps the host-to-address caches for a single process-wide instance: front and back maps loaded
 * from preferences, a small LRU of system-resolver results and an LRU of built-in addresses. As an
 * OkHttp event listener it records, per thread, the DNS result, the address being connected to and
 * the addresses that failed. shouldFetch decides when the persisted caches are stale or a fetch
 * was forced, and it posts one background request to the delegate. mergeIpLists combines lists and
 * reports mismatches at most once per host per interval. loadCaches must run before the front and
 * back maps hold any data.
 */
package sg.bigo.framework.service.http.dns;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

import sg.bigo.chunk.Logger;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.framework.service.http.common.HttpDnsDelegate;

/**
 * Dns解析和缓存控制
 */
public final class HttpDnsManager extends EventListener {

	/**
	 * A fetch is due only when this much time has passed since the stored fetch time and
	 * fetchIntervalMillis has also passed since the last attempt.
	 */
	private static int cacheTtlMillis = 10 * 60 * 1000;
	/**
	 * System-resolver entries older than this are resolved again on their next read.
	 */
	private static int sysCacheTtlMillis = 5 * 60 * 1000;
	/**
	 * Minimum gap between fetch attempts, so an expired cache without a forced flag posts at most
	 * one request per interval rather than one per lookup.
	 */
	private static int fetchIntervalMillis = 3 * 60 * 1000;
	/**
	 * Minimum gap between two conflict reports for the same host.
	 */
	static int conflictReportIntervalMillis = 5 * 60 * 1000;
	/**
	 * Shared by all instances; each ThreadLocal keeps separate values for each thread that sets
	 * it.
	 */
	static DnsThreadLocals threadLocals = new DnsThreadLocals();

	/**
	 * Modes 1 and 3 select the strict path in lookup; any other value uses the merging path, and
	 * mode 2 also hides the persisted caches while a fetch is due.
	 */
	static int cacheMode = 2;

	/**
	 * These are concurrent maps because lookup reads them on calling threads while loadCaches
	 * fills them.
	 */
	Map<String, List<InetAddress>> backCache = new ConcurrentHashMap<>();
	Map<String, List<InetAddress>> frontCache = new ConcurrentHashMap<>();
	private final int maxSysCacheSize = 30;
	/**
	 * Holds at most 30 hosts, and the least recently used entry drops out when it is full.
	 */
	private androidx.collection.LruCache<String, DnsCacheEntry> sysCache = new androidx.collection.LruCache<>(maxSysCacheSize);
	/**
	 * Host to the time of its last conflict report; every access synchronizes on the map itself.
	 */
	HashMap<String, Long> reportedConflicts = new HashMap<>();

	androidx.collection.LruCache<String, DnsCacheEntry> hardCodeCache = new androidx.collection.LruCache<>(maxSysCacheSize);
	/**
	 * Volatile so that lookup can check it without the lock; loadCaches sets it only after the
	 * maps are filled.
	 */
	volatile Boolean initialized = false;

	private final Object lock = new Object();

	private volatile Long fetchedTime = 0L;
	private Long lastFetchTime = 0L;
	/**
	 * Set while a fetch task is pending, so that further due checks do not post a second task.
	 */
	private volatile boolean fetchScheduled = false;

	public static void setCacheMode(int mode) {
		cacheMode = mode;
	}

	public static int getCacheMode() {
		return cacheMode;
	}

	private HttpDnsManager() {
		initHardCodeDnsCache2();

		//处理版本兼容事件
		SharedPreferences sp = DnsCacheStore.getCachePrefs();
		int versionCode = DnsCacheStore.getVersionCode(sp);
		Logger.i("HttpDns", "http dns version code:" + versionCode);
		// Version 0 means the file was never versioned; it is wiped and set to 1, so the wipe
		// happens only once.
		if (versionCode <= 0) {
			DnsCacheStore.clearPrefs(sp);
			DnsCacheStore.setVersionCode(sp, 1);
			Logger.i("HttpDns", "version code too low, clear sp");
		}
	}

	public static HttpDnsManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * The instance is built on the first call to getInstance, and class initialization guarantees
	 * it is built once.
	 */
	private static final class InstanceHolder {
		static HttpDnsManager instance = new HttpDnsManager();
	}

	private void initHardCodeDnsCache2() {
		Logger.d2("HttpDns", "initHardCodeDnsCache() called");
		// 初始化默认ip
		Map<String, String> hardCodeIps = DnsCacheStore.getHardCodeIps();
		for (Map.Entry<String, String> entry : hardCodeIps.entrySet()) {
			String hostName = entry.getKey();
			String ipString = entry.getValue();
			Logger.d2("HttpDns", "initHardCodeDnsCache() called" + " host= " + hostName + " ,ip=" + ipString);
			try {

				byte[] ipAddrBytes = new byte[4];
				String[] ipSplits = ipString.split("\\.");
				if (ipSplits.length == 4) {
					// Each part is parsed as a short and then cast, so 200 becomes the byte -56,
					// which getByAddress reads back as 200.
					ipAddrBytes[0] = (byte) Short.parseShort(ipSplits[0]);
					ipAddrBytes[1] = (byte) Short.parseShort(ipSplits[1]);
					ipAddrBytes[2] = (byte) Short.parseShort(ipSplits[2]);
					ipAddrBytes[3] = (byte) Short.parseShort(ipSplits[3]);
				}
				InetAddress address = InetAddress.getByAddress(hostName, ipAddrBytes);
				List<InetAddress> addressList = Collections.singletonList(address);
				hardCodeCache.put(hostName,
						new DnsCacheEntry(addressList, System.currentTimeMillis()));
			} catch (UnknownHostException e) {
				Logger.e2("HttpDns", "initHardCodeDnsCache: e", e);
			}
		}
	}

	@Override
	public void dnsEnd(final Call call, final String domainName,
			final List<InetAddress> inetAddressList) {
		Logger.v("HttpDns", "dnsEnd");
		// Kept on the thread that receives the callback, for later reads through threadLocals.
		threadLocals.dnsResultIps.set(inetAddressList);
	}

	@Override
	public void connectStart(final Call call,
			final InetSocketAddress inetSocketAddress,
			final Proxy proxy) {
		Logger.v("HttpDns", "connectStart. " + inetSocketAddress.getAddress());
		threadLocals.connectedAddress.set(inetSocketAddress.getAddress());
	}

	@Override
	public void connectionAcquired(final Call call, final Connection connection) {
		Logger.v("HttpDns", "connectionAcquired. " + connection.route().socketAddress().getAddress());
		// Covers connections taken from the pool, for which connectStart does not fire.
		threadLocals.connectedAddress.set(connection.route().socketAddress().getAddress());
	}

	@Override
	public void connectFailed(final Call call,
			final InetSocketAddress inetSocketAddress,
			final Proxy proxy,
			final Protocol protocol,
			final IOException ioe) {
		InetAddress address = inetSocketAddress.getAddress();
		if (address == null) {
			return;
		}
		Logger.v("HttpDns", "connectFailed. " + address);
		// The failure is recorded only if a list was placed in failedIps on this thread
		// beforehand; duplicate addresses are not added again.
		List<InetAddress> failedIps = threadLocals.failedIps.get();
		if (failedIps != null && !failedIps.contains(address)) {
			failedIps.add(address);
		}
	}

	/**
	 * get result from system dns cache
	 *
	 * @param hostname hostName
	 * @return result
	 */
	List<InetAddress> getHostFromSysCache(final String hostname, boolean sync) {
		// Returns a fresh list, so callers may append to it, as lookup does with back-cache
		// addresses.
		List<InetAddress> ips = new ArrayList<>();
		DnsCacheEntry entry = sysCache.get(hostname);
		if (entry == null || isSysCacheExpired(entry.timeMillis)) {
			Logger.d2("HttpDns", "getHostFromSysCache, go query:" + hostname);
			// If resolution fails or has not finished yet, the reread still finds an old expired
			// entry when one exists, so stale addresses are returned; a host never resolved gives
			// an empty list.
			if (sync) {
				fetchHostIntoCache(hostname);
			} else {
				fetchHostAsync(hostname);
			}
			entry = sysCache.get(hostname);
		}
		if (entry != null) {
			ips.addAll(entry.ips);
		}
		Logger.d2("HttpDns", String.format(Locale.ENGLISH, "getHostFromSysCache hostname:%s ip:%s", hostname, ips));
		return ips;
	}

	/**
	 * 检测缓存是否需要拉取, 需要时异步触发拉取
	 */
	boolean shouldFetch() {
		boolean fetch = false;
		// The flag is consumed on every call, so of two calls in a row only the first sees a
		// forced fetch.
		boolean force = DnsCacheStore.consumeForceFetchFlag(DnsCacheStore.getCachePrefs());
		if (force) {
			Logger.d2("HttpDns", "Force fetch");
			fetch = true;
		} else {
			Long currentTime = System.currentTimeMillis();
			// After the first load of an empty file, fetchedTime and lastFetchTime are both 0, so
			// both gaps exceed their limits and a fetch is due.
			if (currentTime - fetchedTime > cacheTtlMillis &&
					currentTime - lastFetchTime > fetchIntervalMillis) {
				Logger.d2("HttpDns", "Expired go fetch");
				fetch = true;
			}
		}
		// The return value is true for every caller that found a fetch due, even when a task is
		// already pending and no new one is posted.
		if (fetch && !fetchScheduled) {
			lastFetchTime = System.currentTimeMillis();
			fetchScheduled =  true;
			TaskManager.getInstance().post(TaskType.BACKGROUND, new Runnable() {
				@Override
				public void run() {
					// The flag is cleared before the delegate is called, so a due check made
					// during the fetch can schedule a new one.
					if (fetchScheduled) {
						fetchScheduled = false;
						lastFetchTime = System.currentTimeMillis();
						HttpDnsDelegate.onFetchRequested();
					}
				}
			});
		}
		return fetch;
	}

	private static List<InetAddress> resolveHost(String hostName) throws UnknownHostException {
		if (hostName == null) {
			throw new UnknownHostException("hostname == null");
		} else {
			return Arrays.asList(InetAddress.getAllByName(hostName));
		}
	}

	/**
	 *  异步查询指定host的地址，结果被缓存。
	 *
	 * @param hostName 待解析的主机名
	 */
	private void fetchHostAsync(final String hostName) {
		if (TextUtils.isEmpty(hostName)) {
			return;
		}
		TaskManager.getInstance().post(TaskType.BACKGROUND, new Runnable() {
			@Override
			public void run() {
				fetchHostIntoCache(hostName);
			}
		});
	}

	/**
	 * 同步查询指定host的地址，结果被缓存。
	 *
	 * @param hostName 待解析的主机名
	 */
	private void fetchHostIntoCache(String hostName) {
		List<InetAddress> addressList;
		try {
			addressList = resolveHost(hostName);
		} catch (UnknownHostException | SecurityException e) {
			e.printStackTrace();
			addressList = null;
		}

		// A fresh resolution clears the host's conflict record, so the next mismatch is reported
		// without waiting out the interval.
		if (addressList != null && addressList.size() > 0) {
			sysCache.put(hostName,
					new DnsCacheEntry(addressList, System.currentTimeMillis()));
			synchronized (reportedConflicts) {
				reportedConflicts.remove(hostName);
			}
		}
	}

	private static boolean isSysCacheExpired(long sysCacheTime) {
		Long now = System.currentTimeMillis();
		return now - sysCacheTime > sysCacheTtlMillis;
	}

	/*
	load caches from sp
	 */
	final synchronized void loadCaches() {
		synchronized (lock) {
			// The flag is checked inside the lock, so concurrent first lookups load the file only
			// once.
			if (initialized) {
				return;
			}
			SharedPreferences sp = DnsCacheStore.getCachePrefs();
			fetchedTime = DnsCacheStore.getFetchedTime(sp);
			DnsCacheStore.loadCachesFromPrefs(sp, frontCache, backCache);
			Logger.d2("HttpDns", "init() done doLoad done mBackDnsCache:" + backCache + ", mFrontDnsCache:" + frontCache);
			initialized = true;
		}
	}

	/**
	 * 合并两个ip列表, 以list1的顺序为准.
	 * 当list1中存在list2没有的ip时视为冲突, 异步上报, 同一host在上报间隔内只上报一次.
	 *
	 * @param list1 优先级高的ip列表
	 * @param list2 优先级低的ip列表
	 * @return 合并后的有序不重复列表
	 */
	final List<InetAddress> mergeIpLists(final List<InetAddress> list1, final List<InetAddress> list2) {
		// 合并list2至list1
		List<InetAddress> list = new ArrayList<>(list1);
		// Keeps list1's order and appends only list2's extra addresses: [A,B] with [B,C] gives
		// [A,B,C].
		for (final InetAddress address : list2) {
			if (!list.contains(address)) {
				list.add(address);
			}
		}
		// 异步判断是否存在冲突
		if (list1 != null && list2 != null) {
			TaskManager.getInstance().post(TaskType.BACKGROUND, new Runnable() {
				@Override
				public void run() {
					// An empty list2 is never treated as a conflict.
					if (list2.size() <= 0) {
						return;
					}
					boolean conflict = false;
					// A conflict means list1 holds an address missing from list2; in the example,
					// A is missing from [B,C].
					for (final InetAddress address : list1) {
						if (!list2.contains(address)) {
							conflict = true;
							break;
						}
					}
					if (conflict) {
						// The host name comes from list2's first address; an address built with a
						// host label returns that label without a lookup.
						final String hostName = list2.get(0).getHostName();
						synchronized (reportedConflicts) {
							Long lastReportTime = reportedConflicts.get(hostName);
							if (lastReportTime != null && System.currentTimeMillis() - lastReportTime < conflictReportIntervalMillis) {
								Logger.d2("HttpDns", "ips for:" + hostName + " conflict, but already reported, ignore！");
								return;
							}
							reportedConflicts.put(hostName, System.currentTimeMillis());
						}
						HttpDnsDelegate.onIpConflict();
					}
				}
			});
		}
		return list;
	}
}
