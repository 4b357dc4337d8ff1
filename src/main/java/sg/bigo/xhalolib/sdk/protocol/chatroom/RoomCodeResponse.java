/*
 * Decodes a 10-byte result made of uid, sequence id and a short result code. Encoding and size are
 * not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomCodeResponse implements Marshallable {

    public int uid;
    public int seqId;
    public short resCode;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads 4 + 4 + 2 bytes. resCode is a signed short, so a wire value of 0xFFFF reads as -1. A
     * short buffer yields InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid= byteBuffer.getInt();
            this.seqId= byteBuffer.getInt();
            this.resCode= byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
