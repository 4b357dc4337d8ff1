package sg.bigo.crashreporter.base;

import sg.bigo.crashreporter.config.CrashConfig;

/**
 * Formats longs as unsigned decimal strings.
 */
public final class UnsignedLongFormat {

    /**
     * Returns a string representation of the argument as an unsigned decimal.
     * @param i the value to be converted to string
     * @return String representation of {@code i} as an unsigned decimal value.
     */
    public static String format(long i) {
        // Outside 64-bit mode, a negative value is read as a sign-extended 32-bit pointer, so only
        // the low 32 bits are kept. For example, -1 becomes 4294967295.
        if (i < 0 && CrashConfig.getInstance().pointerBits != 64) {
            // 32-bit mode
            return formatUnsigned(i & 0xffffffffL);
        } else {
            return formatUnsigned(i);
        }
    }

    /*
     * Format an unsigned long
     */
    private static String formatUnsigned(long i) {
        if (i >= 0) {
            return Long.toString(i, 10);
        } else {
            // Unsigned divide by 10 is done as (i >>> 1) / 5. For -1 (2^64-1) the quotient is
            // 1844674407370955161 and the remainder is 5, giving 18446744073709551615.
            long quotient = (i >>> 1) / 5;
            long remainder = i - 10 * quotient;
            return Long.toString(quotient) + remainder;
        }
    }
}
