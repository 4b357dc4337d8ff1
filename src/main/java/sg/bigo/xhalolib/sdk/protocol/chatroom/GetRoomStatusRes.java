/*
 * Decodes the room status reply as a fixed 36-byte record: sequence id, owner and room id, then
 * five ints for timeSlotLong, howLong, timeRemaining, status and resCode. Only unmarshall is
 * implemented.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetRoomStatusRes implements Marshallable {

    public int seqId;
    public int owner;
    public long roomId;
    public int timeSlotLong;
    public int howLong;
    public int timeRemaining;
    public int status;
    public int resCode;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * 36 = 4 + 4 + 8 + 5 × 4. Every field is fixed width, so any buffer with fewer than 36
     * remaining bytes ends in InvalidProtocolData part-way through.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId= byteBuffer.getInt();
            this.owner= byteBuffer.getInt();
            this.roomId= byteBuffer.getLong();
            this.timeSlotLong= byteBuffer.getInt();
            this.howLong= byteBuffer.getInt();
            this.timeRemaining= byteBuffer.getInt();
            this.status= byteBuffer.getInt();
            this.resCode= byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * The log labels differ from the field names: gid is roomId, timespan is timeSlotLong and
     * lefttime is timeRemaining.
     */
    @Override
    public final String toString() {
        return "PCS_GetRoomStatusRes seq:" + this.seqId + " owner:" + this.owner + " gid:" + this.roomId + " timespan:" + this.timeSlotLong + " howlong=" + this.howLong + " lefttime=" + this.timeRemaining + " status=" + this.status + " rescode=" + this.resCode;
    }
}
