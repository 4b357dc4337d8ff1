/*
 * Builds the channel request in two parts: a flat run of fields, then a nested CallDeviceInfo
 * record appended at the end. size() adds callInfo.size() to its own fields, marshall() finishes
 * by writing callInfo into the same buffer, and unmarshall() reads callInfo last from the
 * remaining bytes. The nested record owns its own field order, so device fields can change without
 * touching the outer layout, but the outer fields must all stay before it. An underflow in either
 * part reaches the caller as InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Asks the server for a call channel (uri 4552; answered by PRequestChannel2Res, 4808): the
 * caller, the members to page (the caller first), the mode flags, the phones of a phone call,
 * and a description of the calling device.
 */
public class PRequestChannel2 implements Marshallable {
    public int seqId;
    public int uid;
    public int appId;
    public int flags;
    /**
     * Elements are PUidInfo records encoded one after another through ProtoEncoder with
     * PUidInfo.class.
     */
    public Vector<PUidInfo> uidInfos = new Vector<>();
    public byte[] selfPhone;
    public byte[] peerPhone;
    public String callToken;
    public String extra;
    /**
     * Created with the message and decoded in place, so size(), marshall() and unmarshall() call
     * it without a null check.
     */
    public CallDeviceInfo callInfo = new CallDeviceInfo();

    /** The calling device and app as the media server is told of them. */
    public static class CallDeviceInfo implements Marshallable {
        public String deviceId;
        public String model;
        public String appVersion;
        public String osVersion;
        public String cpuInfo;
        public String countryCode;
        /**
         * sdkVersion, screenWidth and screenHeight are signed 16-bit, so a value above 32767 reads
         * back negative.
         */
        public short sdkVersion;
        public short screenWidth;
        public short screenHeight;
        /**
         * Three single-byte fields; a cpuCount above 127 reads back negative.
         */
        public byte cpuCount;
        public byte netType;
        public byte callSource;
        public int clientVersion;
        public int appFlags;
        public int flags;
        public int reserved;

        @Override
        public int size() {
            // The six strings at their ProtoEncoder sizes, plus 2×3 for the shorts, 3 for the
            // bytes and 4×4 for the ints, giving 25 fixed bytes.
            return ProtoEncoder.calcMarshallSize(deviceId) + ProtoEncoder.calcMarshallSize(model)
                    + ProtoEncoder.calcMarshallSize(appVersion) + ProtoEncoder.calcMarshallSize(osVersion)
                    + ProtoEncoder.calcMarshallSize(cpuInfo) + ProtoEncoder.calcMarshallSize(countryCode)
                    + 2 * 3 + 3 + 4 * 4;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            // The six strings come first on the wire, ahead of every fixed-width field.
            ProtoEncoder.marshall(out, deviceId);
            ProtoEncoder.marshall(out, model);
            ProtoEncoder.marshall(out, appVersion);
            ProtoEncoder.marshall(out, osVersion);
            ProtoEncoder.marshall(out, cpuInfo);
            ProtoEncoder.marshall(out, countryCode);
            // Fixed fields follow in width groups: shorts, then bytes, then ints, matching the
            // read order in unmarshall().
            out.putShort(sdkVersion);
            out.putShort(screenWidth);
            out.putShort(screenHeight);
            out.put(cpuCount);
            out.put(netType);
            out.put(callSource);
            out.putInt(clientVersion);
            out.putInt(appFlags);
            out.putInt(flags);
            out.putInt(reserved);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                // Decoding mirrors marshall(): six strings, then three shorts, three bytes and
                // four ints.
                deviceId = ProtoEncoder.unMarshallString(in);
                model = ProtoEncoder.unMarshallString(in);
                appVersion = ProtoEncoder.unMarshallString(in);
                osVersion = ProtoEncoder.unMarshallString(in);
                cpuInfo = ProtoEncoder.unMarshallString(in);
                countryCode = ProtoEncoder.unMarshallString(in);
                sdkVersion = in.getShort();
                screenWidth = in.getShort();
                screenHeight = in.getShort();
                cpuCount = in.get();
                netType = in.get();
                callSource = in.get();
                clientVersion = in.getInt();
                appFlags = in.getInt();
                flags = in.getInt();
                reserved = in.getInt();
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }
    }

    @Override
    public int size() {
        // 4×4 = 16 bytes for seqId, uid, appId and flags, plus the encoded sizes of the list, both
        // phones, both strings and the whole device record.
        return 4 * 4 + ProtoEncoder.calcMarshallSize(uidInfos) + ProtoEncoder.calcMarshallSize(selfPhone)
                + ProtoEncoder.calcMarshallSize(peerPhone) + ProtoEncoder.calcMarshallSize(callToken)
                + ProtoEncoder.calcMarshallSize(extra) + callInfo.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(flags);
        // The member list comes straight after the four fixed ints.
        ProtoEncoder.marshall(out, uidInfos, PUidInfo.class);
        ProtoEncoder.marshall(out, selfPhone);
        ProtoEncoder.marshall(out, peerPhone);
        ProtoEncoder.marshall(out, callToken);
        ProtoEncoder.marshall(out, extra);
        // The device record is written last, and its marshall() returns the buffer it was given.
        return callInfo.marshall(out);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            appId = in.getInt();
            flags = in.getInt();
            // Members decode into the existing uidInfos vector.
            ProtoEncoder.unMarshall(in, uidInfos, PUidInfo.class);
            selfPhone = ProtoEncoder.unMarshallBytes(in);
            peerPhone = ProtoEncoder.unMarshallBytes(in);
            callToken = ProtoEncoder.unMarshallString(in);
            extra = ProtoEncoder.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        // Outside the try because CallDeviceInfo.unmarshall() catches its own underflow and throws
        // InvalidProtocolData itself.
        callInfo.unmarshall(in);
    }

    @Override
    public String toString() {
        // Only uid is masked to unsigned; the phones, token, extra and device record are left out
        // of the text.
        return "PRequestChannel2{seqId=" + seqId + " uid=" + (uid & 0xFFFFFFFFL) + " appId=" + appId
                + " flags=" + flags + " uids=" + uidInfos + "}";
    }
}
