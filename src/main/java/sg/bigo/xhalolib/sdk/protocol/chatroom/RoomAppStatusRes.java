/*
 * Decodes a fixed 21-byte room status record: room id, sequence id, a trailing int, two short
 * counts and a flag byte. Only unmarshall is implemented.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomAppStatusRes implements Marshallable {

    public long roomId;
    public int seqId;
    public int extraInt;
    public short itemCount;
    public short pageCount;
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
     * The layout is 8 + 4 + 4 + 2 + 2 + 1 = 21 bytes. The shorts and the byte are read as signed
     * values, so a wire count above 32767 reads back negative.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.roomId= byteBuffer.getLong();
            this.seqId= byteBuffer.getInt();
            this.extraInt= byteBuffer.getInt();
            this.itemCount= byteBuffer.getShort();
            this.pageCount= byteBuffer.getShort();
            this.flag= byteBuffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
