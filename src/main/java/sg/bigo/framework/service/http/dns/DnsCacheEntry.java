/*
 * Pairs a list of resolved addresses with the millisecond time they were stored, so callers can
 * judge their age.
 */
package sg.bigo.framework.service.http.dns;

import java.net.InetAddress;
import java.util.List;

/**
 * dns缓存实例
 */
final class DnsCacheEntry {

	List<InetAddress> ips;
	long timeMillis;

	DnsCacheEntry(List<InetAddress> ips, long timeMillis) {
		this.ips = ips;
		this.timeMillis = timeMillis;
	}
}
