/*
 * Encodes userId, roomId and a long timestamp as a 16-byte message. It is encode-only, since
 * unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntLongPush implements Marshallable {
    public int userId;
    public int roomId;
    public long timestamp;

   
    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // These are relative puts, so a buffer with fewer than 16 bytes remaining makes ByteBuffer
        // throw BufferOverflowException.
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
        // 4 + 4 + 8 bytes, matching the three puts in marshall2.
        return 16;
    }
}
