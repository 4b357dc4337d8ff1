/* Stands in for the maker's library class sg.bigo.common.ToastUtils: the same calls as ToastUtil. */
package sg.bigo.common;

public final class ToastUtils extends ToastUtil {
}
