/*
 * Collects message send and receive counters and time costs, split into wifi and mobile, and
 * encodes them as a fixed-length record. Callers fill the public fields, check isEmpty to see
 * whether anything was recorded, and use copyFrom, clone and reset to take or clear a snapshot.
 * protoVersion and os are fixed per instance from the static defaults and are encoded but never
 * copied or reset. lastReportTime travels with copies and resets, but marshall does not write it.
 */
package sg.bigo.xhalolib.sdk.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public final class PNetworkStats implements Marshallable {
    /**
     * Taken from PUriStats.uriBase when this class is initialized; later changes to uriBase do not
     * reach it.
     */
    public static int uriLiveReport = PUriStats.uriBase;
    public byte type;
    public int uid;
    public int appId;
    public int appVersion;
    public int wifiSendSucCount;
    public int mobileSendSucCount;
    public int wifiSendFailCount;
    public int mobileSendFailCount;
    public int wifiReSendSucCount;
    public int mobileReSendSucCount;

    public long wifiAllSucCost;
    public long mobileAllSucCost;
    public int wifiHisCount;
    public int mobileHisCount;
    public long wifiHisCost;
    public long mobileHisCost;
    public int wifiHisFailCount;
    public int mobileHisFailCount;

    public int wifiMissedCount;
    public int mobileMissedCount;
    public int wifiReceiveCount;
    public int mobileReceiveCount;
    public int allReceiveCount;
    public int allReadCount;
    public long lastReportTime;
    /**
     * Read from the static default when each object is built, so changing defaultProtoVersion
     * later affects only objects created afterwards; the same holds for os and osType.
     */
    private final byte protoVersion = defaultProtoVersion;
    private final byte os = osType;
    public static byte defaultProtoVersion = (byte) 1;
    public static byte osType = (byte) 2;
    public static byte netVersion = (byte) 1;
    public static byte platformId = (byte) 2;

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        // The wire order puts uid before appId, unlike some other records in this package, and the
        // three single bytes come before appVersion.
        bb.putInt(this.uid);
        bb.putInt(this.appId);
        bb.put(this.protoVersion);
        bb.put(this.os);
        bb.put(this.type);
        bb.putInt(this.appVersion);
        bb.putInt(this.wifiSendSucCount);
        bb.putInt(this.mobileSendSucCount);
        bb.putInt(this.wifiSendFailCount);
        bb.putInt(this.mobileSendFailCount);
        bb.putInt(this.wifiReSendSucCount);
        bb.putInt(this.mobileReSendSucCount);
        bb.putLong(this.wifiAllSucCost);
        bb.putLong(this.mobileAllSucCost);
        bb.putInt(this.wifiHisCount);
        bb.putInt(this.mobileHisCount);
        bb.putLong(this.wifiHisCost);
        bb.putLong(this.mobileHisCost);
        bb.putInt(this.wifiHisFailCount);
        bb.putInt(this.mobileHisFailCount);
        bb.putInt(this.wifiMissedCount);
        bb.putInt(this.mobileMissedCount);
        bb.putInt(this.wifiReceiveCount);
        bb.putInt(this.mobileReceiveCount);
        bb.putInt(this.allReceiveCount);
        bb.putInt(this.allReadCount);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // 111 bytes: 11 for uid, appId and the three single bytes, 4 for appVersion, 18 ints at 4
        // bytes for 72, and 4 longs at 8 bytes for 32. It must change whenever marshall gains or
        // loses a field.
        return 111;
    }

    /**
     * Returns true only when every count and cost is zero or below. uid, appId, type, appVersion
     * and lastReportTime do not count, so a record with only an appId set still counts as empty.
     */
    public final boolean isEmpty() {
        if (this.wifiSendSucCount > 0) {
            return false;
        }
        if (this.mobileSendSucCount > 0) {
            return false;
        }
        if (this.wifiSendFailCount > 0) {
            return false;
        }
        if (this.mobileSendFailCount > 0) {
            return false;
        }
        if (this.wifiReSendSucCount > 0) {
            return false;
        }
        if (this.mobileReSendSucCount > 0) {
            return false;
        }
        if (this.wifiAllSucCost > 0) {
            return false;
        }
        if (this.mobileAllSucCost > 0) {
            return false;
        }
        if (this.wifiHisCount > 0) {
            return false;
        }
        if (this.mobileHisCount > 0) {
            return false;
        }
        if (this.wifiHisCost > 0) {
            return false;
        }
        if (this.mobileHisCost > 0) {
            return false;
        }
        if (this.wifiHisFailCount > 0) {
            return false;
        }
        if (this.mobileHisFailCount > 0) {
            return false;
        }
        if (this.wifiMissedCount > 0) {
            return false;
        }
        if (this.mobileMissedCount > 0) {
            return false;
        }
        if (this.wifiReceiveCount > 0) {
            return false;
        }
        if (this.mobileReceiveCount > 0) {
            return false;
        }
        if (this.allReceiveCount > 0) {
            return false;
        }
        if (this.allReadCount > 0) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints uid as unsigned 32-bit, so a uid of -1 shows as 4294967295.
        sb.append("uid=").append(0xffffffffL & ((long) this.uid));
        sb.append(", appId=").append(this.appId);
        sb.append(", protoVersion=").append(this.protoVersion);
        sb.append(", os=").append(this.os);
        sb.append(", type=").append(this.type);
        sb.append(", appVersion=").append(this.appVersion);
        sb.append(", wifiSendSucCount=").append(this.wifiSendSucCount);
        sb.append(", mobileSendSucCount=").append(this.mobileSendSucCount);
        sb.append(", wifiSendFailCount=").append(this.wifiSendFailCount);
        sb.append(", mobileSendFailCount=").append(this.mobileSendFailCount);
        sb.append(", wifiReSendSucCount=").append(this.wifiReSendSucCount);
        sb.append(", mobileReSendSucCount=").append(this.mobileReSendSucCount);
        sb.append(", wifiAllSucCost=").append(this.wifiAllSucCost);
        sb.append(", mobileAllSucCost=").append(this.mobileAllSucCost);
        sb.append(", wifiHisCount=").append(this.wifiHisCount);
        sb.append(", mobileHisCount=").append(this.mobileHisCount);
        sb.append(", wifiHisCost=").append(this.wifiHisCost);
        sb.append(", mobileHisCost=").append(this.mobileHisCost);
        sb.append(", wifiHisFailCount=").append(this.wifiHisFailCount);
        sb.append(", mobileHisFailCount=").append(this.mobileHisFailCount);
        sb.append(", wifiMissedCount=").append(this.wifiMissedCount);
        sb.append(", mobileMissedCount=").append(this.mobileMissedCount);
        sb.append(", wifiReceiveCount=").append(this.wifiReceiveCount);
        sb.append(", mobileReceiveCount=").append(this.mobileReceiveCount);
        sb.append(", allReceiveCount=").append(this.allReceiveCount);
        sb.append(", allReadCount=").append(this.allReadCount);
        sb.append(", lastReportTime=").append(this.lastReportTime);
        return sb.toString();
    }

    /**
     * A null argument leaves this object unchanged. protoVersion and os are final and stay as they
     * are.
     */
    public final void copyFrom(PNetworkStats rhs) {
        if (rhs != null) {
            this.uid = rhs.uid;
            this.appId = rhs.appId;
            this.type = rhs.type;
            this.appVersion = rhs.appVersion;
            this.wifiSendSucCount = rhs.wifiSendSucCount;
            this.mobileSendSucCount = rhs.mobileSendSucCount;
            this.wifiSendFailCount = rhs.wifiSendFailCount;
            this.mobileSendFailCount = rhs.mobileSendFailCount;
            this.wifiReSendSucCount = rhs.wifiReSendSucCount;
            this.mobileReSendSucCount = rhs.mobileReSendSucCount;

            this.wifiAllSucCost = rhs.wifiAllSucCost;
            this.mobileAllSucCost = rhs.mobileAllSucCost;
            this.wifiHisCount = rhs.wifiHisCount;
            this.mobileHisCount = rhs.mobileHisCount;
            this.wifiHisCost = rhs.wifiHisCost;
            this.mobileHisCost = rhs.mobileHisCost;
            this.wifiHisFailCount = rhs.wifiHisFailCount;
            this.mobileHisFailCount = rhs.mobileHisFailCount;

            this.wifiMissedCount = rhs.wifiMissedCount;
            this.mobileMissedCount = rhs.mobileMissedCount;
            this.wifiReceiveCount = rhs.wifiReceiveCount;
            this.mobileReceiveCount = rhs.mobileReceiveCount;
            this.allReceiveCount = rhs.allReceiveCount;
            this.allReadCount = rhs.allReadCount;
            this.lastReportTime = rhs.lastReportTime;
        }
    }

    /**
     * Zeroes every non-final field, so isEmpty returns true afterwards.
     */
    public final void reset() {
        this.uid = 0;
        this.appId = 0;
        this.type = (byte) 0;
        this.appVersion = 0;
        this.wifiSendSucCount = 0;
        this.mobileSendSucCount = 0;
        this.wifiSendFailCount = 0;
        this.mobileSendFailCount = 0;
        this.wifiReSendSucCount = 0;
        this.mobileReSendSucCount = 0;
        this.wifiAllSucCost = 0;
        this.mobileAllSucCost = 0;
        this.wifiHisCount = 0;
        this.mobileHisCount = 0;
        this.wifiHisCost = 0;
        this.mobileHisCost = 0;
        this.wifiHisFailCount = 0;
        this.mobileHisFailCount = 0;
        this.wifiMissedCount = 0;
        this.mobileMissedCount = 0;
        this.wifiReceiveCount = 0;
        this.mobileReceiveCount = 0;
        this.allReceiveCount = 0;
        this.allReadCount = 0;
        this.lastReportTime = 0;
    }

    @Override
    public final Object clone() {
        PNetworkStats rhs = new PNetworkStats();
        rhs.uid = this.uid;
        rhs.appId = this.appId;
        rhs.type = this.type;
        rhs.appVersion = this.appVersion;
        rhs.wifiSendSucCount = this.wifiSendSucCount;
        rhs.mobileSendSucCount = this.mobileSendSucCount;
        rhs.wifiSendFailCount = this.wifiSendFailCount;
        rhs.mobileSendFailCount = this.mobileSendFailCount;
        rhs.wifiReSendSucCount = this.wifiReSendSucCount;
        rhs.mobileReSendSucCount = this.mobileReSendSucCount;

        rhs.wifiAllSucCost = this.wifiAllSucCost;
        rhs.mobileAllSucCost = this.mobileAllSucCost;
        rhs.wifiHisCount = this.wifiHisCount;
        rhs.mobileHisCount = this.mobileHisCount;
        rhs.wifiHisCost = this.wifiHisCost;
        rhs.mobileHisCost = this.mobileHisCost;
        rhs.wifiHisFailCount = this.wifiHisFailCount;
        rhs.mobileHisFailCount = this.mobileHisFailCount;

        rhs.wifiMissedCount = this.wifiMissedCount;
        rhs.mobileMissedCount = this.mobileMissedCount;
        rhs.wifiReceiveCount = this.wifiReceiveCount;
        rhs.mobileReceiveCount = this.mobileReceiveCount;
        rhs.allReceiveCount = this.allReceiveCount;
        rhs.allReadCount = this.allReadCount;
        rhs.lastReportTime = this.lastReportTime;

        return rhs;
    }
}
