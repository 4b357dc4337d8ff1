/*
 * Collects one call's report: role and connectivity flags, setup timings, media send and receive
 * counters, jitter and round-trip figures, identifiers, phone numbers and device strings. The
 * default constructor stamps the creation time and a few preset values, and callers then fill the
 * public fields. writeToParcel and the private Parcel constructor, reached through CREATOR, carry
 * the whole record across Android processes and must handle the same sequence of values. toString
 * renders most fields as a multi-line text report, showing ids as unsigned values.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import sg.bigo.svcapi.ProtoVersion;

/**
 * The Parcel form and Java serialization are independent. Changing the parcel layout does not
 * alter the serialized form, and Java serialization does not read the parcel layout.
 */
public class IPCallStat implements Parcelable, Serializable {
    /**
     * The seven boolean flags travel in the parcel as ints, 1 for true and 0 for false. The reader
     * treats only an exact 1 as true, so any other int reads back as false.
     */
    public boolean isCaller;

    /**
     * Both constructors start isLinkdConnected, isNetworkAvailable and isDebug as true and the
     * other four flags as false. A parceled record then replaces all of them with the sender's
     * values.
     */
    public boolean isLinkdConnected;

    public boolean isNetworkAvailable;

    public boolean isDebug;

    public boolean isBackGroundProcReport;

    public boolean isVip;

    public boolean isVipTrial;
    /**
     * This is the only byte field. It is parceled with writeByte and readByte between serviceId
     * and pushTs, not at its declaration position.
     */
    public byte pushStatusType;
    /**
     * Java serialization compares this value when reading a stream. A stream written under a
     * different value fails with InvalidClassException instead of loading.
     */
    private static final long serialVersionUID = 2;

    public int locNetType;

    public int remoteNetType;

    public int stopReason;

    public int callPressAcceptOrReject;

    public int reqChannelTs;

    public int palertingTs;

    public int startCallResTs;

    public int joinChannelTs;

    public int loginMsTs;

    public int recvFirstVoiceTs;

    public int brokenVoiceTotalTs;

    public int brokenVoiceTimes;

    public int connectedVoiceTs;

    public int callAllTs;

    public int callVideoDuring;

    public int msDisconnectTs;

    public int msPlayVoiceTs;

    public int msPlaySilentTs;

    public int msSendVoiceTs;

    public int msSendSilentTs;

    public int recorderBytes;

    public int msSendPkgs;

    public int msSendBytes;

    public int recorderDiscardBytes;

    public int jitterAvg;

    public int jitterMax;

    public int jitterMin;

    public int msRecvPkgs;

    public int msRecvLossPkgs;

    public int playPkgs;

    public int msRecvBytes;

    public int playBytes;

    public int msRTTAvg;

    public int msRTTMax;

    public int msRTTMin;

    /**
     * msIp and proxyIp are plain ints. toString prints them as signed decimals without the
     * unsigned mask applied to uid, peerUid, sid and sequenceId.
     */
    public int msIp;

    public int proxyIp;

    public long callerPhone;

    public long calleePhone;

    public int mCalleeOnlineState;

    public int mCalleeOnlineUVersion;

    public int mRecvPStopCallTs;

    public int pullPhone2UidErrCode;

    public int pullCallOptionTs;

    public int pullCallOptionErrCode;

    public int pullCalleeWifiVoiceSetTs;

    public int pullCalleeWifiVoiceSetErrCode;

    /**
     * clientChannel and model may be null. Parcel writeString and readString carry null through,
     * and toString appends it as the text null.
     */
    public String clientChannel;

    public String model;

    public int serviceId;

    public int pushTs;

    public int pushSwitchFailedCode;
    public int mediaType;
    /**
     * uid, peerUid, sid and sequenceId are signed ints here. toString widens each one to long and
     * masks it so it prints as an unsigned 32-bit value.
     */
    public int peerUid;
    public int appId;
    public int sequenceId;
    public int sid;
    public int protoVersion;
    public int clientVersionCode;
    /**
     * The default constructor sets this to 1. A parceled copy takes the sender's value instead.
     */
    public int platform;
    public int uid;
    /**
     * Parceled right after calleePhone rather than in declaration order, so the parcel layout
     * follows writeToParcel, not this field list.
     */
    public long callUidPlatformUuid;
    /**
     * The default constructor stores the creation time from System.currentTimeMillis here, in
     * milliseconds since the epoch. It is the first value in the parcel, and toString does not
     * print it.
     */
    public long timestamp;

