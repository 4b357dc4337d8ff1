/*
 * Picks a folder for partial download files and removes old ones. getDownloadTmpDir tries the
 * external cache directory when storage is mounted, then the internal cache directory, then a
 * dl_cache folder under the files directory. It returns a dl subfolder of the first one found and
 * creates that subfolder if needed. getDownloadTmpFile names a file in that folder with
 * NetworkUtil.toCacheName(key). checkDeleteTempCache runs at most once every twelve hours and
 * deletes entries older than seven days.
 */
package com.yy.sdk.download.http;

import android.content.Context;

import java.io.File;

import sg.bigo.common.AppContext;
import sg.bigo.common.StorageState;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class HttpDownloadCache {
    private static final String TAG = "HttpDownloadCache";

    private static final String CACHE_DIR = "dl";
    private static final String FILE_INTERNAL_TEMP = "dl_cache";

    /**
     * 一天
     */
    private static final long ONE_DAY = 86400000L;

    /**
     * Starts at zero, so the first purge after the process starts always runs. The field is
     * static, so every caller shares one throttle.
     */
    private static long mLastDeleteTime = 0;

    private static File getDownloadTmpDir(Context context) {
        if (context == null) {
            Logger.e(TAG, "getDownloadTmpDir: context is null");
            return null;
        }

        File cacheDir = null;

        if (StorageState.isMounted()) {
            cacheDir = context.getExternalCacheDir();
        }

        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir == null) {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                File file = new File(filesDir, FILE_INTERNAL_TEMP);
                // The fallback is used only if it already is a directory or can be created. A
                // plain file with that name leaves cacheDir null.
                if (file.isDirectory() || (!file.exists() && file.mkdirs())) {
                    cacheDir = file;
                }
            }
        }

        if (cacheDir != null) {
            File dir = new File(cacheDir, CACHE_DIR);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger.e(TAG, "getDownloadTmpDir: dir " + dir + " create fail");
                    return null;
                }
            }
            return dir;
        }

        return null;
    }

    public static File getDownloadTmpFile(Context context, String key) {
        File dir = getDownloadTmpDir(context);
        if (dir != null) {
            return new File(dir, NetworkUtil.toCacheName(key));
        }
        return null;
    }

    public static void checkDeleteTempCache() {
        // ONE_DAY / 2 is 43,200,000 ms, so a call within twelve hours of the last purge returns at
        // once.
        if (System.currentTimeMillis() - mLastDeleteTime < ONE_DAY / 2) {
            return;
        }
        // The time is stamped before the scan, so a pass that finds no folder still counts as a
        // purge.
        mLastDeleteTime = System.currentTimeMillis();
        File dir = getDownloadTmpDir(AppContext.getContext());
        if (dir != null) {
            File[] cacheFiles = dir.listFiles();
            if (cacheFiles != null) {
                for (File file : cacheFiles) {
                    // ONE_DAY * 7 is 604,800,000 ms. Only direct entries of the dl folder are
                    // checked.
                    if (System.currentTimeMillis() - file.lastModified() > ONE_DAY * 7) {
                        file.delete();
                    }
                }
            }
        }
    }
}
