/*
 * Encodes a send-only request of two ints, sequence id then extraInt, into 8 bytes; unmarshall
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class BatchInviteFansForRoom implements Marshallable {
    public int seqId;
    public int extraInt;

    public BatchInviteFansForRoom() {
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // The put order is the wire order that the receiving side expects.
        out.putInt(seqId);
        out.putInt(extraInt);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "PCS_BatchInviteFansForRoom{seqId=" + this.seqId + ", extraInt=" + this.extraInt + '}';
    }

    @Override
    public final int size2() {
        // Two 4-byte ints written by marshall2; this must change whenever marshall2 does.
        return 8;
    }
}
