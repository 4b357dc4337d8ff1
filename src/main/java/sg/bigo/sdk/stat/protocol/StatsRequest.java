package sg.bigo.sdk.stat.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Carries one marshalled stat structure (data) on a stat channel to the stat server, which
 * acknowledges it with a {@link StatsResponse} of the same seqId.
 */
public class StatsRequest implements Marshallable {
    public static final int URI = 16392;

    public int seqId;
    public int channel;
    public byte[] data;

    @Override
    public int size() {
        return 8 + ProtoEncoder.calcMarshallSize(data);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(channel);
        return ProtoEncoder.marshall(out, data);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            channel = in.getInt();
            data = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
