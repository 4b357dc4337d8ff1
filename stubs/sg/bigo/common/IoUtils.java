/* Stands in for the maker's library class sg.bigo.util.IoUtils: closes streams without throwing. */
package sg.bigo.common;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
