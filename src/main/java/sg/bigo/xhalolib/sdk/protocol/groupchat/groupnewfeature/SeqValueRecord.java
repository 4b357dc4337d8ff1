/*
 * Decodes a sequence id (4 bytes) and a group id (8 bytes), reporting a short buffer as
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class SeqValueRecord implements Marshallable {
    public int seqid;
    public long gid;

    @Override
    public final int size2() {
        // Zero matches marshall2, which writes no bytes, so a caller that sizes a buffer from this
        // reserves no room.
        return 0;
    }

    // Receive-only: nothing is written.
    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqid = in.getInt();
            this.gid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
