/*
 * Encodes a request whose only content is a 4-byte seqId. It is send-only, so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class SeqIdRequest implements Marshallable {

    public static final int SEQ_PROTO_ID        = 0x8AA1D;

    public int seqId;

    @Override
    public int size() {
        // Just the seqId int.
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Prints the single field as "seqId:value".
        String ret = "seqId:" + seqId;
        return "" + ret;
    }

}
