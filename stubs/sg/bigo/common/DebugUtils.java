/* Stands in for the maker's library class sg.bigo.common.DebugUtils: the debug flag kept by AppContext. */
package sg.bigo.common;

public final class DebugUtils {
    public static boolean isDebugMode() { return AppContext.isDebug(); }
}
