/*
 * Encodes a request of three ints in a fixed order: uid, seqId, version. It is send-only, so
 * unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UidVersionPacket implements Marshallable {

    public static final int SEQ_PROTO_ID = 0x89F1D;

    public int uid;
    public int seqId;
    public int version;

    @Override
    public int size() {
        // Three 4-byte ints: 3 × 4 = 12, which must match the three puts in marshall.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The put order is the wire layout, and there are no tags to tell the fields apart.
        buf.putInt(uid);
        buf.putInt(seqId);
        buf.putInt(version);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String ret = "uid:" + uid;
        String item = ", seqid:" + seqId;
        ret += item;
        item = ", version:" + version;
        ret += item;
        return ret;
    }

}
