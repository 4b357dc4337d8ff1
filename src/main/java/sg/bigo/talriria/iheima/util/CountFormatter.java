/*
 * Formats numbers as strings with String.format, which uses the default locale's decimal
 * separator.
 */
package sg.bigo.talriria.iheima.util;

public final class CountFormatter {
    public static String formatDouble(double time) {
        return formatDouble(time, false);
    }

    public static String formatDouble(double time, boolean addDecimal) {
        if (!addDecimal) {
            // The fractional part is scaled to hundredths and truncated. 3.456 gives 45, so it
            // prints 3.46. 3.004 gives 0, so it prints 3.
            if ((long) ((time - (double) ((long) time)) * 100d) > 0) {
                return String.format("%.2f", time);
            } else {
                return String.format("%d", (long) time);
            }
        } else {
            return String.format("%.2f", time);
        }
    }

    public static String formatCount(int viewCount) {
        // Counts above 100000 are shown in units of ten thousand with one decimal and a fixed
        // suffix, so 123456 prints 12.3. Exactly 100000 stays as plain digits.
        if (viewCount > 100000) {
            return String.format("%.1f", viewCount / 10000F) + " \u4e07";
        } else {
            return String.valueOf(viewCount);
        }
    }

    public static String formatCount(long viewCount) {
        if (viewCount > 100000) {
            return String.format("%.1f", viewCount / 10000F) + " \u4e07";
        } else {
            return String.valueOf(viewCount);
        }
    }
}
