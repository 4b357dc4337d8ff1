/*
 * Encodes an outbound 16-byte record of uid, seqId and a 64-bit gid. Decoding throws, and this
 * unmarshall declares no InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UidSeqGidInfo implements Marshallable {
    public static final int CMD_ID = 0xA4283;
    public int uid;
    public int seqId;
    public long gid;

    public int size() {
        // 4 + 4 + 8 bytes. The two ints come before the long, the reverse of GidSeqInfo's
        // gid-first order.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putInt(uid);
        dst.putInt(seqId);
        dst.putLong(gid);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return new StringBuilder().append("uid = ").append(uid).append(" seqId = ").append(seqId).append(" gid = ").append(gid).toString();
    }
}
