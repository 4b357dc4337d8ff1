/*
 * Requests config values by numeric name. The message is four fixed ints (appId, seqId,
 * sdkVersion, platform) followed by a ProtoEncoder-encoded list of Integer names. size(),
 * marshall() and unmarshall() follow that one layout, so the list must stay last.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Asks the media server's call configs by name (uri 515095; answered by PCS_GetMSCallConfigRes, 515351).
 */
public class PCS_GetMSCallConfig implements Marshallable {
    public int appId;
    public int seqId;
    public int sdkVersion;
    public int platform;
    /**
     * Empty by default; unmarshall() decodes into this same list instance and does not assign a
     * new one.
     */
    public List<Integer> configNames = new ArrayList<>();

    @Override
    public int size() {
        // 16 fixed bytes for the four ints, plus ProtoEncoder's size for the name list.
        return 4 + 4 + 4 + 4 + ProtoEncoder.calcMarshallSize(configNames);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(sdkVersion);
        out.putInt(platform);
        ProtoEncoder.marshall(out, configNames, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            sdkVersion = in.getInt();
            platform = in.getInt();
            ProtoEncoder.unMarshall(in, configNames, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Ints print signed here, so a value above 2^31-1 shows as negative, unlike the dial-back
        // messages, which mask to unsigned.
        return "PCS_GetMSCallConfig{"
                + " appId=" + appId
                + " seqId=" + seqId
                + " sdkVersion=" + sdkVersion
                + " platform=" + platform
                + " configNames=" + configNames + "}";
    }
}