    /**
     * The flag and pushStatusType presets at the top are all overwritten by the reads below, so a
     * rebuilt record holds only what the parcel carried. Reads must match writeToParcel one for
     * one. A skipped or reordered read shifts later values into the wrong fields, and reading a
     * long as an int misaligns everything after it.
     */
    private IPCallStat(Parcel in) {
        this.isCaller = false;
        this.isLinkdConnected = true;
        this.isNetworkAvailable = true;
        this.isDebug = true;
        this.isBackGroundProcReport = false;
        this.isVip = false;
        this.isVipTrial = false;
        this.pushStatusType = 0;
        this.timestamp = in.readLong();
        // Only an int equal to 1 becomes true; writeToParcel never writes anything but 1 or 0.
        this.isCaller = in.readInt() == 1;
        this.isLinkdConnected = in.readInt() == 1;
        this.isNetworkAvailable = in.readInt() == 1;
        this.isDebug = in.readInt() == 1;
        this.isBackGroundProcReport = in.readInt() == 1;
        this.isVip = in.readInt() == 1;
        this.isVipTrial = in.readInt() == 1;
        this.uid = in.readInt();
        this.peerUid = in.readInt();
        this.appId = in.readInt();
        this.sequenceId = in.readInt();
        this.sid = in.readInt();
        this.protoVersion = in.readInt();
        this.clientVersionCode = in.readInt();
        this.platform = in.readInt();
        this.mediaType = in.readInt();
        this.locNetType = in.readInt();
        this.remoteNetType = in.readInt();
        this.callPressAcceptOrReject = in.readInt();
        this.stopReason = in.readInt();
        this.reqChannelTs = in.readInt();
        this.palertingTs = in.readInt();
        this.startCallResTs = in.readInt();
        this.joinChannelTs = in.readInt();
        this.loginMsTs = in.readInt();
        this.recvFirstVoiceTs = in.readInt();
        this.brokenVoiceTotalTs = in.readInt();
        this.brokenVoiceTimes = in.readInt();
        this.connectedVoiceTs = in.readInt();
        this.callAllTs = in.readInt();
        this.callVideoDuring = in.readInt();
        this.msDisconnectTs = in.readInt();
        this.msPlayVoiceTs = in.readInt();
        this.msPlaySilentTs = in.readInt();
        this.msSendVoiceTs = in.readInt();
        this.msSendSilentTs = in.readInt();
        this.recorderBytes = in.readInt();
        this.msSendPkgs = in.readInt();
        this.msSendBytes = in.readInt();
        this.recorderDiscardBytes = in.readInt();
        this.jitterAvg = in.readInt();
        this.jitterMax = in.readInt();
        this.jitterMin = in.readInt();
        this.msRecvPkgs = in.readInt();
        this.msRecvLossPkgs = in.readInt();
        this.playPkgs = in.readInt();
        this.msRecvBytes = in.readInt();
        this.playBytes = in.readInt();
        this.msRTTAvg = in.readInt();
        this.msRTTMax = in.readInt();
        this.msRTTMin = in.readInt();
        this.msIp = in.readInt();
        this.proxyIp = in.readInt();
        // Three longs in a row: callerPhone, calleePhone and callUidPlatformUuid. This order
        // matches the write side, not the declaration order.
        this.callerPhone = in.readLong();
        this.calleePhone = in.readLong();
        this.callUidPlatformUuid = in.readLong();
        this.mCalleeOnlineState = in.readInt();
        this.mCalleeOnlineUVersion = in.readInt();
        this.mRecvPStopCallTs = in.readInt();
        this.pullPhone2UidErrCode = in.readInt();
        this.pullCallOptionTs = in.readInt();
        this.pullCallOptionErrCode = in.readInt();
        this.pullCalleeWifiVoiceSetTs = in.readInt();
        this.pullCalleeWifiVoiceSetErrCode = in.readInt();
        // The two strings come after all the numeric call data and before serviceId, the same as
        // in writeToParcel.
        this.clientChannel = in.readString();
        this.model = in.readString();
        this.serviceId = in.readInt();
        // Must be readByte to match writeByte; readInt here would consume pushTs bytes as well.
        this.pushStatusType = in.readByte();
        this.pushTs = in.readInt();
        this.pushSwitchFailedCode = in.readInt();
    }

