/*
 * Plugs into OkHttp as both the Dns and an EventListener. lookup builds the address list for a
 * host from the manager's front and back caches, its system-resolver cache and the built-in
 * addresses, with the combination chosen by the cache mode. When that list is empty it falls back
 * to the system resolver. The pieces are stored in the manager's thread locals for later reads.
 * Each listener method forwards the event first to the manager and then to an optional delegate.
 */
package sg.bigo.framework.service.http.dns;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Protocol;

import sg.bigo.chunk.Logger;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.framework.service.http.common.HttpDnsDelegate;

public final class HttpDnsResolver extends EventListener implements Dns {
	private static final Dns systemDns = Dns.SYSTEM;

	private HttpDnsManager httpDnsManager;
	/**
	 * An optional second listener that receives each event after the manager.
	 */
	public EventListener delegate = null;

	public HttpDnsResolver() {
		httpDnsManager = HttpDnsManager.getInstance();
	}

	@Override
	public List<InetAddress> lookup(final String hostname) {
		HttpDnsManager manager = httpDnsManager;
		List<InetAddress> addresses;
		if (TextUtils.isEmpty(hostname)) {
			Logger.d2("HttpDns", "lookupFromCache: empty hostName,return");
			// An empty hostname skips every cache and goes straight to the system resolver.
			addresses = null;
		} else {
			if (!manager.initialized) {
				// The first lookup loads the persisted caches on the calling thread.
				manager.loadCaches();
			}
			// 前端缓存, 模式2下缓存过期时不使用
			List<InetAddress> frontIps = new ArrayList<>();
			List<InetAddress> frontCached = manager.frontCache.get(hostname);
			boolean useFront = true;
			// shouldFetch also posts the background fetch when one is due; a due fetch hides the
			// front cache in mode 2, while other modes keep using it.
			if (manager.shouldFetch()) {
				Logger.d2("HttpDns", "getHostFromBackLinkdCache: cache expired,return");
				useFront = HttpDnsManager.cacheMode != 2;
			}
			if (useFront && frontCached != null) {
				frontIps.addAll(frontCached);
			}
			// 后端缓存, 模式2下缓存过期时不使用
			List<InetAddress> backIps = new ArrayList<>();
			List<InetAddress> backCached = manager.backCache.get(hostname);
			boolean useBack = true;
			// After a forced fetch, the first call has already consumed the flag, so this call
			// hides the back cache only if time-based expiry also holds.
			if (manager.shouldFetch()) {
				Logger.d2("HttpDns", "getHostFromBackLinkdCache: cache expired,return");
				useBack = HttpDnsManager.cacheMode != 2;
			}
			if (useBack && backCached != null) {
				backIps.addAll(backCached);
			}
			// 两个缓存都没有时, 将host加入待拉取名单
			if (frontIps.size() == 0 && backIps.size() == 0) {
				TaskManager.getInstance().post(TaskType.BACKGROUND, new Runnable() {
					@Override
					public void run() {
						DnsCacheStore.addHostToFetch(DnsCacheStore.getCachePrefs(), hostname);
					}
				});
			}
			if (HttpDnsManager.cacheMode != 1 && HttpDnsManager.cacheMode != 3) {
				List<InetAddress> sysIps = manager.getHostFromSysCache(hostname, false);
				HttpDnsManager.threadLocals.frontCacheIps.set(frontIps);
				HttpDnsManager.threadLocals.sysCacheIps.set(sysIps);
				HttpDnsManager.threadLocals.backCacheIps.set(backIps);
				HttpDnsManager.threadLocals.frontCacheIps.set(frontIps);
				// sysIps is the same list object that sysCacheIps holds, so the thread local also
				// sees the appended back addresses.
				if (backIps.size() > 0) {
					sysIps.addAll(backIps);
				}
				// With front [A] and sys plus back [B], the result is [A,B]; with no front
				// addresses the result is empty, and the system resolver below decides even if sys
				// or back hold addresses.
				if (frontIps.size() > 0) {
					if (sysIps.size() > 0) {
						addresses = manager.mergeIpLists(frontIps, sysIps);
					} else {
						addresses = new ArrayList<>(frontIps);
					}
				} else {
					addresses = new ArrayList<>();
				}
			} else {
				addresses = new ArrayList<>();
				// In modes 1 and 3, front addresses alone are used whenever there are any.
				if (frontIps.size() > 0) {
					addresses.addAll(frontIps);
					HttpDnsManager.threadLocals.frontCacheIps.set(frontIps);
				} else {
					// Resolves synchronously on a miss or expiry, blocking the calling thread.
					List<InetAddress> sysIps = manager.getHostFromSysCache(hostname, true);
					List<InetAddress> hardCodeIps = new ArrayList<>();
					DnsCacheEntry entry = manager.hardCodeCache.get(hostname);
					if (entry != null) {
						hardCodeIps.addAll(entry.ips);
					}
					HttpDnsManager.threadLocals.sysCacheIps.set(sysIps);
					HttpDnsManager.threadLocals.backCacheIps.set(backIps);
					HttpDnsManager.threadLocals.staleIps.set(hardCodeIps);
					// 按系统dns, 后端缓存, 硬编码的顺序合并并去重
					backIps.removeAll(sysIps);
					hardCodeIps.removeAll(backIps);
					hardCodeIps.removeAll(sysIps);
					addresses.addAll(sysIps);
					addresses.addAll(backIps);
					addresses.addAll(hardCodeIps);
				}
			}
		}
		Logger.d2("HttpDns", "lookup:" + hostname + " from my cache:" + (addresses == null ? "null" : addresses.toString()));

		// onLookupDone is reported on both the cached path and the fallback path.
		if (addresses != null && addresses.size() > 0) {
			HttpDnsDelegate.onLookupDone();
			return addresses;
		}

		List<InetAddress> result = null;
		try {
			result = systemDns.lookup(hostname);
		} catch (UnknownHostException | SecurityException e) {
			e.printStackTrace();
		}
		// A failed system lookup returns an empty list instead of throwing.
		if (result == null) {
			result = new ArrayList<>();
			Logger.e("xlog_http", "DNS result empty: " + hostname);
		}
		HttpDnsDelegate.onLookupDone();
		return result;
	}

	@Override
	public void dnsEnd(Call call, String domainName,
			List<InetAddress> inetAddressList) {
		// The manager records the event before the delegate sees it, and the same order holds in
		// every forwarding method below.
		httpDnsManager.dnsEnd(call, domainName, inetAddressList);
		if (delegate != null) {
			delegate.dnsEnd(call, domainName, inetAddressList);
		}
	}

	@Override
	public void connectStart(Call call, InetSocketAddress inetSocketAddress,
			Proxy proxy) {
		httpDnsManager.connectStart(call, inetSocketAddress, proxy);
		if (delegate != null) {
			delegate.connectStart(call, inetSocketAddress, proxy);
		}
	}

	@Override
	public void connectionAcquired(Call call, Connection connection) {
		httpDnsManager.connectionAcquired(call, connection);
		if (delegate != null) {
			delegate.connectionAcquired(call, connection);
		}
	}

	@Override
	public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
			Proxy proxy, Protocol protocol, IOException ioe) {
		httpDnsManager.connectFailed(call, inetSocketAddress, proxy, protocol,
				ioe);
		if (delegate != null) {
			delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
		}
	}
}
