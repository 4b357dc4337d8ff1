/*
 * Encodes a group operation request of uid, seqId, gid and op, 20 bytes in total. Decoding is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupOpReq implements Marshallable {
    public int uid = 0;
    public int seqId = 0;
    public long gid = 0L;
    public int op = 0;

    @Override
    public int size2() {
        // 4 + 4 + 8 + 4 = 20 bytes.
        return 4
                + 4
                + 8
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(gid);
        out.putInt(op);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // Masking prints uid as unsigned, e.g. -1 shows as 4294967295.
        return "uid:" + (this.uid & 0xFFFFFFFFL)
                + ", seqid:" + this.seqId
                + ", gid:" + this.gid
                + ", op:" + this.op;
    }
}
