/*
 * Outbound request that writes five numeric fields and an extend string; size2 sums the same
 * layout, toString renders it for logs, and unmarshall is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RewardReq implements Marshallable {
    public long gid;
    public int fromUid;
    public int targetUid;
    public String extend;
    public int seqId;
    public int type;

    @Override
    public final int size2() {
        // 24 is the 8-byte gid plus four 4-byte ints (fromUid, type, targetUid, seqId), and
        // ProtoCodec supplies the string's size.
        return 24 + ProtoCodec.stringSize(this.extend);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        // Wire order is fromUid, gid, type, targetUid, seqId, then extend, which differs from the
        // declaration order.
        buffer.putInt(this.fromUid);
        buffer.putLong(this.gid);
        buffer.putInt(this.type);
        buffer.putInt(this.targetUid);
        buffer.putInt(this.seqId);
        ProtoCodec.marshallString(buffer, this.extend);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // Both uids print unsigned through the 32-bit mask, and seqId and extend are omitted.
        return "PCS_GetReceptionRewardReq" + " fromUid=" + (((long) this.fromUid) & 4294967295L) + ", targetUid=" + (((long) this.targetUid) & 4294967295L) + ", gid=" + this.gid + ", type=" + this.type;
    }
}
