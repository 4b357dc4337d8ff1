/* Stands in for the maker's library class sg.bigo.common.SysUtil: the same calls as NetworkUtil. */
package sg.bigo.common;

public final class SysUtil extends NetworkUtil {
}