    /**
     * Builds a fresh record. It stamps timestamp with the current time, sets mediaType to 3,
     * callPressAcceptOrReject to 0 and platform to 1, and leaves every counter and timing at 0 and
     * both strings null. The flag presets are assigned twice with equal values, so the end state
     * is isLinkdConnected, isNetworkAvailable and isDebug true and the rest false.
     */
    public IPCallStat() {
        this.isCaller = false;
        this.isLinkdConnected = true;
        this.isNetworkAvailable = true;
        this.isDebug = true;
        this.isBackGroundProcReport = false;
        this.isVip = false;
        this.isVipTrial = false;
        this.pushStatusType = 0;
        this.timestamp = System.currentTimeMillis();
        this.isCaller = false;
        this.isLinkdConnected = true;
        this.isNetworkAvailable = true;
        this.isDebug = true;
        this.isBackGroundProcReport = false;
        this.mediaType = 3;
        this.callPressAcceptOrReject = 0;
        // Stamped from the current call protocol version when the record is created. A parceled copy carries
        // the sender's value instead.
        this.protoVersion = ProtoVersion.current();
        this.platform = 1;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout that the private constructor mirrors. A new field needs its write
     * here and its read at the same point there, because Parcel keeps no names or tags.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        // Booleans go out as 1 or 0, so the reader's check for exactly 1 restores them.
        dest.writeInt(this.isCaller ? 1 : 0);
        dest.writeInt(this.isLinkdConnected ? 1 : 0);
        dest.writeInt(this.isNetworkAvailable ? 1 : 0);
        dest.writeInt(this.isDebug ? 1 : 0);
        dest.writeInt(this.isBackGroundProcReport ? 1 : 0);
        dest.writeInt(this.isVip ? 1 : 0);
        dest.writeInt(this.isVipTrial ? 1 : 0);
        dest.writeInt(this.uid);
        dest.writeInt(this.peerUid);
        dest.writeInt(this.appId);
        dest.writeInt(this.sequenceId);
        dest.writeInt(this.sid);
        dest.writeInt(this.protoVersion);
        dest.writeInt(this.clientVersionCode);
        dest.writeInt(this.platform);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.locNetType);
        dest.writeInt(this.remoteNetType);
        dest.writeInt(this.callPressAcceptOrReject);
        dest.writeInt(this.stopReason);
        dest.writeInt(this.reqChannelTs);
        dest.writeInt(this.palertingTs);
        dest.writeInt(this.startCallResTs);
        dest.writeInt(this.joinChannelTs);
        dest.writeInt(this.loginMsTs);
        dest.writeInt(this.recvFirstVoiceTs);
        dest.writeInt(this.brokenVoiceTotalTs);
        dest.writeInt(this.brokenVoiceTimes);
        dest.writeInt(this.connectedVoiceTs);
        dest.writeInt(this.callAllTs);
        dest.writeInt(this.callVideoDuring);
        dest.writeInt(this.msDisconnectTs);
        dest.writeInt(this.msPlayVoiceTs);
        dest.writeInt(this.msPlaySilentTs);
        dest.writeInt(this.msSendVoiceTs);
        dest.writeInt(this.msSendSilentTs);
        dest.writeInt(this.recorderBytes);
        dest.writeInt(this.msSendPkgs);
        dest.writeInt(this.msSendBytes);
        dest.writeInt(this.recorderDiscardBytes);
        dest.writeInt(this.jitterAvg);
        dest.writeInt(this.jitterMax);
        dest.writeInt(this.jitterMin);
        dest.writeInt(this.msRecvPkgs);
        dest.writeInt(this.msRecvLossPkgs);
        dest.writeInt(this.playPkgs);
        dest.writeInt(this.msRecvBytes);
        dest.writeInt(this.playBytes);
        dest.writeInt(this.msRTTAvg);
        dest.writeInt(this.msRTTMax);
        dest.writeInt(this.msRTTMin);
        dest.writeInt(this.msIp);
        dest.writeInt(this.proxyIp);
        // Three longs in a row, written in the same order the constructor reads them.
        dest.writeLong(this.callerPhone);
        dest.writeLong(this.calleePhone);
        dest.writeLong(this.callUidPlatformUuid);
        dest.writeInt(this.mCalleeOnlineState);
        dest.writeInt(this.mCalleeOnlineUVersion);
        dest.writeInt(this.mRecvPStopCallTs);
        dest.writeInt(this.pullPhone2UidErrCode);
        dest.writeInt(this.pullCallOptionTs);
        dest.writeInt(this.pullCallOptionErrCode);
        dest.writeInt(this.pullCalleeWifiVoiceSetTs);
        dest.writeInt(this.pullCalleeWifiVoiceSetErrCode);
        dest.writeString(this.clientChannel);
        dest.writeString(this.model);
        dest.writeInt(this.serviceId);
        // Written as a single byte, so the matching read must be readByte.
        dest.writeByte(this.pushStatusType);
        dest.writeInt(this.pushTs);
        dest.writeInt(this.pushSwitchFailedCode);
    }

    /**
     * Builds the text report line by line. Lines starting with # carry values and lines starting
     * with @ carry flags and sequenceId. timestamp, isBackGroundProcReport and the five pull
     * fields are not printed.
     */
    public String toString() {

        int rawId = this.uid;
        // Widening to long keeps the sign, so a negative uid is still negative here until the mask
        // clears the upper 32 bits.
        long uidUnsigned = (long) rawId;

        // ids are printed as unsigned 32-bit values
        long mask = 0xffffffffL;
        // Example: a uid of -1 widens to -1L, and -1L & 0xffffffffL is 4294967295, the unsigned
        // reading of the same 32 bits. A non-negative uid stays unchanged.
        uidUnsigned &= mask;
        // rawId is reused for peerUid, which gets the same widening and mask.
        rawId = this.peerUid;
        long peerUidUnsigned = (long) rawId;
        peerUidUnsigned &= mask;
        StringBuilder builder = new StringBuilder();
        builder.append("===== IPCallStat =====\n");
        builder.append("# uid:");
        builder.append(uidUnsigned);
        builder.append("\n");
        builder.append("# peerUid:");
        builder.append(peerUidUnsigned);
        builder.append("\n");
        builder.append("# appId:");
        builder.append(this.appId);
        builder.append(", mediaType:");
        builder.append(this.mediaType);
        builder.append("\n");
        builder.append("# sid:");
        // mask & sid promotes sid to long before the AND, so the same unsigned conversion happens
        // inline. For example, sid -2 prints as 4294967294.
        builder.append(mask & this.sid);
        builder.append("\n");
        builder.append("# protoVersion:");
        builder.append(this.protoVersion);
        builder.append(", clientVersionCode:");
        builder.append(this.clientVersionCode);
        builder.append(", platform:");
        builder.append(this.platform);
        builder.append("\n");
        builder.append("# locNetType:");
        builder.append(this.locNetType);
        builder.append(", remoteNetType:");
        builder.append(this.remoteNetType);
        builder.append("\n");
        builder.append("# stopReason:");
        builder.append(this.stopReason);
        builder.append("\n");
        builder.append("# callPressAcceptOrReject:");
        builder.append(this.callPressAcceptOrReject);
        builder.append("\n");
        builder.append("# request channel time:");
        builder.append(this.reqChannelTs);
        builder.append("\n");
        builder.append("# recv alerting time:");
        builder.append(this.palertingTs);
        builder.append("\n");
        builder.append("# recv startcall res time:");
        builder.append(this.startCallResTs);
        builder.append("\n");
        builder.append("# recv stopcall time:");
        builder.append(this.mRecvPStopCallTs);
        builder.append("\n");
        builder.append("# join channel time:");
        builder.append(this.joinChannelTs);
        builder.append("\n");
        builder.append("# login ms time:");
        builder.append(this.loginMsTs);
        builder.append("\n");
        builder.append("# recv first voice time:");
        builder.append(this.recvFirstVoiceTs);
        builder.append("\n");
        builder.append("# broken time:");
        builder.append(this.brokenVoiceTotalTs);
        builder.append("\n");
        builder.append("# broken times:");
        builder.append(this.brokenVoiceTimes);
        builder.append("\n");
        builder.append("# connected voice time:");
        builder.append(this.connectedVoiceTs);
        builder.append("\n");
        builder.append("# disconnected voice time:");
        builder.append(this.msDisconnectTs);
        builder.append("\n");
        builder.append("# video during time:");
        builder.append(this.callVideoDuring);
        builder.append("\n");
        builder.append("# all call time:");
        builder.append(this.callAllTs);
        builder.append("\n");
        builder.append("# play voice time:");
        builder.append(this.msPlayVoiceTs);
        builder.append("\n");
        builder.append("# play siclient time:");
        builder.append(this.msPlaySilentTs);
        builder.append("\n");
        builder.append("# send voice time:");
        builder.append(this.msSendVoiceTs);
        builder.append("\n");
        builder.append("# send silent time:");
        builder.append(this.msSendSilentTs);
        builder.append("\n");
        builder.append("# recorder bytes:");
        builder.append(this.recorderBytes);
        builder.append("\n");
        builder.append("# send pkgs:");
        builder.append(this.msSendPkgs);
        builder.append("\n");
        builder.append("# send bytes:");
        builder.append(this.msSendBytes);
        builder.append("\n");
        builder.append("# send discard bytes:");
        builder.append(this.recorderDiscardBytes);
        builder.append("\n");
        builder.append("# jitter:avg(");
        builder.append(this.jitterAvg);
        builder.append(")max(");
        builder.append(this.jitterMax);
        builder.append(")min(");
        builder.append(this.jitterMin);
        builder.append(")\n");
        builder.append("# msg recv pkgs:");
        builder.append(this.msRecvPkgs);
        builder.append("\n");
        builder.append("# msg recv loss pkgs:");
        builder.append(this.msRecvLossPkgs);
        builder.append("\n");
        builder.append("# msg play pkgs:");
        builder.append(this.playPkgs);
        builder.append("\n");
        builder.append("# msg recv bytes:");
        builder.append(this.msRecvBytes);
        builder.append("\n");
        builder.append("# msg play bytes:");
        builder.append(this.playBytes);
        builder.append("\n");
        builder.append("# rtt:avg(");
        builder.append(this.msRTTAvg);
        builder.append(")max(");
        builder.append(this.msRTTMax);
        builder.append(")min(");
        builder.append(this.msRTTMin);
        builder.append(")\n");
        // The two addresses print as raw signed ints inside parentheses, not as dotted addresses.
        builder.append("# ip:ms(");
        builder.append(this.msIp);
        builder.append(")");
        builder.append("proxyIp(");
        builder.append(this.proxyIp);
        builder.append(")\n");
        builder.append("# phone:caller(");
        builder.append(this.callerPhone);
        builder.append(")callee(");
        builder.append(this.calleePhone);
        builder.append(")\n");
        builder.append("# clientChannel:");
        builder.append(this.clientChannel);
        builder.append("\n");
        builder.append("# model:");
        builder.append(this.model);
        builder.append("\n");
        builder.append("# callUidPlatformUuid:");
        builder.append(this.callUidPlatformUuid);
        builder.append("\n");
        builder.append("# callee online state:(");
        builder.append(this.mCalleeOnlineState);
        builder.append(")callee uversion(");
        builder.append(this.mCalleeOnlineUVersion);
        builder.append(")\n");
        builder.append("# serviceId:");
        builder.append(this.serviceId);
        builder.append("\n");
        builder.append("# push info:pushTs(");
        builder.append(this.pushTs);
        builder.append(")push status type(");
        // There is no byte overload of StringBuilder.append, so the byte is promoted and appended
        // as its signed decimal value.
        builder.append(this.pushStatusType);
        builder.append(")");
        builder.append("push switch code(");
        builder.append(this.pushSwitchFailedCode);
        builder.append(")\n");
        builder.append("@ is debug:");
        builder.append(this.isDebug);
        builder.append("\n");
        builder.append("@ is caller:");
        builder.append(this.isCaller);
        builder.append("\n");
        builder.append("@ is linkd connected:");
        builder.append(this.isLinkdConnected);
        builder.append("\n");
        builder.append("@ is network available:");
        builder.append(this.isNetworkAvailable);
        builder.append("\n");
        builder.append("@ is Vip:");
        builder.append(this.isVip);
        builder.append("\n");
        builder.append("@ is Vip Trial:");
        builder.append(this.isVipTrial);
        builder.append("\n");
        builder.append("@ sequenceId:");
        // Masked inline like sid, so a negative sequenceId prints as its unsigned 32-bit value.
        builder.append(0xFFFFFFFFL & this.sequenceId);
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Android finds this field by name to rebuild IPCallStat from a parcel. createFromParcel runs
     * the private constructor, which restores the sender's values instead of fresh defaults, and
     * newArray returns an array of nulls.
     */
    public static final Creator<IPCallStat> CREATOR = new Creator<IPCallStat>() {
        public final IPCallStat[] newArray(int size) {
            return new IPCallStat[size];
        }

        public final IPCallStat createFromParcel(Parcel source) {
            return new IPCallStat(source);
        }
    };
}
