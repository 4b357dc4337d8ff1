/*
 * Encodes and decodes a request for several common config types at once. The wire order is seqId,
 * platform, version (4 bytes each), the channel string, then the integer type list. size2 must
 * match that layout, and unmarshall reads the same fields back in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.appconfig;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullBatchCommonConfigReq implements Marshallable {
    public int platform;
    public int version = 0;
    public String channel;
    public List<Integer> types = new ArrayList<>();
    /**
     * Static and shared by all instances; marshall2 does not write it.
     */
    public static int uri = 521611;
    public int seqId;

    @Override
    public int size2() {
        // 12 covers seqId, platform and version; channel and types add their codec-computed sizes.
        return 12
                + ProtoCodec.sizeOf(this.channel)
                + ProtoCodec.sizeOf(this.types);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        // seqId goes first on the wire even though it is declared last.
        out.putInt(this.seqId);
        out.putInt(this.platform);
        out.putInt(this.version);
        ProtoCodec.putString(out, this.channel);
        ProtoCodec.putList(out, this.types, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Running out of bytes anywhere in the read is turned into InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            this.platform = in.getInt();
            this.version = in.getInt();
            this.channel = ProtoCodec.readString(in);
            // Reads into the existing types list rather than replacing it.
            ProtoCodec.readList(in, this.types, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "PCS_PullBatchCommonConfigReq{seqid=" + this.seqId + ", platform=" + this.platform + ", version=" + this.version + ", channel=\'" + this.channel + '\'' + ", types=" + this.types + '}';
    }
}
