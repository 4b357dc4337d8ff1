/* Stands in for the maker's library class sg.bigo.common.TimeFormatter: formats a time with a pattern. */
package sg.bigo.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {
    public static String format(Date date, String pattern) { return new SimpleDateFormat(pattern, Locale.US).format(date); }

    public static String format(long timeMs, String pattern) { return format(new Date(timeMs), pattern); }
}
