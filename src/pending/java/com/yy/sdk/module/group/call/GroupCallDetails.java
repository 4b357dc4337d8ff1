/*
 * Describes how a group call ended. It pairs a GroupCallEndCause with a FailInfo that holds a
 * numeric code and a description, and FailCodes lists code values as constants. toString joins
 * both parts into one line.
 */
package com.yy.sdk.module.group.call;

public class GroupCallDetails {

    public GroupCallEndCause endCause;

    public FailInfo failInfo = new FailInfo();

    public FailInfo getFailInfo() {
        return failInfo;
    }

    /**
     * FailInfo is an inner, non-static class, so each instance belongs to a GroupCallDetails;
     * failDesc holds placeholder text until it is set.
     */
    public class FailInfo {
        public int failCode;
        public String failDesc = " no desc ";

        // the whole code is printed
        public String toString() {
            // failCode prints in decimal, so 0x6e00 appears as 28160.
            return "failcode:" + failCode + ", " + "faildesc:" + failDesc;
        }
    }

    public static class FailCodes {
        public static int failCode6e00 = 0x6e00;
        public static int failCode6f00 = 0x6f00;
        public static int failCode7000 = 0x7000;
        public static int failCode7100 = 0x7100;
        public static int failCode7200 = 0x7200;
        public static int failCode7300 = 0x7300;
        public static int failCode7400 = 0x7400;
        public static int failCode7500 = 0x7500;
        public static int failCode7600 = 0x7600;
        public static int failCode7700 = 0x7700;
        public static int failCode7800 = 0x7800;
        public static int failCode7900 = 0x7900;
        public static int failCode7a00 = 0x7a00;
        public static int failCode7b00 = 0x7b00;
    }

    public enum GroupCallEndCause {
        FAILURE, HUNG_UP, BUSY
    }

    @Override
    public String toString() {
        // Gives the end cause's name followed by failInfo's text, for example "BUSY, failcode:0,
        // faildesc: no desc ".
        return endCause.toString() + ", " + failInfo.toString();
    }
}
