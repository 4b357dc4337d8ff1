/*
 * Decodes a fixed 24-byte room status broadcast: sequence id, result code, room id and two time
 * values, read in that order. Only unmarshall works; size2 and marshall2 throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class BroadcastRoomStatus implements Marshallable {

    public int seqId;
    public int resCode;
    public long roomId;
    public int timeSlotLong;
    public int timeRemaining;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * The byte layout is 4 + 4 + 8 + 4 + 4. A shorter buffer raises BufferUnderflowException,
     * which is rethrown as InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId= byteBuffer.getInt();
            this.resCode= byteBuffer.getInt();
            this.roomId= byteBuffer.getLong();
            this.timeSlotLong= byteBuffer.getInt();
            this.timeRemaining= byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Logs with single-letter tags: s is seqId, u is resCode, g is roomId and t is timeSlotLong.
     */
    @Override
    public final String toString() {
        return "PCS_BroadcastRoomStatus s:" + this.seqId + " u:" + this.resCode + " g:" + this.roomId + " t:" + this.timeSlotLong;
    }
}
