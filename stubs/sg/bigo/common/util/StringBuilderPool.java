/* Stands in for the maker's library class sg.bigo.common.util.StringBuilderPool: hands out an empty builder. */
package sg.bigo.common.util;

public final class StringBuilderPool {
    public static StringBuilder obtain() { return new StringBuilder(); }
}
