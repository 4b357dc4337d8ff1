/* Stands in for the maker's library class sg.bigo.common.StorageState: whether external storage is mounted. */
package sg.bigo.common;

import android.os.Environment;

public final class StorageState {
    public static boolean isMounted() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }
}
