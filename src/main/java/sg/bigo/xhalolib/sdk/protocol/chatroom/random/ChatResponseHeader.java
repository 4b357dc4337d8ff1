/*
 * Decodes a fixed reply header of seqId, status, roomId, userId and timestamp from a ByteBuffer.
 * There is no encoding path: size2 and marshall2 throw, so an instance is filled only through
 * unmarshall.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChatResponseHeader implements Marshallable {
    public int seqId;
    public int timestamp;
    public short status;
    public int roomId;
    public int userId;


    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // The read order differs from the field declaration order. The 2-byte status comes second
        // on the wire and timestamp comes last, so 4 + 2 + 4 + 4 + 4 = 18 bytes are consumed.
        try {
            this.seqId = byteBuffer.getInt();
            this.status = byteBuffer.getShort();
            this.roomId = byteBuffer.getInt();
            this.userId = byteBuffer.getInt();
            this.timestamp = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 18 bytes is reported as InvalidProtocolData, and fields read
            // before the underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
