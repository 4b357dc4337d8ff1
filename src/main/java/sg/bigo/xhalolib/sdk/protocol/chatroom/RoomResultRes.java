/*
 * Decodes a result that carries only a 4-byte seqId. size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomResultRes implements Marshallable {

    public int seqId;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // Bytes after the first four stay unread in the buffer. Fewer than four bytes lead to
            // InvalidProtocolData.
            seqId = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
