/*
 * Decodes a fixed 20-byte reply to the room invite request: a result code, sequence id, room id
 * and trailing int. Encoding and size are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class BatchInviteFansForRoomRes2 implements Marshallable {

    public int resCode;
    public int mSeqId;
    public int extraInt;
    public long roomId;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * The wire order is resCode, mSeqId, roomId, extraInt, which differs from the field
     * declaration order. A buffer shorter than 20 bytes raises BufferUnderflowException, which is
     * rethrown as InvalidProtocolData, and fields read before the shortfall stay set.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.resCode= byteBuffer.getInt();
            this.mSeqId= byteBuffer.getInt();
            this.roomId= byteBuffer.getLong();
            this.extraInt= byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_BatchInviteFansForRoomRes{code=" + this.resCode + ", seqId=" + this.mSeqId + ", extraInt=" + this.extraInt + ", roomId=" + this.roomId + '}';
    }
}
