/*
 * Decodes a 9-byte notification: an 8-byte room id followed by one flag byte. Only unmarshall
 * works.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomFlagNotify implements Marshallable {

    public long roomId;
    public byte flag;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Any buffer with fewer than 9 remaining bytes throws InvalidProtocolData, possibly after
     * roomId has already been set. The flag is read as a signed byte.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.roomId= byteBuffer.getLong();
            this.flag= byteBuffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
