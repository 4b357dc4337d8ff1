/*
 * Filters a message against LogConfig.level, appends any stack trace, splits the text into pieces
 * of at most 512 characters and sends each piece to every registered printer at the matching
 * level. The results collapse to 1 when at least one printer call returned a positive value, else
 * 0.
 */
package sg.bigo.chunk;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class LogDispatcher {

    /**
     * Package-visible so Logger.flush can flush each printer; printers receive calls in the order
     * they were added.
     */
    ArrayList<LogPrinter> printers = new ArrayList<>();

    final void addPrinter(LogPrinter printer) {
        printers.add(printer);
    }

    final int log(int priority, String tag, String log, Throwable th) {

        // With no printers, or a priority below LogConfig.level, nothing is formatted or sent and
        // the result is 0.
        if (printers.size() == 0 || priority < LogConfig.level) return 0;

        int result = 0;

        if (th != null) {
            log = appendStackTrace(log, th);
        }

        // Null or empty text sends nothing and yields 0.
        if (!TextUtils.isEmpty(log)) {

            final int maxLength = 512;

            if (log.length() > maxLength) {

                List<String> partList = new ArrayList<>();

                int start = 0;
                // Example: 1100 characters give the pieces 0-512, 512-1024 and 1024-1100, the last
                // only 76 characters long; each is dispatched separately under the same tag.
                while (start < log.length()) {

                    int end = start + maxLength;
                    if (end < log.length()) {
                        partList.add(log.substring(start, end));
                    } else {
                        partList.add(log.substring(start));
                    }
                    start = end;
                }

                for (String part : partList) {
                    result += dispatch(priority, tag, part);
                }

            } else {
                result += dispatch(priority, tag, log);
            }

        }

        if (result > 0)
            return 1;
        else
            return 0;

    }

    private int dispatch(int priority, String tag, String part) {

        int result = 0;
        switch (priority) {
            case Log.VERBOSE:
                for (LogPrinter p : printers) {
                    result += p.verbose(tag, part);
                }
                break;
            case Log.DEBUG:
                for (LogPrinter p : printers) {
                    result += p.debug(tag, part);
                }
                break;
            case Log.INFO:
                for (LogPrinter p : printers) {
                    result += p.info(tag, part);
                }
                break;
            case Log.WARN:
                for (LogPrinter p : printers) {
                    result += p.warn(tag, part);
                }
                break;
            case Log.ERROR:
                for (LogPrinter p : printers) {
                    result += p.e(tag, part);
                }
                break;
            // Priorities other than the five Android levels reach no printer and return 0.
            default:
                break;
        }

        if (result > 0)
            return 1;
        else
            return 0;
    }

    /**
     * Builds the message, a newline, then the throwable's stack trace as Android formats it.
     */
    static String appendStackTrace(String log, Throwable th) {
        StringBuilder sb = new StringBuilder(128);
        sb.append(log).append("\n").append(Log.getStackTraceString(th));
        return sb.toString();
    }
}
