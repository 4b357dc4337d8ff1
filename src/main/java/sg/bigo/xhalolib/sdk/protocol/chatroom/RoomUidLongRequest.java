/*
 * Encodes a 16-byte request of uid, sequence id and room id. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomUidLongRequest implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.roomId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * 4 (uid) + 4 (seqId) + 8 (roomId) = 16, matching marshall2.
     */
    @Override
    public final int size2() {
        return 16;
    }
}
