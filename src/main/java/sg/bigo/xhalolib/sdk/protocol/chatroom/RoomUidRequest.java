/*
 * Encodes a 4-byte request holding only uid. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomUidRequest implements Marshallable {

    public int uid;
    public int seqId;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.uid);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Four bytes, the single int marshall2 writes.
     */
    @Override
    public final int size2() {
        return 4;
    }
}
