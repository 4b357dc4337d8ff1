/*
 * Decodes a reply made of a seqId int followed by a one-byte result. This is the same 5-byte
 * layout as OpResultRequest, but the class is receive-only, so size and marshall throw.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class OpResultResponse implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8C21D;

    public int seqId;
    public byte opRes;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A short buffer raises BufferUnderflowException directly, since there is no wrapping into
        // InvalidProtocolData.
        seqId = buf.getInt();
        opRes = buf.get();
    }

    @Override
    public String toString() {
        String ret = "seqId:" + seqId;
        String item = "opRes:" + opRes;
        ret += item;
        return ret;
    }

}
