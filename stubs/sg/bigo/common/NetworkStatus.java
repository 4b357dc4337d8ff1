/* Stands in for the maker's library class sg.bigo.common.NetworkStatus: the same calls as NetworkUtil. */
package sg.bigo.common;

public final class NetworkStatus extends NetworkUtil {
}
