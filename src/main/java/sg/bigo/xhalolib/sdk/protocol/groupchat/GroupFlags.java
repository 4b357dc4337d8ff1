/*
 * Tests single bits of an attribute int: each method masks one bit (value 32, 16 or 8) and reports
 * whether it is set. For example, isBit32(40) is true because 40 = 32 + 8.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

public final class GroupFlags {
    public static final class Bits {
        public static boolean isBit32(int attr) {
            return (attr & 32) != 0;
        }

        public static boolean isBit16(int attr) {
            return (attr & 16) != 0;
        }

        public static boolean isBit8(int attr) {
            return (attr & 8) != 0;
        }

        public Bits() {
        }
    }
}
