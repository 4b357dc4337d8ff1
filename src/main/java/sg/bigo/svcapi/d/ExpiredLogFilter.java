/*
 * Accepts log files that start with the DebugFileLogger prefix and end in ".txt" and whose
 * embedded date is more than seven days before nowMillis. Every other name is rejected.
 */
package sg.bigo.svcapi.d;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

class ExpiredLogFilter implements FilenameFilter {

  final DebugFileLogger writer;
  final long nowMillis;

  ExpiredLogFilter(DebugFileLogger writer, long nowMillis) {
    this.writer = writer;
    this.nowMillis = nowMillis;
  }

  @Override
  public boolean accept(File dir, String filename) {
    boolean isLogFile = filename.endsWith(".txt") && filename.startsWith(DebugFileLogger.FILE_PREFIX);
    if (isLogFile) {
      try {
        // The name is cut after the prefix plus one separator character. The last three characters
        // ("txt") are dropped.
        int index = DebugFileLogger.FILE_PREFIX.length() + 1;
        String dateStr = filename.substring(index, filename.length() - 3);
        Date date = DebugFileLogger.DATE_FORMAT.parse(dateStr);
        // older than seven days
        if ((nowMillis - date.getTime()) > 604800000L) {
          return true;
        }
      } catch (Exception e) {
        // A name that fails to parse is logged and falls through to false, so it is kept out.
        Log.w("DebugFileLogger", "parse date failed", e);
      }
    }
    return false;
  }
}
