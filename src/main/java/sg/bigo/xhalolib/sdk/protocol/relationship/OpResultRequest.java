/*
 * Carries a seqId and a one-byte result in a fixed 5-byte layout that this class both writes and
 * reads.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class OpResultRequest implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8C31D;

    public int seqId;
    public byte opRes;

    @Override
    public int size() {
        // A 4-byte int plus one byte.
        return 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.put(opRes);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A buffer with fewer than 5 bytes left throws BufferUnderflowException straight to the
        // caller here.
        seqId = buf.getInt();
        opRes = buf.get();
    }

}
