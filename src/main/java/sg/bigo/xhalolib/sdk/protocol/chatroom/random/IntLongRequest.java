/*
 * Encodes a 16-byte request made of a user id, a room id and a timestamp. Decoding is unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntLongRequest implements Marshallable {
    public int roomId;
    public int userId;
    public long timestamp;

   

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // userId is written before roomId, the reverse of the field declarations. The wire order
        // is set here, not by declaration order.
        byteBuffer.putInt(this.userId);
        byteBuffer.putInt(this.roomId);
        byteBuffer.putLong(this.timestamp);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // 4 + 4 + 8 bytes, matching marshall2.
        return 16;
    }
}
