/*
 * The body is eight bytes, seqId then resCode as four-byte ints, the same layout in size, marshall
 * and unmarshall.
 */
package sg.bigo.sdk.stat.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The stat server's acknowledgement of the {@link StatsRequest} with the same seqId.
 */
public class StatsResponse implements Marshallable {
    /**
     * Paired with StatsRequest.URI, 16392; the two differ by 256.
     */
    public static final int URI = 16648;

    public int seqId;
    public int resCode;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // A body shorter than eight bytes ends as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "StatsResponse{seqId=" + seqId + ",resCode=" + resCode + "}";
    }
}
