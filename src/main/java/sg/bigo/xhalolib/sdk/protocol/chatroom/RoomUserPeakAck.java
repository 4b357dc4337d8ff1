/*
 * Decodes a receive-only reply holding app id, sequence id, uid, 64-bit room id, diamond count,
 * result code and a trailing string. size2 and marshall2 throw, so this type is never encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomUserPeakAck implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public int diamondCount;
    public int resCode;
    public String information;

    public RoomUserPeakAck() {
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads 28 fixed bytes (4+4+4+8+4+4) before the ProtoCodec string; the order must match
        // the sender exactly.
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.roomId = in.getLong();
            this.diamondCount = in.getInt();
            this.resCode = in.getInt();
            this.information = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        // Leaves out appId and information.
        return "PCS_GetRoomUserPeakAck{uid=" + this.uid + ", room_id=" + this.roomId + ", seqId=" + this.seqId + ", rescode=" + this.resCode + ", diamond_count=" + this.diamondCount + '}';
    }
}
