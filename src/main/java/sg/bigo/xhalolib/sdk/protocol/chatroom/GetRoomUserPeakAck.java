/*
 * Decodes a fixed-order reply holding seqId, uid, roomId, userPeak and a short resCode, and prints
 * it through toString. The type is receive-only: unmarshall is the working path, and size2 and
 * marshall2 throw UnsupportedOperationException if called.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetRoomUserPeakAck implements Marshallable {
    public short resCode;
    public int seqId;
    public int uid;
    public int userPeak;
    public long roomId;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.roomId = byteBuffer.getLong();
            this.userPeak = byteBuffer.getInt();
            this.resCode = byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        return "PCS_GetRoomUserPeakAck{uid=" + this.uid + ", room_id=" + this.roomId + ", seqId=" + this.seqId + ", rescode=" + ((int) this.resCode) + ", userPeak=" + this.userPeak + '}';
    }
}
