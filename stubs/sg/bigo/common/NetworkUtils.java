/* Stands in for the maker's library class sg.bigo.common.NetworkUtils: the same calls as NetworkUtil. */
package sg.bigo.common;

public final class NetworkUtils extends NetworkUtil {
}
