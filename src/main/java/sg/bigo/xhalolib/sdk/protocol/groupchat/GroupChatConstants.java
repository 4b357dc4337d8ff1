/*
 * Groups constants for group chat: permission bit masks with helpers to test them, invite option
 * bytes, a success result code and on/off mode codes.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

public class GroupChatConstants {
    /**
     * Each mask is a single bit, so one permission int can hold several at once.
     */
    public static class PermissionFlags {
        public static final int ADMIN = 0x01 << 3;
        public static final int MUTE  = 0x01 << 4;
        public static final int OWNER = 0x01 << 5;

        /**
         * True when bit 3 is set. For example, permission 0x28 has bits 3 and 5 set, so it gives
         * true here and in hasOwner, and false in hasMute.
         */
        public static boolean hasAdmin(int permission) {
            return (permission & ADMIN) != 0;
        }

        public static boolean hasMute(int permission) {
            return (permission & MUTE) != 0;
        }

        public static boolean hasOwner(int permission) {
            return (permission & OWNER) != 0;
        }
    }

    public static class InviteOptions {
        public static final byte NONE       = 0x00;
        public static final byte ANYONE     = 0x01;
        public static final byte ADMIN_ONLY = 0x01 << 1;
        /**
         * ALL is 0x7F, which sets every non-sign bit of a byte, so it includes both ANYONE and
         * ADMIN_ONLY.
         */
        public static final byte ALL        = Byte.MAX_VALUE;
    }

    public static class ResultCodes {
        public static final int SUCCESS = 1;
    }
    
    public static class ModeCodes {
        public static final int MODE_OFF = 0;
        public static final int MODE_ON = 1;
    }
}
