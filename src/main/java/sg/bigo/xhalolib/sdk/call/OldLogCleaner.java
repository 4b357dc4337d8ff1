/*
 * Deletes files that OldFileFilter judges older than one week, measured from the time the run
 * starts, from the sg.bigo.talriria folder on external storage. Directories that pass the filter
 * are kept, and any exception is logged as a warning instead of thrown.
 */
package sg.bigo.xhalolib.sdk.call;

import android.os.Environment;

import java.io.File;

import sg.bigo.xhalolib.sdk.util.Logger;

class OldLogCleaner implements Runnable {
    final MediaSdkManager manager;

    OldLogCleaner(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            long current = System.currentTimeMillis();
            File logBase = new File(Environment.getExternalStorageDirectory(), "sg.bigo.talriria");
            OldFileFilter oldFileFilter = new OldFileFilter(this, current);
            // File.listFiles returns null when the folder is missing or cannot be read, and the
            // null check then makes the run do nothing.
            File[] oldLogFiles = logBase.listFiles(oldFileFilter);
            if (oldLogFiles != null) {
                for (File oldLogFile : oldLogFiles) {
                    if (!oldLogFile.isDirectory()) {
                        Logger.info("MediaSdkManager", "delete old log file " + oldLogFile.getPath());
                        oldLogFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("MediaSdkManager", "delete old file failed", e);
        }
    }
}
