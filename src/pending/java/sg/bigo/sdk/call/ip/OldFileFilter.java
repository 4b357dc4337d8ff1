/*
 * Filename filter that accepts entries last modified more than seven days before a reference time
 * fixed at construction.
 */
package sg.bigo.sdk.call.ip;

import java.io.File;
import java.io.FilenameFilter;

import sg.bigo.svcapi.d.DebugLogger;

class OldFileFilter implements FilenameFilter {
    final OldLogCleaner owner;
    final long nowMillis;

    OldFileFilter(OldLogCleaner owner, long nowMillis) {
        this.owner = owner;
        this.nowMillis = nowMillis;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean isOld = false;
        try {
            File file = new File(dir, filename);
            // 7*24*60*60*1000 = 604,800,000 ms, which fits in an int; the subtraction runs in long
            // because nowMillis is long.
            isOld = nowMillis - file.lastModified() > 7 * 24 * 60 * 60 * 1000;
        }
        catch (Exception e) {
            DebugLogger.warn("sdk-call", "get file last modified time failed", e);
        }
        return isOld;
    }
}
