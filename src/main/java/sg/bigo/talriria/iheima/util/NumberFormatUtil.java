/*
 * Turns numbers into display strings. Amounts show two decimals only when forced or when the value
 * has a hundredths part. Counts above 100000 are shown in units of ten thousand.
 */
package sg.bigo.talriria.iheima.util;

public class NumberFormatUtil {

    public static String format(double value){
        return format(value, false);
    }
    public static String format(double value , boolean forceShowDecimals) {

        long longNum = (long) value;
        if (forceShowDecimals) {
            return String.format("%.2f", value);
        } else if ((long) ((value - (double) longNum) * 100 + 1e-9) > 0) {
            return String.format("%.2f", value);
        }
        return String.format("%d", longNum);
    }

    public static String formatCount(int count) {
		if (count > 100000) {
			// 123456 prints "12.3 万". Exactly 100000 is not above the bound, so it prints
			// unchanged.
			return String.format("%.1f", (float) count / 10000f) + " 万";
		}
		return String.valueOf(count);
	}

	public static String formatCount(long count) {
		if (count > 100000) {
			return String.format("%.1f", (float) count / 10000f) + " 万";
		}
		return String.valueOf(count);
	}
}
