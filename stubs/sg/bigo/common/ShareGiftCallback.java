/* Stands in for the maker's library class sg.bigo.common.ShareGiftCallback: collection checks. */
package sg.bigo.common;

import java.util.Collection;

public final class ShareGiftCallback {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
}
