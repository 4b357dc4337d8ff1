/*
 * Decodes a 10-byte response of seqId, uid and a short gender. size2 and marshall2 throw, so only
 * unmarshall fills the instance.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntShortResponse implements Marshallable {

    /**
     * 请求的 seqId
     */
    public int seqId;
    public int uid;
    public short gender;

 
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
        try {
            // Reads 4 + 4 + 2 = 10 bytes in declaration order. gender is kept as the signed short
            // that was read.
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.gender = byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            // If fewer than 10 bytes remain, the result is InvalidProtocolData, and the fields
            // read earlier stay set.
            throw new InvalidProtocolData(e);
        }
    }
}
