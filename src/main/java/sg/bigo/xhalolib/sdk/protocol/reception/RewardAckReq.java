/*
 * Outbound acknowledgement written as fromUid, gid, targetUid and type; unmarshall is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RewardAckReq implements Marshallable {

    // 请求发起方
    public int fromUid;
    public int type;
    public long gid;
    public int targetUid;

    @Override
    public final int size2() {
        // 20 bytes: the 8-byte gid plus three 4-byte ints.
        return 16 + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        // Write order differs from field order: type is declared second but written last, after
        // targetUid.
        buffer.putInt(this.fromUid);
        buffer.putLong(this.gid);
        buffer.putInt(this.targetUid);
        buffer.putInt(this.type);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
