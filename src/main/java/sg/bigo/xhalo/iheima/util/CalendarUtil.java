package sg.bigo.xhalo.iheima.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times (milliseconds since the epoch) and lengths of time as the screens and logs print them. */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** e.g. 2024-03-01 */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** e.g. 2024-03-01 14:05 */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** e.g. 2024-03-01 14:05:09 */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** The present moment as digits only (20240301140509), fit for a file name. */
    public static String formatNow() {
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    /** A length of time as hours:minutes:seconds, e.g. 90000 ms gives 0:01:30. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
    /** The number of days in the month (0-based, as java.util.Calendar counts) of the year. */
    public static int getDaysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }
}
