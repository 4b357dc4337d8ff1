/*
 * Filename filter for OldLogCleaner that accepts a file only when it is more than one week older
 * than a fixed startTime; an exception counts as not old.
 */
package sg.bigo.xhalolib.sdk.call;

import java.io.File;
import java.io.FilenameFilter;

import sg.bigo.xhalolib.sdk.util.Logger;

class OldFileFilter implements FilenameFilter {
    final OldLogCleaner owner;
    final long startTime;

    OldFileFilter(OldLogCleaner owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    // Accepts files last modified more than one week (604800000 ms) before startTime.
    @Override
    public boolean accept(File dir, String filename) {
        boolean z = true;
        try {
            // The bound is strict, so a file exactly 604800000 ms older is rejected;
            // File.lastModified returns 0 for a missing file, which makes such a name count as
            // old.
            if (this.startTime - new File(dir, filename).lastModified() <= 604800000L) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            Logger.warn("MediaSdkManager", "get file last modified time failed", e);
            return false;
        }
    }
}
