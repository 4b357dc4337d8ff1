/*
 * Removes files older than seven days from a directory named after the owner's package under
 * external storage. The current time is read once and passed to OldFileFilter, so every entry is
 * judged against the same moment.
 */
package sg.bigo.sdk.call.ip;

import android.os.Environment;

import java.io.File;

import sg.bigo.svcapi.d.DebugLogger;

class OldLogCleaner implements Runnable {
    final CallMediaSession owner;

    OldLogCleaner(CallMediaSession owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            final long now = System.currentTimeMillis();
            File oldFiles = new File(Environment.getExternalStorageDirectory(),
                    owner.mPackageName);
            File[] logfiles = oldFiles.listFiles(new OldFileFilter(this, now));
            // listFiles returns null when the directory is missing or cannot be read, and the
            // sweep then does nothing.
            if (logfiles != null) {
                for (File logfile : logfiles) {
                    // Old subdirectories also pass the filter, but only plain files are deleted.
                    if (!logfile.isDirectory()) {
                        DebugLogger.debug("sdk-call",
                                "delete old log file " + logfile.getPath());
                        logfile.delete();
                    }
                }
            }
        } catch (Exception ex) {
            DebugLogger.warn("sdk-call", "delete old file failed", ex);
        }
    }
}
