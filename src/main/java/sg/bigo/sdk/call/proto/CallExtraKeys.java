/*
 * Encodes and decodes the description one side of a call sends the other. A fixed block of ints,
 * bytes and shorts is followed by a numbered map of byte arrays, and marshall and unmarshall
 * handle them in the same order. size must agree with marshall, so any new field needs size,
 * marshall and unmarshall updated together.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * What one side of a call tells the other of itself in StartCall and StartCallRes: app and
 * platform, sdk, protocol and net versions, network type, screen size, decoder and media configs,
 * feature mask, its call id (set through CallConfigHolder.setMode), the call's type and mode, the
 * answer's flags (a refusal's end reason), and
 * extras keyed by number (CALLER: the caller's user info, CALLEE: the callee's).
 */
public class CallExtraKeys implements Marshallable {
    /**
     * CALLER and CALLEE double as the map keys KEY_USER_INFO and KEY_EXTRA_INFO, so key 1 holds
     * the caller's entry and key 2 the callee's.
     */
    public static final int CALLER = 1;
    public static final int CALLEE = 2;
    public static final int KEY_USER_INFO = CALLER;
    public static final int KEY_EXTRA_INFO = CALLEE;

    public int appId;
    public int platform;
    public int version;
    public int sdkVersion;
    public int protoVersion;
    public int netVersion;
    public byte localNetType;
    public byte networkType;
    public short width;
    public short height;
    public int decoderCfg;
    public int mediaCfg;
    public int mediaFeatureMask;
    public int ssrcId;
    public byte callType;
    public byte callMode;
    public int initCallType;
    public int flags;
    public int extraFlags;
    /**
     * Created empty, so marshall and unmarshall always have a map to write from or fill.
     */
    public HashMap<Integer, byte[]> extras = new HashMap<>();

    @Override
    public int size() {
        // Thirteen ints (52 bytes), four single bytes (localNetType, networkType, callType and
        // callMode, 4 bytes) and two shorts (width and height, 4 bytes) give 60 fixed bytes.
        // ProtoEncoder's count for extras is added to that.
        return 4 * 13 + 4 + 2 * 2 + ProtoEncoder.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(platform);
        out.putInt(version);
        out.putInt(sdkVersion);
        out.putInt(protoVersion);
        out.putInt(netVersion);
        out.put(localNetType);
        out.put(networkType);
        out.putShort(width);
        out.putShort(height);
        out.putInt(decoderCfg);
        out.putInt(mediaCfg);
        out.putInt(mediaFeatureMask);
        out.putInt(ssrcId);
        out.put(callType);
        out.put(callMode);
        out.putInt(initCallType);
        out.putInt(flags);
        out.putInt(extraFlags);
        // Writes extras last, with byte[] values. The fixed block before it has no per-field
        // markers, so the reader relies on the exact field order above.
        return ProtoEncoder.marshall(out, extras, byte[].class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            platform = in.getInt();
            version = in.getInt();
            sdkVersion = in.getInt();
            protoVersion = in.getInt();
            netVersion = in.getInt();
            localNetType = in.get();
            networkType = in.get();
            width = in.getShort();
            height = in.getShort();
            decoderCfg = in.getInt();
            mediaCfg = in.getInt();
            mediaFeatureMask = in.getInt();
            ssrcId = in.getInt();
            callType = in.get();
            callMode = in.get();
            initCallType = in.getInt();
            flags = in.getInt();
            extraFlags = in.getInt();
            // Reads extras into the existing map with Integer keys and byte[] values, matching the
            // types marshall wrote.
            ProtoEncoder.unMarshall(in, extras, Integer.class, byte[].class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // ssrcId is masked so that it prints unsigned, while the other ints and the networkType
        // byte print signed.
        return "CallExtraKeys{appId=" + appId + " platform=" + platform + " sdk=" + sdkVersion + " proto="
                + protoVersion + " net=" + networkType + " ssrcId=" + (ssrcId & 0xFFFFFFFFL) + " type=" + callType
                + " flags=" + flags + "}";
    }
}
