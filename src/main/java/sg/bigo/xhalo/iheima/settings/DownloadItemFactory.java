/*
 * Builds a DownloadItem from the current row of a download cursor, copying its id, sizes, status,
 * local URI and media type and deriving a whole-number percentage.
 */
package sg.bigo.xhalo.iheima.settings;

import android.database.Cursor;

public class DownloadItemFactory {
    /**
     * The caller must position the cursor on a row first; each column is looked up with
     * getColumnIndexOrThrow, so a missing column throws IllegalArgumentException.
     */
    public static DownloadItem fromCursor(Cursor cursor) {
        DownloadItem item = new DownloadItem();
        int keyIndex = cursor.getColumnIndexOrThrow("_id");
        int statusIndex = cursor.getColumnIndexOrThrow("status");
        int wholeIndex = cursor.getColumnIndexOrThrow("total_size");
        int progressIndex = cursor.getColumnIndexOrThrow("bytes_so_far");
        int uriIndex = cursor.getColumnIndexOrThrow("local_uri");
        int mediaTypeIndex = cursor.getColumnIndexOrThrow("media_type");
        item.setId((long) cursor.getInt(keyIndex));
        item.setTotalSize(cursor.getLong(wholeIndex));
        item.setStatus(cursor.getInt(statusIndex));
        item.setBytesSoFar(cursor.getLong(progressIndex));
        item.setLocalUri(cursor.getString(uriIndex));
        item.setMediaType(cursor.getString(mediaTypeIndex));
        // an unknown total size is reported as -1
        if (item.getTotalSize() == -1) {
            item.setProgress(0);
        } else {
            // Progress is an integer percent, truncated toward zero: 512 bytes of 2048 gives 51200
            // / 2048 = 25.
            item.setProgress((int) ((item.getBytesSoFar() * 100) / item.getTotalSize()));
        }
        return item;
    }
}
