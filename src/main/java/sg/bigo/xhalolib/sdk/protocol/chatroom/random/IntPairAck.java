/*
 * Encodes a user id and a room id as an 8-byte message. It does not decode.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntPairAck implements Marshallable {
    public int roomId;
    public int userId;

   
    
    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // userId goes first on the wire even though roomId is declared first.
        byteBuffer.putInt(this.userId);
        byteBuffer.putInt(this.roomId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        return 8;
    }
}
