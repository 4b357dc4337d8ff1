/*
 * Encodes a 12-byte request made of the room id followed by Op. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomIdOpRequest implements Marshallable {

    public long roomId;
    public int mSeqId;
    public int Op;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.Op);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * 12 is roomId (8) plus Op (4), the two values marshall2 writes.
     */
    @Override
    public final int size2() {
        return 12;
    }
}
