package sg.bigo.xhalolib.sdk.module.group.call;

/**
 * Holds why a group call ended. endCause starts null and must be set before toString() is called.
 */
public final class GroupCallDetails
{
    public GroupCallEndCause endCause;
    public FailureInfo failInfo = new FailureInfo();

    /**
     * Inner (non-static) class, so each FailureInfo is tied to the GroupCallDetails that created
     * it.
     */
    public final class FailureInfo
    {
        public int failCode;
        public String failDesc = " no desc ";

        @Override
        public final String toString()
        {
            // the whole code is printed
            StringBuilder builder = new StringBuilder("failcode:");
            // Printed as a signed decimal value, so a negative code prints a negative value.
            builder.append(this.failCode);
            builder.append(", faildesc:");
            builder.append(this.failDesc);
            return builder.toString();
        }
    }

    public static final class ErrorCodes
    {
        /**
         * Values rise by 256 per step, from endReason1 = 28160 up to endReason14 = 31488. The
         * fields are static but not final, so they can be reassigned at runtime.
         */
        public static int endReason1 = 28160;
        public static int endReason10 = 30464;
        public static int endReason11 = 30720;
        public static int endReason12 = 30976;
        public static int endReason13 = 31232;
        public static int endReason14 = 31488;
        public static int endReason2 = 28416;
        public static int endReason3 = 28672;
        public static int endReason4 = 28928;
        public static int endReason5 = 29184;
        public static int endReason6 = 29440;
        public static int endReason7 = 29696;
        public static int endReason8 = 29952;
        public static int endReason9 = 30208;

        public ErrorCodes()
        {
        }
    }

    /**
     * The reason a group call ended, kept in failInfo.failCode and reported as the call stat's
     * endReason. SUCCESS is 0; each failure takes one of the ErrorCodes values, in the order the
     * call meets them (group join, room login, channel join, media start, then the in-call ends).
     */
    public static final class ResultCodes
    {
        public static final int SUCCESS = 0;
        public static final int JOIN_GROUP_FAILED = 28160;
        public static final int JOIN_GROUP_REQUEST_FAILED = 28416;
        public static final int LOGIN_ROOM_FAILED = 28672;
        public static final int JOIN_CHANNEL_REQUEST_FAILED = 28928;
        public static final int JOIN_CHANNEL_FAILED = 29184;
        public static final int START_MEDIA_FAILED = 29440;
        public static final int MEDIA_SDK_START_FAILED = 29696;
        public static final int JOIN_TIMEOUT = 29952;
        public static final int PING_FAILED = 30208;
        public static final int MEDIA_DISCONNECTED = 30464;
        public static final int MIC_UNAVAILABLE = 30720;
        public static final int SYSTEM_CALL_IN = 30976;
        public static final int KICKED = 31232;
        public static final int LOGOUT_NORMAL = 31488;
    }

    public final FailureInfo getFailDetail()
    {
        return this.failInfo;
    }

    public static enum GroupCallEndCause
    {
        FAILURE,
        HUNG_UP,
        BUSY;

        private GroupCallEndCause()
        {
        }
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Throws NullPointerException while endCause is still null.
        builder.append(this.endCause.toString());
        builder.append(", ");
        builder.append(this.failInfo.toString());
        return builder.toString();
    }
}
