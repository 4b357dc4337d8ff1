/*
 * Encodes and decodes the alerting message as a fixed 35-byte record under the Marshallable
 * contract. size reports the length, marshall writes the fields in order, and unmarshall reads
 * them back in that order.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The callee rings (uri 7112): its source id and media abilities.
 */
public class Alerting implements Marshallable {
    public int sid;
    public int fromUid;
    public int ssrcId;
    public int dSrcId;
    public int decoderCfg;
    public int platform;
    public int mediaCfg;
    public byte networkType;
    public short remoteRtt;
    public int mediaFeatureMask;

    @Override
    public int size() {
        // Seven ints (28 bytes), the network-type byte (1), the rtt short (2) and the feature-mask
        // int (4) make 35 bytes. This sum must change whenever a field does.
        return 4 + 4 + 4 + 4 + 4 + 4 + 4 + 1 + 2 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(fromUid);
        out.putInt(ssrcId);
        out.putInt(dSrcId);
        out.putInt(decoderCfg);
        out.putInt(platform);
        out.putInt(mediaCfg);
        out.put(networkType);
        out.putShort(remoteRtt);
        out.putInt(mediaFeatureMask);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            fromUid = in.getInt();
            ssrcId = in.getInt();
            dSrcId = in.getInt();
            decoderCfg = in.getInt();
            platform = in.getInt();
            mediaCfg = in.getInt();
            networkType = in.get();
            remoteRtt = in.getShort();
            mediaFeatureMask = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
