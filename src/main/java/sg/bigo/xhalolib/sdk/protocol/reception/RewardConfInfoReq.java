/*
 * Outbound request of three ints in a fixed 12-byte layout, with toString for logs; decoding is
 * not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RewardConfInfoReq implements Marshallable {
    public int groupId;
    public int type;
    public int uid;

    @Override
    public final int size2() {
        return 12;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        // groupId, type, uid is the order on the wire.
        buffer.putInt(this.groupId);
        buffer.putInt(this.type);
        buffer.putInt(this.uid);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // uid is shown unsigned through the 32-bit mask, so -2 would print as 4294967294.
        return "PCS_GetReceptionRewardConfInfoReq" + " uid=" + (((long) this.uid) & 4294967295L);
    }
}
