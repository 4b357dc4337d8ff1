/*
 * Lets the host resolve a host name to its list of addresses.
 */
package sg.bigo.sdk.blivestat.config;

import java.net.InetAddress;
import java.util.List;

public interface IDnsConfig {
	List<InetAddress> lookup(String hostname);
}
