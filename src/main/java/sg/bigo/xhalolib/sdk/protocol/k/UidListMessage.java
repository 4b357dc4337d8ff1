/*
 * Carries a sequence id and a list of uids; size2 counts 4 bytes for the id plus the list's
 * encoded length, in the order marshall2 writes and unmarshall reads.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * A query of uids' VIP infos; the server reads it as marshall2 writes it.
 */
public final class UidListMessage implements Marshallable {

    public int seqId;

    public List<Integer> uids;

    public final int size2() {
        // seqId, uid
        return 4 + ProtoCodec.sizeOf(uids);
    }

    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        ProtoCodec.marshallList(bb, uids, Integer.class);
        return bb;
    }

    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        seqId = bb.getInt();
        // Each read replaces the list with a new one, so uids from an earlier read are not carried
        // over.
        uids = new java.util.ArrayList<>();
        ProtoCodec.unmarshallList(bb, uids, Integer.class);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" seqId-").append(seqId);
        for (int uid : uids) {
            // Masking with 0xFFFFFFFFL prints the uid as unsigned: an int of -1 prints as
            // 4294967295.
            sb.append(" uid-").append(0xFFFFFFFFL & uid);
        }
        return sb.toString();
    }
}
